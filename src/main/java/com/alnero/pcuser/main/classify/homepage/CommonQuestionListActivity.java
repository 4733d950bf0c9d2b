/*
 * Shows a paged, pull-to-refresh list of common questions fetched from the server, and opens a
 * detail screen for a tapped row. onCreate and both pull gestures call startServiceThread. Its
 * callback runs jsonParse to append rows to mList, then posts message 1, 2 or 3 to mHandler, which
 * refreshes the adapter and ends the refresh animation. mList is the same list object the adapter
 * reads, so appending and then notifying is enough to redraw. pageIndex tracks the page requested:
 * a pull down resets it to 1 after clearing mList, and a pull up advances it and rolls it back if
 * that page brings nothing.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.QuestionEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.http.HttpHelper.CallBackListener;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonQuestionListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener,OnClickListener {
	PullToRefreshListView pullToRefreshListView;
	ListView mListview;
	CommonQuestionListAdapter adapter;

	/**
	 * Created here and handed by reference to the adapter. jsonParse appends to it and
	 * refreshData/clearData empty it, and each change is followed by notifyDataSetChanged.
	 */
	List<QuestionEntity> mList ;
	/**
	 * Set in onDestroy so a handler message still being processed does not touch the views of a
	 * finished activity.
	 */
	private boolean isDestroy;

	private View topLoadingView;

	private ImageView ivFooter;
	private TextView tvFooter;

	/**
	 * 1-based page number sent with each request. Example: after page 2 has loaded, a pull up sets
	 * it to 3; if page 3 fails or comes back empty, the callback puts it back to 2, so the next
	 * pull up asks for page 3 again.
	 */
	private int pageIndex=1;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_question_list);
		setHead("常见问题", true);
		mList = new ArrayList<QuestionEntity>();
		initView();
		
		// With no network the request is skipped, and message 3 picks the view to show from
		// whether mList has rows, which at this point it does not.
		if(this.isNetworkConnected()){
			startServiceThread(false);
		}else{
			mHandler.sendEmptyMessage(3);
		}

		
	
	}

	private void initView() {
		LayoutInflater inflater=getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView)findViewById(R.id.listview_commonquestionlist);
		mListview = pullToRefreshListView.getRefreshableView();
		mListview.setOnItemClickListener(this);
		mListview.setSelector(R.color.transparent);

		topLoadingView=findViewById(R.id.view_loading_top_commonquestionlist);

		// BOTH enables pull down and pull up. The pull-down proxy gets a drawable and labels,
		// while the pull-up proxy's are blanked because the footer view added below shows the
		// load-more state instead.
		pullToRefreshListView.setMode(Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
		.setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
		.setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
		.setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
		.setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

		pullToRefreshListView.getLoadingLayoutProxy(false, true)
		.setLoadingDrawable(null);
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
		.setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
		.setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
		.setReleaseLabel("");

		View footloadView = inflater.inflate(R.layout.layout_loading_bottom, null);

		footloadView.setClickable(false);
		ivFooter=(ImageView)footloadView.findViewById(R.id.iv_Rotate_footer);
		tvFooter=(TextView)footloadView.findViewById(R.id.tv_text_footer);
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

		adapter = new CommonQuestionListAdapter(CTX, mList);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("TAG","2下拉。。");
				if(isNetworkConnected()){
					refreshData();
				}else{
					// An offline pull down empties the list and resets the page to 1. Message 3 shows
					// the loading view, since mList is now empty.
					clearData();
					mHandler.sendEmptyMessage(3);
				}

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				Log.i("TAG","2上拉。。");

				if(isNetworkConnected()){
					// The footer spinner and text shown here are reset by hideLoadingView once the
					// handler receives the result.
					ivFooter.setVisibility(View.VISIBLE);
					tvFooter.setText("正在加载更多数据");
					// Advanced before the request so that the callback can roll it back on an
					// empty or failed page.
					pageIndex++;
					startServiceThread(true);
				}else{
					mHandler.sendEmptyMessage(3);
				}

			}
		});
	}


	private void startServiceThread(final boolean isPullUp) {

		// Results return through mHandler messages: 1 when new rows were appended, 2 when the call
		// failed or parsed to nothing. For a pull up, both failure paths also undo the pageIndex
		// increment.
		HttpHelper.getQuestionData("5", String.valueOf(pageIndex), CTX, new CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					isHaveData=jsonParse(jsonObject);
					if(isHaveData){
						mHandler.sendEmptyMessage(1);
					}else{
						mHandler.sendEmptyMessage(2);
						if(isPullUp){
							pageIndex--;
						}
					}
				} else {
					mHandler.sendEmptyMessage(2);
					if(isPullUp){
						pageIndex--;
					}
				}
			}
		});
	}

	/**
	 * Last result of jsonParse as stored by the request callback; jsonParse itself uses a local
	 * variable of the same name.
	 */
	private boolean isHaveData;
	/**
	 * Appends one QuestionEntity per element of "data" to mList. It returns true only if success
	 * is 0 and the array is non-empty. A JSONException, such as a missing key on an element, is
	 * logged; if it happens after rows were added, those rows stay in mList and the method still
	 * returns true.
	 */
	public boolean jsonParse(JSONObject json) {
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray recordList=json.getJSONArray("data");
				if(recordList.length()==0){
					return false;
				}else{
					isHaveData=true;
				}
				QuestionEntity entity ;
				JSONObject object;
				for(int i=0;i<recordList.length();i++){
					object=recordList.getJSONObject(i);
					entity=new QuestionEntity();
					entity.setAttentionQty(object.getString("attentionQty"));
					entity.setAudioType(object.getString("audioType"));
					entity.setCommonProblemId(object.getString("commonProblemId"));
					entity.setCreateDate(object.getString("createDate"));
					entity.setImageUrl(object.getString("imageUrl"));
					entity.setIsCollect(object.getString("isCollect"));
					entity.setName(object.getString("name"));
					entity.setProblemDesc(object.getString("problemDesc"));
					// problemImg is converted through ImageHelper.getImgUrl before storing, so the
					// adapter and the detail screen both get the converted value.
					entity.setProblemImg(ImageHelper.getImgUrl(object.getString("problemImg")));
					entity.setProblemTitle(object.getString("problemTitle"));
					entity.setProblemTypeId(object.getString("problemTypeId"));
					entity.setUserId(object.getString("userId"));
					entity.setVideoUrl(object.getString("videoUrl"));
					mList.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isHaveData;
	}


	/**
	 * Message codes: 1 means new data, 2 means no data or a failed call, 3 means no network. Every
	 * case calls hideLoadingView, which also ends any pull animation in progress.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if(!isDestroy){
					adapter.notifyDataSetChanged();
					showDataFinishView();
					hideLoadingView();
				}
				break;
			case 2:
				if(!isDestroy){
					hideLoadingView();
					showDataFinishView();
				}
				break;
			case 3:
				if(!isDestroy){
					hideLoadingView();
					// Offline with rows already loaded keeps them visible; offline with an empty
					// list shows the loading view instead.
					if(mList.size()>0){
						showDataFinishView();
					}else{
						showLoadingView();
					}
				}
				break;

			default:
				break;
			}
		};
	};

	/**
	 * Clears the rows and resets to page 1 before requesting, so the fresh page 1 replaces the old
	 * rows rather than being appended after them.
	 */
	private void refreshData() {
		if(mList!=null){
			mList.clear();
			pageIndex=1;
			adapter.notifyDataSetChanged();
		}
		startServiceThread(false);
	}


	private void clearData() {
		if(mList!=null){
			mList.clear();
			pageIndex=1;
			adapter.notifyDataSetChanged();
		}

	}


	/**
	 * onRefreshComplete returns the pull-to-refresh view from its refreshing state; without it the
	 * header or footer stays in the refreshing position.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		tvFooter.setText(CTX.getResources().getString(R.string.text_load_data_finish));
		pullToRefreshListView.onRefreshComplete();
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy=true;
		if(mHandler!=null){
			// Drops queued messages so none are delivered after destruction.
			mHandler.removeCallbacksAndMessages(null);
		}
		System.gc();
	}


	@Override
	public void onClick(View v) {
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Position 0 is treated as a non-data row, so position 1 maps to mList index 0. The size
		// check keeps clicks on the footer, whose position is mList.size() + 1, from indexing
		// mList.
		int realPosition=position-1;

		if(mList!=null&& mList.size()>0&& realPosition<mList.size()){

			if(isNetworkConnected()){
				//跳转
				QuestionEntity entity = mList.get(realPosition);
				// Only these five fields are passed to the detail screen; the other fields parsed
				// in jsonParse are not sent.
				Intent intent = new Intent(CTX, CommonQuestionDetailActivity.class);
				intent.putExtra("problemTypeId",entity.getProblemTypeId());
				intent.putExtra("problemTitle",entity.getProblemTitle());
				intent.putExtra("problemDesc",entity.getProblemDesc());
				intent.putExtra("videoUrl",entity.getVideoUrl());
				intent.putExtra("problemImg",entity.getProblemImg());
				startActivity(intent);

			}else{
				ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
			}
		}
	}
}
