/*
 * encode rewrites each char above 127 as a backslash-u escape with four lowercase hex digits;
 * decode only lowercases its input in the default locale.
 */
package com.alnero.pcuser.main.utils;

public class UnicodeUtil {
	// 只把字符串转为小写，不做转义还原
	public static String decode(String str) {
		char[] c = str.toLowerCase().toCharArray();
		String resultStr = "";
		for (int i = 0; i < c.length; i++) {
			resultStr += String.valueOf(c[i]);
		}
		return resultStr;

	}

	public static String encode(String str) {
		String result = "";
		for (int i = 0; i < str.length(); i++) {
			String temp = "";
			int strInt = str.charAt(i);
			if (strInt > 127) {
				String hex = Integer.toHexString(strInt);
				while (hex.length() < 4) {
					hex = "0" + hex;
				}
				temp += "\\u" + hex;
			} else {
				temp = String.valueOf(str.charAt(i));
			}
			result += temp;
		}
		return result;
	}
}
