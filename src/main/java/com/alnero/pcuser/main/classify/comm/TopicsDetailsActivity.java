/*
 * Shows a paged, pull-to-refresh list of status posts for one topic, identified by the "featureId"
 * intent extra. Rows of type "3" cached in the LitePal database for that topic are shown first;
 * then startServiceThread requests a page through HttpHelper.CommunitySquare. Its callback parses
 * the JSON into the list shared with the adapter, rewrites the cache and sends a code to mHandler,
 * which updates the footer, the no-network layout and the adapter. Pulling down resets to page 1;
 * pulling up requests the next page. Messages to sHandler carry a row position, open the comments
 * screen, and the reply count it returns is written back to that row.
 */
package com.alnero.pcuser.main.classify.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.utils.Log;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class TopicsDetailsActivity extends BaseActivity {
	
	/**
	 * Handler message codes for the load results
	 */
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	/**
	 * Sent on an empty page, a parse failure or a failed request; it only ends the loading UI and
	 * leaves the list as it is.
	 */
	protected static final int WHAT_GET_DATA_FAIL = 203;
	/**
	 * Sent before a pull-down reload so the no-network layout is hidden while the request runs.
	 */
	protected static final int WHAT_NETWORK = 204;
	
	private TopicsListViewAdapter adapter;
	private PullToRefreshListView lv_topicsdetails;
	private List<StatusEntity> list;
	private View topLoadingView;
	private ImageView iv_footer;
	private TextView  tv_footer ;
	/**
	 * 列表要定位到的条目位置
	 */
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;
	
	/**
	 * 1-based page number sent to the server. Pull-up increments it before the request, and the
	 * callback decrements it on failure so the same page is requested again next time.
	 */
	protected int pageIndex = 1;
	private String pageSize = "10";
	/**
	 * Set in onDestroy; the load-result cases of mHandler skip view updates once it is true.
	 */
	private boolean isDestroy = false;
	private String topicsName;
	public TopicsDetailsActivity() {
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicsdetails);
		topicsName = getIntent().getStringExtra("featureTitle");
		
		// Cached type "3" rows of this topic are shown first so the list is not empty while the
		// network request runs or when offline.
		list = DataSupport.where("type = ? and featureId = ?", "3", getIntent().getStringExtra("featureId")).find(StatusEntity.class);
		// Keeps list non-null, because the adapter, jsonParse and refreshData all work on this
		// same instance.
		list = list == null ? new ArrayList<StatusEntity>() : list;
		
		// Set before anything else, so the caller gets 101 whenever this screen closes.
		setResult(101);
		initView();
		// Must run after initView, since it touches lv_topicsdetails and topLoadingView.
		BinderListData();
		
		setHead(getIntent().getStringExtra("featureTitle"), true, R.drawable.ic_publish,
				new MyBaseActivity.HeadRightClickCallback() {
					@Override
					public void Callback() {
						Intent intent = new Intent(TopicsDetailsActivity.this,
								PostActivity.class);
						intent.putExtra("featureId", getIntent().getStringExtra("featureId"));
						intent.putExtra("featureType", "1");
						intent.putExtra("featureTitle", topicsName);
						// When the post screen returns with PostActivity.DATA_REFRESH,
						// onActivityResult reloads from page 1.
						startActivityForResult(intent, REQUEST);
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/**
		 * 从评论页返回时更新回复数,从发帖页返回时重新加载列表
		 */
		if (requestCode == REQUEST && resultCode == TopicsDetailsCommentsActivity.REFRESH_NUMS) {
			// The count goes to the row stored in position, which is the row last opened through
			// sHandler.
			int num = data.getIntExtra("num", 0);
			setData(num);
		} else if (requestCode == REQUEST && resultCode == PostActivity.DATA_REFRESH) {
			refreshData();
		}
	}

	public static final int REQUEST = 150;
	public static final int RESULT = 151;
	/**
	 * Row index of the item last opened from sHandler, kept until the comments screen returns.
	 */
	int position;
	
	private Handler sHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// msg.what is used directly as an index into list, so it must be a valid row position.
			position = msg.what;
			StatusEntity entity = list.get(position);
			Intent intent = new Intent(CTX, TopicsDetailsCommentsActivity.class);
			intent.putExtra("stateId", entity.getStateId());
			intent.putExtra("userName", entity.getUserName());
			intent.putExtra("createDate", entity.getCreateDate());
			intent.putExtra("stateTitle", entity.getStateTitle());
			intent.putExtra("userImgAddress", entity.getUserImgAddress());
			intent.putExtra("respondQty", entity.getRespondQty());
			startActivityForResult(intent, REQUEST);
	};
	};
	
	private void setData(int num){
		adapter.updateNum(num, position);
	}
	
	private void initView() {
		lv_topicsdetails = (PullToRefreshListView) findViewById(R.id.lv_topicsdetails);
		topLoadingView = findViewById(R.id.view_loading_top_topicsdetail);
		LayoutInflater inflater = getLayoutInflater();
		View footloadView = inflater.inflate(R.layout.layout_loading_bottom, null);
		
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		
		// Added as a non-selectable footer. It shows the "loading more" spinner and text that
		// pull-up turns on and hideLoadingView turns off.
		lv_topicsdetails.getRefreshableView().addFooterView(footloadView, null, false); 
		adapter = new TopicsListViewAdapter(CTX,sHandler,list);
		lv_topicsdetails.setAdapter(adapter);
		
		//设置下拉刷新的动画和提示文字
		lv_topicsdetails.getLoadingLayoutProxy(true, false).setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));
		lv_topicsdetails.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		lv_topicsdetails.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		lv_topicsdetails.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));
		
		// BOTH enables pull-down and pull-up. The pull-up header is blanked below because the
		// footer view shows the progress instead.
		lv_topicsdetails.setMode(PullToRefreshBase.Mode.BOTH);

		lv_topicsdetails.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_topicsdetails.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_topicsdetails.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_topicsdetails.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		
		lv_topicsdetails.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if(isNetworkConnected()){
							mHandler.sendEmptyMessage(WHAT_NETWORK);
							refreshData();
						}else{
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
						}
					}
					
					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if(isNetworkConnected()){
							iv_footer.setVisibility(View.VISIBLE);
							tv_footer.setText("正在加载更多数据");
							// Incremented before the request because startServiceThread reads
							// pageIndex when it builds the call.
							pageIndex +=1;
							startServiceThread(true);
						}else{
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
						}
					}
		});
	}
	/**
	 * Online: hide the no-network layout and load page 1. Offline with cached rows: keep them and
	 * only show a toast. Offline with nothing cached: show the no-network layout.
	 */
	private void BinderListData() {
		if (isNetworkConnected()) {
			setNoNetWork(lv_topicsdetails, false);
			startServiceThread(false);
		} else if(list.size() > 0){
			ToastHelper.showToast(CTX, "网络未连接", Toast.LENGTH_SHORT);
			topLoadingView.setVisibility(View.GONE);
		}else{
			setNoNetWork(lv_topicsdetails, true);
			topLoadingView.setVisibility(View.GONE);
		}

	}
	
	/**
	 * 拉取下来刷新返回的数据
	 */
	protected void refreshData() {
		// Clearing and notifying first removes stale rows at once. pageIndex is reset so the
		// request asks for page 1 and jsonParse treats the reply as a first page.
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
	}
	
	private void hideLoadingView(){
		topLoadingView.setVisibility(View.GONE);
		iv_footer.setVisibility(View.GONE);
		tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
		// Ends the pull animation for either direction, so both success and failure paths must
		// reach this.
		lv_topicsdetails.onRefreshComplete();
	}
	public void setNoNetWork(PullToRefreshListView lv ,boolean isNoNetWork) {
		if (isNoNetWork) {
			findView(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			findView(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
		} else {
			findView(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			findView(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);
		}
	}
	@Override
	protected void onDestroy() {
		isDestroy = true;
		if(mHandler != null){
			// Drops queued messages. A network callback that arrives later still posts, and then
			// isDestroy stops any view work.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
	/**
	 * isPullUp only decides whether a failure rolls pageIndex back; a refresh or first load never
	 * changes it here.
	 */
	protected void startServiceThread(final boolean isPullUp) {
		HttpHelper.CommunitySquare(getIntent().getStringExtra("featureId"), "1",
				pageSize, pageIndex + "", CTX, new HttpHelper.CallBackListener() {
					@Override
					public void callback(boolean isSuccess, JSONObject jsonObject) {
						if(isSuccess){
							// Fills list in place; the adapter is only told later, when mHandler
							// handles WHAT_GET_DATA_SUCCESS.
							boolean isHaveData = jsonParse(jsonObject, list);
							if (isHaveData) {
								// This topic's cache rows of type "3" are replaced by the whole
								// in-memory list, so after paging the cache holds every loaded
								// page, not just the latest one.
								DataSupport.deleteAll(StatusEntity.class, "type = ? and featureId = ?", "3", getIntent().getStringExtra("featureId"));
								DataSupport.saveAll(list);
								mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
							} else {
								if (isPullUp) {
									// Example: pull-up moves pageIndex from 2 to 3, page 3 comes
									// back empty, and pageIndex returns to 2. The next pull-up
									// asks for page 3 again.
									pageIndex--;
								}
								mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
							}
						}else{
							if (isPullUp) {
								pageIndex--;
							}
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
						}
					}
				});
	}
	
	protected boolean jsonParse(JSONObject json, List<StatusEntity> list) {
		// A server "success" of 0 means data follows. Any other value, or a missing field (getInt
		// throws), yields false.
		int success = 1;
		boolean isHaveData = false;
		try {
			success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() == 0) {
					return isHaveData;
				} else {
					isHaveData = true;
					// Page 1 replaces the rows, so a refresh does not append duplicates; later
					// pages append.
					if(pageIndex == 1){
						list.clear();
					}
				}
				// A JSONException on any item stops the loop, but the items already added stay in
				// list and the method still returns true.
				for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						StatusEntity entity = new StatusEntity();
						entity.setAttentionQty(item.getString("attentionQty"));
						entity.setCreateDate(item.getString("createDate"));
						entity.setFeatureId(item.getString("featureId"));
						entity.setIsCollect(item.getString("isCollect"));
						Log.i("TAG", "点赞--》"+item.getString("isCollect"));
						entity.setLocate(item.getString("locate"));
						entity.setRespondQty(item.getString("respondQty"));
						entity.setStateId(item.getString("stateId"));
						entity.setStateImg(item.getString("stateImg"));
						entity.setStateTitle(item.getString("stateTitle"));
						entity.setUserAge(item.getString("userAge"));
						entity.setUserImgAddress(item.getString("userImgAddress"));
						entity.setUserName(item.getString("userName"));
						entity.setUserSex(item.getString("userSex"));
						// The type "3" tag is what the cache query in onCreate and the deleteAll
						// in startServiceThread select on.
						entity.setType("3");
						list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
	
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:
				if (!isDestroy) {
					setNoNetWork(lv_topicsdetails, false);
					hideLoadingView();
					adapter.notifyDataSetChanged();
				}
				break;
				case WHAT_GET_DATA_FAIL:
					if (!isDestroy) {
						hideLoadingView();
					}
					break;
			case WHAT_NETWORK:
				if (!isDestroy) {
					setNoNetWork(lv_topicsdetails, false);
				}
				break;
			// Redraws the list and jumps to position 11 of the inner ListView, whose index also
			// counts any header views.
			case 1:
				adapter.notifyDataSetChanged();
				ListView refreshableView = lv_topicsdetails.getRefreshableView();
				refreshableView.setSelection(11);
				break;
			// Moves the inner ListView to CURRENT_LISTVIEW_ITEM_POSITION without reloading the
			// data.
			case 2:
				ListView refreshableView1 = lv_topicsdetails.getRefreshableView();
				refreshableView1.setSelection(CURRENT_LISTVIEW_ITEM_POSITION);
				break;
			}
		};
	};
}
