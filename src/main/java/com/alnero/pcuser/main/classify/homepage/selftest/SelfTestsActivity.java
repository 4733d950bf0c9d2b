/*
 * Shows a paged, pull-to-refresh list of self-tests fetched over HTTP and opens TestBeginActivity
 * for a tapped entry. startServiceThread sends each request and uses the related-test endpoint
 * when a problemTypeId extra was passed, otherwise the general one. jsonParse appends the parsed
 * entries to list, which SelfTestsAdapter shares, and the callback then posts a code to mHandler
 * that refreshes the adapter and resets the loading views. Pull-down clears list and restarts at
 * page 1. Pull-up asks for the next page and rolls pageIndex back when that page brings nothing.
 */
package com.alnero.pcuser.main.classify.homepage.selftest;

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
import com.alnero.pcuser.main.entity.TestEntity;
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
 * 自测集合页面
 * 
 */
public class SelfTestsActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
	// 当前页码
	private int pageIndex = 1;
	PullToRefreshListView pullToRefreshListView;
	ListView mListview;
	List<TestEntity> list;
	SelfTestsAdapter adapter;
	private ImageView ivFooter;
	private TextView tvFooter;
	private View topLoadingView;
	/**
	 * Result of the latest jsonParse call: true only when a page added at least one entry.
	 */
	private boolean isHaveData;
	private String problemType;
	/**
	 * Set once in onCreate when problemTypeId is present, and from then on makes every request use
	 * the related-test endpoint with problemType.
	 */
	private boolean isSkipFromCommQuestionDetial = false;
	/**
	 * 标志是否Activity是否被销毁
	 */
	private boolean isDestroy;

	/**
	 * Codes: 1 means new entries were appended, 2 means the request failed or returned none, 3
	 * means there is no network. Every branch checks isDestroy so a late message does not touch
	 * views after onDestroy.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 2:
				if (!isDestroy) {
					hideLoadingView();
					showDataFinishView();
				}
				break;
			case 1:
				if (!isDestroy) {
					adapter.notifyDataSetChanged();
					showDataFinishView();
					hideLoadingView();
				}
				break;
			// With no network, the loading view comes back only when nothing is listed; a list
			// that is already filled keeps showing its entries.
			case 3:
				if (!isDestroy) {
					hideLoadingView();
					if (list.size() > 0) {
						showDataFinishView();
					} else {
						showLoadingView();
					}
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_self_tests);
		setHead("心理测试", true);
		list = new ArrayList<TestEntity>();
		problemType = getIntent().getStringExtra("problemTypeId");
		// A missing extra leaves problemType null and the flag false, so the general test list is
		// loaded.
		if (problemType != null) {
			isSkipFromCommQuestionDetial = true;
		}
		initView();
		if (isNetworkConnected()) {
			startServiceThread(false);
		} else {
			// Offline at start: list is still empty, so message 3 leaves the loading view showing.
			mHandler.sendEmptyMessage(3);
		}
	}

	private void initView() {
		LayoutInflater inflater = getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview_selftests);
		mListview = pullToRefreshListView.getRefreshableView();
		mListview.setOnItemClickListener(this);
		mListview.setSelector(R.color.transparent);
		topLoadingView = findViewById(R.id.view_loading_top_selftests);

		// BOTH enables pull-down (refresh) and pull-up (next page), which are handled by the two
		// OnRefreshListener2 methods below.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(StringTextUtils.formatTextString("下拉可以刷新"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel(StringTextUtils.formatTextString("正在刷新数据中"));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));

		// 上拉的提示图标和文字置空
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		// The footer view added below shows pull-up progress, so the library's own pull-up labels
		// are blanked.
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		pullToRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		// 下面那个loading提前加载
		View footloadView = inflater.inflate(R.layout.layout_loading_bottom, null);
		footloadView.setClickable(false);
		ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set.
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

		// The adapter keeps this same list object, so jsonParse and clearData change what it shows
		// once notifyDataSetChanged is called.
		adapter = new SelfTestsAdapter(CTX, list);
		pullToRefreshListView.setAdapter(adapter);
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// 这里对数据进行刷新操作
				Log.i("TAG", "2下拉。。");
				if (isNetworkConnected()) {
					refreshData();
				} else {
					// Clearing first makes message 3 find an empty list and show the loading view.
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
					// The page number is raised before the request; the callback lowers it again
					// when the page is empty or the call fails, so the next pull-up retries the
					// same page.
					pageIndex++;
					startServiceThread(true);
				} else {
					mHandler.sendEmptyMessage(3);
				}
			}
		});
	}

	/**
	 * 请求获取数据
	 */
	private void startServiceThread(final boolean isPullUp) {
		// 如果是从常见问题详情页面跳入的就走关联的测试 否则走普通的测试
		if (isSkipFromCommQuestionDetial) {
			HttpHelper.getRelationSelfTestData(problemType, "5", pageIndex+"", CTX, new HttpHelper.CallBackListener() {

				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						// jsonParse has already appended any entries to list by the time message 1
						// makes the adapter redraw.
						isHaveData = jsonParse(jsonObject);
						if (isHaveData) {
							mHandler.sendEmptyMessage(1);
						} else {
							mHandler.sendEmptyMessage(2);
							if (isPullUp) {
								// Example: pageIndex 2 is raised to 3 by the pull-up, page 3 is
								// empty, and it drops back to 2. A pull-down request (isPullUp
								// false) never changes it.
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
			// Same flow as above, without the problem type.
			HttpHelper.getSelfTestData("5", pageIndex+"", CTX, new HttpHelper.CallBackListener() {

				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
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
	}

	/**
	 * 解析数据
	 * 
	 * @param json
	 * @return 是否解析到数据
	 */
	public boolean jsonParse(JSONObject json) {
		try {
			// This local shadows the field; the caller stores the returned value in the field.
			boolean isHaveData = false;
			int success = json.getInt("success");
			// Only success == 0 counts as data; any other value returns false without touching
			// list.
			if (success == 0) {
				JSONArray recordList = json.getJSONArray("data");
				if (recordList.length() == 0) {
					return false;
				}
				isHaveData = true;
				for (int i = 0; i < recordList.length(); i++) {
					// 拿到Json对象
					JSONObject item = recordList.getJSONObject(i);

					// Entries are appended, so paging accumulates rows. If a JSONException occurs
					// partway through, the rows already added stay in the list even though false
					// is returned.
					list.add(ParseHelper.getTestEntity(item));
				}
			}
			return isHaveData;
		} catch (JSONException ex) {
			Log.e("TAG", "JSON解析失败" + ex.getMessage());
		}
		return false;
	}

	private void refreshData() {
		// Clearing first resets pageIndex to 1, so the request fetches the first page again.
		clearData();
		startServiceThread(false);
	}

	/**
	 * 清除数据
	 */
	private void clearData() {
		if (list != null) {
			list.clear();
			pageIndex = 1;
			adapter.notifyDataSetChanged();
		}

	}

	/**
	 * 将loading下啦什么的去掉
	 */
	private void hideLoadingView() {
		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		tvFooter.setText(CTX.getResources().getString(R.string.text_load_data_finish));
		// Ends the pull animation in both directions, so every handler outcome must reach this
		// call.
		pullToRefreshListView.onRefreshComplete();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Read by mHandler to drop messages that arrive after the activity has gone.
		isDestroy = true;
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Subtracts one to turn the clicked ListView position into a list index.
		int realPosition = position - 1;
		// The upper bound also excludes the footer row, whose shifted index equals list.size().
		if (list != null && list.size() > 0 && realPosition < list.size()) {
			if (isNetworkConnected()) {
				Intent intent = new Intent(CTX, TestBeginActivity.class);
				// TestBeginActivity receives the test's id, name and image URL as extras.
				intent.putExtra("titleId", list.get(realPosition).getTitleId());
				intent.putExtra("titleName", list.get(realPosition).getTitleName());
				intent.putExtra("imgUrl", list.get(realPosition).getImgUrl());
				startActivity(intent);
			} else {
				ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常", Toast.LENGTH_SHORT);

			}
		}
	}

}
