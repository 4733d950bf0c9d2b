/*
 * Stand-in for Umeng's social SDK logger (com.umeng.socialize.utils.Log), written for this project:
 * the calls the app makes are passed on to Android's own log.
 */
package com.umeng.socialize.utils;

public class Log {

	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}
}
