package com.alnero.pcuser.main.utils;

import android.os.Environment;

/**
 * 本地文件目录
 */
public class FileUtils {

	/**
	 * Computed once when the class loads; each path ends in a slash, so a file name can be
	 * appended directly.
	 */
	private static final String ROOT = Environment.getExternalStorageDirectory().getPath() + "/pcuser/";
	/** 下载的安装包 */
	public static final String APK_PATH = ROOT + "apk/";
	/** 录制的心情语音 */
	public static final String AUDIO_PATH = ROOT + "audio/";
}
