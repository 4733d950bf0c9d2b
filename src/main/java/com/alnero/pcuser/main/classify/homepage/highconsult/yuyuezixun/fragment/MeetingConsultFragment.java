/*
 * Collects a face-to-face consultation booking and submits it as an order. The price comes from
 * the host activity's consultant, and the name, phone and age fields are filled from the logged-in
 * account. Date and time are chosen in wheel dialogs whose lists are built from the activity's
 * work dates on the first date click. The indexes datePosition and timePosition select into
 * dateList and dateTimeList, which line up by index. On submit the inputs are checked in a fixed
 * order, an OrderParam is filled and HttpHelper.addUserOrder is called, while the activity's
 * start-thread flag blocks a second request until the callback returns.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.OrderDetailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PrecontractConsultActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.ProtocolsActivity;
import com.alnero.pcuser.main.entity.OrderParam;
import com.alnero.pcuser.main.entity.WorkDateEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.json.JSONObject;

/**
 * Serves as its own click listener; onClick tells the views apart by comparing references.
 */
public class MeetingConsultFragment extends Fragment implements View.OnClickListener{

	/**
	 * Root view from onCreateView; initView and the sex listener look up child views in it.
	 */
	private View mView;
	
	/**
	 * 声明Activity
	 */
	private PrecontractConsultActivity mActivity;
	
	/**
	 * 声明各个控件
	 */
	private TextView tvMoney;
	private Button btnDate;
	private Button btnTime;
	private Button btnHowLong;
	private EditText etName;
	private EditText etPhone;
	private EditText etAge;
	private EditText etContent;
	private TextView tvProtocols;
	private RadioGroup rgSex;
	private CheckBox cbIsAgreeProtocols;
	private Button btnPrecontract;
	
	/**
	 * 声明相关数据
	 */
	private float mMoney = 300;
	/**
	 * Stays empty until a date is confirmed in the date dialog, and submit refuses while it is
	 * empty; mTime follows the same rule.
	 */
	private String mDate = "";
	private String mTime = "";
	/**
	 * Consultation length in hours, counted from 1: the duration dialog checks item mHowLong - 1
	 * and stores which + 1, so item 0 gives 1.
	 */
	private int mHowLong = 1;
	private String mName = "";
	private String mPhone = "";
	/**
	 * Set to 1 when the checked radio button's text is "女", otherwise 0; this code is what the
	 * order sends.
	 */
	private int mSex = 0;
	private String mAge = "";
	private String mContent = "";
	private boolean isAgreeProtocols = false;
	/**
	 * The checked button's label, passed as text to the order detail screen.
	 */
	private String mSexStr = "男";
	
	/**
	 * 控制选择时间
	 */
	private ShowDate showDate;
	private ShowTime showTime;
	/**
	 * One entry per work date, in the same order as dateList; each entry holds that date's time
	 * strings, or null if the arrangement could not be split.
	 */
	private ArrayList<String []> dateTimeList;
	private String[] dateList;
	
	/**
	 * Changes live as the wheel turns; the cancel button puts back the value saved when the dialog
	 * opened.
	 */
	private int datePosition;
	/**
	 * Index into the selected date's time array, reset to 0 whenever a date is confirmed.
	 */
	private int timePosition;
	
	/**
	 * Guards initDateTimeData, which appends to dateTimeList rather than replacing it, so the list
	 * is filled only once per view.
	 */
	private boolean isFirstClickDate = true;
	
	/**
	 * The system re-creates a restored fragment through this constructor; onCreateView takes the
	 * activity it is attached to.
	 */
	public MeetingConsultFragment(){
	}
	
	/**
	 * 构造方法
	 * @param activity
	 */
	public MeetingConsultFragment(PrecontractConsultActivity activity){
		// onCreateView replaces this with getActivity(), so the host must be a
		// PrecontractConsultActivity with either constructor.
		this.mActivity = activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with a null parent, so the root layout's params are not resolved against a
		// container.
		mView = inflater.inflate(R.layout.fragment_meeting_consult, null);
		// Taken from the attached activity so the no-argument constructor also works; every later
		// call depends on it.
		mActivity = (PrecontractConsultActivity) getActivity();
		initView();
		return mView;
	}
	
	/**
	 * Must run after mView and mActivity are set, because it reads the consultant price and
	 * account info through them.
	 */
	private void initView() {
		// 初始化页面控件
		tvMoney = (TextView)mView.findViewById(R.id.tv_money_fragment);
		btnDate = (Button)mView.findViewById(R.id.btn_date_fragment);
		btnDate.setOnClickListener(this);
		btnTime = (Button)mView.findViewById(R.id.btn_time_fragment);
		btnTime.setOnClickListener(this);
		btnHowLong = (Button)mView.findViewById(R.id.btn_howlong_fragment);
		btnHowLong.setOnClickListener(this);
		etName = (EditText)mView.findViewById(R.id.et_name_fragment);
		etAge = (EditText)mView.findViewById(R.id.et_age_fragment);
		etPhone = (EditText)mView.findViewById(R.id.et_phone_fragment);
		etContent = (EditText)mView.findViewById(R.id.et_content_fragment);
		tvProtocols = (TextView)mView.findViewById(R.id.tv_protocols_fragment);
		tvProtocols.setOnClickListener(this);
		rgSex = (RadioGroup)mView.findViewById(R.id.rg_sex_fragment);
		cbIsAgreeProtocols = (CheckBox)mView.findViewById(R.id.radioButton3);
		cbIsAgreeProtocols.setOnClickListener(this);
		btnPrecontract = (Button)mView.findViewById(R.id.btn_pre_consult_pc);
		btnPrecontract.setOnClickListener(this);
		// 初始化数据
		mMoney = getConsultMoney();
		tvMoney.setText(mMoney + "/小时");
		// Appending "" turns a null value into the text "null" rather than passing null to
		// setText.
		etName.setText(AccountHelper.getUserInfo().getUserName() + "");
		etPhone.setText(AccountHelper.getUserInfo().getUserMobileNo() + "");
		etAge.setText(AccountHelper.getUserInfo().getUserAge() + "");
		
		/**
		 * 时间相关
		 */
		showDate = new ShowDate();
		showTime = new ShowTime();
		dateTimeList = new ArrayList<String []>();
		// Seven empty slots until initDateTimeData replaces the array with one sized to the work
		// dates.
		dateList = new String[7];
		// A view made again (the pager drops far pages) starts with empty lists, so the next date
		// click fills them again.
		isFirstClickDate = true;
		showDate.year = TimeHelper.getCurrentYear();
		showDate.month = TimeHelper.getCurrentMonth();
		showDate.day = TimeHelper.getCurrentDay();
		showTime.hour = 10;
		showTime.minute = 0;
		showTime.second = 0;
		
		/**
		 * 设置RadioButton监听器
		 */
		rgSex.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				// Looks up the checked button in mView to read its label; any label other than "女"
				// maps to 0.
				int id = group.getCheckedRadioButtonId();
				RadioButton radioButton = (RadioButton)mView.findViewById(id);
				mSexStr = radioButton.getText().toString().trim();
				if ("女".equals(mSexStr)) {
					mSex = 1;
				} else{
					mSex = 0;
				}
			}
		});
		
		cbIsAgreeProtocols.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			}
		});
	}
	
	/**
	 * 开始服务线程
	 */
	private void startServiceThread(OrderParam orderParam){
		// The flag lives on the activity and is cleared only in the callback, so a tap while a
		// request is running does nothing.
		if (!mActivity.isStartThread()) {
			mActivity.setStartThread(true);
			HttpHelper.addUserOrder(orderParam, getActivity(), new HttpHelper.CallBackListener() {
				
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess == true) {
						// Index 0 is sent on as the order id and index 1 as the creation date; on
						// null nothing opens, but the flag is still cleared below.
						String[] result = mActivity.jsonParse(jsonObject);
						
							if (result != null) {
								Intent intent = new Intent(mActivity, OrderDetailActivity.class);
								intent.putExtra("orderId", result[0]);
								intent.putExtra("createDate", result[1]);
								// These extras carry the values captured when submit was tapped.
								intent.putExtra("money", mMoney);
								intent.putExtra("date", mDate);
								intent.putExtra("time", mTime);
								intent.putExtra("howLong", mHowLong);
								intent.putExtra("userName", mName);
								intent.putExtra("userAge", mAge);
								intent.putExtra("userSex", mSexStr);
								intent.putExtra("phoneNum", mPhone);
								intent.putExtra("content", mContent);
								intent.putExtra("consultType", "见面咨询");
								intent.putExtra("consultantId", mActivity.getConsultantEntity().getConsultantId());
								intent.putExtra("consultantName", mActivity.getConsultantEntity().getConsultantName());
								mActivity.startActivity(intent);
								// Finishing removes the booking screen, so going back from the
								// detail screen does not return to it.
								mActivity.finish();
							}
					} else{
						ToastHelper.showToast(getActivity(), "提交失败，请检查输入是否符合规范", Toast.LENGTH_LONG, Gravity.CENTER);
					}
					// Runs on success and failure alike, allowing submission again.
					mActivity.setStartThread(false);
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		if (v == btnDate) {
			try {
				// The schedule is built from the activity's work dates only on the view's first
				// date click, so work dates that change after that are not reflected here.
				if (isFirstClickDate) {
					initDateTimeData();
					isFirstClickDate = false;
				}
				// Saved so cancel can undo the live changes that the wheel listener makes to
				// datePosition.
				final int oldPosition = datePosition;
				AlertDialog.Builder builder = new AlertDialog.Builder(mActivity , AlertDialog.THEME_HOLO_LIGHT);
				final AlertDialog dialog = builder.create();
				// The dialog is shown before setContentView so that its window exists and the
				// layout's views can be found.
				dialog.show();
				dialog.setContentView(R.layout.layout_wheelview);
				TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_title);
				tvTitle.setText("咨询日期");
				WheelView wvDateTime = (WheelView)dialog.findViewById(R.id.wheelview_layout);
				wvDateTime.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, dateList));
				wvDateTime.setVisibleItems(5);
				wvDateTime.setCurrentItem(datePosition);
				wvDateTime.addChangingListener(new OnWheelChangedListener() {
					
					@Override
					public void onChanged(WheelView wheel, int oldValue, int newValue) {
						datePosition = newValue;
					}
				});
				dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							btnDate.setText(dateList[datePosition] + "");
							mDate = dateList[datePosition] + "";
							// Confirming a date resets the time to that date's first slot; with
							// times {"09:00","14:00"}, mTime becomes "09:00".
							timePosition = 0;
							String[] time = dateTimeList.get(datePosition);
							// A date whose arrangement failed to split has a null entry, so the
							// time is cleared and submit stops at the empty-time check.
							if (time == null) {
								btnTime.setText("");
								mTime = "";
							} else{
								btnTime.setText(dateTimeList.get(datePosition)[timePosition] + "");
								mTime = dateTimeList.get(datePosition)[timePosition] + "";
							}
						} catch (Exception e) {
						}
						// Reached even if the body above throws, because the catch swallows the
						// exception.
						dialog.dismiss();
					}
				});
				/**
				 * 取消按钮
				 */
				dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						datePosition = oldPosition;
						dialog.dismiss();
					}
				});
				// Outside touches don't dismiss the dialog, so the wheel choice is settled through
				// confirm or cancel.
				dialog.setCanceledOnTouchOutside(false);
				dialog.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			} catch (Exception e) {
			}
		} else if (v == btnTime) {
			try {
				// The date button's text, not mDate, decides whether a date has been chosen.
				if ("".equals(btnDate.getText().toString().trim())) {
					ToastHelper.showToast(mActivity, "请先选择咨询日期", Toast.LENGTH_SHORT);
				} else{
					// A date counts as full when its entry is null, or its first slot is null or
					// empty; an empty arrangement splits to {""} and lands here.
					if (dateTimeList.get(datePosition) == null || dateTimeList.get(datePosition)[0] == null || dateTimeList.get(datePosition).length == 0 || "".equals(dateTimeList.get(datePosition)[0])) {
						ToastHelper.showToast(mActivity, "对不起，咨询师时间已满", Toast.LENGTH_SHORT);
					} else{
						final int oldPosition = timePosition;
						AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, AlertDialog.THEME_HOLO_LIGHT);
						final AlertDialog dialog = builder.create();
						dialog.show();
						dialog.setContentView(R.layout.layout_wheelview);
						TextView tvTitle = (TextView)dialog.findViewById(R.id.tv_title);
						tvTitle.setText("咨询时间");
						WheelView wvTime = (WheelView)dialog.findViewById(R.id.wheelview_layout);
						// The wheel lists only the times of the currently selected date.
						wvTime.setViewAdapter(new ArrayWheelAdapter<String>(mActivity, dateTimeList.get(datePosition)));
						wvTime.setVisibleItems(5);
						wvTime.setCurrentItem(timePosition);
						wvTime.addChangingListener(new OnWheelChangedListener() {
							
							@Override
							public void onChanged(WheelView wheel, int oldValue, int newValue) {
								timePosition = newValue;
							}
						});
						dialog.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Copies the wheel's current slot into both the button and mTime.
								btnTime.setText(dateTimeList.get(datePosition)[timePosition] + "");
								mTime = dateTimeList.get(datePosition)[timePosition] + "";
								dialog.dismiss();
							}
						});
						dialog.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								// Undoes the live index changes made while the wheel turned.
								timePosition = oldPosition;
								dialog.dismiss();
							}
						});
						dialog.setCanceledOnTouchOutside(false);
						dialog.getWindow().setSoftInputMode(
								WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
					}
				}
			} catch (Exception e) {
			}
		} else if (v == btnHowLong) {
			// Only "1小时" is offered, so mHowLong can only be set to 1.
			new AlertDialog.Builder(getActivity(), 
					AlertDialog.THEME_HOLO_LIGHT)
					.setTitle("咨询时长")
					.setSingleChoiceItems(new String[]{"1小时"}, mHowLong - 1, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btnHowLong.setText((which + 1) + "小时");
							mHowLong = which + 1;
							dialog.dismiss();
						}
					}).setNegativeButton("取消", null).show();
		} else if(v == tvProtocols){
			Intent intent = new Intent(getActivity(), ProtocolsActivity.class);
			getActivity().startActivity(intent);
		} else if (v == btnPrecontract) {
			// Fields are read and trimmed at tap time, so whitespace-only input counts as empty.
			mName = etName.getText().toString().trim();
			mAge = etAge.getText().toString().trim();
			mPhone = etPhone.getText().toString().trim();
			mContent = etContent.getText().toString().trim();
			
			// Checks run in this order and only the first failure is shown; the order is built
			// only when all of them pass.
			if (!MyApplication.isNetworkConnected()) {
				ToastHelper.showToast(mActivity, "无法连接网络，请检测后重试", Toast.LENGTH_SHORT);
			} else if("".equals(mDate)){
				ToastHelper.showToast(mActivity, "咨询日期不能为空", Toast.LENGTH_SHORT);
			} else if("".equals(mTime)){
				ToastHelper.showToast(mActivity, "咨询时间不能为空", Toast.LENGTH_SHORT);
			}else if ("".equals(mHowLong + "")) {
				ToastHelper.showToast(mActivity, "咨询时长不能为空", Toast.LENGTH_SHORT);
			} else if("".equals(mName)){
				ToastHelper.showToast(mActivity, "咨询人姓名不能为空", Toast.LENGTH_SHORT);
			} else if("".equals(mAge)){
				ToastHelper.showToast(mActivity, "咨询人年龄不能为空", Toast.LENGTH_SHORT);
			} else if ("".equals(mPhone)) {
				ToastHelper.showToast(mActivity, "联系电话不能为空", Toast.LENGTH_SHORT);
			} else if(!cbIsAgreeProtocols.isChecked()){
				ToastHelper.showToast(mActivity, "请同意咨询协议", Toast.LENGTH_SHORT);
			} else{
				/**
				 * 设置预约包的内容
				 */
				OrderParam orderParam = new OrderParam();
				orderParam.setConsultantId(mActivity.getConsultantEntity().getConsultantId() + "");
				orderParam.setUserName(mName);
				orderParam.setUserSex(mSex);
				orderParam.setUserAge(mAge);
				orderParam.setUserDepict(mContent);
				orderParam.setServiceDate(mHowLong + "");
				// Date and time are joined by one space, so date D and time T become "D T".
				orderParam.setDespeakDate(mDate + " " + mTime);
				orderParam.setDespeakType("3");
				orderParam.setDespeakPrice(mMoney + "");
				orderParam.setContactPhone(mPhone);
				orderParam.setPaymentMethod("支付宝");
				orderParam.setPaymentStatus("0");
				orderParam.setSettlementStatus("0");
				/**
				 * 开始服务线程
				 */
				startServiceThread(orderParam);
			}
		}
	}
	
	/**
	 * Filled with today's year, month and day in initView.
	 */
	class ShowDate{
		int year;
		int month;
		int day;
	}
	
	/**
	 * Set to 10:00:00 in initView.
	 */
	class ShowTime{
		int hour;
		int minute;
		int second;
	}
	
	
	/**
	 * 获取咨询金额
	 * @return
	 */
	public float getConsultMoney(){
		// Any exception, including a missing price, leaves 0; " 300 " is trimmed and parses to
		// 300.0.
		float money = 0;
		try {
			money = Float.parseFloat(mActivity.getConsultantEntity().getConsultantMoney().trim() + "");
		} catch (Exception e) {
		}
		return money;
	}
	/**
	 * 初始化日期时间范围数据
	 */
	private void initDateTimeData(){
		// Builds both lists from the activity's work dates. dateList is created fresh, but
		// dateTimeList only grows, so this relies on running once per new list.
		ArrayList<WorkDateEntity> workDateEntities = mActivity.getWorkDateEntities();
		
		// dateList holds exactly the work dates, so the wheel offers no empty entries and no date
		// is left out.
		dateList = new String[workDateEntities.size()];
		for (int i = 0; i < workDateEntities.size(); i ++) {
			dateList[i] = workDateEntities.get(i).getWorkDate().trim();
		}
		
		for (int i = 0; i < workDateEntities.size(); i ++) {
			String[] times = null;
			try {
				// Strips "--可接单" from the arrangement and splits it on commas, so
				// "09:00--可接单,14:00--可接单" gives {"09:00","14:00"}. Any exception, such as a null
				// arrangement, leaves times null.
				times = workDateEntities.get(i).getWorkDateArrange().replaceAll("--可接单", "").split(",");
			} catch (Exception e) {
				Log.e("TAG", e.getMessage() + "");
			}
			// Added even when null, so each index still matches the same position in dateList.
			dateTimeList.add(times);
		}
	}
}
