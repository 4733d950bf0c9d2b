/*
 * Shows a paged, pull-to-refresh list of consultants and opens a consultant's detail screen when a
 * row is tapped. onCreate reads an optional problemTypeId extra, which decides which of two
 * HttpHelper requests fetches each page. Each request callback parses the JSON into mList, which
 * the adapter also reads, and then sends a what-code to mHandler, which updates the views. Pulling
 * down clears the list and reloads page 1. Pulling up requests the next page and rolls pageIndex
 * back if that page fails or comes back empty. Without a network, the handler gets code 3 and no
 * request is sent.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.app.Activity;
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
import com.alnero.pcuser.main.entity.ConsultantEntity;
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

public class ConsultantsActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	/**
	 * Set to this in onCreate; hideLoadingView uses it to read string resources.
	 */
	protected Activity mActivity;
	ListView mListview;
	PullToRefreshListView pullToRefreshListView;
	private View topLoadingView;
	private ImageView ivFooter;
	private TextView tvFooter;
	/**
	 * The same list instance is handed to the adapter, so rows that jsonParse appends and
	 * clearData removes reach the screen after notifyDataSetChanged.
	 */
	List<ConsultantEntity> mList;
	ConsultantsAdapter adapter;
	/**
	 * 1-based page number sent as a string with every request.
	 */
	private int pageIndex = 1;
	/**
	 * Holds the result of the latest jsonParse call; only the request callbacks read it.
	 */
	private boolean isHaveData = false;
	/**
	 * Set in onDestroy so that handler messages arriving afterwards skip all view work.
	 */
	private boolean isDestroy = false;

	/**
	 * Maps result codes to view updates: 1 means a page added rows, 2 means the request failed or
	 * returned nothing, and 3 means there is no network. Every case returns early once the
	 * activity is destroyed.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (isDestroy) {
					return;
				}
				adapter.notifyDataSetChanged();
				showDataFinishView();
				hideLoadingView();
				break;
			case 2:
				if (isDestroy) {
					return;
				}
				hideLoadingView();
				showDataFinishView();
				break;
			case 3:
				if (isDestroy) {
					return;
				}
				hideLoadingView();
				// With earlier rows still listed, the finished state stays; with none, the loading
				// view is shown again.
				if (mList.size() > 0) {
					showDataFinishView();
				} else {
					showLoadingView();
				}
				break;
			}
		}
	};
	private String problemType = null;
	/**
	 * True when the screen was opened with a problemTypeId extra; startServiceThread then uses the
	 * relation request filtered by that type.
	 */
	private boolean isSkipFromCommQuestionDetial = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultants);
		mActivity = this;
		mList = new ArrayList<ConsultantEntity>();
		setHead("心理咨询师", true);
		problemType = getIntent().getStringExtra("problemTypeId");
		if (problemType != null) {
			isSkipFromCommQuestionDetial = true;
		}
		initView();
		if (isNetworkConnected()) {
			// Passes false because the first page is not a pull-up, so a failure leaves pageIndex
			// at 1.
			startServiceThread(false);
		} else {
			mHandler.sendEmptyMessage(3);
		}
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_consultants);
		mListview = pullToRefreshListView.getRefreshableView();
		mListview.setSelector(R.color.transparent);
		// BOTH enables refresh from the top and load-more from the bottom. The start-edge proxy
		// gets a drawable and labels, while the end-edge proxy is blanked because the footer view
		// shows load-more progress instead.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView
				.getLoadingLayoutProxy(true, false)
				.setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(
						StringTextUtils.formatTextString("正在刷新数据中"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(
						StringTextUtils.formatTextString("松开立即刷新"));
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLoadingDrawable(null);
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel(
				"");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel("");
		topLoadingView = findViewById(R.id.view_loading_top_consultants);
		View footloadView = inflater.inflate(R.layout.layout_loading_bottom,
				null);
		footloadView.setClickable(false);
		ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// Added before setAdapter, which older ListView versions require for footer views.
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);
		adapter = new ConsultantsAdapter(CTX, mList);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("TAG", "2下拉。。");
						if (isNetworkConnected()) {
							refreshData();
						} else {
							mHandler.sendEmptyMessage(3);
						}

					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("TAG", "2上拉。。");
						if (isNetworkConnected()) {
							ivFooter.setVisibility(View.VISIBLE);
							tvFooter.setText("正在加载更多数据");
							// The page advances before the request, and the callback decrements it
							// on failure so the next pull-up retries the same page. For example,
							// on page 2 a pull-up asks for page 3; if page 3 is empty, pageIndex
							// returns to 2.
							pageIndex++;
							startServiceThread(true);
						} else {
							mHandler.sendEmptyMessage(3);

						}

					}
				});
		mListview.setOnItemClickListener(this);
	}

	/**
	 * isPullUp only decides whether a failed or empty response rolls pageIndex back. Both branches
	 * send the same "5" argument and the current pageIndex.
	 */
	private void startServiceThread(final boolean isPullUp) {
		if (isSkipFromCommQuestionDetial) {
			HttpHelper.getRelationConsultants(
					HttpContants.METHOD_RELATION_CONSULTANTS, problemType, "5",
					pageIndex + "", CTX, new HttpHelper.CallBackListener() {

						@Override
						public void callback(boolean isSuccess, JSONObject json) {
							if (isSuccess) {
								// jsonParse appends the rows before the handler is told, so code 1
								// only has to refresh the adapter.
								isHaveData = jsonParse(json);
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
		} else {
			HttpHelper.getConsultants("5", pageIndex + "", CTX,
					new HttpHelper.CallBackListener() {

						@Override
						public void callback(boolean isSuccess, JSONObject json) {
							if (isSuccess) {
								isHaveData = jsonParse(json);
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
	}

	/**
	 * clearData resets pageIndex to 1 before the request, so the first page is fetched again into
	 * an empty list.
	 */
	private void refreshData() {
		clearData();
		startServiceThread(false);
	}

	private void clearData() {
		if (null != mList) {
			mList.clear();
			pageIndex = 1;
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Also ends the pull-to-refresh animation and switches the footer text to the load-finished
	 * string.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		tvFooter.setText(mActivity.getResources().getString(
				R.string.text_load_data_finish));
		pullToRefreshListView.onRefreshComplete();
	}

	/**
	 * Returns true only when "success" is 0, "data" is non-empty and ParseHelper yields at least
	 * one entity; those entities are appended to mList. Every other case, including a
	 * JSONException, returns false without adding rows. The local isHaveData shadows the field;
	 * the caller sets the field from the return value.
	 */
	public boolean jsonParse(JSONObject json) {
		boolean result = false;
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray recordList = json.getJSONArray("data");
				if (recordList.length() == 0) {
					return result;
				}
				isHaveData = true;

				List<ConsultantEntity> tempList = ParseHelper
						.getConsultants(recordList);
				if (tempList.size() > 0) {
					mList.addAll(tempList);
					result = isHaveData;
				} else {
					return result;
				}
			}
		} catch (JSONException e) {
			Log.e("TAG", "JSON解析失败" + e.getMessage());

		}
		return result;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		if (mHandler != null) {
			// Drops queued messages so none touches views after destruction; isDestroy covers
			// messages posted later.
			mHandler.removeCallbacksAndMessages(null);
		}
		System.gc();
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// skip the list's header row
		int realPosition = position - 1;
		// The realPosition < size check also filters out taps on the footer row.
		if (null != mList && mList.size() > 0 && realPosition < mList.size()) {
			if (isNetworkConnected()) {
				Intent intent = new Intent(CTX, ConsultantDetailActivity.class);
				intent.putExtra("consultantId", mList.get(realPosition)
						.getConsultantId());
				startActivity(intent);
			} else {
				ToastHelper
						.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
			}

		}

	}

}
