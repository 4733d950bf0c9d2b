/*
 * Builds a home screen of four grids (free consultants, paid consultants, self-tests and common
 * questions), each drawn by an adapter built over a list this fragment owns, so filling a list and
 * calling notifyDataSetChanged redraws its grid. On creation and on every pull-to-refresh it
 * either fetches the home data over HTTP when the network is up, or posts message 3 so the handler
 * refills all four lists from the LitePal tables. A successful fetch clears the lists, parses each
 * JSON array into its list and replaces the matching stored rows, which the offline path reads
 * back later. Taps on grid items and on the "more" icons open detail or list screens using fields
 * of the tapped entry.
 */
package com.alnero.pcuser.main.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionDetailActivity;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionListActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsDetailActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.TestBeginActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.QuestionEntity;
import com.alnero.pcuser.main.entity.TestEntity;
import com.alnero.pcuser.main.fragment.adapter.HomepageForCommQuestionAdapter;
import com.alnero.pcuser.main.fragment.adapter.HomepageForSelfTestAdapter;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class HomePageFragment extends BaseFragment implements View.OnClickListener {

	private View mMainView;
	private GridView gv_free_hpask;
	private GridView gv_high_hpask;
	private GridView gv_hptest;
	private GridView gv_hpquestion;
	/**
	 * Each adapter is built over the very list instance created in onCreateView, so the code only
	 * clears and adds to these lists; assigning a new list object to a field would leave its grid
	 * showing the old one.
	 */
	AskAdapter freeAskAdapter;
	AskAdapter highAskAdapter;
	HomepageForSelfTestAdapter tAdapter;
	HomepageForCommQuestionAdapter qAdapter;
	private PullToRefreshScrollView pull_refresh_hpscrollview;

	private List<ConsultantEntity> freeConsultants;
	private List<ConsultantEntity> highConsultants;
	private List<TestEntity> selfTestList;
	private List<QuestionEntity> questionList;
	
	/**
	 * Set in onDestroy; the handler checks it so a message still queued after destruction does not
	 * touch the refresh view or the lists.
	 */
	private boolean isDestory = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mMainView = inflater.inflate(R.layout.fragment_homepage, container,
				false);

		ImageView iv_hp_askmore = (ImageView) mMainView
				.findViewById(R.id.iv_hp_askmore);
		iv_hp_askmore.setOnClickListener(this);
		ImageView iv_hp_high_askmore = (ImageView) mMainView
				.findViewById(R.id.iv_hp_askmore_high);
		iv_hp_high_askmore.setOnClickListener(this);

		ImageView iv_hp_testmore = (ImageView) mMainView
				.findViewById(R.id.iv_hp_testmore);
		iv_hp_testmore.setOnClickListener(this);
		ImageView iv_hp_questionmore = (ImageView) mMainView
				.findViewById(R.id.iv_hp_questionmore);
		iv_hp_questionmore.setOnClickListener(this);

		gv_free_hpask = (GridView) mMainView
				.findViewById(R.id.gv_homepage_hpask);
		gv_high_hpask = (GridView) mMainView
				.findViewById(R.id.gv_homepage_hpask_high);
		gv_hptest = (GridView) mMainView.findViewById(R.id.gv_hptest);
		gv_hpquestion = (GridView) mMainView.findViewById(R.id.gv_hpquestion);
		pull_refresh_hpscrollview = (PullToRefreshScrollView) mMainView
				.findViewById(R.id.pull_refresh_hpscrollview);

		// A transparent selector hides the default pressed highlight of grid items.
		gv_free_hpask.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_high_hpask.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_hptest.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv_hpquestion.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// The lists must exist before the adapters below, which take them in their constructors.
		freeConsultants = new ArrayList<ConsultantEntity>();
		highConsultants = new ArrayList<ConsultantEntity>();
		
		selfTestList = new ArrayList<TestEntity>();
		questionList = new ArrayList<QuestionEntity>();

		freeAskAdapter = new AskAdapter(getActivity(), freeConsultants);
		highAskAdapter = new AskAdapter(getActivity(), highConsultants);
		
		gv_free_hpask.setAdapter(freeAskAdapter);
		gv_high_hpask.setAdapter(highAskAdapter);
		
		qAdapter = new HomepageForCommQuestionAdapter(getActivity(),questionList);
		gv_hpquestion.setAdapter(qAdapter);
		
		tAdapter = new HomepageForSelfTestAdapter(getActivity(),selfTestList);
		gv_hptest.setAdapter(tAdapter);
		
		gv_hptest.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position indexes the same list the adapter displays; the size check
				// keeps a tap from reading an empty list.
				if(selfTestList != null && selfTestList.size() > 0){
					Intent intent = new Intent(getActivity(), TestBeginActivity.class);
					intent.putExtra("titleId", selfTestList.get(position).getTitleId());
					intent.putExtra("imgUrl", selfTestList.get(position).getImgUrl());
					intent.putExtra("titleName", selfTestList.get(position).getTitleName());
					startActivity(intent);
				}
			}
			
		});
		
		gv_hpquestion.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if(questionList != null && questionList.size() > 0){
					Intent intent = new Intent(getActivity(), CommonQuestionDetailActivity.class);
					intent.putExtra("problemTypeId", questionList.get(position).getProblemTypeId());
					intent.putExtra("problemTitle", questionList.get(position).getProblemTitle());
					intent.putExtra("problemImg", questionList.get(position).getProblemImg());
					intent.putExtra("videoUrl", questionList.get(position).getVideoUrl());
					intent.putExtra("problemDesc", questionList.get(position).getProblemDesc());
					startActivity(intent);
				}
			}
			
		});
		
		gv_free_hpask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (freeConsultants != null && freeConsultants.size() > 0) {
					Intent intent = new Intent(getActivity(), ChatActivity.class);
					// The consultant's mobile number travels as userId, and both image addresses
					// go through ImageHelper.getImgUrl before being passed, the second taken from
					// the signed-in account.
					intent.putExtra("userId", freeConsultants.get(position).getUserMobileNo());
					intent.putExtra("userNickName", freeConsultants.get(position).getUserName());
					intent.putExtra("friendImageUrl", ImageHelper.getImgUrl(freeConsultants.get(position).getUserImgAddress()));
					intent.putExtra("myImageUrl", ImageHelper.getImgUrl(AccountHelper.getUserInfo().getUserImgAddress()));
					startActivity(intent);
				}
			}

		});
		
		gv_high_hpask.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				if (highConsultants != null && highConsultants.size() > 0) {
					Intent intent = new Intent(getActivity(), HighConsultantsDetailActivity.class);
					// The whole entity goes in as an extra, so ConsultantEntity has to be
					// Serializable or Parcelable for this putExtra overload to compile.
					intent.putExtra("consultant",
							highConsultants.get(position));
					startActivity(intent);
				}
			}

		});

		// Labels are set before the listener is attached; the listener stamps the current date and
		// time as the last-updated label, then takes the same network or offline branch as the
		// first load.
		initPullScrollView();
		pull_refresh_hpscrollview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						String label = DateUtils.formatDateTime(getActivity()
								.getApplicationContext(), System
								.currentTimeMillis(),
								DateUtils.FORMAT_SHOW_TIME
										| DateUtils.FORMAT_SHOW_DATE
										| DateUtils.FORMAT_ABBREV_ALL);
						// 更新显示的label
						refreshView.getLoadingLayoutProxy()
								.setLastUpdatedLabel(StringTextUtils.formatTextString(label));
						if (MyApplication.isNetworkConnected()) {
							//请求数据
							getData();
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				});
		
		// First load when the view is created: online fetch, otherwise the cached rows through
		// message 3.
		if (MyApplication.isNetworkConnected()) {
			//请求数据
			getData();
		} else {
			mHandler.sendEmptyMessage(3);
		}
		return mMainView;
	}

	/**
	 * 初始化PullToRefreshScrollView
	 */
	private void initPullScrollView() {
		// BOTH allows pulling from the top and from the bottom; the proxy for (true, false) styles
		// the top loading layout and the one for (false, true) the bottom layout. The bottom one
		// gets blank labels and no drawable, so a pull-up shows neither text nor icon yet still
		// reaches the same onRefresh.
		pull_refresh_hpscrollview.setMode(PullToRefreshBase.Mode.BOTH);
		pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false)
				.setTextTypeface(Typeface.DEFAULT);
		pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false)
				.setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		pull_refresh_hpscrollview.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

		pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true)
				.setLastUpdatedLabel("");
		pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true)
				.setPullLabel("");
		pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("");
		pull_refresh_hpscrollview.getLoadingLayoutProxy(false, true)
				.setLoadingDrawable(null);
	}

	/**
	 * Created during field setup on the main thread, so its messages run there and may touch
	 * views. Cases 1 and 2 only end the refresh animation; case 3 is the offline load.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!isDestory) {
					pull_refresh_hpscrollview.onRefreshComplete();
				}
				break;
			case 2:
				if (!isDestory) {
					pull_refresh_hpscrollview.onRefreshComplete();
				}
				break;
			case 3:
				if (!isDestory) {
					pull_refresh_hpscrollview.onRefreshComplete();
					clearData();

					// Free and paid consultants share one table and are split by the isPay column,
					// matched as the strings "false" and "true", the same split getConsultants and
					// getHighConsultants use when they replace stored rows.
					freeConsultants.addAll(DataSupport.where(
									"isPay = ?", "false").find(
									ConsultantEntity.class));
					highConsultants.addAll(DataSupport.where(
							"isPay = ?", "true").find(
							ConsultantEntity.class));
					selfTestList.addAll(DataSupport.findAll(TestEntity.class));
					questionList.addAll(DataSupport.findAll(QuestionEntity.class));

					freeAskAdapter.notifyDataSetChanged();
					highAskAdapter.notifyDataSetChanged();
					tAdapter.notifyDataSetChanged();
					qAdapter.notifyDataSetChanged();
				}
				break;
			}
		};
	};

	/**
	 * Sleeps two seconds off the main thread, then ends the refresh animation back on the main
	 * thread in onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			try {
				Thread.sleep(2000);
			} catch (InterruptedException e) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(String[] result) {
			pull_refresh_hpscrollview.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * Lists are cleared when a successful answer arrives, so overlapping loads each replace the
	 * grids; on failure the grids keep what they showed. A bad response leaves the sections it
	 * did not reach empty until the next refresh, since the offline cache is only reloaded when
	 * there is no network.
	 */
	public void getData() {
		// The response must hold a "data" object with four arrays; getJSONArray throws on a
		// missing key, which skips every section after it, since they are read in the order free,
		// paid, tests, questions.
		HttpHelper.getHomePageInfo(getActivity(), new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject json) {
				if(isSuccess){
					// The parse methods below append with add and addAll, so the lists are emptied
					// first to keep a refresh from doubling the entries.
					clearData();
					try {
						pull_refresh_hpscrollview.onRefreshComplete();
						JSONObject data = json.getJSONObject("data");
						JSONArray freeList = data.getJSONArray("freeList");
						getConsultants(freeList);
						JSONArray payList = data.getJSONArray("payList");
						getHighConsultants(payList);
						JSONArray ttList = data.getJSONArray("ttList");
						getSelfTestData(ttList);
						JSONArray cpList = data.getJSONArray("cpList");
						getQuestionData(cpList);
					} catch (Exception e) {
						pull_refresh_hpscrollview.onRefreshComplete();
					}
				}else{
					pull_refresh_hpscrollview.onRefreshComplete();
				}
			}
		});
	}
	
	/**
	 * Only calls super.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Order has no effect; any exception is swallowed, so a failed clear leaves the lists partly
	 * filled. The grids are told at once, so a section that then stays empty shows empty.
	 */
	private void clearData(){
		try {
			selfTestList.clear();
			questionList.clear();
			freeConsultants.clear();
			highConsultants.clear();
		} catch (Exception e) {
		}
		// The grids are notified even if the clear threw, so each adapter re-reads its list's
		// current size.
		freeAskAdapter.notifyDataSetChanged();
		highAskAdapter.notifyDataSetChanged();
		tAdapter.notifyDataSetChanged();
		qAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		// Each "more" icon opens the full screen of its section without extras.
		switch (v.getId()) 
		{
			case R.id.iv_hp_askmore:
				Intent askmoreintent = new Intent(getActivity(),
						ConsultantsActivity.class);
				startActivity(askmoreintent);
				break;
			case R.id.iv_hp_askmore_high:
				Intent askmoreintent_high = new Intent(getActivity(),
						HighConsultantsActivity.class);
				startActivity(askmoreintent_high);
				break;
			case R.id.iv_hp_testmore:
				Intent testmoreintent = new Intent(getActivity(),
						SelfTestsActivity.class);
				startActivity(testmoreintent);
				break;
			case R.id.iv_hp_questionmore:
				Intent questionmoreintent = new Intent(getActivity(),
						CommonQuestionListActivity.class);
				startActivity(questionmoreintent);
				break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The flag is set after super.onDestroy, and the handler reads it before each view update.
		isDestory = true;
	}

	

	/**
	 * Each element becomes a TestEntity whose image address is already passed through
	 * ImageHelper.getImgUrl, so stored rows and the offline reload carry the converted address.
	 * The whole TestEntity table is then replaced with the list. A missing key stops the loop
	 * before that step: with three elements and no "titleName" in the second, the list keeps only
	 * the first, the table is untouched and the grid is not notified.
	 */
	public void getSelfTestData(JSONArray ttlist){
		try {
			for (int i = 0; i < ttlist.length(); i++) {
				JSONObject json = (JSONObject) ttlist.get(i);
				TestEntity entity = new TestEntity();
				entity.setImgUrl(ImageHelper.getImgUrl(json.getString("imgUrl")));
				entity.setTitleId(json.getString("titleId"));
				entity.setTitleName(json.getString("titleName"));
				selfTestList.add(entity);
			}
			DataSupport.deleteAll(TestEntity.class);
			DataSupport.saveAll(selfTestList);
			tAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Mirrors getSelfTestData for questions; only problemImg is converted through
	 * ImageHelper.getImgUrl, while videoUrl is stored as received. A JSONException again leaves
	 * the earlier entries in the list and the stored table as it was.
	 */
	public void getQuestionData(JSONArray cplist){
		try {
			for (int i = 0; i < cplist.length(); i++) {
				JSONObject json = (JSONObject) cplist.get(i);
				QuestionEntity entity = new QuestionEntity();
				entity.setProblemTypeId(json.getString("problemTypeId"));
				entity.setProblemImg(ImageHelper.getImgUrl(json.getString("problemImg")));
				entity.setProblemTitle(json.getString("problemTitle"));
				entity.setProblemDesc(json.getString("problemDesc"));
				entity.setVideoUrl(json.getString("videoUrl"));
				questionList.add(entity);
			}
			DataSupport.deleteAll(QuestionEntity.class);
			DataSupport.saveAll(questionList);
			qAdapter.notifyDataSetChanged();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stored paid rows are replaced only when the list is non-empty, so an empty or unparsable
	 * payList keeps the previous cached rows for the offline path; the delete is limited to rows
	 * with isPay "true", leaving free consultants in place.
	 */
	public void getHighConsultants(JSONArray culist){
		try {
			highConsultants.addAll(ParseHelper.getHighConsultants(culist));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(highConsultants.size()>0){
			DataSupport.deleteAll(ConsultantEntity.class, "isPay = ?", "true");
			DataSupport.saveAll(highConsultants);
			highAskAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same as getHighConsultants for the free list, deleting only rows whose isPay is "false"
	 * before saving.
	 */
	public void getConsultants(JSONArray culist){
		try {
			freeConsultants.addAll(ParseHelper.getConsultants(culist));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if(freeConsultants.size()>0){
			DataSupport.deleteAll(ConsultantEntity.class, "isPay = ?", "false");
			DataSupport.saveAll(freeConsultants);
			freeAskAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public String getPageName() {
		return getClass().getSimpleName();
	}
}
