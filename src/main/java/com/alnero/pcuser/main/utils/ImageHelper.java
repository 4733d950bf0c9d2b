package com.alnero.pcuser.main.utils;

import com.alnero.pcuser.main.http.HttpContants;

/**
 * 图片地址
 */
public class ImageHelper {

	/** 服务器返回的文件名拼成完整地址，已是完整地址的原样返回 */
	public static String getImgUrl(String path) {
		// Null, empty, the text null and anything starting with http pass through unchanged, while
		// a.jpg becomes URL_FILE followed by a.jpg.
		if (path == null || path.length() == 0 || "null".equals(path) || path.startsWith("http")) {
			return path;
		}
		return HttpContants.URL_FILE + path;
	}
}
