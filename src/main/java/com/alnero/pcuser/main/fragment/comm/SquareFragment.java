/*
 * Shows a paged, pull-to-refresh list of community posts stored with type "2", first filled from
 * the local LitePal store and then from the server through HttpHelper.CommunitySquare. The list
 * object is shared by reference with SquareListViewAdapter, so jsonParse clears or appends to it
 * and a WHAT_GET_DATA_SUCCESS message to mHandler only has to notify the adapter. Pull-down resets
 * to page 1 and pull-up asks for the next page. A page-1 result replaces the stored rows. Tapping
 * a row sends its index to sHandler, which opens the detail screen and remembers the index so
 * setData can later write a new reply count into that row.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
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

/**
 * @describe "社区"碎片广场帖子
 */
public class SquareFragment extends Fragment {
	
	/**
	 * Index of the row last opened through sHandler; setData uses it to pick the row to update.
	 */
	int position;
	Context context;

	// 请求广场碎片参数
	private static final int REQUEST_SQUARE_FRAGMENT = 0;
	/**
	 * Request code for opening the detail screen with startActivityForResult.
	 */
	public static final int CODE_SQUARE_RESULT = 1;


	
	/**
	 * Filled in onPause with the first visible list row.
	 */
	private int CURRENT_LISTVIEW_ITEM_POSITION = 0;	
	private SquareListViewAdapter adapter;	
	private PullToRefreshListView lv_square;	
	private ImageView iv_footer;	
	private TextView tv_footer;
	private View view;
	/**
	 * One-based page number sent to the server. Pull-up raises it before the request and lowers it
	 * again on failure or an empty page, so the next pull-up asks for the same page.
	 */
	protected int pageIndex = 1;//初始化分页请求页数
	private String pageSize = "10";//每次请求获取的条目数
	private boolean isFirstHaveData = true;//第一次刷新数据有无数据返回操作 
	/**
	 * Set in onDestroy so that messages arriving afterwards leave the views alone.
	 */
	private boolean isDestory = false;//是否销毁了该Fragemnt
	private static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	protected static final int WHAT_NETWORK = 204;//网络链接成功
	protected static final int WHAT_NOT_NETWORK = 205;//无网络
	
	/**
	 * The same instance is handed to the adapter, so changes here show up after
	 * notifyDataSetChanged.
	 */
	private List<StatusEntity> list;//网络返回列表信息
	
	/**
	 * Network callbacks report here, and each case updates views only while isDestory is false.
	 */
	private Handler mHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {			
			case WHAT_GET_DATA_SUCCESS://成功获取数据
				if( !isDestory )
				{
					hideLoadingView();
					// jsonParse has already changed the shared list; this only redraws it.
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_GET_DATA_FAIL://获取数据失败				
				if( !isDestory )
				{
					hideLoadingView();
				}
				break;
			case WHAT_NETWORK:
				if( !isDestory){
					setIsNoNetWork(false);
				}				
				break;
			case WHAT_NOT_NETWORK:				
				if( !isDestory){
					hideLoadingView();
					ToastHelper.showToast(context, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}					
				
				break;
			default:
				break;
			}
		}
	};	
	
	/**
	 * @describe 点击条目，进入帖子详情
	 */
	private Handler sHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// msg.what carries the row index that the adapter's click listeners send with
			// sendEmptyMessage(position).
			position=msg.what;
			StatusEntity entity = list.get(position);
			
			Intent intent = new Intent(context,TopicsDetailsCommentsActivity.class);
			intent.putExtra("stateId", entity.getStateId());//状态id
			intent.putExtra("userName", entity.getUserName());//用户名
			intent.putExtra("createDate", entity.getCreateDate());//时间
			intent.putExtra("stateTitle", entity.getStateTitle());//状态名称
			intent.putExtra("userImgAddress", entity.getUserImgAddress());//用户头像
			intent.putExtra("respondQty", entity.getRespondQty());//回复数量
			startActivityForResult(intent, CODE_SQUARE_RESULT);
		}
	};
	
	/*
	 * 修改数量
	 * 
	 */
	public void setData(int num) {
		// Updates the reply count of the row last opened. For example, after row 3 is opened,
		// setData(5) shows "5" in row 3 and stores it in the entity. It needs the adapter to have
		// built a view for that position.
		adapter.updateNum(num, position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup container,Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_square, container,false);
		context = getActivity();
		// Cached square posts are read synchronously so the list has content before any request
		// finishes.
		list = DataSupport.where("type = ?", "2").find(StatusEntity.class);
		list = (list==null?new ArrayList<StatusEntity>():list);
		initView();
		startGetData();
		return view;
	}
	
	private void initView() {
		lv_square = (PullToRefreshListView) view.findViewById(R.id.lv_square);
		// BOTH turns on both pull-down refresh and pull-up paging.
		lv_square.setMode(PullToRefreshBase.Mode.BOTH);
		View footloadView = getActivity().getLayoutInflater().inflate(
				R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// Passing false makes the footer unselectable; it shows the spinner and text for pull-up
		// loading.
		lv_square.getRefreshableView().addFooterView(footloadView, null, false);// 将footloadView添加到ListView中去
		adapter=new SquareListViewAdapter(getActivity(), sHandler,list);
		lv_square.setAdapter(adapter);
		lv_square.getLoadingLayoutProxy(true, false).setLoadingDrawable(
				getResources().getDrawable(R.drawable.loading_01));
		lv_square.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		lv_square.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				StringTextUtils.formatTextString("正在刷新数据中"));
		lv_square.getLoadingLayoutProxy(true, false).setReleaseLabel(
				StringTextUtils.formatTextString("松开立即刷新"));
		// The end-side loading layout gets no drawable and empty labels, so the footer view above
		// gives the pull-up feedback.
		lv_square.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_square.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_square.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_square.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		lv_square.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (MyApplication.isNetworkConnected()) {
					mHandler.sendEmptyMessage(WHAT_NETWORK);
					refreshData();
				} else {
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (MyApplication.isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					//加载下一页数据
					pageIndex = pageIndex+1;
					// For example, on page 2 a pull-up requests page 3. Passing true lets a failed
					// or empty reply put pageIndex back to 2.
					startServiceThread(true);
				} else {
					//不显示更新footer  无网络提示
					mHandler.sendEmptyMessage(WHAT_NOT_NETWORK);
				}
			}
			
		});
	}
	




	/**
	 * 刷新数据
	 */
	public void refreshData(){	
		//第二次刷新的操作
		if( list != null )
		{
			// The list is emptied and page 1 is set before the request. Because pageIndex is 1,
			// jsonParse clears the list again and the result replaces the stored rows.
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
			isFirstHaveData =  true;		
		}	
		startServiceThread(false);
	}
	
	//手动刷新布局中止
	private void hideLoadingView() {
		// Ends both the header refresh and the footer spinner, whichever was in progress.
		lv_square.onRefreshComplete();
		iv_footer.setVisibility(View.INVISIBLE);
		tv_footer.setText(getActivity().getResources().getString(R.string.text_load_data_finish));
	}
	
	public void startGetData() {
		if (MyApplication.isNetworkConnected()) {
			setIsNoNetWork(false);
			startServiceThread(false);
		} else {
			// With no network, cached rows stay visible with a toast. With no cached rows, the
			// no-network layout is shown.
			if( list.size() > 0 )
			{
				ToastHelper.showToast(context, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			}else{
				//本地无缓存数据
				setIsNoNetWork(true);
			}	
		}
	}
	
	//动态设置是否显示网络连接错误的布局
	private void setIsNoNetWork( boolean isNoNetWork) {	
		if( isNoNetWork )
		{
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.GONE);
		}else{
			view.findViewById(R.id.ll_nonetworklayout).setVisibility(View.GONE);
			view.findViewById(R.id.ll_loadingbottom_footerlayout).setVisibility(View.VISIBLE);		
		}		
	}
	
	/**
	 * 开启 服务端 线程数据
	 */
	protected void startServiceThread(final boolean isPullUp) {
		// Page size and index are sent as strings. pageIndex is read when the call is made, so a
		// pull-up must raise it first.
		HttpHelper.CommunitySquare("", "0", pageSize, pageIndex+"", getActivity(), new HttpHelper.CallBackListener() {			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if(isSuccess){
					// Parses straight into the shared list. A non-empty page 1 replaces its
					// contents, and later pages append.
					boolean isHaveData = jsonParse(jsonObject,list);
					if( isHaveData )
					{	
						if(pageIndex == 1){
							
							// Only page 1 is written to the store, so the cache holds the newest
							// first page and later pages are never saved.
							DataSupport.deleteAll(StatusEntity.class, "type = ?", "2");
							DataSupport.saveAll(list);
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					}
					else{
						if(isPullUp){
							// Undoes the raise made in onPullUpToRefresh.
							pageIndex = pageIndex - 1;
						}
						
						mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					}
				}else{
					if(isPullUp){
						pageIndex = pageIndex - 1;
					}
					//加载失败
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
				}
			}
		});
	}
	
	
	/**
	 * jsonParse解析
	 * @param jsonObject
	 * @param list
	 */
	protected boolean jsonParse(JSONObject jsonObject,
			List<StatusEntity> list) {
		
		boolean isHaveData = false;
		try {
			// If "data" is missing, a JSONException is thrown and caught below, so the method
			// returns false.
			JSONArray jsonArray = jsonObject.getJSONArray("data");
			if( jsonArray.length() != 0 )
			{	
				// Set before the items are read. If a later item lacks a field, the exception
				// stops the loop, the items added so far stay in the list, and the result is still
				// true.
				isHaveData = true;			
				//是否为刷新
				if(pageIndex == 1)
				list.clear();
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					StatusEntity entity = new StatusEntity();
					entity.setAttentionQty(json.getString("attentionQty"));//关注数量
					entity.setCreateDate(json.getString("createDate"));//创建时间
					entity.setFeatureId(json.getString("featureId"));//功能Id
					entity.setIsCollect(json.getString("isCollect"));//0为已关注，1为未关注
					entity.setLocate(json.getString("locate"));//位置信息
					entity.setRespondQty(json.getString("respondQty"));//评论数量
					entity.setStateId(json.getString("stateId"));//状态id
					entity.setStateImg(json.getString("stateImg"));//状态图片地址
					entity.setStateTitle(json.getString("stateTitle"));//状态标题
					entity.setUserAge(json.getString("userAge"));//用户年龄
					entity.setUserImgAddress(json.getString("userImgAddress"));//用户头像地址
					entity.setUserName(json.getString("userName"));//用户名
					entity.setUserSex(json.getString("userSex"));//用户性别
					// The type value "2" is what the store queries in onCreateView and
					// startServiceThread filter on.
					entity.setType("2");
					list.add(entity);
				}				
			}else{
				isHaveData = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
	
	
	/*
	 * @describe Fragment处于不可视状态，则保存当前列表位置
	 */
	@Override
	public void onPause() {
		// 记录位置
		CURRENT_LISTVIEW_ITEM_POSITION = lv_square
				.getRefreshableView().getFirstVisiblePosition();
		
		super.onPause();
	}
	
	/*
	 * @describe 当界面销毁时，改变标志字段并清除未处理的消息
	 */
	@Override
	public void onDestroy() {
		// Set first so that callbacks still in flight, which post new messages after the purge
		// below, are ignored.
		isDestory = true;
		if( mHandler != null )
		{
			// A null token removes every pending message and callback on this handler.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
	
}
