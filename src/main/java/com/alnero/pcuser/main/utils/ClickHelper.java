package com.alnero.pcuser.main.utils;

/**
 * 防止连续点击
 */
public class ClickHelper {

	private static long lastClickTime;

	/** 距上次点击不到一秒时为连续点击 */
	public static boolean isDoubleClick() {
		long time = System.currentTimeMillis();
		boolean isDouble = time - lastClickTime < 1000;
		// The time is updated even on a repeat, so for taps at 0, 800 and 1600 ms every tap after
		// the first counts as a repeat.
		lastClickTime = time;
		return isDouble;
	}
}
