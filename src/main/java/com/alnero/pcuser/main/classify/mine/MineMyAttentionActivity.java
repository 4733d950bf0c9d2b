/*
 * Shows the user's followed consultants in a pull-to-refresh list, filled first from locally
 * stored ConsultantEntity rows and then from paged HttpHelper.myAttention requests. Pull-down
 * restarts at page 1 and pull-up advances pageIndex. For each response, startServiceThread parses
 * the rows into the shared list through jsonParse, then posts a result code to mHandler, which
 * updates the adapter and loading views on the main thread. Tapping a row opens the consultant
 * detail screen for a result. The row index kept in realPosition lets onActivityResult drop that
 * row when the detail screen reports back.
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
import com.alnero.pcuser.main.classify.homepage.ConsultantDetailActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyAttentionListViewAdapter;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.http.HttpHelper.CallBackListener;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**我的关注*/
public class MineMyAttentionActivity extends BaseActivity implements OnItemClickListener {
	
	private PullToRefreshListView lv_attention;
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	/**
	 * Backing list shared with the adapter and filled in place by jsonParse, so the adapter keeps
	 * seeing the same object.
	 */
	private List<ConsultantEntity> list;
	
	private MyAttentionListViewAdapter adapter;

	/**
	 * Page of the current request, starting at 1; pull-up raises it before the request and the
	 * callback lowers it again on failure or an empty page.
	 */
	protected int pageIndex=1;
	protected static final int WHAT_NETWORK = 204;
	private View topLoadingView;
	private ImageView iv_footer;
	private TextView tv_footer;
	/**
	 * Set in onDestroy so that handler messages arriving afterwards touch no views.
	 */
	private boolean isDestroy = false;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myattention);
		// Cached consultants whose isCollect column is "0" give the list rows before the first
		// response arrives, or while offline.
		list = DataSupport.where("isCollect=?","0").find(ConsultantEntity.class);
		list = list == null ? new ArrayList<ConsultantEntity>() :list;
		initView();
		BinderListData();
		setHead("我的关注", true);
	}
	private void initView() {
		lv_attention = (PullToRefreshListView) findViewById(R.id.lv_attention);
		topLoadingView=findViewById(R.id.view_loading_top_myattention);
		View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		tv_footer.setVisibility(View.GONE);
		lv_attention.getRefreshableView().addFooterView(footloadView, null, false);
		lv_attention.setMode(Mode.BOTH);
		adapter = new MyAttentionListViewAdapter(this, list);
		lv_attention.setAdapter(adapter);
		
		lv_attention.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		lv_attention.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));//设置该模式下的下拉label
		lv_attention.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));//设置该模式下的刷新label
		lv_attention.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));//设置该模式下的释放label
		
		// The pull-up header gets no drawable or labels; the footer view shows progress for
		// loading more instead.
		lv_attention.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_attention.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_attention.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_attention.getLoadingLayoutProxy(false, true).setReleaseLabel("");
		lv_attention.setOnItemClickListener(this);
		lv_attention.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					refreshData();
					mHandler.sendEmptyMessage(WHAT_NETWORK);
				} else {
					 ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
					 mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Advances before the request so startServiceThread asks for the next page;
					// the callback steps it back if that page fails or comes back empty.
					pageIndex++;
					startServiceThread(true);
				} else {
					 mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					 ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}
		});
	}
	
	/**
	 * Empties the list at once, resets to page 1 and requests it; jsonParse clears again on page 1
	 * only when the response holds rows, so a failed or empty answer leaves the list empty.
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
	 * are handled there, where views may be changed.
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
	 * Common end of every request: hides both spinners, shows the finished text in the footer and
	 * stops the pull-to-refresh animation.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		iv_footer.setVisibility(View.GONE);
		tv_footer.setVisibility(View.VISIBLE);
		tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
		lv_attention.onRefreshComplete();
	}
	/**
	 * Requests 10 rows of page pageIndex; for example, with pages 1 and 2 loaded, a pull-up asks
	 * for page 3, and a failed or empty answer puts pageIndex back to 2 so the next pull-up asks
	 * for page 3 again.
	 */
	protected void startServiceThread(final boolean isPullUp) {
		HttpHelper.myAttention("10", pageIndex+"",CTX,new CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (!isSuccess) {
					if (isPullUp) {
						pageIndex--;
					}
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
				} else {
					// The list is changed here on the callback thread; the adapter only hears of
					// it when mHandler handles the success message.
					boolean isHaveData = jsonParse(jsonObject,list);
					if (isHaveData) {
						mHandler.sendEmptyMessage(WHAT_GET_DATA_SUCCESS);
					} else {
						if (isPullUp) {
							pageIndex--;
						}
						mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					}
				}
			}
		});
	}

	/**
	 * First load: online it fetches page 1; offline it keeps any cached rows with a toast, or
	 * shows the no-network state when there are none.
	 */
	private void BinderListData() {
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
	 * Returns true only when success is 0 and the data array has at least one entry; a
	 * JSONException is printed and yields false, and rows added before the error stay in the list.
	 */
	protected boolean jsonParse(JSONObject json, List<ConsultantEntity> list) {
		boolean isHaveData = false;

		// 1.判断成功或者失败
		try {
			int success = json.getInt("success");
			if (success == 0) {
				
				// 2.取出data数组中的数据装入集合
				JSONArray array = json.getJSONArray("data");
				
				if(array.length()!=0){
					isHaveData = true;
					if (pageIndex == 1) {
						list.clear();
					}
					for (int i = 0; i < array.length(); i++) {
						JSONObject item = array.getJSONObject(i);
						list.add(ParseHelper.getConsultantEntity(item));
						
					}
				}
				
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}

	/**
	 * Index of the last tapped row, read by onActivityResult to remove that row.
	 */
	private int realPosition;
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The view position runs one ahead of the list index, so position 1 is list item 0.
		realPosition = position-1;
		if(list!=null&&list.size()>0&&realPosition<list.size()){
			if(isNetworkConnected()){
				ConsultantEntity entity = list.get(position-1);
				Intent intent = new Intent(CTX,ConsultantDetailActivity.class);
				intent.putExtra("consultantId", entity.getConsultantId());
				startActivityForResult(intent, 456);
			}else{
				ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			}
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Only a result code of 235 in reply to request 456 is handled, and an "attention" extra
		// of "1" removes the row tapped last.
		if(requestCode == 456 && resultCode == 235){
			String attention=intent.getStringExtra("attention");
					if("1".equals(attention)){
						list.remove(realPosition);
						adapter.notifyDataSetChanged();
					}
		}
	}
	@Override
	protected void onDestroy() {
		isDestroy = true;
	    if (mHandler != null) {
	    	mHandler.removeCallbacksAndMessages(null);
	    }
		super.onDestroy();
	}
}
