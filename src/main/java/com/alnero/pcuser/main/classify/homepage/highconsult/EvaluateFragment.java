/*
 * Shows a consultant's evaluations as a pull-to-refresh list, paged five at a time. onCreateView
 * restores the consultant from the arguments, builds the list and, when online, loads page 1;
 * pulling down clears and reloads page 1, pulling up asks for the next page. Each HTTP callback
 * parses the reply into the shared mList and posts a code to mHandler, which refreshes the adapter
 * and switches the loading, footer and no-network views. A failed or empty pulled-up page steps
 * pageIndex back, so the next pull asks for the same page again.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.EvaluationEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论
 */
public class EvaluateFragment extends Fragment implements AdapterView.OnItemClickListener {

	protected Activity mActivity;
	private View mView;

	private View topLoadingView;
	private ImageView ivFooter;
	private TextView tvFooter;
	PullToRefreshListView pullToRefreshListView;
	ListView mListview;
	List<EvaluationEntity> mList;
	EvaluateAdapter adapter;
	/**
	 * Next page to request, counting from 1; pull-up raises it before the request, and refreshData
	 * resets it to 1.
	 */
	private int pageIndex = 1;// 页数

	private boolean isHaveData = false;

	/**
	 * Every handler case checks this flag and touches the views only while it is false.
	 */
	private boolean isDestroy = false;

	/**
	 * Codes: 1 = new rows arrived, 2 = request failed or returned no rows, 3 = no network. The
	 * handler is bound to the looper of the thread that creates the fragment, the UI thread in
	 * normal use.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				if (!isDestroy) {
					adapter.notifyDataSetChanged();
					showDataFinishView();
					hideLoadingView();
				}
				break;
			case 2:
				if (!isDestroy) {
					showDataFinishView();
					hideLoadingView();
				}
				break;
			case 3:
				if (!isDestroy) {
					hideLoadingView();
					// Offline with nothing listed, the no-network layout appears; rows already
					// shown stay visible with the finished footer.
					if (mList.size() > 0)
						showDataFinishView();
					else
						showLoadingView();
				}
				break;
			default:
				break;
			}
		};
	};
	private ConsultantEntity info;
	
	/**
	 * The system re-creates a restored fragment through this constructor; onCreateView takes the
	 * consultant back from the arguments the other constructor set.
	 */
	public EvaluateFragment(){
	}

	public EvaluateFragment(ConsultantEntity info){
		this.info = info;
		// A null consultant is replaced by an empty one, so the arguments always hold an entity.
		if(info == null){
			this.info = new ConsultantEntity();
		}
		Bundle args = new Bundle();
		args.putSerializable("consultant", this.info);
		setArguments(args);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		mView = inflater.inflate(R.layout.fragment_evaluate, null);
		mActivity = getActivity();
		info = (ConsultantEntity) getArguments().getSerializable("consultant");
		mList = new ArrayList<EvaluationEntity>();
		initView();
		if(MyApplication.isNetworkConnected()){
			startServiceThread(false);
		}else{
			// Offline at start, mList is still empty, so code 3 ends with the no-network layout
			// showing.
			mHandler.sendEmptyMessage(3);
		}
		
		return mView;
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		LayoutInflater inflater = mActivity.getLayoutInflater();
		pullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.listview_evaluate);
		mListview = pullToRefreshListView.getRefreshableView();

		topLoadingView = mView.findViewById(R.id.view_loading_top_evaluate);
		// BOTH enables pull-down refresh and pull-up paging; getLoadingLayoutProxy(true, false)
		// styles the top indicator and (false, true) the bottom one, which is left without icon or
		// text because the footer view added below shows paging progress.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);

		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setLoadingDrawable(
						getResources().getDrawable(R.drawable.loading_01));
		pullToRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));// 下拉刷新
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setRefreshingLabel(
						StringTextUtils.formatTextString("正在刷新数据中"));// 刷新时
		pullToRefreshListView.getLoadingLayoutProxy(true, false)
				.setReleaseLabel(StringTextUtils.formatTextString("松开立即刷新"));// 松开刷新

		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setLoadingDrawable(null); // 设置上拉刷新时的loading的图标
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setPullLabel(""); // 上拉时
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setRefreshingLabel(""); // 刷新时
		pullToRefreshListView.getLoadingLayoutProxy(false, true)
				.setReleaseLabel(""); // 松开刷新
		View footloadView = inflater.inflate(R.layout.layout_loading_bottom,
				null);
		footloadView.setClickable(false);
		ivFooter = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tvFooter = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		pullToRefreshListView.getRefreshableView().addFooterView(footloadView);

		adapter = new EvaluateAdapter(mActivity, mList);
		pullToRefreshListView.setAdapter(adapter);

		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {

						Log.i("TAG", "2下拉。。");
						if (MyApplication.isNetworkConnected()) {
							refreshData();
						} else
							mHandler.sendEmptyMessage(3);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						Log.i("TAG", "2上拉。。");
						if (MyApplication.isNetworkConnected()) {

							ivFooter.setVisibility(View.VISIBLE);
							tvFooter.setText("正在加载更多数据");
							pageIndex++;
							startServiceThread(true);
						} else
							mHandler.sendEmptyMessage(3);
					}
				});

		mListview.setOnItemClickListener(this);

	}

	/**
	 * 刷新列表数据
	 */
	private void refreshData() {
		// Clearing before reloading page 1 keeps rows already shown from being appended a second
		// time; the adapter hears of it at once, so the list never lays out rows that are gone.
		if (mList != null) {
			mList.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
	}

	/**
	 * 隐藏加载
	 */
	private void hideLoadingView() {

		topLoadingView.setVisibility(View.GONE);
		ivFooter.setVisibility(View.GONE);
		// 获取更多数据完成时
		tvFooter.setText(mActivity.getResources().getString(
				R.string.text_load_data_finish));
		// Ends whichever pull is running; without it the pull indicator keeps showing its
		// refreshing state.
		pullToRefreshListView.onRefreshComplete();

	}

	/**
	 * 刷新数据
	 */
	private void startServiceThread(final boolean isPullUp) {

		// Requests page pageIndex, five rows per page, for this consultant; the callback reaches
		// the views only through mHandler codes.
		HttpHelper.getHighconsultantEvaluationDetails(info.getConsultantId()+"", "5", pageIndex+"", getActivity(), new HttpHelper.CallBackListener() {
			
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					// jsonParse appends to mList before the message goes out, so the adapter
					// refresh in case 1 already sees the new rows.
					isHaveData = jsonParse(jsonObject);
					if (isHaveData)
						mHandler.sendEmptyMessage(1);
					else {
						mHandler.sendEmptyMessage(2);
						// Only a pull-up moved pageIndex forward, so only then is it stepped back;
						// e.g. if page 3 returns no rows, pageIndex goes back to 2.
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
	 * 解析Json
	 * 
	 * @param json
	 */
	public boolean jsonParse(JSONObject json) {
		// Returns true only when success is 0 and data holds at least one record; another success
		// code or an empty array returns false with mList unchanged, and a missing field makes
		// getInt or getJSONArray throw, which is logged and also returns false.
		boolean isHaveData = false;
		try {
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray recordList = json.getJSONArray("data");
				if (recordList.length() == 0)
					return isHaveData;
				isHaveData = true;
				 mList.addAll(ParseHelper.getEvaluationList(recordList));
						
				
			}
		} catch (JSONException e) {
			Log.e("TAG", "JSON解析失败" + e.getMessage());
		}
		return isHaveData;
	}

	/**
	 * 显示Loading布局
	 */
	public void showLoadingView() {
		// The no-network layout and the bottom footer layout are toggled as a pair: this method
		// shows the first and hides the second, and showDataFinishView does the reverse.
		mView.findViewById(R.id.ll_nonetworklayout).setVisibility(
				View.VISIBLE);
		mView.findViewById(R.id.ll_loadingbottom_footerlayout)
				.setVisibility(View.GONE);
	}

	/**
	 * 关闭Loading布局
	 */
	public void showDataFinishView() {
		mView.findViewById(R.id.ll_nonetworklayout).setVisibility(
				View.GONE);
		mView.findViewById(R.id.ll_loadingbottom_footerlayout)
				.setVisibility(View.VISIBLE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if(mList!=null && mList.size()>0){
			int itemIndex = position - 1;
		}

	}

}
