/*
 * Shows a paged list of radio stations related to a problem type, with pull-to-refresh at both
 * ends. Network callbacks parse results into the shared list and post code 1 (data added), 2
 * (failure or empty page) or 3 (no network) to mHandler. The handler then updates the adapter,
 * footer and loading views unless the activity is destroyed. Pull-down clears the list and reloads
 * page 1; pull-up loads the next page and appends it. Returning from a station's detail screen
 * with RESULT_REFESH_DATA reloads from page 1.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyRadioListViewAdapter;
import com.alnero.pcuser.main.entity.RadioStationEntity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationRadiosActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Identifies the detail screen's result in onActivityResult.
	 */
	private static final int REQUEST_RADIO_DETAIL_ACTIVITY = 50;

	ListView mListview;
	MyRadioListViewAdapter adapter;
	List<RadioStationEntity> list;
	PullToRefreshListView pullToRefreshListView;

	private ImageView ivFooter;
	private TextView tvFooter;

	private View topLoadingView;

	/**
	 * This is a one-based page number. Pull-up raises it before requesting, and lowers it again
	 * when that request fails or returns no rows, so the next pull-up retries the same page.
	 */
	private int pageIndex = 1;
	private boolean isHaveData;
	/**
	 * Set in onDestroy. Messages still in the queue afterwards are ignored rather than touching
	 * views.
	 */
	private boolean isDestroy = false;
	/**
	 * Overwritten in onCreate by the extra, which may make it null.
	 */
	private String problemType ="";

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Codes: 1 means rows were appended, 2 means a failure or empty page, 3 means no
			// network.
			switch (msg.what) {
			case 1:
				// 数据接口成功
				if (!isDestroy) {
					adapter.notifyDataSetChanged();
					showDataFinishView();
					hideLoadingView();
				}

				break;
			case 2:
				// 数据接口失败
				if (!isDestroy) {
					// 显示底部
					showDataFinishView();
					hideLoadingView();
				}
				break;
			case 3:
				// 没有网络
				if (!isDestroy) {
					hideLoadingView();
					// With no rows, showLoadingView is called instead of the finished footer.
					if (list.size() > 0) {
						showDataFinishView();
					} else {
						showLoadingView();
					}
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_radios);
		// Must exist before initView, because the adapter wraps this same instance and jsonParse
		// appends into it.
		list = new ArrayList<RadioStationEntity>();
		setHead("相关电台", true);
		problemType = getIntent().getStringExtra("problemTypeId");


		initView();

		if (isNetworkConnected()) {
			// The first load is not a pull-up, so a failure does not change pageIndex.
			startServiceThread(false);
		} else {
			mHandler.sendEmptyMessage(3);
		}

	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_relationradios);
		mListview = pullToRefreshListView.getRefreshableView();
		mListview.setOnItemClickListener(this);
		mListview.setSelector(R.color.transparent);

		topLoadingView = findViewById(R.id.view_loading_top_relationradios);

		// BOTH enables pull-down refresh and pull-up load-more.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

		// The bottom loading layout is blanked because the custom footer added below shows
		// load-more progress instead.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		View footloadView = inflater.inflate(R.layout.layout_loading_bottom, null);
		footloadView.setClickable(false);
		ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// The footer counts as a list row, which onItemClick's bounds check has to skip.
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

		adapter = new MyRadioListViewAdapter(CTX, list);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("TAG", "2下拉。。");
				if (isNetworkConnected()) {
					refreshData();
				} else {
					// The list is cleared even offline, so message 3 then finds it empty and shows
					// the loading view.
					clearData();
					mHandler.sendEmptyMessage(3);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Log.i("TAG", "2上拉。。");
				if (isNetworkConnected()) {
					ivFooter.setVisibility(View.VISIBLE);
					tvFooter.setText("正在加载更多数据");
					// The page is advanced before the request; startServiceThread(true) undoes it
					// if no rows come back.
					pageIndex++;
					startServiceThread(true);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}

		});
	}

	private void refreshData() {
		clearData();
		startServiceThread(false);

	}

	private void clearData() {
		// pageIndex is reset only inside this check, together with emptying the list.
		if (list != null) {
			list.clear();
			pageIndex = 1;
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// the pull-to-refresh header occupies the first row
		int realPosition = position - 1;
		if (list != null && list.size() > 0) {
			if (realPosition < list.size()) {
				if (isNetworkConnected()) {
					Intent intent = new Intent(CTX, RadioStationDetailActivity.class);
					intent.putExtra("radioId", list.get(realPosition).getRadioId());
					intent.putExtra("text", list.get(realPosition).getRadioTitle());
					intent.putExtra("listenRadioCount", list.get(realPosition).getTuneQty());
					intent.putExtra("isListenThisRadio", list.get(realPosition).getIsCollect());
					startActivityForResult(intent,REQUEST_RADIO_DETAIL_ACTIVITY);
				} else {
					ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * Called for every message code, so any pull gesture in progress is always finished by
	 * onRefreshComplete.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		tvFooter.setText(CTX.getResources().getString(R.string.text_load_data_finish));
		pullToRefreshListView.onRefreshComplete();
	}

	private void startServiceThread(final boolean isPullUp) {

		// pageIndex is sent as the page argument. Example: pageIndex 2, pull-up makes it 3, the
		// server returns an empty "data" array, so jsonParse returns false, code 2 is posted and
		// pageIndex goes back to 2.
		HttpHelper.getRelationConsultants(HttpContants.METHOD_RELATION_RADIOSTATION, problemType, "5", pageIndex + "", CTX, new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					// jsonParse has already appended rows to list before code 1 makes the adapter
					// redraw.
					isHaveData = jsonParse(jsonObject);
					if (isHaveData) {
						mHandler.sendEmptyMessage(1);
					} else {
						mHandler.sendEmptyMessage(2);
						if (isPullUp) {
							pageIndex--;
						}
					}
				} else {
					mHandler.sendEmptyMessage(2);
					if (isPullUp) {
						pageIndex--;
					}
				}
				
			}
		});
	}

	/**
	 * Returns true only when "success" is 0 and "data" is a non-empty array, whose parsed stations
	 * are appended to list. A nonzero "success", an empty array or a missing or mistyped key all
	 * return false. The last case is only logged.
	 */
	public boolean jsonParse(JSONObject json) {
		boolean isHaveData = false;

		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray recordList = json.getJSONArray("data");
				if (recordList.length() == 0) {
					// An empty page leaves list unchanged.
					return false;
				} else {
					isHaveData = true;
					list.addAll( ParseHelper.getRadioStations(recordList));

				}
			}
		} catch (JSONException e) {
			Log.e("TAG", "JSON解析失败" + e.getMessage());
		}
		return isHaveData;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		//收听电台详情返回
		if (requestCode == REQUEST_RADIO_DETAIL_ACTIVITY && resultCode == RadioStationDetailActivity.RESULT_REFESH_DATA) {
			refreshData();
		}
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set after super.onDestroy, and from then on mHandler skips all view updates.
		isDestroy = true;
	}
}
