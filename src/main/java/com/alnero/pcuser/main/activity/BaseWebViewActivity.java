/*
 * Shows a web page, whose URL the subclass supplies through getWebViewUrl, in a WebView, and swaps
 * it for a no-network layout when offline. onResume loads the page only while webView is still
 * null, then wires pull-to-refresh and the back button. A swipe waits 1.5 seconds, then reruns the
 * connectivity check and the load. Both the on-screen back button and the hardware back key step
 * back through WebView history before leaving. The subclass's layout must hold the ids webview1,
 * ll_nonetworklayout, swipe and ibBack, because every lookup here assumes them.
 */
package com.alnero.pcuser.main.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.alnero.pcuser.R;

/**
 * WebView模块基类
 */
public abstract class BaseWebViewActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Stays null until a page has been loaded while online; onResume, onClick and onKeyDown treat
	 * null as "no page yet".
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Once a page is loaded, later resumes keep it instead of reloading; while offline webView
		// stays null, so each resume tries again.
		if (webView == null) {
			refresh();
		}
		// Runs on every resume, so the refresh listener and the back click listener are set again
		// each time.
		initPullRefreshView();
		findView(R.id.ibBack).setOnClickListener(this);
	}

	/**
	 * 显示/隐藏WebView和无网络界面
	 */
	private void refresh() {
		if (isNetworkConnected()) {
			findView(R.id.webview1).setVisibility(View.VISIBLE);
			findView(R.id.ll_nonetworklayout).setVisibility(View.GONE);

			// 设置body内容为WebView内容
			initWebView();
		} else {
			findView(R.id.webview1).setVisibility(View.GONE);
			findView(R.id.ll_nonetworklayout).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化WebView
	 */
	private void initWebView() {
		webView = (WebView) findViewById(R.id.webview1);
		webView.getSettings().setJavaScriptEnabled(true);// 开启JavaScript支持
		Log.d("TAG", "url:" + getWebViewUrl());
		webView.loadUrl(getWebViewUrl());// 载入url的网页内容
		// Returning true after loading the URL ourselves keeps clicked links inside this WebView
		// rather than passing them to another app.
		webView.setWebViewClient(new WebViewClient() {// 在当前WebView中打开链接
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Log.d("TAG", "url:" + url);
				view.loadUrl(url);
				return true;
			}
		});
	}

	/**
	 * 初始化下拉刷新
	 */
	private void initPullRefreshView() {
		final SwipeRefreshLayout swipeView = (SwipeRefreshLayout) findViewById(R.id.swipe);
		swipeView.setColorScheme(android.R.color.holo_blue_dark,
				android.R.color.holo_blue_light, android.R.color.holo_green_light,
				android.R.color.holo_green_light);// 刷新动画颜色
		swipeView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				swipeView.setRefreshing(true);
				// 下拉刷新
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// The spinner stops first, then refresh either reloads the page or shows
						// the offline layout if the connection is still down.
						swipeView.setRefreshing(false);
						refresh();
					}
				}, 1500);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			// With no page loaded, or no history to go back to, the button closes the activity.
			if (webView != null && webView.canGoBack()) {
				webView.goBack();// 如果能后退则后退一步
			} else {
				finish();
			}
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果按了后退键,则返回上一页
		if (keyCode == KeyEvent.KEYCODE_BACK && webView != null
				&& webView.canGoBack()) {
			webView.goBack();// 如果能后退则后退一步
			return true;
		}
		// Other keys, and back with no WebView history, get the default handling.
		return super.onKeyDown(keyCode, event);
	}

	// 需要实现的抽象方法
	public abstract String getWebViewUrl();
}
