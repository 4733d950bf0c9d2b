/*
 * Shows a paged, pull-to-refresh list of information entries of type "3". The list is first filled
 * from the local LitePal cache and then refreshed from the server through HttpHelper. Pulling down
 * resets to page 1 and reloads, and pulling up requests the next page and appends it. Each
 * response is parsed into the same list the adapter reads, and a first page that has data replaces
 * the cached rows. Views are updated through mHandler messages, which are ignored once the
 * fragment is destroyed. Tapping a row opens the detail screen for a result, and setData later
 * writes the changed collect state back into that row.
 */
package com.alnero.pcuser.main.fragment.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.info.ZiXunNewsDetailActivity;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 儿童资讯列表 Fragment
 */
public class ChildrenFragment extends Fragment {

	/**
	 * Request code passed to startActivityForResult when a row is opened; the hosting activity,
	 * not this fragment, receives the result under it.
	 */
	public static final int CHILDREN_REQUEST = 106;
	/**
	 * Written in onPause from the list view's first visible row.
	 */
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;// 当前的item的position
	/**
	 * Handles messages on the looper of the thread that constructed the fragment. Each branch
	 * returns early once isDestroy is set, so no view is touched after the fragment is gone.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:
				if (isDestroy) {
					return;
				}
				hideLoadingView();
				// jsonParse has already filled the list, so only the adapter needs to be told.
				adapter.notifyDataSetChanged();
				break;
			case WHAT_GET_DATA_FAIL:
				if (isDestroy) {
					return;
				}
				hideLoadingView();
				break;

			case WHAT_NETWORK:
				if (isDestroy) {
					return;
				}
				// The network is back, so this hides the no-network layout and makes sure the
				// header is present.
				setIsNoNetWork(false);
				break;
			case WHAT_NOT_NETWORK:
				if (isDestroy) {
					return;
				}
				hideLoadingView();
				ToastHelper.showToast(context,
						getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				break;
			}
		}

	};

	/**
	 * Message codes sent to mHandler.
	 */
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	protected static final int WHAT_NETWORK = 204;
	protected static final int WHAT_NOT_NETWORK = 205;

	/**
	 * The 1-based page to request. A pull-up advances it before the request, and a failed or empty
	 * page moves it back.
	 */
	protected int pageIndex = 1;
	private int pageSize = 10;

	Context context;
	private ListView lv;
	private PullToRefreshListView lv_ziXun_children;
	private List<InfoEntity> list;
	private View view;
	private ChildrenListViewAdapter adapter;
	private ImageView iv_footer;
	private TextView tv_footer;
	private ImageView iv_ziXun_children;
	private View headerView;

	/**
	 * Set once the header view has been added, so addHead adds it only once.
	 */
	boolean isAddhead;
	/**
	 * Index into list of the last row tapped; setData uses it later.
	 */
	private int mposition;
	private InfoEntity infoEntity;
	/**
	 * Set in onDestroy; every handler branch checks it before touching views.
	 */
	boolean isDestroy = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_children, container, false);

		context = getActivity();
		headerView = inflater.inflate(R.layout.children_listheader,
				lv_ziXun_children, false);

		lv_ziXun_children = (PullToRefreshListView) view
				.findViewById(R.id.lv_ziXun_children);
		// Seeds the list from cached rows of type "3", so rows can show before a network reply
		// arrives or without one.
		list = DataSupport.where("informationType = ?", "3").find(
				InfoEntity.class);
		// Falls back to an empty list, so the adapter and later size checks never see null.
		list = list == null ? new ArrayList<InfoEntity>() : list;

		initView();
		// Must run after initView, because the request callbacks use the adapter and the footer
		// views.
		startGetData();
		return view;
	}

	private void initView() {

		iv_ziXun_children = (ImageView) headerView
				.findViewById(R.id.iv_ziXun_children);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(layoutParams);

		// Header and footer go on the inner ListView, not on the pull-to-refresh wrapper.
		lv = lv_ziXun_children.getRefreshableView();
		View footloadView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// The footer shows load-more progress; false makes it non-selectable.
		lv.addFooterView(footloadView, null, false);

		// BOTH enables pull-down refresh and pull-up load-more.
		lv_ziXun_children.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new ChildrenListViewAdapter(context, list);
		lv_ziXun_children.setAdapter(adapter);

		// (true, false) targets the start indicator, the one shown when pulling down.
		lv_ziXun_children.getLoadingLayoutProxy(true, false)
				.setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));

		lv_ziXun_children
				.getLoadingLayoutProxy(true, false)
				.setPullLabel(
						StringTextUtils
								.formatTextString("下拉可以刷新"));
		lv_ziXun_children
				.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(
						StringTextUtils
								.formatTextString("正在刷新数据中"));
		lv_ziXun_children
				.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(
						StringTextUtils
								.formatTextString("松开立即刷新"));

		// The end indicator, shown when pulling up, is blanked; the footer view shows load-more
		// progress instead.
		lv_ziXun_children.getLoadingLayoutProxy(false, true)
				.setLoadingDrawable(null);
		lv_ziXun_children.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_ziXun_children.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		lv_ziXun_children.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("");

		lv_ziXun_children
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (MyApplication.isNetworkConnected()) {
							mHandler.sendEmptyMessage(WHAT_NETWORK);
							refreshData();
						} else {
							mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						if (MyApplication.isNetworkConnected()) {
							iv_footer.setVisibility(View.VISIBLE);
							tv_footer.setText("正在加载更多数据");
							// Advanced before the request. If page 3 fails, startServiceThread
							// rolls pageIndex back to 2, so the next pull asks for page 3 again.
							pageIndex++;
							startServiceThread(true);
						} else {
							mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
						}
					}
				});

		lv_ziXun_children.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (MyApplication.isNetworkConnected()) {
					// Shifts the tapped position by two to index list, so position 2 maps to
					// entity 0; the code assumes exactly two rows come before the data.
					mposition = position - 2;
					if (list != null && list.size() > 0) {
						InfoEntity entity = list.get(position - 2);
						Intent intent = new Intent(context,
								ZiXunNewsDetailActivity.class);
						Object item = parent.getAdapter().getItem(position);
						intent.putExtra("informationId",
								entity.getInformationId());
						intent.putExtra("userId", entity.getUserId());
						intent.putExtra("informationSource",
								entity.getInformationSource());
						intent.putExtra("informationDate",
								entity.getInformationDate());
						intent.putExtra("informationTitile",
								entity.getInformationTitile());
						intent.putExtra("isCollect", entity.getIsCollect());
						intent.putExtra("collectQty", entity.getCollectQty());
						// Started from the activity, so the result is delivered to the activity
						// under CHILDREN_REQUEST.
						getActivity().startActivityForResult(intent,
								CHILDREN_REQUEST);
					}
				} else {
					ToastHelper.showToast(context,
							getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}

			}
		});

	}

	/**
	 * Empties the shown rows before the request so stale rows do not stay visible while loading.
	 * Resetting to page 1 also makes a successful reply rewrite the cache.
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
	 * Shared end step for every request outcome: stops the pull indicator and shows the finished
	 * text in the footer.
	 */
	private void hideLoadingView() {
		lv_ziXun_children.onRefreshComplete();
		iv_footer.setVisibility(View.INVISIBLE);
		tv_footer.setText(context.getResources().getString(
				R.string.text_load_data_finish));
	}

	/**
	 * With a network, shows the list layout and requests the current page. Offline, it keeps any
	 * cached rows and shows a toast, or shows the no-network layout when the cache is empty.
	 */
	public void startGetData() {
		if (MyApplication.isNetworkConnected()) {
			setIsNoNetWork(false);
			startServiceThread(false);
		} else {
			if (list.size() > 0) {
				addHead();
				ToastHelper.showToast(context,
						getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			} else {
				setIsNoNetWork(true);
			}
		}
	}

	/**
	 * Requests pageSize rows of type "3" for pageIndex. isPullUp tells whether pageIndex was
	 * advanced for this call and must be rolled back on failure or on an empty page.
	 */
	private void startServiceThread(final boolean isPullUp) {
		HttpHelper.newsList("3", pageSize, pageIndex, context,
				new HttpHelper.CallBackListener() {

					@Override
					public void callback(boolean isSuccess, JSONObject jsonObject) {
						if (isSuccess) {
							// Parses straight into the adapter's list; on page 1 that list is
							// cleared first.
							boolean isHaveData = jsonParse(jsonObject, list);
							if (isHaveData) {

								// Only a first page with data replaces the cache: every type "3"
								// row is deleted, then the current list is saved.
								if (pageIndex == 1) {
									DataSupport.deleteAll(InfoEntity.class,
											"informationType = ?", "3");
									DataSupport.saveAll(list);
								}
								mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);

							} else {
								if (isPullUp) {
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
	 * Loads the cover image into the header and adds the header to the list; once isAddhead is
	 * set, repeated calls do nothing.
	 */
	public void addHead() {
		if (!isAddhead) {
			Glide.with(context)
					.load(R.drawable.message_homechildrencover)
					.error(R.drawable.duz)
					.into(iv_ziXun_children);
			lv.addHeaderView(headerView, null, false);
			isAddhead = true;
		}
	}

	/**
	 * true shows the no-network layout and hides the loading footer layout; false does the reverse
	 * and also adds the header.
	 */
	private void setIsNoNetWork(boolean isNoNetwork) {
		if (isNoNetwork) {
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(
					View.VISIBLE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout)
					.setVisibility(View.GONE);
		} else {
			addHead();
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout)
					.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns true only when "success" is 0 and "data" is a non-empty array. A missing field
	 * throws JSONException, which is logged. In that case the method returns the value isHaveData
	 * held at that point, and entries parsed before the bad one stay in the list.
	 */
	protected boolean jsonParse(JSONObject json, List<InfoEntity> list) {

		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() == 0) {
					isHaveData = false;
				} else {
					isHaveData = true;
					// Page 1 replaces the contents; later pages append.
					if (pageIndex == 1) {
						list.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);

						InfoEntity entity = new InfoEntity();
						entity.setInformationType(item
								.getString("informationType"));
						entity.setCollectQty(item
								.getString("collectQty"));
						entity.setInformationContent(item
								.getString("informationContent"));
						entity.setInformationDate(item
								.getString("informationDate"));
						entity.setInformationId(item
								.getString("informationId"));
						entity.setInformationImg(item
								.getString("informationImg"));
						entity.setInformationSource(item
								.getString("informationSource"));
						entity.setInformationTitile(item
								.getString("informationTitile"));
						entity.setIsCollect(item.getString("isCollect"));
						entity.setUserId(item.getString("userId"));
						list.add(entity);

					}

				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;

	}

	/*
	 * 当Fragment被暂停的时候保存第一个可见item的position
	 */
	@Override
	public void onPause() {
		CURRENT_LISTVIEW_ITEM_POSITION = lv.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public void onDestroy() {
		isDestroy = true;
		// Drops queued messages so none run after destruction; isDestroy still guards messages
		// posted later by callbacks that are still running.
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Applies an updated collect flag and count to the row last opened, found through mposition
	 * from the click handler.
	 */
	public void setData(String isCollect, int num) {
		adapter.updateNum(isCollect, num, mposition);
	}

}
