package com.alnero.pcuser.main.utils;

import java.util.regex.Pattern;

/**
 * 格式校验
 */
public class RegexUtils {

	private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$");

	public static boolean checkEmail(String email) {
		return EMAIL.matcher(email).matches();
	}
}
