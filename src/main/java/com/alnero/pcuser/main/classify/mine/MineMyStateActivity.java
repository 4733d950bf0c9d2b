/*
 * Shows the user's own status posts in a two-way pull-to-refresh list. It starts from rows cached
 * in LitePal under type "1", then fetches pages of 10 from HttpHelper.myState. Network callbacks
 * parse into the single list the adapter holds and post codes to mHandler, which hides the loading
 * views and redraws unless the activity is destroyed. The adapter posts a tapped row's index to
 * sHandler, which opens the comments screen, and the "num" that screen returns is written back to
 * that row. pageIndex is raised before each pull-up request and lowered again when that page fails
 * or comes back empty.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyStateListViewAdapter;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MineMyStateActivity extends BaseActivity{
	private PullToRefreshListView lv_mystate;
	private View topLoadingView;// 顶部加载状态
	private ImageView iv_footer;
	private TextView tv_footer;
	private List<StatusEntity> list;
	private MyStateListViewAdapter adapter;
	private ParseHelper helper;

	/**
	 * Codes posted to mHandler: SUCCESS and FAIL both end the refresh and redraw, while NETWORK
	 * only calls setNoNetWork(false).
	 */
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	protected static final int WHAT_NETWORK = 204;

	/**
	 * 1-based page sent to the server; while it is 1, jsonParse clears the list and the callback
	 * rewrites the cache.
	 */
	protected int pageIndex = 1;// 初始化页数
	private String pageSize = "10";// 分页数据固定为 10 条
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:// 数据请求成功
				if (!isDestroy) {
					hideLoadingView();
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_NETWORK:
				if (!isDestroy) {
					setNoNetWork(false);
				}
				break;
			case WHAT_GET_DATA_FAIL:
				if (!isDestroy) {
					hideLoadingView();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_mystate);
		
		// Rows cached from the last first page are shown before any request returns; jsonParse
		// tags every row it builds with type "1" so they match this query.
		list = DataSupport.where("type = ?", "1").find(StatusEntity.class);
		// The adapter and the size check in BinderListData need a list, so a null result becomes
		// an empty one.
		list = list == null ? new ArrayList<StatusEntity>() : list;
		initView();
		BinderListData();
		setHead("我的状态", true);
	}
	
	/**
	 * Index of the row last opened through sHandler, read back when the comments screen returns.
	 */
	int position;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The comments screen's "num" extra, 0 when absent, is applied to the row at position; the
		// request code is not checked.
		adapter.updateNum(data.getIntExtra("num", 0), position);
	}
	private Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Here the message's what field carries the tapped row's index into list, not a status
			// code as in mHandler.
			position = msg.what;
			StatusEntity entity = list.get(position);
			Intent intent = new Intent(CTX,TopicsDetailsCommentsActivity.class);
			intent.putExtra("stateId", entity.getStateId());
			intent.putExtra("userName", entity.getUserName());
			intent.putExtra("createDate", entity.getCreateDate());
			intent.putExtra("stateTitle", entity.getStateTitle());
			intent.putExtra("userImgAddress", entity.getUserImgAddress());
			intent.putExtra("respondQty", entity.getRespondQty());
			startActivityForResult(intent, 123);
		}
	};

	private void initView(){
		lv_mystate = (PullToRefreshListView) findViewById(R.id.lv_mystate);
		topLoadingView = findViewById(R.id.view_loading_top_mystate);
		// ------- 上拉加载更多
		View footloadView = getLayoutInflater().inflate(
				R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView
				.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView
				.findViewById(R.id.tv_text_footer);
		// Footer text stays hidden until a pull-up or a finished load sets it.
		tv_footer.setVisibility(View.INVISIBLE);

		// 将加载更多视图加入 ListView
		lv_mystate.getRefreshableView().addFooterView(footloadView, null,
				false);
		// BOTH turns on pull-down refresh and pull-up paging on the same list.
		lv_mystate.setMode(PullToRefreshBase.Mode.BOTH);
		// The adapter shares list, so every parse into list shows up after notifyDataSetChanged;
		// it also gets sHandler to report taps.
		adapter = new MyStateListViewAdapter(CTX, list, sHandler);
		lv_mystate.setAdapter(adapter);
		
		// 设置下拉刷新UI
		lv_mystate.getLoadingLayoutProxy(true, false).setLoadingDrawable(
				getResources().getDrawable(R.drawable.loading_01));
		lv_mystate.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		lv_mystate.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				StringTextUtils.formatTextString("正在刷新数据中"));
		lv_mystate.getLoadingLayoutProxy(true, false).setReleaseLabel(
				StringTextUtils.formatTextString("松开立即刷新"));

		// 设置上拉加载更多UI
		lv_mystate.getLoadingLayoutProxy(false, true).setLoadingDrawable(
				null);
		// Pull-up labels stay empty because progress is shown in the footer view instead.
		lv_mystate.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_mystate.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_mystate.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		lv_mystate
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// 下拉刷新
						if (isNetworkConnected()) {
							refreshData();
							// Sent right after the request starts, before it returns; it only
							// calls setNoNetWork(false).
							mHandler.sendEmptyMessage(WHAT_NETWORK);
						} else {
							// Without a request to finish the pull, FAIL is what ends the pull
							// state through hideLoadingView.
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (isNetworkConnected()) {
							// 上拉加载
							iv_footer.setVisibility(View.VISIBLE);
							tv_footer.setVisibility(View.VISIBLE);
							tv_footer.setText("正在加载更多数据");
							// The page is raised before asking: at page 2 a pull-up requests page
							// 3, and an empty or failed reply puts it back to 2, so the next
							// pull-up retries page 3.
							pageIndex++;
							startServiceThread(true);
						} else {
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
							mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
						}
					}
				});
	}

	/**
	 * Empties the list at once and resets to page 1, so jsonParse clears again and the callback
	 * rewrites the cache with the fresh first page.
	 */
	protected void refreshData() {
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
	}
	/**
	 * Shared end of every load: hides both spinners, shows the finished text in the footer and
	 * ends the pull-to-refresh state.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		iv_footer.setVisibility(View.GONE);
		tv_footer.setVisibility(View.VISIBLE);
		tv_footer.setText(getResources().getString(
				R.string.text_load_data_finish));
		lv_mystate.onRefreshComplete();
	}
	private void startServiceThread(final boolean isPullUp) {
		// pageIndex is turned into text when the request is built, so the page asked for is the
		// value at call time.
		HttpHelper.myState(pageSize,pageIndex+"", CTX, new HttpHelper.CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					boolean isHaveData = jsonParse(jsonObject, list);
					// Only a first page replaces the cache, an empty one included; pages appended
					// by pull-up are never saved.
					if (pageIndex == 1) {
						DataSupport.deleteAll(StatusEntity.class, "type = ?", "1");
						DataSupport.saveAll(list);
					}
					if (isHaveData) {
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					} else {
						if (isPullUp) {
							// Undoing the raise from onPullUpToRefresh; refresh and initial loads
							// pass false and leave page 1 alone.
							pageIndex--;
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					}
				} else {
					if (isPullUp) {
						pageIndex--;
					}
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
				}
			}
		});
	}

	/**
	 * Initial load: with a network page 1 is requested; without one, cached rows stay on screen
	 * with a toast, or the no-network view shows when the cache is empty.
	 */
	private void BinderListData() {
		if (isNetworkConnected()) {
			setNoNetWork(false);
			startServiceThread(false);
		} else {
			// 无网络 查看缓存数据
			if (list.size() > 0) {
				ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				topLoadingView.setVisibility(View.GONE);
			} else {
				setNoNetWork(true);
				topLoadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns true only when success is 0 and data is non-empty. Page 1 clears the list first, so
	 * a refresh replaces rows, even with none; later pages append. Any missing field throws, and
	 * entities already added stay in the list.
	 */
	protected boolean jsonParse(JSONObject json, List<StatusEntity> list){
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {// 请求按正确执行
				JSONArray array = json.getJSONArray("data");
				// Clearing happens only after success is 0, so an error reply keeps the old rows.
				if (pageIndex == 1) {
					list.clear();
				}
				if (array.length() == 0) {
					isHaveData = false;
				} else {
					// Set before the loop, so a missing field in item 3 of 5 still returns true
					// with two new rows.
					isHaveData = true;

					for (int i = 0; i < array.length(); i++) {
						StatusEntity entity = new StatusEntity();
						JSONObject item =array.getJSONObject(i);
						entity.setAttentionQty(item.getString("attentionQty"));
						entity.setCreateDate(item.getString("createDate"));
						entity.setFeatureId(item.getString("featureId"));
						entity.setIsCollect(item.getString("isCollect"));
						entity.setLocate(item.getString("locate"));
						entity.setRespondQty(item.getString("respondQty"));
						entity.setStateId(item.getString("stateId"));
						entity.setStateImg(item.getString("stateImg"));
						entity.setStateTitle(item.getString("stateTitle"));
						entity.setUserAge(item.getString("userAge"));
						entity.setUserImgAddress(item.getString("userImgAddress"));
						entity.setUserName(item.getString("userName"));
						entity.setUserSex(item.getString("userSex"));
						// Type "1" is what the query in onCreate and the cache delete match on.
						entity.setType("1");
						list.add(entity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}

	/**
	 * Checked by mHandler before any view work.
	 */
	private boolean isDestroy = false;// 此Activity onDestroy状态
	@Override
	protected void onDestroy() {
		isDestroy = true;
		if (mHandler != null) {
			// Drops results already queued; isDestroy still catches results posted later by a
			// network callback that returns after this point.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
