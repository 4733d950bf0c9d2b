/*
 * Shows a booking screen for the consultant passed in the intent extra "consultant". The header
 * shows that consultant's picture, name, specialty, three hourly fees and meeting address. Online,
 * phone and meeting fragments sit in a ViewPager whose tab lines and buttons are kept in step with
 * the current page. On creation it also requests the consultant's work schedule and appends the
 * parsed entries to a shared list. Fragments receive this activity in their constructors and can
 * read the consultant, read that list, and hide or show the header. The entity must be read before
 * initTopView and the schedule request, since both use it.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.MyViewPageAdapter;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.fragment.CallPhoneConsultFragment;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.fragment.MeetingConsultFragment;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.fragment.OnlineConsultFragment;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.WorkDateEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 预约咨询页面
 * 在线，来电，面谈
 * @see {@link ConsultantEntity}
 * @see {@link OnlineConsultFragment OnlineConsultFragment}
 * @see {@link CallPhoneConsultFragment CallPhoneConsultFragment}
 * @see {@link MeetingConsultFragment MeetingConsultFragment}
 * @see 预约订单信息：顾问昵称，专长，每小时的咨询费
 * 
 */
public class PrecontractConsultActivity extends BaseActivity{
	
	//Server
	private boolean isStartThread = false;
	
	//入参
	private String pagesize = "7";
	/**
	 * Sent to the schedule request as text together with pagesize, so the first request asks for
	 * page 1 holding up to 7 entries.
	 */
	private int pageindex = 1;

	//Top Info View
	private View topInfoView;
	private ImageView ivUserImage;
	
	private TextView tvNickName;
	private TextView tvSpecialty;
	
	private TextView tvOnlineMoney;
	private TextView tvCallMoney;
	private TextView tvMeetingMoney;

	private TextView tvMeetingAddress;
	
	//ViewPager
	private ViewPager mPager;
	private MyViewPageAdapter mAdapter;
	
	/**
	 * Position i in mTabs, mButtons and fragments is the same mode: 0 online, 1 phone, 2 meeting.
	 */
	private View[] mTabs;//TypeLine
	private Button[] mButtons;
	
	//Fragment
	private ArrayList<Fragment> fragments;
	
	private OnlineConsultFragment onlineFragment;
	private CallPhoneConsultFragment callPhoneFragment;
	private MeetingConsultFragment meetingFragment;
	
	//Parameters
	private int currentTabIndex;
	/**
	 * Keeps its previous value when a clicked view's id matches none of the three tab buttons.
	 */
	private int index;

	private ConsultantEntity consultantEntity;//顾问实体
	private ArrayList<WorkDateEntity> workDateEntities;//顾问上班时间
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_precontract_consult);
		setHead("预约咨询", true);
		// The extra must hold a ConsultantEntity, because initTopView and the schedule request
		// both read from it.
		consultantEntity = (ConsultantEntity) getIntent().getSerializableExtra("consultant");
		// Created before the request starts so the callback always has a list to append to.
		workDateEntities = new ArrayList<WorkDateEntity>();
		initTopView();
		initView();
		startServiceThreadForConsultantTime();
	}

	/**
	 * 初始化TopView的View，并赋值
	 */
	private void initTopView() {
		ivUserImage = (ImageView) findViewById(R.id.iv_userImage_pc);
		tvNickName = (TextView) findViewById(R.id.tv_nickname_pc);
		tvSpecialty = (TextView) findViewById(R.id.tv_specialty_pc);
		tvOnlineMoney = (TextView) findViewById(R.id.tv_money_online);
		tvCallMoney = (TextView) findViewById(R.id.tv_money_phone);
		tvMeetingMoney = (TextView) findViewById(R.id.tv_money_meeting);
		tvMeetingAddress = (TextView) findViewById(R.id.tv_meeting_address);
		topInfoView =  findViewById(R.id.rl_top_info_precontract_consult);
		
		// Glide loads the image asynchronously and shows icon_default if the load fails.
		Glide.with(this).load(consultantEntity.getUserImgAddress()).error(R.drawable.icon_default).into(ivUserImage);
		tvNickName.setText(consultantEntity.getUserName());
		// Appending "" turns the value into a String, so setText receives text whatever the getter
		// returns.
		tvSpecialty.setText(consultantEntity.getChargesProfessional()+"");
		// A fee of 200, for example, is shown as "200/小时".
		tvOnlineMoney.setText(consultantEntity.getLineConsultedMoney()+"/小时");
		tvCallMoney.setText(consultantEntity.getCcallConsultedMoney()+"/小时");
		tvMeetingMoney.setText(consultantEntity.getConsultantMoney()+"/小时");
		tvMeetingAddress.setText(consultantEntity.getConsultantAddress());
	}
	
	/**
	 * 初始化视图组件
	 */
	private void initView() {
		mPager = (ViewPager) findViewById(R.id.vp_precontract_consult);
		fragments = new ArrayList<Fragment>();
		
		mTabs = new View[3];
		mTabs[0] = findViewById(R.id.children_line1);
		mTabs[1] = findViewById(R.id.children_line2);
		mTabs[2] = findViewById(R.id.children_line3);
	
		mButtons = new Button[3];
		mButtons[0] =  (Button) findViewById(R.id.btn_online_precontract_consult);
		mButtons[1] = (Button) findViewById(R.id.btn_call_phone_precontract_consult);
		mButtons[2] = (Button) findViewById(R.id.btn_meeting_precontract_consult);
		
		//设置默认界面为onlineFragment
		mTabs[0].setSelected(true);
		// Matches the default currentTabIndex of 0, so the first page change clears the right tab
		// line.
		setButtonTextColor(0);
		
		//初始化各个Fragment类
		onlineFragment = new OnlineConsultFragment(this);
		callPhoneFragment = new CallPhoneConsultFragment(this);
		meetingFragment = new MeetingConsultFragment(this);
		
		fragments.add(onlineFragment);
		fragments.add(callPhoneFragment);
		fragments.add(meetingFragment);
		
		// The adapter's page order follows the fragments list, which keeps positions aligned with
		// mTabs and mButtons.
		mAdapter = new MyViewPageAdapter(getSupportFragmentManager(), fragments);
		mPager.setAdapter(mAdapter);
		mPager.setCurrentItem(0);
		// Handles swipes: the old tab line is cleared before the new one is set, and
		// currentTabIndex is updated last so it still names the previous tab while the line is
		// cleared.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				mTabs[currentTabIndex].setSelected(false);
				mTabs[position].setSelected(true);
				setButtonTextColor(position);
				currentTabIndex = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});

	}
	
	/**
	 * 设置按钮的文本颜色
	 * @param currentIndex
	 */
	private void setButtonTextColor(int currentIndex){
		// Leaves exactly one button green, the selected one, and greys all the others.
		for(int i=0 ;i<mButtons.length ; i++){
			if(i == currentIndex){
				mButtons[i].setTextColor(getResources().getColor(R.color.green_normal));
			}else{
				mButtons[i].setTextColor(getResources().getColor(R.color.txt_666));
			}
		}
	}
	
	/**
	 * 点击事件，设置对应的ViewPager的页面内容
	 * @param v
	 */
	public void onTabClickedForPCA(View v) {
		switch (v.getId()) {
		case R.id.btn_online_precontract_consult:
			index = 0;
			break;
		case R.id.btn_call_phone_precontract_consult:
			index = 1;
			break;
		case R.id.btn_meeting_precontract_consult:
			index = 2;
			break;
		}

		// When the page actually changes, ViewPager also fires onPageSelected, which repeats the
		// same tab updates, so the result is the same either way.
		mPager.setCurrentItem(index);
		mTabs[currentTabIndex].setSelected(false);
		mTabs[index].setSelected(true);
		setButtonTextColor(index);
		currentTabIndex = index;
	}
	
	
	/**
	 * Only the booking button is handled here; any other id falls through and does nothing.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		
		//预约
		case R.id.btn_pre_consult_pc:
			skipToNextActivity(OrderDetailActivity.class, true);
			break;
			
		}
	}
	
	/**
	 * 解析服务器返回的JSON
	 * @param json
	 * @return	data:Holder数组
			<br> Holder[0]:预约ID
			<br> Holder[1]:创建时间
	 */
	public String[] jsonParse(JSONObject json) {
	
		// Stays null when success is not 0 or when parsing throws. For
		// {"success":0,"data":{"bespeakId":..,"createDate":..}} it returns those two strings in
		// that order.
		String[] data =null;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				data = new String[2];
				JSONObject item = json.getJSONObject("data");
				data[0] = item.getString("bespeakId");
				data[1] = item.getString("createDate");
			}
		} catch (JSONException e) {
			Log.e("TAG", "JSON解析失败" + e.getMessage());
			data = null;
		}
		return data;

	}

	/**
	 * 解析咨询顾问的上班时间
	 * @param json
	 * @return 始终为false
	 */
	public boolean jsonParseForConsultantTime(JSONObject json) {
		boolean result=false;
	
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray jsonList = json.getJSONArray("data");
				// An empty array leaves the list untouched. Entries are appended, so every
				// successful call adds to what earlier calls stored.
				if (jsonList.length() != 0){
					workDateEntities.addAll(ParseHelper.getWorkDateEntityList(jsonList));
				}
				
			}
		} catch (JSONException e) {
			Log.e("TAG", "JSON解析失败" + e.getMessage());
		}
		return result;

	}
	
	/**
	 * 获取咨询顾问的上班时间
	 */
	private void startServiceThreadForConsultantTime(){
		// If the request fails, the callback does nothing and the schedule list stays as it was.
		HttpHelper.GetConsultantScheduling(consultantEntity.getConsultantId(), pagesize, pageindex+"", this, new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if(isSuccess){
					
					jsonParseForConsultantTime(jsonObject);
					
				}
				
			}
		});
	}
	
	//Get方法
	public ConsultantEntity getConsultantEntity() { return consultantEntity; }

	//隐藏TopView
	public void hideTopView(){
		topInfoView.setVisibility(View.GONE);
	}
	//显示TopView
	public void showTopView(){
		topInfoView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Defaults to false and is read and written only through these two accessors.
	 */
	public boolean isStartThread() {
		return isStartThread;
	}
	public void setStartThread(boolean isStartThread) {
		this.isStartThread = isStartThread;
	}


	/**
	 * Returns the activity's own list, so callers see entries appended later by the schedule
	 * callback.
	 */
	public ArrayList<WorkDateEntity> getWorkDateEntities() {
		return workDateEntities;
	}

}
