/*
 * Shows a pull-to-refresh list of information entries of type "2": rows cached in the LitePal
 * database are shown first, then pages are requested through HttpHelper.newsList and parsed into
 * the same list the adapter holds. Network callbacks and refresh listeners post message codes to
 * mHandler, which refreshes the adapter, the loading footer and the no-network layout unless the
 * fragment has been destroyed. Pull down resets to page 1 and clears the list, while pull up moves
 * to the next page and rolls pageIndex back if that page fails or comes back empty. A tapped row
 * opens the detail activity, and setData later hands a collect state back to the adapter for that
 * row.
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

/**
 * 关于爱的页面
 */
public class AboutLoveFragment extends Fragment {
	/**
	 * Root layout; setIsNoNetWork looks up the no-network and footer layouts inside it.
	 */
	private View view;
	Context context;
	private ImageView iv_footer;
	private View headView;
	/**
	 * Guards addHead so the header image row is added to the list at most once.
	 */
	boolean isAddhead;
	private TextView tv_footer;
	private static final int RESULT_CODE_OK = 4;
	private String stopwatchId;
	private String collectQty;
	/**
	 * Data index of the last tapped row, which setData passes to the adapter.
	 */
	private int mposition;
	private String isCollect;
	public static final String INTENT_INT_INDEX = "intent_int_index";
	private ListView lv;
	private LoveListViewAdapter adapter;
	private InfoEntity entity;
	/**
	 * Shared by the adapter, jsonParse and the database cache; it is cleared and refilled in place
	 * so the adapter keeps seeing the same instance.
	 */
	private List<InfoEntity> list;
	protected static final int REQUEST_LOVE_CODE = 0;
	public static final int LOVE_RESULT = 344;
	/**
	 * Message codes sent to mHandler by the listeners and the request callback.
	 */
	protected static final int WHAT_GET_DATA_FAIL = 0xcb;
	private static final int WHAT_GET_DATA_SUCCESS = 0xc8;
	protected static final int WHAT_NETWORK = 0xcc;
	protected static final int WHAT_NOT_NETWORK = 0xcd;
	private PullToRefreshListView lv_ziXun_love;// 上拉加载的listView
	private ImageView iv_ziXun_love;
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;
	/**
	 * Set in onDestroy; every mHandler branch checks it before touching views.
	 */
	private boolean isDestroy = false;
	/**
	 * Page 1 is special: jsonParse clears the list for it and startServiceThread rewrites the
	 * cache with it.
	 */
	protected int pageIndex = 1;
	private int pageSize = 10;
	private int itemIndex = 1;
	private ImageView iv_collected_star;// 收藏图标
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_aboutlove, container, false);
		context = getActivity();
		headView = inflater.inflate(R.layout.aboutlove_listhead, lv_ziXun_love, false);
		//从数据库中查询信息列表
		list = DataSupport.where("informationType = ?","2").find(InfoEntity.class);
		//为其设置一个默认的值
		list = list == null ? new ArrayList<InfoEntity>():list;
		// initView must run before startGetData, which uses the adapter, lv and the header set up
		// there.
		initView();
		startGetData();
		return view;
	}
/**
 * 初始化视图
 */
	private void initView() {
		iv_ziXun_love = (ImageView) headView.findViewById(R.id.iv_ziXun_love);
		lv_ziXun_love = (PullToRefreshListView) view.findViewById(R.id.lv_ziXun_love);
		iv_collected_star = (ImageView) view.findViewById(R.id.iv_collected_star);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
		// The header becomes a list row, so it needs AbsListView layout params.
		headView.setLayoutParams(layoutParams);
	        View footloadView = getActivity().getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView)footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView)footloadView.findViewById(R.id.tv_text_footer);
		lv = lv_ziXun_love.getRefreshableView();
		// Footer is added as not selectable; pull-up and hideLoadingView toggle its spinner and
		// text.
		lv.addFooterView(footloadView, null, false);
		// BOTH enables pull-down refresh and pull-up load-more.
		lv_ziXun_love.setMode(PullToRefreshBase.Mode.BOTH);
		lv_ziXun_love.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		lv_ziXun_love.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils
					   .formatTextString("下拉可以刷新"));
		lv_ziXun_love.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils
					   .formatTextString("正在刷新数据中"));
		lv_ziXun_love.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils
					   .formatTextString("松开立即刷新"));
		// The built-in bottom loading layout is blanked because the footer view shows load-more
		// progress instead.
		lv_ziXun_love.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_ziXun_love.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_ziXun_love.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_ziXun_love.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		adapter = new LoveListViewAdapter(context,list);
		lv_ziXun_love.setAdapter(adapter);
		//拉动刷新的监听
		lv_ziXun_love.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// With network, WHAT_NETWORK hides the no-network layout and adds the header, then
			// page 1 is refetched; offline, WHAT_NOT_NETWORK ends the refresh and shows a toast.
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(MyApplication.isNetworkConnected()){
					mHandler.sendEmptyMessage(WHAT_NETWORK);
					refreshData();
				}else{
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}
			//实现加载更多数据
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(MyApplication.isNetworkConnected()){
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Incremented before the request; startServiceThread decrements it on failure
					// or an empty page, so after page 3 fails the next pull asks for page 3 again.
					pageIndex++;
					startServiceThread(true);
				}else{
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}
		});
		lv_ziXun_love.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (MyApplication.isNetworkConnected()) {
					// Subtracting 2 maps the clicked position to an index in list with two rows
					// ahead of the data, so position 2 opens list.get(0).
					mposition = position-2;
				if(null != list && list.size()>0){
					//获得当前的实体类对象
					InfoEntity entity = list.get(position-2);
					Intent intent = new Intent(context, ZiXunNewsDetailActivity.class);
					@SuppressWarnings("rawtypes")
					Object object = parent.getAdapter().getItem(position);
					intent.putExtra("informationId", entity.getInformationId());
					intent.putExtra("userId", entity.getUserId());
					intent.putExtra("informationSource", entity.getInformationSource());
					intent.putExtra("informationDate", entity.getInformationDate());
					intent.putExtra("informationTitile", entity.getInformationTitile());
					intent.putExtra("isCollect", entity.getIsCollect());
					intent.putExtra("collectQty", entity.getCollectQty());
					// Started through the host activity, so the LOVE_RESULT result reaches that
					// activity's result handling.
					getActivity().startActivityForResult(intent,LOVE_RESULT);
				}
				} else {
					ToastHelper.showToast(context,getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}				
			}
		});
	}
	/**
	 * Clears the list and resets to page 1 before fetching, so the page-1 rules in jsonParse and
	 * startServiceThread apply.
	 */
	protected void refreshData() {
		if(list!=null){
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
		
	}
	/**
	 * 隐藏加载图案
	 */
	private void hideLoadingView() {
		// Ends the refresh indicator and shows the finished text, whether the load succeeded or
		// not.
		iv_footer.setVisibility(View.GONE);
		tv_footer.setText(context.getResources().getString(R.string.text_load_data_finish));
		lv_ziXun_love.onRefreshComplete();
		Log.i("TAG", "hideLoadingView---");
	}
	/**
	 * 开始获取数据
	 */
	public void startGetData(){
		// Online, the list layout is shown and page 1 fetched; offline with cached rows, the
		// header, cache and a toast are shown; offline with an empty cache, the no-network layout
		// is shown.
		if (MyApplication.isNetworkConnected()) {			
			setIsNoNetWork(false);
			startServiceThread(false);
		} else {
			if (list.size() > 0) {
				addHead();
				ToastHelper.showToast(context,getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			} else {
				setIsNoNetWork(true);
			}
		}
	}
	/**
	 * 获取数据的线程
	 */
	private void startServiceThread(final boolean isPullUp) {
	//上拉刷新数据，后请求接口
		HttpHelper.newsList("2",pageSize, pageIndex, context, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					// Parsing writes straight into the adapter's list; the adapter is told of the
					// change only later, through WHAT_GET_DATA_SUCCESS.
					boolean isHaveData = jsonParse(jsonObject,list);
					if (isHaveData) {
						// Only page 1 replaces the cached type-2 rows, so the cache always holds
						// the latest first page, not the pages loaded after it.
						if(pageIndex == 1){
							DataSupport.deleteAll(InfoEntity.class,"informationType = ?","2");
							DataSupport.saveAll(list);
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					}else{
				        // An empty page undoes the pull-up increment, as a failed request does
				        // below.
				        if(isPullUp) pageIndex--;
						mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					}
				} else {
					if (isPullUp) pageIndex--;
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
				}
			}
		});
	}
	/**
	 * 解析json数据
	 */
	protected boolean jsonParse(JSONObject json ,List<InfoEntity> list) {
		// True only when success is 0 and data is non-empty; if a field is missing partway through
		// the array, the exception is caught, the entries parsed before it stay in the list and
		// true is still returned.
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				int length = array.length();
				if(length!=0 ){
					isHaveData = true;
					//解析数据
					if(pageIndex == 1){
						list.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						//将值赋给实体类
						entity=new InfoEntity();
						entity.setInformationType(jsonObject.getString("informationType"));
						entity.setCollectQty(jsonObject.getString("collectQty"));
						entity.setInformationContent(jsonObject.getString("informationContent"));
						entity.setInformationDate(jsonObject.getString("informationDate"));
						entity.setInformationId(jsonObject.getString("informationId"));
						entity.setInformationImg(jsonObject.getString("informationImg"));
						entity.setInformationSource(jsonObject.getString("informationSource"));
						entity.setInformationTitile(jsonObject.getString("informationTitile"));
						entity.setIsCollect(jsonObject.getString("isCollect"));
						entity.setUserId(jsonObject.getString("userId"));
						list.add(entity);
					}
				}else{
					isHaveData = false;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
private Handler mHandler = new Handler(){
	public void handleMessage(android.os.Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case WHAT_GET_DATA_SUCCESS:
			// Skips view work for messages that arrive after onDestroy.
			if(!isDestroy){
				adapter.notifyDataSetChanged();
				hideLoadingView();
			}
			break;
		case WHAT_GET_DATA_FAIL:
			if(!isDestroy){
				hideLoadingView();
			}
			break;
		case WHAT_NETWORK:
			if(!isDestroy){
				setIsNoNetWork(false);	
			}
			break;
		case WHAT_NOT_NETWORK:
			if(!isDestroy){
				hideLoadingView();
				ToastHelper.showToast(context,getString(R.string.text_nonetwork),Toast.LENGTH_SHORT);
			}
			break;
		}
		}
};

	/**
	 * 设置无网络状态显示跟隐藏  true 显示  false  隐藏
	 */
	private void setIsNoNetWork(boolean isNoNetwork) {
		if (isNoNetwork) {
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
		} else {
			// Leaving the no-network state also adds the header row, once.
			addHead();
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);
		}
	}


	//记录首页位置
	@Override
	public void onPause() {
		// Saves the first visible row when the fragment is paused.
		CURRENT_LISTVIEW_ITEM_POSITION = lv.getFirstVisiblePosition();
		super.onPause();
	}
@Override
public void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Every returned result empties the list, and the list view is told so.
	list.clear();
	adapter.notifyDataSetChanged();
}
	//解除内存
	@Override
	public void onDestroy() {
		isDestroy = true;
		// Drops queued messages so none run against destroyed views.
		if(null != mHandler){
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	/**
	 * 加载头部图片并添加列表头
	 */
	public void addHead() {
		if (!isAddhead) {
			// Loads the cover image into the header, falling back to the error drawable if the
			// load fails.
			Glide.with(context)
					.load(R.drawable.message_aboutlovecover).error(R.drawable.duz)
					.into(iv_ziXun_love);
			lv.addHeaderView(headView, null, false);
			isAddhead = true;
		}
	}
	/**
	 * 设置数据返回
	 */
	public void setData(String  isCollect, int num) {
		// Updates the row at mposition, the index recorded when the detail activity was opened.
		adapter.updateNum(isCollect,num,mposition);
	}
}
