/*
 * Shows a pull-to-refresh list of news entries of information type "4". The list starts from rows
 * cached with LitePal, then is replaced or extended from HttpHelper.newsList pages. onCreateView
 * loads the cache, builds the list in initView and calls startGetData; pull-down runs refreshData,
 * pull-up bumps pageIndex, and both end in startServiceThread. The HTTP callback parses into the
 * shared list the adapter reads, rewrites the cache for page 1, and reports through mHandler,
 * which changes views unless isDestroy is set. A tapped entry opens ZiXunNewsDetailActivity, and
 * its index is kept so setData can later update that row.
 */
package com.alnero.pcuser.main.fragment.info;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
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

public class FindMyselfFragment extends Fragment {

	private View view;
	private ListView lv;
	private ImageView iv_ziXun_self;
	private PullToRefreshListView lv_ziXun_self;
	private List<InfoEntity> list;
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;
	View headerView;
	private ImageView iv_footer;
	private TextView tv_footer;
	Context context;
	/**
	 * Index into list of the entry last opened by a click; setData uses it to update that row.
	 */
	private int mposition;
	private SelfListViewAdapter adapter;
	private InfoEntity infoEntity;
	/**
	 * Request code for startActivityForResult on the hosting activity, so the result is delivered
	 * to that activity's onActivityResult rather than to this fragment.
	 */
	public static final int FINDMYSELE_REQUSET = 111;
	/** 加载完成 **/
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	/** 加载失败 **/
	protected static final int WHAT_GET_DATA_FAIL = 203;
	/** 有网络 **/
	protected static final int WHAT_NETWORK = 204;
	/** 无网络 **/
	protected static final int WHAT_NOT_NETWORK = 205;
	/**
	 * Bound to the looper of the thread that constructs the fragment. It turns the codes sent by
	 * the network callback and the refresh listener into view changes, and each case checks
	 * isDestroy so no view is touched after onDestroy.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:// 加载成功
				if (!isDestroy) {
					hideLoadingView();
					adapter.notifyDataSetChanged();

				}
			// Also reached from the success case above, which has no break, so hideLoadingView
			// runs a second time there.
			case WHAT_GET_DATA_FAIL:// 加载失败
				if (!isDestroy) {
					hideLoadingView();
				}
				break;
			case WHAT_NETWORK:
				if (!isDestroy) {
					setIsNoNetWork(false);
				}
				break;
			case WHAT_NOT_NETWORK:
				if (!isDestroy) {
					hideLoadingView();
					ToastHelper.showToast(context,
							getString(R.string.text_nonetwork),
							Toast.LENGTH_SHORT);
				}
				break;
			default:
				break;
			}

		}

	};

	/**
	 * Page number sent to the server, starting at 1; refreshData resets it and a failed or empty
	 * pull-up rolls it back.
	 */
	protected int pageIndex = 1;
	/**
	 * Set in onDestroy so that handler messages arriving later skip all view updates.
	 */
	private boolean isDestroy = false;
	/**
	 * Number of entries requested per page.
	 */
	private int pageSize = 10;
	boolean isAddhead;//判断是否已经添加lv头部

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_findmyself, container, false);
		context = getActivity();
		// Start from the entries cached by the last successful page-1 load, so the list has
		// content before the network answers, or without a network.
		list = DataSupport
				.where("informationType = ?", "4")
				.find(InfoEntity.class);
		// Guarantees a non-null list for the adapter and the later size checks.
		if (list == null) list = new ArrayList<InfoEntity>();		
		initView(inflater);
		startGetData();
		return view;
	}

	public void initView(final LayoutInflater inflater) {

		// lv_ziXun_self is only assigned further down, so the header is inflated without parent
		// layout params; they are set explicitly below so the list can measure it.
		headerView = inflater.inflate(R.layout.findmyself_listheader,
				lv_ziXun_self, false);
		iv_ziXun_self = (ImageView) headerView
				.findViewById(R.id.iv_ziXun_self);
		lv_ziXun_self = (PullToRefreshListView) view
				.findViewById(R.id.lv_ziXun_self);
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		headerView.setLayoutParams(params);
		// Inner ListView wrapped by the pull-to-refresh widget; the header and footer views are
		// added to it, not to the wrapper.
		lv = lv_ziXun_self.getRefreshableView();
		// 添加listView 尾部
		View footloadView = inflater.inflate(R.layout.layout_loading_bottom,
				null);
		iv_footer = (ImageView) footloadView
				.findViewById(R.id.iv_Rotate_footer);

		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// Added as not selectable, so taps on the footer open nothing; its spinner and text report
		// load-more progress.
		lv.addFooterView(footloadView, null, false);
		// BOTH enables pull-down refresh and pull-up load-more, handled by the OnRefreshListener2
		// below.
		lv_ziXun_self.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new SelfListViewAdapter(context, list);

		lv_ziXun_self.setAdapter(adapter);
		lv_ziXun_self
				.getLoadingLayoutProxy(true, false)
				.setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));
		lv_ziXun_self.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		lv_ziXun_self.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				StringTextUtils.formatTextString("正在刷新数据中"));
		lv_ziXun_self.getLoadingLayoutProxy(true, false).setReleaseLabel(
				StringTextUtils.formatTextString("松开立即刷新"));
		// 上拉
		lv_ziXun_self.getLoadingLayoutProxy(false, true)
				.setLoadingDrawable(null);
		// The pull-up indicator is left without icon or labels because the footer view shows
		// load-more progress instead.
		lv_ziXun_self.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_ziXun_self.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_ziXun_self.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		lv_ziXun_self
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// An offline pull only sends WHAT_NOT_NETWORK, which ends the pull
						// animation and shows a toast.
						if (MyApplication.isNetworkConnected()) {
							mHandler.sendEmptyMessage(WHAT_NETWORK);
							// 下拉刷新的操作
							refreshData();
						} else {
							mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
						}
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {// 上拉加载更多的操作
						if (MyApplication.isNetworkConnected()) {
							iv_footer.setVisibility(View.VISIBLE);
							tv_footer.setText("正在加载更多数据");
							// Moves to the next page before requesting it;
							// startServiceThread(true) steps back if that page fails or is empty,
							// e.g. 2 becomes 3 and returns to 2.
							pageIndex++;
							startServiceThread(true);

						} else {
							mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
						}

					}
				});
		lv_ziXun_self
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							final int position, long id) {
						if (MyApplication.isNetworkConnected()) {
							// The offset of 2 assumes two header rows come before the first entry,
							// so tapping position 2 opens list.get(0); the same index is kept for
							// setData.
							mposition = position - 2;
							Log.i("TAG", "LIST-->" + list.size());
							if (list != null && list.size() > 0) {
								final InfoEntity infoEntity = list
										.get(position - 2);
								Intent intent = new Intent(getActivity(),
										ZiXunNewsDetailActivity.class);
								Object obj = parent.getAdapter().getItem(
										position);
								// 拿到接口数据，拿到id以后，传传参，跳转到详情页。
								intent.putExtra("informationId",
										infoEntity.getInformationId());
								intent.putExtra("userId",
										infoEntity.getUserId());
								intent.putExtra("informationSource",
										infoEntity.getInformationSource());
								intent.putExtra("informationDate",
										infoEntity.getInformationDate());
								intent.putExtra("informationTitile",
										infoEntity.getInformationTitile());
								intent.putExtra("isCollect",
										infoEntity.getIsCollect());
								intent.putExtra("collectQty", infoEntity.getCollectQty());
								getActivity().startActivityForResult(intent,FINDMYSELE_REQUSET);
							}
						} else {
							ToastHelper.showToast(context,
									getString(R.string.text_nonetwork),
									Toast.LENGTH_SHORT);
						}

					}
				});
	}

	/**
	 * Empties the shown list and resets to page 1 before fetching, so jsonParse takes its page-1
	 * path and the result also rewrites the cache.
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
	 * Ends any pull animation and switches the footer from its spinner to the load-finished text;
	 * called after success, failure and offline pulls.
	 */
	private void hideLoadingView() {
		lv_ziXun_self.onRefreshComplete();
		iv_footer.setVisibility(View.INVISIBLE);
		tv_footer.setText(context.getResources().getString(
				R.string.text_load_data_finish));

	}
	/**
	 * Adds the cover header at most once, guarded by isAddhead, because both startGetData and
	 * every setIsNoNetWork(false) call lead here; the added header shifts the positions the click
	 * handler maps.
	 */
	public void addHead(){
		if(!isAddhead){
			Glide.with(context).load(R.drawable.message_searchselfcover)
				.error(R.drawable.duz).into(iv_ziXun_self);
			lv.addHeaderView(headerView, null, false);
			isAddhead=true;
		}
	}
	/**
	 * Online it shows the list and fetches the current page. Offline with cached entries it shows
	 * them with a toast. Offline with nothing cached it shows only the no-network layout.
	 */
	public void startGetData() {
		if (MyApplication.isNetworkConnected()) {
			setIsNoNetWork(false);
			startServiceThread(false);
		} else {
			if (list.size() > 0) {
				ToastHelper.showToast(context, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				addHead();
			} else {				
				setIsNoNetWork(true);
			}
		}

	}

	/**
	 * Requests page pageIndex of type "4" with pageSize entries; isPullUp marks a load-more
	 * request, so that a failed or empty result undoes the page increment.
	 */
	protected void startServiceThread(final boolean isPullUp) {
		
		HttpHelper.newsList("4", pageSize, pageIndex, context, new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					// jsonParse fills list in place: page 1 replaces its contents, later pages
					// append to it.
					boolean isHaveData = jsonParse(jsonObject, list);
					if (isHaveData) {
						// Only a page-1 result is cached: the stored type-4 rows are deleted and
						// list, now holding just that page, is saved.
						if(pageIndex == 1) {
							DataSupport.deleteAll(InfoEntity.class, "informationType = ?", "4");
							DataSupport.saveAll(list);
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					} else {
						// An empty pull-up page steps pageIndex back so the same page is asked for
						// next time; refreshes stay on page 1.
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
	 * true shows the no-network layout and hides the loading footer; false does the reverse and
	 * makes sure the header has been added.
	 */
	private void setIsNoNetWork(boolean isNoNetwork) {
		
		if (isNoNetwork) {
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
			
		} else {	
			addHead();
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);
		}
	}
	/**
	 * Returns true only when success is 0 and data holds at least one item; an empty page leaves
	 * list untouched. A missing key throws JSONException, which is only logged. If that happens
	 * inside the loop, the items added so far stay and the result is still true, since the flag is
	 * set before the loop.
	 */
	protected boolean jsonParse(JSONObject json, List<InfoEntity> list) {
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() != 0) {
					isHaveData = true;
					if (pageIndex == 1) {
						list.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						InfoEntity item_data = new InfoEntity();
						item_data.setInformationType(item.getString("informationType"));
						item_data.setCollectQty(item.getString("collectQty"));
						item_data.setInformationContent(item.getString("informationContent"));
						item_data.setInformationDate(item.getString("informationDate"));
						item_data.setInformationId(item.getString("informationId"));
						item_data.setInformationImg(item.getString("informationImg"));
						item_data.setInformationSource(item.getString("informationSource"));
						item_data.setInformationTitile(item.getString("informationTitile"));
						item_data.setIsCollect(item.getString("isCollect"));
						item_data.setUserId(item.getString("userId"));
						list.add(item_data);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
	

	@Override
	public void onDestroy() {
		// The flag is set before the queue is cleared, so neither queued messages nor ones sent
		// afterwards change views.
		isDestroy = true;
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}

	/**
	 * Applies a changed collect flag and count to the entry last opened by a click, through the
	 * adapter, which updates both the entity and its cached row.
	 */
	public void setData(String isCollect, int num) {
		adapter.updateNum(isCollect, num, mposition);

		
	}

}
