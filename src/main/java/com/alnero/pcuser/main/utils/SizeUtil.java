/*
 * Formats byte counts using binary units of 1024. formatSizeWithKMG returns the number and unit as
 * one string, while formatSize and getKMGBySize apply the same thresholds but return the number
 * and the unit separately.
 */
package com.alnero.pcuser.main.utils;

import java.text.DecimalFormat;

/**
 * 获取MB大小的帮助类
 * 
 */
public class SizeUtil {
	/**
	 * b = 0 ~ 1024 kb = 1024~ 1024*1024 mb = 1024*1024 ~ 1024*1024*1024
	 * gb = 1024*1024*1024*...
	 * 
	 * @param size
	 * @return
	 */
	public static String formatSizeWithKMG(int size) {
		String res = "";
		DecimalFormat df = new DecimalFormat("#.00");
		float sizeKb = size / 1024f;
		float sizeMb = size / (1024f * 1024f);
		float sizeGb = size / (1024f * 1024f * 1024f);
		// Byte counts stay integral and unformatted; larger values get two decimals, e.g. 1536
		// gives sizeKb 1.5 and "1.50KB", and 5242880 gives "5.00MB".
		if (size < 1024) {
			res = size + "B";
		} else if (sizeKb >= 1f && sizeKb < 1024) {
			res = df.format(sizeKb) + "KB";
		} else if (sizeMb >= 1 && sizeMb < 1024) {
			res = df.format(sizeMb) + "MB";
		} else if (sizeGb >= 1) {
			res = df.format(sizeGb) + "GB";
		}
		return res;
	}

	/**
	 * 传单位字节 默认是KB
	 * 
	 * @param size
	 * @return
	 */
	public static float formatSize(float size) {
		float res = 0;
		DecimalFormat df = new DecimalFormat("#.00");
		float sizeKb = size / 1024f;
		float sizeMb = size / (1024f * 1024f);
		float sizeGb = size / (1024f * 1024f * 1024f);
		if (size < 1024) {
			// The value is rounded to two decimals and parsed back, so 3145728 returns 3.0, and
			// the caller pairs it with getKMGBySize to get "MB".
			res = Float.parseFloat(df.format(size));
		} else if (sizeKb >= 1f && sizeKb < 1024) {
			res = Float.parseFloat(df.format(sizeKb));
		} else if (sizeMb >= 1 && sizeMb < 1024) {
			res = Float.parseFloat(df.format(sizeMb));
		} else if (sizeGb >= 1) {
			res = Float.parseFloat(df.format(sizeGb));
		}
		return res;
	}

	/**
	 * 获取字节单位
	 * 
	 * @param size
	 * @return
	 */
	public static String getKMGBySize(int size) {
		String res = "";
		float sizeKb = size / 1024f;
		float sizeMb = size / (1024f * 1024f);
		float sizeGb = size / (1024f * 1024f * 1024f);
		// Uses the same branch order as formatSizeWithKMG, so for any given size the unit here
		// matches the one printed there.
		if (size < 1024) {
			res = "B";
		} else if (sizeKb >= 1f && sizeKb < 1024) {
			res = "KB";
		} else if (sizeMb >= 1 && sizeMb < 1024) {
			res = "MB";
		} else if (sizeGb >= 1) {
			res = "GB";
		}
		return res;
	}
}
