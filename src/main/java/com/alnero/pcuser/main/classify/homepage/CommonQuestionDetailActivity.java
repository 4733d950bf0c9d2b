/*
 * Shows the detail screen for one common question. It reads the title, description, audio address,
 * image and problem type id from the launching Intent, hides every related section, then asks
 * HttpHelper for details by problem type id. The callback reveals the consultant, radio, self-test
 * and discussion sections, each only if its part of the response parses. The play button toggles
 * audio through broadcasts, with isPlay shared between onClick, onResume and stopPlay. Returning
 * from a radio detail with the refresh result clears the lists and refetches, so the existing
 * adapters are notified instead of replaced.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.broadcast.RadioPlayBroadcastReveiver;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.TestBeginActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.RadioAudioEntity;
import com.alnero.pcuser.main.entity.TestEntity;
import com.alnero.pcuser.main.fragment.AskAdapter;
import com.alnero.pcuser.main.fragment.homepageAdapter;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.ToastHelper;
import com.alnero.pcuser.main.utils.UnicodeUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description 首页-常见问题详细
 */
public class CommonQuestionDetailActivity extends BaseActivity implements View.OnClickListener{

	private GridView gv_radioStation;
	/**
	 * Each map holds the keys image, radioId, text, listenRadioCount and isListenThisRadio.
	 * getRadioStations fills it and the radio item click reads it back by position.
	 */
	private List<Map<String, String>> radioStationList;
	/**
	 * featureId and the discuss* fields below are filled by getDiscussData; onClick passes them to
	 * the topic screen, so they stay null until a topic has loaded.
	 */
	String featureId;
	String discussStateId;
	String discussTitle;
	String discussTime;
	String discussRespondQty;
	String discussUserName;
	String discussUserImage;
	/**
	 * Copied from stateTableCount in the response; null, "" or "0" are all treated as no topics.
	 */
	String discussCount;
	private String questionTitle;
	private String problemDesc;
	private String videoUrl;
	private String problemImgUrl;
	/**
	 * Passed to startActivityForResult by the radio item click and matched again in
	 * onActivityResult.
	 */
	private static final int REQUEST_RADIO_DETAIL_ACTIVITY=51;
	private GridView gv_consultant;
	private GridView gv_selftest;
	/**
	 * The three adapters are kept so that a refresh can call notifyDataSetChanged on the list they
	 * already hold.
	 */
	AskAdapter askAdapter;
	homepageAdapter homepageAdapter;
	private TestGridViewAdapter testAdapter;
	private List<ConsultantEntity> consultantList;
	private ArrayList<TestEntity> testList;
	ImageView disImg;
	TextView disName;
	TextView disTime;
	TextView disContent;
	private TextView tvProblemDesc;
	private ImageView ivProblemImage;
	private ImageView ivPlay;
	/**
	 * Only onClick and stopPlay change this; onResume uses it to choose the button icon.
	 */
	private boolean isPlay=false;//play audio status
	private TextView tvDiscussCount;
	private LinearLayout llDiscussItem;
	private View layoutTest;
	private View layoutConsultant;
	private View layoutRadio;
	private View layoutDiscuss;
	private String problemType;
	private ImageView ivDiscussMore;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question_detail);
		// The lists are created before the request starts, because the parsing methods append to
		// them from the callback.
		consultantList=new ArrayList<ConsultantEntity>();
		radioStationList=new ArrayList<Map<String, String>>();
		testList=new ArrayList<TestEntity>();
		questionTitle = getIntent().getStringExtra("problemTitle");
		problemDesc = getIntent().getStringExtra("problemDesc");
		videoUrl = getIntent().getStringExtra("videoUrl");
		problemImgUrl = getIntent().getStringExtra("problemImg");
		problemType=getIntent().getStringExtra("problemTypeId");
		setHead(questionTitle, true);
		initView();
		// With no network the sections stay hidden, as initView left them.
		if(isNetworkConnected()){
			startServiceThread(false);
		}else{
			ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// If audio is still marked as playing, only the icon is restored; otherwise stopPlay runs
		// and sends a stop broadcast even when nothing was playing.
		if(isPlay){
			ivPlay.setImageResource(R.drawable.bg_btn_stop_2x);
		}else{
			stopPlay();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RadioStationDetailActivity.RESULT_REFESH_DATA must match. The
		// lists are cleared first because every parsing method appends, and a refetch would
		// otherwise show each item twice.
		if(REQUEST_RADIO_DETAIL_ACTIVITY == requestCode && RadioStationDetailActivity.RESULT_REFESH_DATA == resultCode){
			consultantList.clear();
			radioStationList.clear();
			testList.clear();
			startServiceThread(true);
		}
	}

	/**
	 * Looks up the views, shows the description and loads the problem image (falling back to duz
	 * on error). Every section and grid is hidden until server data shows it.
	 */
	public void initView(){
		tvProblemDesc=(TextView) findViewById(R.id.tv_problemDesc_common_qd);
		tvProblemDesc.setText(problemDesc);
		ivProblemImage=(ImageView) findViewById(R.id.iv_commonquestiondetail_audio);
		Glide.with(CTX).load(ImageHelper.getImgUrl(problemImgUrl)).error(R.drawable.duz).into(ivProblemImage);
		ivPlay=(ImageView) findViewById(R.id.iv_commonquestiondetail_play_pause);
		ivPlay.setOnClickListener(this);
		//专家推荐
		gv_consultant=(GridView) findView(R.id.gv_commonquestiondetail_consultant);
		//相关电台
		gv_radioStation=(GridView) findView(R.id.gv_commonquestiondetail_radio);
		//相关测试
		gv_selftest=(GridView) findView(R.id.gv_commonquestiondetail_selftest);
		// 最新讨论话题
		disImg = (ImageView) findView(R.id.iv_discuss_headshot);
		disName = (TextView) findView(R.id.tv_discuss_name);
		disTime = (TextView) findView(R.id.tv_discuss_time);
		disContent = (TextView) findView(R.id.tv_discuss_content);
		tvDiscussCount=(TextView) findViewById(R.id.tv_discuss_count);
		llDiscussItem = (LinearLayout) findViewById(R.id.ll_discuss_item);
		ivDiscussMore=(ImageView) findViewById(R.id.iv_relation_discuss);
		//title
		layoutTest=findViewById(R.id.layout_test);
		layoutConsultant=findViewById(R.id.layout_consultant);
		layoutRadio=findViewById(R.id.layout_radio);
		layoutDiscuss=findViewById(R.id.layout_discuss);
		layoutTest.setVisibility(View.GONE);
		layoutConsultant.setVisibility(View.GONE);
		layoutRadio.setVisibility(View.GONE);
		layoutDiscuss.setVisibility(View.GONE);
		gv_consultant.setVisibility(View.GONE);
		gv_radioStation.setVisibility(View.GONE);
		gv_selftest.setVisibility(View.GONE);
		llDiscussItem.setVisibility(View.GONE);
	}

	/*
	 * 线程封装网络请求
	 */
	public void startServiceThread( final boolean isRefreshListViewData){
        // Each section is parsed in its own try block, so a missing key hides only that section
        // and the rest still load.
        HttpHelper.getCommonQuestionDetail(problemType,CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if(isSuccess){
					JSONObject data=null;
					try {
						// If "data" is absent, data stays null and each later access throws; those
						// exceptions are caught, so the matching sections are hidden.
						data=jsonObject.getJSONObject("data");
					} catch (Exception e) {
						e.printStackTrace();
					}
					try {
						//话题数量
						discussCount=data.getString("stateTableCount");
					} catch (Exception e2) {
						llDiscussItem.setVisibility(View.GONE);
						layoutDiscuss.setVisibility(View.GONE);
						e2.printStackTrace();
					}
					// For example, "0" gives "(0)", a non-clickable more icon and an invisible
					// item that still takes space; "5" gives "(5)" and a clickable icon.
					if (discussCount == null || discussCount.equals("") || discussCount.equals("0")) {
						tvDiscussCount.setText("(0)");
						ivDiscussMore.setClickable(false);
						llDiscussItem.setVisibility(View.INVISIBLE);
					}else{
						ivDiscussMore.setClickable(true);
						tvDiscussCount.setText("("+discussCount+")");
						llDiscussItem.setVisibility(View.VISIBLE);
					}
					JSONArray cuList=null;
					//专家
					try {
						cuList=data.getJSONArray("cuList");
					} catch (Exception e1) {
						gv_consultant.setVisibility(View.GONE);
						layoutConsultant.setVisibility(View.GONE);
						e1.printStackTrace();
					}
					JSONArray rtList=null;
					//电台
					try {
						rtList=data.getJSONArray("rtList");
					} catch (Exception e1) {
						gv_radioStation.setVisibility(View.GONE);
						layoutRadio.setVisibility(View.GONE);
						e1.printStackTrace();
					}
					//自测列表
					try {
						// getSelfTestData may throw JSONException; it is caught here and hides the
						// self-test header and grid.
						getSelfTestData(data.getJSONArray("ttList"),isRefreshListViewData);
					} catch (Exception e2) {
						gv_selftest.setVisibility(View.GONE);
						layoutTest.setVisibility(View.GONE);
						e2.printStackTrace();
					}
					//咨询师数据
					if (cuList!=null) {
						try {
							getConsultants(cuList,isRefreshListViewData);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// A null rtList means the catch above already hid the radio section.
					if (rtList!=null) {
						//电台数据
						getRadioStations(rtList,isRefreshListViewData);
					}
					//话题数据
					try {
						// This runs after the count check, so a present topic object makes the
						// item visible again. A missing "aPIStateTable" throws here, before
						// getDiscussData, and leaves the discussion header as set earlier.
						getDiscussData(data.getJSONObject("aPIStateTable"),isRefreshListViewData);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}else{
					// A failed request hides all four headers and their contents.
					layoutTest.setVisibility(View.GONE);
					layoutConsultant.setVisibility(View.GONE);
					layoutRadio.setVisibility(View.GONE);
					layoutDiscuss.setVisibility(View.GONE);
					gv_consultant.setVisibility(View.GONE);
					gv_radioStation.setVisibility(View.GONE);
					gv_selftest.setVisibility(View.GONE);
					llDiscussItem.setVisibility(View.GONE);
				}
			}
		});
	}
	
	/**
	 * Appends parsed tests to testList and shows the section only when the list is non-empty. On a
	 * refresh with an existing adapter it only notifies; otherwise, on first load, it creates and
	 * sets a new adapter.
	 */
	public void getSelfTestData(JSONArray array,boolean isRefreshListViewData) throws JSONException{
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			testList.add(ParseHelper.getTestEntity(json));
		}
		if(testList.size()>0){
			gv_selftest.setVisibility(View.VISIBLE);
			layoutTest.setVisibility(View.VISIBLE);
			if(isRefreshListViewData && testAdapter!=null){
				testAdapter.notifyDataSetChanged();
			}else{
				testAdapter=new TestGridViewAdapter(CTX, testList);
				gv_selftest.setAdapter(testAdapter);
			}
		}
		// The click listener is set even when the list is empty; the size check inside guards that
		// case.
		gv_selftest.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if(testList != null && testList.size()>0){
					Intent intent = new Intent(CTX, TestBeginActivity.class);
					// position indexes testList directly, since the adapter was built on the same
					// list.
					intent.putExtra("titleId", testList.get(position).getTitleId());
					intent.putExtra("imgUrl", ImageHelper.getImgUrl(testList.get(position).getImgUrl()));
					intent.putExtra("titleName", testList.get(position).getTitleName());
					CTX.startActivity(intent);
					stopPlay();
				}
				
			}
		});
	}

	/**
	 * Fills the discussion fields and views from one topic object. A missing key stops at that
	 * point, so fields read before it hold new values and later ones keep their old values.
	 */
	public void getDiscussData(JSONObject json,boolean isRefreshListViewData){
		try{
			layoutDiscuss.setVisibility(View.VISIBLE);
			llDiscussItem.setVisibility(View.VISIBLE);
			featureId = json.getString("featureId");
			discussStateId = json.getString("stateId");
			discussTitle = UnicodeUtil.decode(json.getString("stateTitle"));
			discussTime = json.getString("createDate");
			discussRespondQty = json.getString("respondQty");
			discussUserName = UnicodeUtil.decode(json.getString("userName"));
			// The avatar URL is stored after conversion by ImageHelper.getImgUrl, so onClick
			// passes the converted form on.
			discussUserImage = ImageHelper.getImgUrl(json.getString("userImgAddress"));

			disName.setText(discussUserName);
			disTime.setText(discussTime + "");
			disContent.setText(discussTitle + "");
			Glide.with(CTX).load(discussUserImage).error(R.drawable.icon_default).into(disImg);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/*
	 * 获取相关电台数据
	 */
	public void getRadioStations(JSONArray rslist,boolean isRefreshListViewData) {
		try{
			for(int i=0; i<rslist.length(); i++) {
				JSONObject json = (JSONObject) rslist.get(i);

				Map<String, String> map = new HashMap<String, String>();
				map.put("image", ImageHelper.getImgUrl(json.getString("radioImg")));
				map.put("radioId", json.getString("radioId"));
				map.put("text", json.getString("radioTitle"));
				map.put("listenRadioCount", json.getString("tuneQty"));
				map.put("isListenThisRadio", json.getString("isCollect"));
				radioStationList.add(map);

			}
			if(radioStationList.size()>0){
				layoutRadio.setVisibility(View.VISIBLE);
				gv_radioStation.setVisibility(View.VISIBLE);
				if(isRefreshListViewData && homepageAdapter!=null){
					homepageAdapter.notifyDataSetChanged();
				}else{
					homepageAdapter=new homepageAdapter(CTX, radioStationList);
					gv_radioStation.setAdapter(homepageAdapter);
				}
				gv_radioStation.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position,
							long id) {
						if(radioStationList != null && radioStationList.size()>0){
							Intent intent=new Intent(CTX,RadioStationDetailActivity.class);
							intent.putExtra("radioId",radioStationList.get(position).get("radioId"));
							intent.putExtra("text",radioStationList.get(position).get("text"));
							intent.putExtra("listenRadioCount",radioStationList.get(position).get("listenRadioCount"));
							intent.putExtra("isListenThisRadio", radioStationList.get(position).get("isListenThisRadio"));
							// Started for a result so that a refresh result from the radio screen
							// triggers onActivityResult's refetch.
							startActivityForResult(intent,REQUEST_RADIO_DETAIL_ACTIVITY);
							stopPlay();
						}
					}
				});
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/*
	 * 获取相关咨询师数据
	 */
	public void getConsultants(JSONArray culist,boolean isRefreshListViewData)throws JSONException{
		// addAll appends to the existing list, which is why onActivityResult clears consultantList
		// before refetching.
		consultantList.addAll(ParseHelper.getConsultants(culist));
		if(consultantList.size()>0){
			layoutConsultant.setVisibility(View.VISIBLE);
			gv_consultant.setVisibility(View.VISIBLE);
			if(isRefreshListViewData && askAdapter!=null){
				askAdapter.notifyDataSetChanged();
			}else{
				askAdapter=new AskAdapter(CTX, consultantList);
				gv_consultant.setAdapter(askAdapter);
			}
			gv_consultant.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					if(consultantList != null && consultantList.size()>0){
						// The consultant detail opens only with a network connection; otherwise a
						// toast is shown and playback continues.
						if(isNetworkConnected()){
							Intent intent=new Intent(CTX,ConsultantDetailActivity.class);
							intent.putExtra("consultantId", consultantList.get(position).getConsultantId());
							startActivity(intent);
							stopPlay();
						}else{
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
						}
						
					}
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id. Every navigation branch calls stopPlay after
		// starting the next screen.
		if(R.id.iv_relation_consultant == v.getId()) {
			Intent intent = new Intent(CTX, ConsultantsActivity.class);
			intent.putExtra("problemTypeId", problemType);
			startActivity(intent);
			stopPlay();
		} else if(R.id.iv_relation_selftest == v.getId()) {
			Intent intent = new Intent(CTX, SelfTestsActivity.class);
			intent.putExtra("problemTypeId", problemType);
			CTX.startActivity(intent);
			stopPlay();
		} else if(R.id.iv_relation_radio == v.getId()) {
			Intent intent = new Intent(CTX, RelationRadiosActivity.class);
			intent.putExtra("problemTypeId", problemType);
			startActivity(intent);
			stopPlay();
		} else if(R.id.iv_relation_discuss == v.getId()) {//话题跳转
			// Passes the fields from getDiscussData; if no topic has loaded they are null.
			Intent intent = new Intent(CTX, TopicsDetailsCommentsActivity.class);
			intent.putExtra("stateId", discussStateId);
			intent.putExtra("userName", discussUserName);
			intent.putExtra("createDate", discussTime);
			intent.putExtra("stateTitle", discussTitle);
			intent.putExtra("respondQty", discussRespondQty);
			intent.putExtra("userImgAddress", discussUserImage);
			startActivity(intent);
			stopPlay();
		}else if(R.id.iv_commonquestiondetail_play_pause==v.getId()){
			//播放音频
			if(isPlay){
				//暂停播放
				isPlay=false;
				// Pausing needs no network check; the icon switches back to start and a pause
				// broadcast is sent.
				ivPlay.setImageResource(R.drawable.bg_btn_start_2x);
				sendPlayBroadCast("pause");
			}else{
				// Starting needs a network connection, and isPlay becomes true only on this path.
				if(isNetworkConnected()){
					isPlay=true;
					ivPlay.setImageResource(R.drawable.bg_btn_stop_2x);
					sendPlayBroadCast("play");
				}else{
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}
		}
	}
	
	/*
	 * 发送广播
	 */
	private void sendPlayBroadCast(String intentFlag){
		// Builds the broadcast payload from the Intent extras (audio address, image and title) and
		// passes the "play", "pause" or "stop" flag chosen by the caller to
		// RadioPlayBroadcastReveiver.
		RadioAudioEntity entity=new RadioAudioEntity();
		entity.setAudioAddress(videoUrl);
		entity.setAudioimgUrl(problemImgUrl);
		entity.setRadioSingleName(questionTitle);
		RadioPlayBroadcastReveiver.sendPlayBroadCast(intentFlag, this, entity);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A stop broadcast is sent whenever the screen is destroyed, whatever isPlay holds.
		stopPlay();
	}
	
	/*
	 * 停止播放
	 */
	private void stopPlay(){
		// Resets isPlay, the icon and the audio together. It is called from onResume, every
		// navigation branch and onDestroy.
		isPlay=false;
		ivPlay.setImageResource(R.drawable.bg_btn_start_2x);
		sendPlayBroadCast("stop");
	}
}
