/*
 * Application subclass holding a static reference to itself, the last verification code, a network
 * check and a 60-second countdown. startTimer starts a thread that sends what=1 to the handler set
 * through setTimeHander every second while time stays positive, then sends what=2. The thread
 * never lowers time itself: the receiving screen decrements it. setTimeHander must therefore be
 * called before startTimer.
 */
package com.alnero.pcuser.main;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import org.litepal.LitePalApplication;

/**
 * 应用：全局实例、网络状态和获取验证码的倒计时
 */
public class MyApplication extends LitePalApplication {

	/**
	 * Set in onCreate; the static helpers read it, so they must not be called before the
	 * application is created.
	 */
	private static MyApplication instance;
	/** 最近一次发送的验证码 */
	private static String verifyCode = "";

	/** 倒计时剩余秒数，由接收倒计时消息的界面每秒减一 */
	private int time;
	private boolean threadOpen;
	private Handler timeHandler;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static MyApplication getInstance() {
		return instance;
	}

	public static boolean isNetworkConnected() {
		ConnectivityManager cm = (ConnectivityManager) instance.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public static String getVerifyCode() {
		return verifyCode;
	}

	public static void setVerifyCode(String code) {
		verifyCode = code;
	}

	public int getTime() {
		return time;
	}

	public void setTime(int time) {
		this.time = time;
	}

	public boolean isThreadOpen() {
		return threadOpen;
	}

	/** 倒计时消息的接收者：每秒一条what=1，结束时what=2 */
	public void setTimeHander(Handler handler) {
		this.timeHandler = handler;
	}

	/** 开始60秒倒计时 */
	public void startTimer() {
		// A second call while a countdown runs is ignored and the first one keeps going.
		if (threadOpen) {
			return;
		}
		time = 60;
		threadOpen = true;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Only the receiver changes time, so each what=1 message is expected to
					// decrement it, and the loop ends once it reaches zero.
					while (time > 0) {
						timeHandler.sendEmptyMessage(1);
						Thread.sleep(1000);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Cleared before the final message, so the handler receiving what=2 may start a
				// new countdown at once.
				threadOpen = false;
				timeHandler.sendEmptyMessage(2);
			}
		}).start();
	}
}
