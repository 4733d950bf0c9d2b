/*
 * Forwards session and page events to the analytics library's MobclickAgent. Each resume call must
 * be paired with the matching pause call, using the same page name for fragments.
 */
package com.alnero.pcuser.main.utils;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

/**
 * 友盟统计
 */
public class UmengHelper {

	public static void sessionOnResume(Context context) {
		MobclickAgent.onResume(context);
	}

	public static void sessionOnPause(Context context) {
		MobclickAgent.onPause(context);
	}

	public static void fragmentOnResume(String pageName) {
		MobclickAgent.onPageStart(pageName);
	}

	public static void fragmentOnPause(String pageName) {
		MobclickAgent.onPageEnd(pageName);
	}

	public static void onProfileSignOff() {
		MobclickAgent.onProfileSignOff();
	}
}
