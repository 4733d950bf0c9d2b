/*
 * Lists the user's orders in a two-way pull-to-refresh list fed page by page from
 * HttpHelper.getOrderList. Each callback parses through ParseHelper, appends to the list shared
 * with MyConsultAdapter and posts a code to mHandler: 1 for new rows, 2 for none or failure, 3 for
 * no network. The adapter also posts WHAT_UPDATE_ITEM_TIME to the same handler to rewrite one
 * row's time text. Tapping a row opens the order detail screen, and a RESULT_CODE reply reloads
 * from page 1. pageIndex rises before a pull-up and is lowered when that page fails or is empty.
 */
package com.alnero.pcuser.main.classify.mine;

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
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.OrderDetailActivity;
import com.alnero.pcuser.main.classify.mine.adapter.MyConsultAdapter;
import com.alnero.pcuser.main.entity.OrderEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的订单列表界面
 */
public class MineNewMyConsultActivity extends BaseActivity implements
		android.widget.AdapterView.OnItemClickListener {
	MyConsultAdapter adapter;
	/**
	 * Set to this in onCreate and used for getResources in hideLoadingView.
	 */
	protected Activity mActivity;
	private View topLoadingView;// load状态
	private ImageView ivFooter;
	private TextView tvFooter;
	PullToRefreshListView pullToRefreshListView;
	ListView mListview;
	List<OrderEntity> mList;
	/**
	 * Request code for the detail screen; a RESULT_CODE reply to it triggers a full refresh.
	 */
	public static final int REQUEST_CODE = 200;
	public static final int RESULT_CODE = 201;

	/* 当前页数 */
	private int pageIndex = 1;
	/**
	 * Holds the last parse result; each callback overwrites it.
	 */
	private boolean isHaveData = false;

	/**
	 * Set in onDestroy; once true, cases 1 to 3 skip view work, and case WHAT_UPDATE_ITEM_TIME
	 * does not check it.
	 */
	private boolean isDestroy = false;// 此Activity onDestroy状态

	// 更新跳转item的时间
	public static final int WHAT_UPDATE_ITEM_TIME = 500;

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 获取数据成功
				if (!isDestroy) {
					adapter.notifyDataSetChanged();
					showDataFinishView();
					hideLoadingView();
				}
				break;
			case 2:// 获取数据结束
				if (!isDestroy) {
					hideLoadingView();
					showDataFinishView();
				}

				break;
			case 3:// 没有网络
				if (!isDestroy) {
					hideLoadingView();
					// With rows still on screen the finished text shows; with none,
					// showLoadingView is called instead.
					if (mList.size() > 0) {
						showDataFinishView();
					} else {
						showLoadingView();
					}
				}

				break;
			case WHAT_UPDATE_ITEM_TIME:// 更新item的等待时间
				// arg1 is a list index, and adding 1 gives the list view position, the same
				// one-place offset onItemClick removes: arg1 0 and arg2 15 update position 1 with
				// "15分钟".
				int itemPosition = msg.arg1 + 1;
				int time = msg.arg2;
				adapter.updateListViewItem(itemPosition, time + "分钟");
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_consultants);
		mActivity = this;
		mList = new ArrayList<OrderEntity>();
		setHead("我的订单", true);
		initView();
		if (isNetworkConnected()) {
			startServiceThread(false);
		} else {
			// An offline start posts 3, which ends loading and, with the list still empty, calls
			// showLoadingView.
			mHandler.sendEmptyMessage(3);
		}

	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_consultants);
		mListview = pullToRefreshListView.getRefreshableView();
		mListview.setSelector(R.color.transparent);
		// 设置为双向模式
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		// 设置下拉刷新UI
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		pullToRefreshListView
				.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(
						StringTextUtils.formatTextString("正在刷新数据中"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(
						StringTextUtils.formatTextString("松开立即刷新"));

		// 设置上拉加载更多UI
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
		// The footer is added before setAdapter, the order older platform versions require for
		// ListView footers.
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);
		adapter = new MyConsultAdapter(this, mList, mListview);
		// The adapter posts WHAT_UPDATE_ITEM_TIME through this handler.
		adapter.setmHandler(mHandler);

		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("TAG", "2下拉。。");
						if (isNetworkConnected()) {
							// Clears rows and restarts from page 1 before the request.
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
							// Raised before asking: a pull-up from page 1 requests page 2, and an
							// empty or failed reply sets it back to 1, so the next pull-up asks
							// for page 2 again.
							pageIndex++;
							startServiceThread(true);
						} else {
							mHandler.sendEmptyMessage(3);
						}
					}
				});
		mListview.setOnItemClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == MineNewMyConsultActivity.REQUEST_CODE
				&& resultCode == RESULT_CODE) {
			// Only RESULT_CODE from the detail screen reloads; other replies keep the current rows
			// and page.
			refreshData();
		}
	}

	private void startServiceThread(final boolean isPullUp) {
		// The first argument is fixed at "5", and pageIndex is sent as text at call time.
		HttpHelper.getOrderList("5", pageIndex + "", CTX,
				new HttpHelper.CallBackListener() {
					@Override
					public void callback(boolean isSuccess, JSONObject jsonObject) {
						if (isSuccess) {
							isHaveData = jsonParse(jsonObject);
							if (isHaveData) {
								mHandler.sendEmptyMessage(1);
							} else {
								mHandler.sendEmptyMessage(2);
								if (isPullUp)
									pageIndex--;
							}
						} else {
							mHandler.sendEmptyMessage(2);
							if (isPullUp)
								pageIndex--;
						}
					}
				});
	}

	private void refreshData() {
		clearData();
		startServiceThread(false);
	}

	/**
	 * Resets pageIndex together with the list; jsonParse only appends, so this is what makes a
	 * refresh replace rows.
	 */
	private void clearData() {
		if (mList != null) {
			mList.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
	}

	/**
	 * Ends any pull state and shows the finished text in the footer, whatever the load outcome.
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		tvFooter.setText(mActivity.getResources().getString(
				R.string.text_load_data_finish));
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Selects position 1, the first order under the one-place offset, once the window is
		// attached.
		mListview.setSelection(1);
	}

	/**
	 * Returns true only when success is 0, data has entries and ParseHelper builds at least one
	 * order; those orders are appended and never replace rows, and a JSONException returns false.
	 */
	public boolean jsonParse(JSONObject json) {
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {// 请求按正确执行
				JSONArray recordList = json.getJSONArray("data");
				if (recordList.length() == 0) {// 无数据
					isHaveData = false;
				} else {
					isHaveData = true;

					List<OrderEntity> tempList = ParseHelper
							.getOrderEntityList(recordList);
					if (tempList.size() > 0) {
						mList.addAll(tempList);
					} else {
						// A non-empty array that yields no orders counts as no data, so a pull-up
						// is rolled back.
						return false;
					}
				}
			}
		} catch (JSONException e) {
			isHaveData = false;
			Log.e("TAG", "JSON解析失败" + e.getMessage());
		}
		return isHaveData;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestroy = true;
		adapter.clearTimeThead();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// List view positions are one ahead of mList, so subtract 1; the size check rejects a
		// position past the last order, such as the footer row.
		int realPosition = position - 1;
		if (mList != null && mList.size() > 0 && realPosition < mList.size()) {
			if (isNetworkConnected()) {
				OrderEntity entity = mList.get(realPosition);
				Intent intent = new Intent(CTX, OrderDetailActivity.class);
				intent.putExtra("money",
						Float.parseFloat(entity.getDespeakPrice()));
				// despeakDate is split on spaces: the first part goes to "date" and the second to
				// "time", so a value with no space throws on index 1.
				intent.putExtra("date", entity.getDespeakDate().split(" ")[0]);
				intent.putExtra("time", entity.getDespeakDate().split(" ")[1]);
				intent.putExtra("howLong",
						Integer.parseInt(entity.getServiceDate()));
				intent.putExtra("userName", entity.getUserName());
				intent.putExtra("userAge", entity.getUserAge());
				intent.putExtra("userSex", entity.getUserSex());
				intent.putExtra("phoneNum", entity.getContactPhone());
				intent.putExtra("content", entity.getUserDepict());
				intent.putExtra("createDate", entity.getCreateDate());
				intent.putExtra("orderId", entity.getBespeakId());
				intent.putExtra("consultType",
						getConsultType(entity.getDespeakType()));
				intent.putExtra("consultantName", entity.getConsultantName());
				intent.putExtra("consultantId", entity.getConsultantId());
				intent.putExtra("paymentStatus", entity.getPaymentStatus());
				intent.putExtra("isEndService", entity.isEndService());
				intent.putExtra("evaluationDepict",
						entity.getEvaluationDepict());
				intent.putExtra("evaluationGrade",
						entity.getEvaluationGrade());
				startActivityForResult(intent,
						MineNewMyConsultActivity.REQUEST_CODE);
			} else {
				ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);
			}
		}
	}

	/**
	 * Maps codes "1", "2" and "3" to online, phone and in-person labels; any other code, null
	 * included, gives an empty string.
	 */
	public static String getConsultType(String typeCode) {
		String res = "";
		if ("1".equals(typeCode)) {
			res = "在线咨询";
		} else if ("2".equals(typeCode)) {
			res = "电话咨询";
		} else if ("3".equals(typeCode)) {
			res = "见面咨询";
		}
		return res;
	}
	private String problemType = null;
}
