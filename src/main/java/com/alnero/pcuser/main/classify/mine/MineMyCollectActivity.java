/*
 * Shows the user's collected news items in a pull-to-refresh list, first from locally stored
 * InfoEntity rows and then from paged HttpHelper.myCollection requests. Pull-down restarts at page
 * 1 and pull-up advances pageIndex. The request callback parses each page into the shared list
 * through jsonParse and posts a code to mHandler, which refreshes the adapter and loading views on
 * the main thread. Tapping a row opens the news detail screen with the entity's fields as extras.
 * When the detail screen sends back an isCollect of "1", onActivityResult removes the tapped row,
 * found through realPosition. onDestroy sets isDestroy and clears queued messages so late
 * callbacks leave the views alone.
 */
package com.alnero.pcuser.main.classify.mine;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.alnero.pcuser.main.classify.info.ZiXunNewsDetailActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyCollectListViewAdapter;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.http.HttpHelper.CallBackListener;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class MineMyCollectActivity extends BaseActivity implements OnItemClickListener {
	
	private PullToRefreshListView lv_mycollect;
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	/**
	 * Shared with the adapter and filled in place by jsonParse, so the adapter always holds the
	 * same list object.
	 */
	private List<InfoEntity> list;
	private MyCollectListViewAdapter adapter;

	/**
	 * Page of the current request, from 1; pull-up raises it first and the callback lowers it when
	 * that page fails or is empty.
	 */
	protected int pageIndex=1;
	protected static final int WHAT_NETWORK = 204;
	private View topLoadingView;
	private ImageView iv_footer;
	private TextView tv_footer;
	/**
	 * Rows per page, sent as a string together with the page index.
	 */
	private String pageSize="10";
		boolean isDestroy = false;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycollect);
		// Cached rows whose isCollect column is "0" fill the list until the first response
		// arrives, or stay shown while offline.
		list = DataSupport.where("isCollect=?","0").find(InfoEntity.class);
		list = list == null ? new ArrayList<InfoEntity>() :list;
		initView();
		BinderLisetData();
		setHead("我的收藏", true);
	}
	
	private void initView() {
		lv_mycollect = (PullToRefreshListView) findViewById(R.id.lv_mycollect);
		topLoadingView=findViewById(R.id.view_loading_top_mycollect);
		View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		tv_footer.setVisibility(View.GONE);
		lv_mycollect.getRefreshableView().addFooterView(footloadView, null, false);
		lv_mycollect.setMode(Mode.BOTH);
		
		lv_mycollect.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		lv_mycollect.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));//设置该模式下的下拉label
		lv_mycollect.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));//设置该模式下的刷新label
		lv_mycollect.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));//设置该模式下的释放label
		
		adapter = new MyCollectListViewAdapter(CTX, list);
		lv_mycollect.setAdapter(adapter);
		
		// Pull-up shows no header drawable or labels; the footer view reports loading more
		// instead.
		lv_mycollect.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_mycollect.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_mycollect.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_mycollect.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		lv_mycollect.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if(isNetworkConnected()){
					// Clears the no-network state before the page-1 request starts.
					mHandler.sendEmptyMessage(WHAT_NETWORK);
					refreshData();
				}else{
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Advance first so the request asks for the next page; the callback undoes
					// this on failure or empty data.
					pageIndex++;
					startServiceThread(true);
				} else {
					 mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					 ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}
		});
		lv_mycollect.setOnItemClickListener(this);
	}

	/**
	 * Clears the list and restarts from page 1. jsonParse clears again on page 1, so an empty
	 * response leaves the list empty.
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
	 * Created with the activity on the main thread, so messages posted from the request callback
	 * update the views there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_NETWORK:
				if (!isDestroy) {
					setNoNetWork(false);
				}
				break;
			case WHAT_GET_DATA_FAIL:
				if (!isDestroy) {
					hideLoadingView();
					// Needed even on failure because a page-1 response with no rows has already
					// emptied the list in jsonParse.
					adapter.notifyDataSetChanged();
				}
				break;
			case WHAT_GET_DATA_SUCCESS:
				if (!isDestroy) {
					hideLoadingView();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * Ends any loading state: hides both spinners, shows the finished text in the footer and stops
	 * the pull-to-refresh animation.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		iv_footer.setVisibility(View.GONE);
		tv_footer.setVisibility(View.VISIBLE);
		tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
		lv_mycollect.onRefreshComplete();
	}
	/**
	 * isPullUp decides whether a failed or empty answer undoes the pageIndex++ done by pull-up.
	 * For example, with pages 1 to 3 loaded, pull-up sets 4 and the server returns no rows;
	 * pageIndex goes back to 3 and the next pull-up asks for 4 again. First load and pull-down
	 * leave pageIndex at 1.
	 */
	protected void startServiceThread(final boolean isPullUp) {
		HttpHelper.myCollection(pageSize, pageIndex+"", CTX, new CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					// The list is changed here on the callback thread; the adapter learns of it
					// only when mHandler handles the posted message.
					boolean isHaveData = jsonParse(jsonObject,list);
					if (isHaveData) {
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					} else {
						if (isPullUp) {
							if(isPullUp){
								pageIndex--;
							}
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
	 * Online, it clears the no-network state and loads page 1; offline, it keeps cached rows with
	 * a toast, or shows the no-network state when there are none.
	 */
	private void BinderLisetData() {
		if (isNetworkConnected()) {
			setNoNetWork(false);
			startServiceThread(false);
		} else {
			if(list.size()>0){
				ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				topLoadingView.setVisibility(View.GONE);
			}else{
				setNoNetWork(true);
				topLoadingView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Last tapped list index, read by onActivityResult to remove that row.
	 */
	int realPosition;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (isNetworkConnected()) {
			// The view position runs one ahead of the list index, so position 1 maps to list item
			// 0.
			realPosition = position-1;
			if(list!=null&&list.size()>0&&realPosition<list.size()){
				Intent intent = new Intent(this,ZiXunNewsDetailActivity.class);
				InfoEntity entity = list.get(position-1);
				// The detail screen gets the row's fields as extras, and request code 401 is
				// matched again in onActivityResult.
				intent.putExtra("informationId", entity.getInformationId());
				intent.putExtra("userId", entity.getUserId());
				intent.putExtra("informationSource", entity.getInformationSource());
				intent.putExtra("informationDate", entity.getInformationDate());
				intent.putExtra("informationTitile", entity.getInformationTitile());
				intent.putExtra("isCollect", entity.getIsCollect());
				intent.putExtra("collectQty", entity.getCollectQty());
				startActivityForResult(intent, 401);
			}
		} else {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only the detail screen's REFRESH_LISTVIEW_ITEM reply to request 401 is handled, and an
		// isCollect extra of "1" drops the row tapped last.
		if(requestCode == 401 && resultCode == ZiXunNewsDetailActivity.REFRESH_LISTVIEW_ITEM){
			String isCollect=intent.getStringExtra("isCollect");
			if("1".equals(isCollect)){
				list.remove(realPosition);
				adapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 * Holder for the entity being built in jsonParse; each array item gets a new instance, so rows
	 * already added are not overwritten.
	 */
	private InfoEntity infoEntity;
	/**
	 * Returns true only when success is 0 and data has at least one item. Each item must hold all
	 * ten keys read below; a missing key throws JSONException, which is printed and makes the
	 * result false, while items added before it stay in the list.
	 */
	protected boolean jsonParse(JSONObject json, List<InfoEntity> list) {
		boolean isHaveData = false;

		// 1.判断成功或者失败
		try {
			int success = json.getInt("success");
			if (success == 0) {
				
				// 2.取出data数组中的数据装入集合
				JSONArray array = json.getJSONArray("data");
				// Page 1 replaces the current rows, an empty page 1 included, and other pages append.
				if (pageIndex == 1) {
					list.clear();
				}
				if(array.length()!=0){
					isHaveData = true;
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						infoEntity = new InfoEntity();
						infoEntity.setInformationType(item.getString("informationType"));
						infoEntity.setCollectQty(item.getString("collectQty"));
						infoEntity.setInformationContent(item.getString("informationContent"));
						infoEntity.setInformationDate(item.getString("informationDate"));
						infoEntity.setInformationId(item.getString("informationId"));
						infoEntity.setInformationImg(item.getString("informationImg"));//资讯缩略图
						infoEntity.setInformationSource(item.getString("informationSource"));
						infoEntity.setInformationTitile(item.getString("informationTitile"));
						infoEntity.setIsCollect(item.getString("isCollect"));
						infoEntity.setUserId(item.getString("userId"));
						list.add(infoEntity);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
		}
	
	@Override
	protected void onDestroy() {
		isDestroy = true;
	    if (mHandler != null) {
	    	// Drops queued messages so no handler work runs after teardown.
	    	mHandler.removeCallbacksAndMessages(null);
	    }
		super.onDestroy();
	}


}
