/*
 * Shows a paged list of the user's radio stations, first from rows cached in the local LitePal
 * database and then from server pages fetched through HttpHelper.myRadio. One list instance is
 * shared by the adapter, the JSON parser and the database save, so each fetch changes it in place
 * and mHandler messages refresh the views. pageIndex tracks the last page requested: pull-down
 * resets it to 1 and clears the list, pull-up advances it, and a failed or empty pull-up rolls it
 * back. Tapping a row opens its detail screen, whose result can trigger a reload.
 */
package com.alnero.pcuser.main.classify.mine;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.alnero.pcuser.main.classify.homepage.RadioStationDetailActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyRadioListViewAdapter;
import com.alnero.pcuser.main.entity.RadioStationEntity;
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
import org.litepal.crud.DataSupport;

public class MineMyRadioActivity extends BaseActivity implements OnItemClickListener {

	private View topLoadingView;
	private PullToRefreshListView listview_myradio;
	private ImageView iv_footer;
	private TextView tv_footer;
	/**
	 * The adapter holds this same instance, so clear and add here change what the list view shows
	 * once notifyDataSetChanged runs.
	 */
	private List<RadioStationEntity> list;
	private MyRadioListViewAdapter adapter;
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	protected static final int WHAT_NETWORK = 204;
	/**
	 * Set in onDestroy so that a server reply arriving afterwards does not touch the torn-down
	 * views.
	 */
	private boolean isDestroy = false;
	/**
	 * One-based page number sent with each request; page 1 also decides whether the list is
	 * cleared and whether the cache is rewritten.
	 */
	protected int pageIndex = 1;
	private String pageSize = "10";
	private static final int REQUEST_MYRADIO_ACTIVITY = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_myradio);
		// Rows cached by the last successful page-1 load, shown at once so the screen is filled
		// while offline or waiting for the server.
		list = DataSupport.findAll(RadioStationEntity.class);
		list = list == null ? new ArrayList<RadioStationEntity>() : list;
		initView();
		BinderListData();
		setHead("我的收听", true);
	}

	@SuppressLint("InflateParams")
	private void initView() {
		listview_myradio = (PullToRefreshListView) findViewById(R.id.listview_myradio);
		topLoadingView = findViewById(R.id.view_loading_top_myradio);
		View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// Added as not selectable, so a tap on it is never treated as a row; it carries the
		// load-more spinner and text.
		listview_myradio.getRefreshableView().addFooterView(footloadView, null, false);
		listview_myradio.setMode(Mode.BOTH);
		adapter = new MyRadioListViewAdapter(MineMyRadioActivity.this, list);
		listview_myradio.setAdapter(adapter);
		listview_myradio.setOnItemClickListener(this);
		listview_myradio.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		listview_myradio.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		listview_myradio.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		listview_myradio.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));
		// The pull-up loading layout is blanked because the footer view shows the loading state
		// instead.
		listview_myradio.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		listview_myradio.getLoadingLayoutProxy(false, true).setPullLabel("");
		listview_myradio.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		listview_myradio.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		listview_myradio.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					refreshData();
					// Sent right after the request starts, so the no-network state clears without
					// waiting for the reply.
					mHandler.sendEmptyMessage(WHAT_NETWORK);
				} else {
					mHandler.sendEmptyMessage(WHAT_GET_DATA_FAIL);
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Advanced before the request so startServiceThread asks for the next page;
					// the callback rolls it back if nothing arrives.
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
	 * Online, it asks for page 1. Offline, it keeps any cached rows and only hides the loader, or
	 * shows the no-network state when the cache is empty.
	 */
	private void BinderListData() {
		if (isNetworkConnected()) {
			setNoNetWork(false);
			startServiceThread(false);
		} else {
			if (list.size() > 0) {
				ToastHelper.showToast(CTX, "网络未连接", Toast.LENGTH_SHORT);
				topLoadingView.setVisibility(View.GONE);
			} else {
				setNoNetWork(true);
				topLoadingView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Empties the shared list and restarts at page 1 so fresh results replace the old rows instead
	 * of following them.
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
	 * Created with the activity on the main thread, so its messages run where the views may be
	 * changed.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_GET_DATA_SUCCESS:
				if (!isDestroy) {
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
					setNoNetWork(false);
				}
				break;
			}
		}
	};

	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		iv_footer.setVisibility(View.GONE);
		tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
		// Ends the pull gesture in either direction so the user can pull again.
		listview_myradio.onRefreshComplete();
	}

	/**
	 * isPullUp tells the callback whether a failure must undo the page increment. For example, a
	 * pull-up from page 2 asks for page 3; if the server returns an empty array, pageIndex goes
	 * back to 2, and the next pull asks for page 3 again.
	 */
	private void startServiceThread(final boolean isPullUp) {
		HttpHelper.myRadio(pageSize, pageIndex + "", CTX, new CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					boolean isHaveData = jsonParse(jsonObject, list);
					if (isHaveData) {
						// Only the first page is stored: the whole table is replaced with the
						// current list, so the cache mirrors the latest first page.
						if (pageIndex == 1) {
							DataSupport.deleteAll(RadioStationEntity.class);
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
	 * Yields true only when success is 0 and data has at least one item. Items are appended to the
	 * given list, which is cleared first on page 1. A JSONException stops the loop but keeps the
	 * items already added and returns the flag as it stood, so a non-empty array still counts as
	 * data.
	 */
	protected boolean jsonParse(JSONObject json, List<RadioStationEntity> list) {
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() != 0) {
					isHaveData = true;
				} else {
					return false;
				}
				if (pageIndex == 1) {
					list.clear();
				}

				for (int i = 0; i < array.length(); i++) {
					JSONObject item = array.getJSONObject(i);
					RadioStationEntity entity = new RadioStationEntity();
					// Every field is read with getString, so a missing key throws and parsing ends
					// at this item.
					entity.setIsCollect(item.getString("isCollect"));
					entity.setProblemTypeId(item.getString("problemTypeId"));
					entity.setRadioId(item.getString("radioId"));
					entity.setRadioImg(ImageHelper.getImgUrl(item.getString("radioImg")));
					entity.setRadioTitle(item.getString("radioTitle"));
					entity.setReleaseDate(item.getString("releaseDate"));
					entity.setTuneQty(item.getString("tuneQty"));
					entity.setUserId(item.getString("userId"));
					list.add(entity);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The pull-to-refresh header occupies the first list position
		position -= 1;
		// Ignores taps past the data rows. For example, with 10 rows the footer at position 11
		// becomes 10 and fails the size check.
		if (null != list && list.size() > 0 && position < list.size()) {
			Intent intent = new Intent(CTX, RadioStationDetailActivity.class);
			intent.putExtra("radioId", list.get(position).getRadioId());
			intent.putExtra("text", list.get(position).getRadioTitle());
			intent.putExtra("listenRadioCount", list.get(position).getTuneQty());
			intent.putExtra("isListenThisRadio", list.get(position).getIsCollect());
			// Opened for a result so onActivityResult can reload when the detail screen reports a
			// change.
			startActivityForResult(intent, REQUEST_MYRADIO_ACTIVITY);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MYRADIO_ACTIVITY) {
			// Reloads from page 1 only when the returned result code is 100; the list is cleared
			// first so the page is not appended to old rows.
			if (resultCode == RadioStationDetailActivity.RESULT_REFESH_DATA) {
				refreshData();
			}
		}
	}

	@Override
	protected void onDestroy() {
		isDestroy = true;
		if (mHandler != null) {
			// A null token removes every pending message and callback, so queued results never
			// reach handleMessage after teardown.
			mHandler.removeCallbacksAndMessages(null);
		}
		super.onDestroy();
	}
}
