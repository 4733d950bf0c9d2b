package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.fragment.CommunityFragment;
import com.alnero.pcuser.main.fragment.MineFragment;
import com.alnero.pcuser.main.utils.AccountHelper;

/**
 * 主界面：底部标签栏 首页 · 咨询 · 资讯 · 社区 · 我的
 */
public class MainActivity extends BaseActivity {
	private final Fragment[] tabs = new Fragment[5];
	private ViewGroup tabBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (AccountHelper.getUserInfo() == null) {
			skipToNextActivity(LoginActivity.class, true);
			return;
		}
		setContentView(R.layout.activity_main);
		tabBar = findView(R.id.ll_main_tabs);
		showTab(0);
	}

	public void onTabClick(View view) {
		showTab(tabBar.indexOfChild(view));
	}

	/** 各标签的页面，页面加入后在这里接上 */
	private Fragment createTab(int index) {
		switch (index) {
		// 首页

		// 咨询

		// 资讯

		case 3:
			return new CommunityFragment();

		case 4:
			return new MineFragment();
		default:
			return null;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 广场帖子的评论页返回时，把回复数交给社区页
		if (resultCode == TopicsDetailsCommentsActivity.REFRESH_NUMS && tabs[3] != null) {
			((CommunityFragment) tabs[3]).setData(data.getIntExtra("num", 0));
		}
	}

	private void showTab(int index) {
		if (tabs[index] == null) {
			tabs[index] = createTab(index);
		}
		if (tabs[index] == null) {
			return;
		}
		getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_content, tabs[index]).commit();
		for (int i = 0; i < tabBar.getChildCount(); i++) {
			((TextView) tabBar.getChildAt(i)).setTextColor(i == index ? getResources().getColor(R.color.green_normal) : Color.parseColor("#666666"));
		}
	}
}
