/*
 * Entry screen with a five-tab bar. onCreate first sends the user to LoginActivity when no user is
 * stored. It then goes to GestureVerifyActivity when the gesture lock is on. Only after that does
 * it build the layout, show tab 0 and check for a new version. Tab fragments are created lazily
 * and cached in tabs, and showTab swaps the content area and recolours the labels.
 * onActivityResult forwards results from the detail screens to the cached CommunityFragment and
 * InformationFragment.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.classify.info.ZiXunNewsDetailActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GestureVerifyActivity;
import com.alnero.pcuser.main.fragment.CommunityFragment;
import com.alnero.pcuser.main.fragment.HomePageFragment;
import com.alnero.pcuser.main.fragment.HomePageNewFragment;
import com.alnero.pcuser.main.fragment.InformationFragment;
import com.alnero.pcuser.main.fragment.MineFragment;
import com.alnero.pcuser.main.fragment.info.AboutLoveFragment;
import com.alnero.pcuser.main.fragment.info.ChildrenFragment;
import com.alnero.pcuser.main.fragment.info.FindMyselfFragment;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.MyHttp;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ToastHelper;
import com.alnero.pcuser.main.utils.VersionHelper;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 主界面：底部标签栏 首页 · 咨询 · 资讯 · 社区 · 我的
 */
public class MainActivity extends BaseActivity {
	/**
	 * Each index matches createTab and the position of the tab's view in tabBar; a slot stays null
	 * until its tab is first shown.
	 */
	private final Fragment[] tabs = new Fragment[5];
	private ViewGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AccountHelper.getUserInfo() == null) {
			skipToNextActivity(LoginActivity.class, true);
			// Returning here skips setContentView, so this instance builds no tabs while it
			// closes.
			return;
		}
		// The check diverts only when both conditions hold; when IS_SHOW is true, the tabs are
		// built even with the lock on.
		if (MySharedPreferences.getGustureLockState() && !GestureVerifyActivity.IS_SHOW) {
			// 验证通过后由手势界面重新打开主界面
			skipToNextActivityExtra(GestureVerifyActivity.class, true, "NextToMain", true);
			return;
		}
		setContentView(R.layout.activity_main);
		tabBar = findView(R.id.ll_main_tabs);
		showTab(0);
		checkVersion();
	}

	/** 检查新版本，有则提示下载 */
	private void checkVersion() {
		// Only DOWNLOAD_ERROR gets a reaction here; any other message from VersionHelper is
		// ignored.
		final VersionHelper versionHelper = new VersionHelper(this, new Handler() {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == VersionHelper.DOWNLOAD_ERROR) {
					ToastHelper.showToast(CTX, "下载失败", Toast.LENGTH_SHORT);
				}
			}
		});
		// MyHttp.URL is a shared static, so it is set immediately before the call that uses it.
		MyHttp.URL = HttpContants.URL_VERSION_UPDATE + "AndroidClient/" + HttpContants.URL_STR_VERSIONINFO;
		MyHttp.call(new ArrayList<NameValuePair>(), new MyHttp.OnCallListener() {
			@Override
			public void onResult(boolean isSuccess, JSONObject jsonObject) {
				// The checks run left to right and stop at the first false, so the dialog appears
				// only when the request succeeded, jsonParse succeeded and isUpdateForVersion
				// approves.
				if (isSuccess && versionHelper.jsonParse(jsonObject)
						&& versionHelper.isUpdateForVersion(VersionHelper.version, VersionHelper.getCurrentVersion(CTX))) {
					versionHelper.showUpdateDialog();
				}
			}
		});
	}

	public void onTabClick(View view) {
		// The tab index is the clicked view's position among tabBar's children, so the child order
		// in the layout defines which page opens.
		showTab(tabBar.indexOfChild(view));
	}

	/** 各标签的页面 */
	private Fragment createTab(int index) {
		switch (index) {
		case 0:
			return new HomePageNewFragment();
		case 1:
			return new HomePageFragment();
		case 2:
			return new InformationFragment();
		case 3:
			return new CommunityFragment();
		case 4:
			return new MineFragment();
		default:
			// Any index other than 0 to 4 yields null.
			return null;
		}
	}

	private void showTab(int index) {
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
		}
		// A null page leaves the current content and the label colours as they were.
		if (tabs[index] == null) {
			return;
		}
		// replace attaches only the chosen fragment; the cached instance is reused on the next
		// visit to that tab.
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, tabs[index]).commit();
		// Every child of tabBar is cast to TextView; the selected one gets green_normal and the
		// rest a fixed grey.
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? getResources().getColor(R.color.green_normal) : Color.parseColor("#666666"));
		}
	}

	/** 资讯详情返回：把收藏状态和数量带回打开它的列表；广场帖子的评论页返回：把回复数交给社区页 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Handled apart from the information case below, so a community result needs none of its
		// request codes.
		if (resultCode == TopicsDetailsCommentsActivity.REFRESH_NUMS && tabs[3] != null) {
			((CommunityFragment) tabs[3]).setData(data.getIntExtra("num", 0));
		}
		// Only information-detail results go further, and only when slot 2 holds an
		// InformationFragment. The request code then picks which sub-list receives the collect
		// state and count.
		if (resultCode != ZiXunNewsDetailActivity.REFRESH_LISTVIEW_ITEM || !(tabs[2] instanceof InformationFragment)) {
			return;
		}
		InformationFragment information = (InformationFragment) tabs[2];
		String isCollect = data.getStringExtra("isCollect");
		// Defaults to 0 when the detail screen sent no count.
		int num = data.getIntExtra("num", 0);
		if (requestCode == AboutLoveFragment.LOVE_RESULT) {
			information.setLoveData(isCollect, num);
		} else if (requestCode == ChildrenFragment.CHILDREN_REQUEST) {
			information.setChildrenData(isCollect, num);
		} else if (requestCode == FindMyselfFragment.FINDMYSELE_REQUSET) {
			information.setSelfData(isCollect, num);
		}
	}
}
