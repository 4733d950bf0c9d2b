/*
 * Shows one post's author header and a paged list of its replies, and lets the user post a comment
 * on the post or a reply to a listed comment. onCreate reads the post's details from the intent,
 * builds the views in initView, then binderData fills the header and starts the first page load.
 * Every load goes through startServiceThread, whose callback fills the shared list via jsonParse
 * and posts a message to mHandler, which stops the loading indicators and redraws the adapter or
 * the reply-count text. pageIndex is shared by pull-down refresh, which resets it to 1, and
 * pull-up paging, which moves it forward and steps it back when a page fails. On leaving, the
 * updated reply count num is handed back to the caller under result code REFRESH_NUMS.
 */
package com.alnero.pcuser.main.classify.comm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.CommentsEntity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.alnero.pcuser.main.utils.StringTextUtils;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 帖子的评论
 * 
 */
public class TopicsDetailsCommentsActivity extends BaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	/* 更新评论的状态码 */
	public static final int REFRESH_NUMS = 233;

	public static final int RESULT_REFESH_DATA = 100;
	private PullToRefreshListView lv_topicscomments;
	private TopicsCommentsListViewAdapter adapter;
	private List<CommentsEntity> list;
	private TextView tv_comments_selfsubmittime;
	private TextView tv_comments_selfnickname;
	private ImageView iv_comments_selfhead;
	private TextView tv_comments_selfcontent;
	private String userName;
	private EditText et_commentlord;
	private Button btn_submitcomment;
	private CommentsEntity entity;
	private LayoutInflater mInflater;
	private View mView;
	private String huifu;
	private UserEntity userInfo;
	private String myname;
	private String stateId;
	private String name;
	private TextView tv_topicscomments_nums;
	/**
	 * Reply count shown in the header: it starts from the respondQty extra, grows by one per
	 * successful post, and is returned to the caller on exit.
	 */
	private int num;
	protected static final int WHAT_GET_DATA_SUCCESS = 200;
	protected static final int WHAT_GET_DATA_FAIL = 203;
	private static final int WHAT_REFRESH_COMMENTS_NUM = 204;
	/**
	 * Page number of the most recent load request; 1 means the first page, and jsonParse clears
	 * the list only when it is 1.
	 */
	protected int pageIndex = 1;
	private ImageView iv_footer;
	private TextView tv_footer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_topicsdetails_commentdetails);
		stateId = getIntent().getStringExtra("stateId");
		mInflater = getLayoutInflater();
		mView = mInflater.inflate(R.layout.layout_topicsdetailscomments_lvhead, null);
		// The list starts with every CommentsEntity row stored locally through LitePal; those rows
		// stay until a first page is fetched successfully and replaces them.
		list = DataSupport.findAll(CommentsEntity.class);
		list = list == null ? new ArrayList<CommentsEntity>() : list;
		userInfo = AccountHelper.getUserInfo();
		initView();
		// respondQty must be a decimal integer string, since parseInt throws NumberFormatException
		// for null or any other text.
		num = Integer.parseInt(getIntent().getStringExtra("respondQty"));
		// Without a stateId the header is left empty and no load is made, so userName stays null
		// and the title shows nothing.
		if (stateId != null && !stateId.equals("")) {
			binderData();
		}

		((TextView) this.findViewById(R.id.tvHead)).setText(userName);
		this.findViewById(R.id.ibBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same result as onBackPressed, so the caller gets the count whichever way the
				// screen is left.
				Intent intent = new Intent();
				intent.putExtra("num", num);
				setResult(REFRESH_NUMS, intent);
				finish();

			}
		});

	}

	/**
	 * Set in onDestroy so that late network results do not touch the list views of a finished
	 * activity.
	 */
	private boolean isDestroy = false;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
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
				// falls through to refresh the reply count

			case WHAT_REFRESH_COMMENTS_NUM:
				// Not guarded by isDestroy; the fail case falls into this branch, so a failed load
				// also redraws the count.
				tv_topicscomments_nums.setText(num + "条回复");
				break;

			default:
				break;
			}
		}
	};

	private void initView() {
		lv_topicscomments = (PullToRefreshListView) findViewById(R.id.lv_topicscomments);
		lv_topicscomments.getRefreshableView().setOnItemClickListener(this);
		tv_comments_selfsubmittime = (TextView) findViewById(R.id.tv_comments_selfsubmittime);
		tv_comments_selfnickname = (TextView) findViewById(R.id.tv_comments_selfnickname);
		iv_comments_selfhead = (ImageView) findViewById(R.id.iv_comments_selfhead);
		tv_comments_selfcontent = (TextView) findViewById(R.id.tv_comments_selfcontent);
		tv_topicscomments_nums = (TextView) mView.findViewById(R.id.tv_topicscomments_nums);
		et_commentlord = (EditText) findViewById(R.id.et_commentlord);
		btn_submitcomment = (Button) findViewById(R.id.btn_submitcomment);
		AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT);
		mView.setLayoutParams(layoutParams);

		ListView lv = lv_topicscomments.getRefreshableView();
		// The header is added before setAdapter, as older Android versions reject addHeaderView
		// once an adapter is set.
		lv.addHeaderView(mView);

		View footloadView = getLayoutInflater().inflate(R.layout.layout_loading_bottom, null);
		iv_footer = (ImageView) footloadView.findViewById(R.id.iv_Rotate_footer);
		tv_footer = (TextView) footloadView.findViewById(R.id.tv_text_footer);
		lv_topicscomments.getRefreshableView().addFooterView(footloadView, null, false);
		// BOTH turns on pull-down refresh and pull-up paging; the pull-up labels are blanked below
		// because the custom footer shows that progress.
		lv_topicscomments.setMode(PullToRefreshBase.Mode.BOTH);
		adapter = new TopicsCommentsListViewAdapter(CTX, list, et_commentlord, btn_submitcomment,
				tv_topicscomments_nums, num);
		lv_topicscomments.setAdapter(adapter);
		lv_topicscomments.getLoadingLayoutProxy(true, false).setLoadingDrawable(getResources().getDrawable(
				R.drawable.loading_01));
		lv_topicscomments.getLoadingLayoutProxy(true, false).setPullLabel(
				StringTextUtils.formatTextString("下拉可以刷新"));
		lv_topicscomments.getLoadingLayoutProxy(true, false).setRefreshingLabel(
				StringTextUtils.formatTextString("正在刷新数据中"));
		lv_topicscomments.getLoadingLayoutProxy(true, false).setReleaseLabel(
				StringTextUtils.formatTextString("松开立即刷新"));

		lv_topicscomments.getLoadingLayoutProxy(false, true).setLoadingDrawable(null);
		lv_topicscomments.getLoadingLayoutProxy(false, true).setPullLabel("");
		lv_topicscomments.getLoadingLayoutProxy(false, true).setRefreshingLabel("");
		lv_topicscomments.getLoadingLayoutProxy(false, true).setReleaseLabel("");

		lv_topicscomments.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					refreshData();
				} else {
					hideLoadingView();
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				if (isNetworkConnected()) {
					iv_footer.setVisibility(View.VISIBLE);
					tv_footer.setText("正在加载更多数据");
					// Example: with page 2 shown, a pull-up asks for page 3; if page 3 is empty or
					// fails, the callback steps back to 2, so the next pull-up asks for 3 again.
					pageIndex++;
					startServiceThread(true);
				} else {
					hideLoadingView();
					ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
				}

			}
		});
		btn_submitcomment.setOnClickListener(this);

	}

	protected void refreshData() {
		// Resetting pageIndex to 1 here makes jsonParse clear the list again on the fresh first
		// page; the load is non-paging, so a failure rolls nothing back.
		if (list != null) {
			list.clear();
			adapter.notifyDataSetChanged();
			pageIndex = 1;
		}
		startServiceThread(false);
	}

	private void hideLoadingView() {
		// Ends either pull animation, hides the footer spinner and swaps the footer text to the
		// finished label.
		lv_topicscomments.onRefreshComplete();
		iv_footer.setVisibility(View.INVISIBLE);
		tv_footer.setText(getResources().getString(R.string.text_load_data_finish));
	}

	/**
	 * @param isPullUp whether the request loads the next page; the page index is rolled back on failure
	 */
	private void startServiceThread(final boolean isPullUp) {
		// Requests page pageIndex with a page size of 10; stateId is read from the intent on every
		// call.
		HttpHelper.CommunityCommentsAll(getIntent().getStringExtra("stateId"), "10", pageIndex + "", CTX,
				new HttpHelper.CallBackListener() {

					@Override
					public void callback(boolean isSuccess, JSONObject jsonObject) {
						if (isSuccess) {
							// The list is filled inside the callback, and the adapter is told
							// about the change only through mHandler.
							boolean isHaveData = jsonParse(jsonObject, list);
							if (isHaveData) {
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
	 * 绑定首页选定item中的作者信息数据
	 */
	private void binderData() {
		userName = getIntent().getStringExtra("userName");
		tv_comments_selfsubmittime.setText(getIntent().getStringExtra("createDate"));
		tv_comments_selfnickname.setText(getIntent().getStringExtra("userName"));
		tv_comments_selfcontent.setText(getIntent().getStringExtra("stateTitle"));
		et_commentlord.setHint("回复：" + getIntent().getStringExtra("userName"));
		tv_topicscomments_nums.setText(new StringBuilder().append(num).append("条回复").toString());

		Glide.with(CTX).load(ImageHelper.getImgUrl(getIntent().getStringExtra("userImgAddress")))
				.error(R.drawable.icon_default).into(iv_comments_selfhead);
		// setNoNetwork(false) comes before the first load; with no network only a toast is shown
		// and the list keeps its locally stored rows.
		if (isNetworkConnected()) {
			setNoNetWork(false);
			startServiceThread(false);
		} else {
			ToastHelper.showToast(CTX, "网络未连接", Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 解析数据
	 */
	protected boolean jsonParse(JSONObject json, List<CommentsEntity> list) {
		boolean isHaveData = false;
		try {
			// A success value of 0 means the server accepted the request; any other value, or an
			// empty data array, yields false and leaves the list untouched.
			int success = json.getInt("success");
			if (success == 0) {
				JSONArray array = json.getJSONArray("data");
				if (array.length() != 0) {
					isHaveData = true;
					if (pageIndex == 1) {
						list.clear();
					}
					// If a later item lacks a field, the JSONException is caught after isHaveData
					// became true, so the result is true with the rows parsed so far kept.
					for (int i = 0; i < array.length(); i++) {

						JSONObject item = array.getJSONObject(i);
						entity = new CommentsEntity();
						entity.setReplyUser(item.getString("replyUser"));
						entity.setRespondContent(item.getString("respondContent"));
						entity.setRespondDate(item.getString("respondDate"));
						entity.setStateId(item.getString("stateId"));
						entity.setStateRespondId(item.getString("stateRespondId"));
						entity.setUserAge(item.getString("userAge"));
						entity.setUserId(item.getString("userId"));
						entity.setUserImgAddress(item.getString("userImgAddress"));
						entity.setUserName(item.getString("userName"));
						entity.setUserSex(item.getString("userSex"));
						list.add(entity);
					}
				} else {
					isHaveData = false;
				}
			} else {
				isHaveData = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return isHaveData;

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		// the first two rows are the pull-to-refresh header and the post header
		if (list != null && list.size() > 0 && position >= 2 && position - 2 < list.size()) {
			InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			input.showSoftInput(et_commentlord, InputMethodManager.SHOW_FORCED);
			Log.i("TAG", list.get(position - 2).getUserName());
			et_commentlord.setHint("回复:" + list.get(position - 2).getUserName());
			// Example: for a hint of "回复:abc", substring(0, 2) gives "回复" and substring(3) gives
			// "abc", the name after the colon.
			huifu = et_commentlord.getHint().toString().substring(0, 2);
			myname = userInfo.getUserName();
			// 截取输入框中的回复人
			name = et_commentlord.getHint().toString().substring(3).trim();
			Log.i("TAG", list.get(position - 2).getUserId());
			et_commentlord.getHint().toString().concat(et_commentlord.getText().toString().trim());
			final CommentsEntity tapped = list.get(position - 2);

			// From the first tapped row on, the submit button stays bound to this listener, so the
			// activity's own onClick no longer handles it; tapping another row rebinds it with
			// that row's data.
			btn_submitcomment.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String content = et_commentlord.getText().toString().trim();
					// The reply text wraps both user names in font tags ahead of the typed
					// content, so the server stores markup rather than plain text.
					String params = "<font color=\"#66CC66\">" + myname + "</font>" + "回复@"
							+ "<font color=\"#66CC66\">" + name + "</font>" + "<font color=\"#66CC66\">:"
							+ "</font>" + content;
					// Empty or whitespace-only input is rejected before the network check.
					if (!et_commentlord.getText().toString().trim().equals("")) {
						if (isNetworkConnected()) {
							// The tapped comment's userId marks who the reply is addressed to.
							// The row is taken when tapped, as a refresh may clear or shift the list.
							HttpHelper.CommunityAddComment(params, getIntent()
									.getStringExtra("stateId"), tapped.getUserId(), CTX,
									new HttpHelper.CallBackListener() {

										@Override
										public void callback(boolean isSuccess, JSONObject jsonObject) {
											if (isSuccess) {
												InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
												imm.hideSoftInputFromWindow(et_commentlord.getWindowToken(), 0);
												// 隐藏软键盘
												et_commentlord.setText("");
												et_commentlord.setHint("回复@" + tapped.getUserName());

												// The count is raised locally instead of being read
												// back from the server; refreshData then reloads
												// page 1, and the message redraws the count text.
												num++;
												// 提交完后再重新获得数据
												refreshData();
												mHandler.sendEmptyMessage(WHAT_REFRESH_COMMENTS_NUM);

											}
										}
									});

						} else {
							ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
						}
					} else {
						ToastHelper.showToast(CTX, "回复内容不能为空", 1500);
					}
				}
			});
		}
		return;

	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.putExtra("num", num);
		setResult(REFRESH_NUMS, intent);
		finish();
	};

	@Override
	protected void onDestroy() {
		isDestroy = true;
		// Dropping every pending message keeps handleMessage from running once the activity is
		// gone.
		if (this.mHandler != null) mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		// Empty or whitespace-only input is refused with a toast and no request is sent.
		if (!et_commentlord.getText().toString().trim().equals("")) {
			if (isNetworkConnected()) {
				HttpHelper.CommunityAddComment(et_commentlord.getText().toString().trim(), getIntent()
						.getStringExtra("stateId"), "", CTX, new HttpHelper.CallBackListener() {

					@Override
					public void callback(boolean isSuccess, JSONObject jsonObject) {
						if (isSuccess) {
							InputMethodManager input = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
							input.hideSoftInputFromWindow(et_commentlord.getWindowToken(), 0);
							et_commentlord.setText("");
							et_commentlord.setHint("");
							num++;
							// 提交完后再重新获得数据
							refreshData();
							mHandler.sendEmptyMessage(WHAT_REFRESH_COMMENTS_NUM);

						}
					}
				});

			} else {
				ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			}
		} else {
			ToastHelper.showToast(CTX, "评论不能为空", 1500);
		}

	}
}
