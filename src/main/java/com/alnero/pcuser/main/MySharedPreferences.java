/*
 * Static accessors over one private preferences file named "pcuser". It stores the gesture-lock
 * switch, the gesture password and a free consultant id, and every setter writes synchronously
 * with commit. sp() goes through MyApplication.getInstance, so none of these may be called before
 * the application's onCreate.
 */
package com.alnero.pcuser.main;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地设置：手势密码和免费咨询师
 */
public class MySharedPreferences {

	private static SharedPreferences sp() {
		return MyApplication.getInstance().getSharedPreferences("pcuser", Context.MODE_PRIVATE);
	}

	public static boolean getGustureLockState() {
		return sp().getBoolean("gustureLockState", false);
	}

	public static void setGustureLockState(boolean open) {
		sp().edit().putBoolean("gustureLockState", open).commit();
	}

	/** 手势密码，未设置时为null */
	public static String getGustureLockPwd() {
		return sp().getString("gustureLockPwd", null);
	}

	public static void setGustureLockPwd(String pwd) {
		sp().edit().putString("gustureLockPwd", pwd).commit();
	}

	public static String getFreeConsultantId() {
		return sp().getString("freeConsultantId", "");
	}

	public static void setFreeConsultantId(String consultantId) {
		sp().edit().putString("freeConsultantId", consultantId).commit();
	}
}
