/*
 * Shows a paged, pull-to-refresh list of special topics, with a header of four images that stand
 * for the first four rows, and keeps the first page cached through LitePal. onCreateView loads the
 * cached rows and builds the list. startGetData then requests a page, or falls back to the cache
 * or to a no-network layout. startServiceThread asks HttpHelper for page pageIndex, and jsonParse
 * writes the reply into the list shared with the adapter. Results reach mHandler as message codes,
 * and mHandler updates the footer, header images and adapter. Pull-up increments pageIndex before
 * its request and the callback rolls it back on failure, while a pull-down refresh resets it to 1.
 */
package com.alnero.pcuser.main.fragment.comm;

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
import com.alnero.pcuser.main.classify.comm.TopicsDetailsActivity;
import com.alnero.pcuser.main.entity.SpecialTopicEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class SpecialTopicFragment extends Fragment implements View.OnClickListener{

	Context context;
	
	private View view;
	private View headView;
	private PullToRefreshListView lv_specialtopic;
	ListView lv;
	private ImageView iv_footer;
	private TextView tv_footer;

	private ImageView iv_specialTopic1;
	private ImageView iv_specialTopic2;
	private ImageView iv_specialTopic3;
	private ImageView iv_specialTopic4;
	
	/**
	 * Holds the four header ImageViews as an array, so loops can index them alongside imagetops
	 * and list.
	 */
	private View[] imageviews;

	/**
	 * The same object is given to the adapter, so every clear or add here shows on screen only
	 * after notifyDataSetChanged.
	 */
	private List<SpecialTopicEntity> list;

	private SpecialListViewAdapter adapter;
	
	
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;


	public static final int REQUEST = 0x64;
	public static final int RESULT = 0x65;

	/***
	 * 获取数据成功
	 */
	protected static final int WHAT_GET_DATA_SUCCESS = 200;

	/***
	 * 获取数据失败
	 */
	protected static final int WHAT_GET_DATA_FAIL = 203;

	/***
	 * 网络请求刚好
	 */
	protected static final int WHAT_NETWORK = 204;

	/**
	 * 当前无网络
	 */
	protected static final int WHAT_NOT_NETWORK = 205;

	/**
	 * Page number sent with each request, starting at 1; page 1 replaces list and the cache, and
	 * later pages append.
	 */
	protected int pageIndex = 1;
	/**
	 * Guards addHead, so the header is added to the ListView and its listeners are set only once.
	 */
	boolean isAddHead;

	/**
	 * Header image URLs, where slot i matches list row i; a slot stays null when its row is
	 * missing.
	 */
	String[] imagetops = new String[4];
	/**
	 * Set in onDestroy; each handler case checks it so that late replies leave the views alone.
	 */
	private boolean isDestroy = false;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		view = inflater.inflate(R.layout.fragment_specialtopic, container,false);
		context=getActivity();
		
		headView = inflater.inflate(R.layout.layout_speciallist_header, null);

		// The rows cached by the last successful first-page load fill the list before a network
		// reply arrives, or when none comes.
		list = DataSupport.findAll(SpecialTopicEntity.class);
		if(list==null)
			list = new ArrayList<SpecialTopicEntity>();
		
		// 初始化控件
		initView();
		// initView must run first, because startGetData and addHead use lv, headView and the
		// adapter that it sets up.
		startGetData();
		return view;
	}

	private void initView() {

		lv_specialtopic = (PullToRefreshListView) view.findViewById(R.id.lv_specialtopic);

		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		headView.setLayoutParams(layoutParams);
		lv = lv_specialtopic.getRefreshableView();
				
		// 加载
		/** 添加加载界面布局到底部 **/
		View footloadView = getActivity().getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);

		// The footer is not selectable; onPullUpToRefresh switches it to loading and
		// hideLoadingView to finished.
		lv_specialtopic.getRefreshableView().addFooterView(footloadView, null, false);
		// BOTH turns on pull-down refresh at the top and pull-up paging at the bottom.
		lv_specialtopic.setMode(PullToRefreshBase.Mode.BOTH);

		adapter = new SpecialListViewAdapter(context, list);
		lv_specialtopic.setAdapter(adapter);
		
		// 设置下拉刷新样式
		// 设置下拉时的箭头图标
		lv_specialtopic.getLoadingLayoutProxy(true, false).setLoadingDrawable(
				getResources().getDrawable(R.drawable.loading_01));
		/** 下拉文字描述 **/
		lv_specialtopic.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		lv_specialtopic.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		lv_specialtopic.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));


		// 设置上拉加载更多
		lv_specialtopic.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_specialtopic.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_specialtopic.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_specialtopic.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		// 刷新监听事件.
		lv_specialtopic.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// refreshData clears the list and asks for page 1, and WHAT_NETWORK then hides the
				// no-network layout. Offline, the handler only stops the indicator and shows a
				// toast.
				if (MyApplication.isNetworkConnected()) {
					refreshData();
					mHandler.sendEmptyMessage(WHAT_NETWORK);
				} else {
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (MyApplication.isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Advanced before the request so that jsonParse appends. The callback
					// decrements it when the page is empty or the request fails, so the next pull
					// asks for the same page again.
					pageIndex++;
					startServiceThread(true);
				} else {
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}
		});

		lv_specialtopic.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				if (list != null) {
					// Click positions count the rows ahead of the data; subtracting 2 maps the
					// first data row, at position 2, to list index 0.
					SpecialTopicEntity item = list.get(position - 2);
					
					Intent intent = new Intent(context, TopicsDetailsActivity.class);
					intent.putExtra("featureId", item.getFeatureId());
					intent.putExtra("featureTitle", item.getFeatureTitle());
					// Opens the topic with request code REQUEST; the header images in onClick use
					// startActivity without one.
					startActivityForResult(intent, REQUEST);
				}

			}
		});
		
		

	}
	
	private int removeSize=0;
	
	/**
	 * Adds the header once and fills its four images from the first four list rows. Missing rows
	 * throw inside the try, leaving that URL null, so Glide shows the error drawable, and their
	 * images are disabled.
	 */
	public void addHead(){
		if (!isAddHead) {
			// Added as non-selectable, so taps on the header never reach onItemClick.
			lv.addHeaderView(headView, null, false);
			
			iv_specialTopic1 = (ImageView) view.findViewById(R.id.iv_specialTopic1);
			iv_specialTopic2 = (ImageView) view.findViewById(R.id.iv_specialTopic2);
			iv_specialTopic3 = (ImageView) view.findViewById(R.id.iv_specialTopic3);
			iv_specialTopic4 = (ImageView) view.findViewById(R.id.iv_specialTopic4);
			imageviews = new View[] { iv_specialTopic1, iv_specialTopic2,iv_specialTopic3, iv_specialTopic4 };
			
			// 获取集合中的图片
			for (int i = 0; i < 4; i++) {
				try {
					imagetops[i] = ImageHelper.getImgUrl(list.get(i).getFeatureImg());

				} catch (Exception e) {
					e.printStackTrace();
				}
				// 加载图片
				Glide.with(context).load(imagetops[i]).error(R.drawable.duz).into((ImageView) imageviews[i]);
				// Example: with two cached rows, images 1 and 2 are enabled and 3 and 4 are
				// disabled, so onClick never asks list for index 2 or 3.
				imageviews[i].setEnabled(i < list.size());
			}
			
			
			iv_specialTopic1.setOnClickListener(this);
			iv_specialTopic2.setOnClickListener(this);
			iv_specialTopic3.setOnClickListener(this);
			iv_specialTopic4.setOnClickListener(this);
			isAddHead = true;
		}
	}

	/**
	 * Online, it hides the no-network layout, adds the header and requests page pageIndex, which
	 * is 1 on first load. Offline with cached rows, it shows a toast and adds the header; with an
	 * empty cache it shows the no-network layout instead.
	 */
	public void startGetData() {
		if (MyApplication.isNetworkConnected()) {
			setNoNetWork(false);
			addHead();
			startServiceThread(false);
		}else{
			if (list.size() > 0) {
				ToastHelper.showToast(context, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				addHead();
			}else{
				setNoNetWork(true);
			}
		}
	}

	/**
	 * Switches between the no-network layout and the loading footer layout; only the online branch
	 * touches the header.
	 */
	private void setNoNetWork(boolean isNoNetWork) {
		if (isNoNetWork) {
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
		} else {
			// After its first call addHead does nothing, so the repeat calls from startGetData and
			// WHAT_NETWORK add no second header.
			addHead();
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 下拉刷新
	 */
	public void refreshData() {
		if (list != null) {
			// The list stays empty on screen until the reply arrives; resetting pageIndex to 1
			// makes jsonParse and the callback treat the reply as a first page.
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
	}

	/**
	 * 加载数据失败或者数据加载完毕时候调用
	 */
	private void hideLoadingView() {
		iv_footer.setVisibility(View.GONE);
		tv_footer.setText(context.getResources().getString(R.string.text_load_data_finish));
		// Ends the pull indicator in either direction; every handler case except WHAT_NETWORK
		// calls this.
		lv_specialtopic.onRefreshComplete();
	}

	/*** 加载数据开启线程请求数据的方法 */
	private void startServiceThread(final boolean isPullUp) {
		// Sends "10" and pageIndex as strings; the listener turns the outcome into a handler
		// message, so view work runs in handleMessage.
		HttpHelper.CommunityFeatureAll("10",pageIndex+"",context, new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				
				if (isSuccess) {// 获取数据成功
					boolean isHaveData = jsonParse(jsonObject);
					if (isHaveData) {
						
						// 存入数据库
						if(pageIndex == 1){
							DataSupport.deleteAll(SpecialTopicEntity.class);
							DataSupport.saveAll(list);
						}
						
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					} else {// 加载失败
						// Undoes the increment from onPullUpToRefresh; an initial load or a
						// pull-down keeps pageIndex unchanged.
						if (isPullUp) {
							pageIndex--;
							// 返回数据为空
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
	 * Built with the no-argument constructor, so it runs on the Looper of the thread that creates
	 * the fragment; the HTTP callback only posts what codes to it.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			
			case WHAT_GET_DATA_SUCCESS:
				if(!isDestroy){
					hideLoadingView();
					// The URLs are rebuilt from the refreshed list. A row past list.size() throws
					// inside the try and leaves its slot null, so Glide shows the duz image.
					imagetops = new String[4];
					for (int i = 0; i < 4; i++) {
						if (list == null || list.size() == 0) {
							imageviews[i].setVisibility(View.GONE);
							return;
						}
						try {
							imagetops[i] = ImageHelper.getImgUrl(list.get(i).getFeatureImg());
						} catch (Exception e) {
							e.printStackTrace();
						}
						// 加载图片
						Glide.with(context).load(imagetops[i]).error(R.drawable.duz).into((ImageView) imageviews[i]);
						
						// An image is enabled only if its row exists and has a non-empty
						// featureImg; for example, with three rows image 4 is disabled.
						if (i < list.size() && list.get(i) != null) {
							if (list.get(i).getFeatureImg() != null
									&& !list.get(i).getFeatureImg().equals(""))
								imageviews[i].setEnabled(true);
							else
								imageviews[i].setEnabled(false);
						} else {
							imageviews[i].setEnabled(false);
						}
						if (i < list.size() && list.get(i) != null) {
							removeSize++;
						}
						
					}
					// The adapter shares list, so this shows the rows that jsonParse added.
					adapter.notifyDataSetChanged();
				}
				break;

			case WHAT_GET_DATA_FAIL:
				if(!isDestroy){
					hideLoadingView();
					// 数据加载失败
					iv_specialTopic1.setEnabled(false);
					iv_specialTopic2.setEnabled(false);
					iv_specialTopic3.setEnabled(false);
					iv_specialTopic4.setEnabled(false);
				}
				break;
			case WHAT_NETWORK:
				if(!isDestroy){
					// Hides the no-network layout once a pull-down has found a connection.
					setNoNetWork(false);
				}
				break;
			case WHAT_NOT_NETWORK:
				if(!isDestroy){
					hideLoadingView();
					ToastHelper.showToast(context, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
				break;
			}
		};
	};

	/**
	 * Reads the "data" array into SpecialTopicEntity rows and returns true only if the array is
	 * non-empty. Page 1 clears list first and later pages append, so two replies of 10 rows give
	 * 20. A missing key throws a JSONException that is caught here; if it comes mid-array, the
	 * rows already added stay and true is still returned.
	 */
	protected boolean jsonParse(JSONObject json) {

		boolean isHaveData = false;
		try {
			JSONArray array = json.getJSONArray("data");

			if (array.length() == 0) {
				isHaveData = false;
			} else {
				isHaveData = true;
				if (pageIndex == 1) {
					list.clear();
				}
				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);

					SpecialTopicEntity ste = new SpecialTopicEntity();

					ste.setCreateDate(item.getString("createDate"));
					ste.setFeatureId(item.getString("featureId"));
					ste.setFeatureImg(item.getString("featureImg"));
					ste.setFeatureQty(item.getString("featureQty"));
					ste.setFeatureTitle(item.getString("featureTitle"));
					ste.setFeatureType(item.getString("featureType"));
					ste.setProblemTypeId(item.getString("problemTypeId"));
					ste.setUserId(item.getString("userId"));

					list.add(ste);
				}

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return isHaveData;
	}

	
	
	/**
	 * Each header image opens the topic at list index 0 to 3. addHead and the success handler
	 * disable the images whose row is missing.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.iv_specialTopic1:
			Intent intent = new Intent(context, TopicsDetailsActivity.class);
			intent.putExtra("featureId", list.get(0).getFeatureId());
			intent.putExtra("featureTitle", list.get(0).getFeatureTitle());
			context.startActivity(intent);
			break;
		case R.id.iv_specialTopic2:
			Intent intent2 = new Intent(context, TopicsDetailsActivity.class);
			intent2.putExtra("featureId", list.get(1).getFeatureId());
			intent2.putExtra("featureTitle", list.get(1).getFeatureTitle());
			context.startActivity(intent2);
			break;
		case R.id.iv_specialTopic3:
			Intent intent3 = new Intent(context, TopicsDetailsActivity.class);
			intent3.putExtra("featureId", list.get(2).getFeatureId());
			intent3.putExtra("featureTitle", list.get(2).getFeatureTitle());
			context.startActivity(intent3);
			break;
		case R.id.iv_specialTopic4:
			Intent intent4 = new Intent(context, TopicsDetailsActivity.class);
			intent4.putExtra("featureId", list.get(3).getFeatureId());
			intent4.putExtra("featureTitle", list.get(3).getFeatureTitle());
			context.startActivity(intent4);
			break;
		}
	}
	
	
	@Override
	public void onPause() {
		
		// Records the first visible row of the inner ListView when the fragment pauses.
		CURRENT_LISTVIEW_ITEM_POSITION = lv_specialtopic.getRefreshableView().getFirstVisiblePosition();
		
		super.onPause();
	}

	@Override
	public void onDestroy() {
		// The flag is set first so that any message still delivered is ignored, and then all
		// queued messages are removed.
		isDestroy =true;
		if(mHandler!=null)
			mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
