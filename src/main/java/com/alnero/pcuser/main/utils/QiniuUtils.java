/*
 * Uploads a local file, given either by path or as a File, to Qiniu storage under a key chosen by
 * the caller, using an upload token the caller already holds. Both overloads share one
 * Configuration built at class load whose zone uses HttpContants.URL_QINIU_UP, and the upload's
 * outcome reaches the caller through the UpCompletionHandler.
 */
package com.alnero.pcuser.main.utils;

import com.alnero.pcuser.main.http.HttpContants;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;

/**
 * 七牛云上传图片助手
 * 
 */
public class QiniuUtils {

	/** 上传地址：服务器配置的上传地址，不用SDK的默认区域 */
	private static final ServiceAddress UP = new ServiceAddress(HttpContants.URL_QINIU_UP);
	/**
	 * The same ServiceAddress is passed for both of Zone's addresses, so uploads are directed only
	 * at that configured host.
	 */
	private static final Configuration CONFIG = new Configuration.Builder().zone(new Zone(UP, UP)).build();

	/**
	 * 上传图片到七牛
	 * 
	 * @param key
	 *            上传后的文件名
	 * @param token
	 *            上传凭证
	 * @param filepath
	 *            要上传的图片路径
	 * @param callBack
	 *            上传完成回调
	 */
	public static void upload(String key, String token, String filepath,
			UpCompletionHandler callBack) {
		try {
			// A new UploadManager is created on each call, all sharing CONFIG; the final null
			// passed to put leaves the upload options unset.
			UploadManager uploadManager = new UploadManager(CONFIG);
			uploadManager
					.put(filepath, key, token, callBack, null);
		} catch (Exception e) {
			// Exceptions thrown while starting the upload are only printed; the caller gets no
			// error from this method itself.
			e.printStackTrace();
		}
	}

	/**
	 * 上传文件到七牛
	 * 
	 * @param key
	 *            上传后的文件名
	 * @param token
	 *            上传凭证
	 * @param file
	 *            要上传的文件
	 * @param callBack
	 *            上传完成回调
	 */
	public static void upload(String key, String token, File file,
			UpCompletionHandler callBack) {
		try {
			UploadManager uploadManager = new UploadManager(CONFIG);
			uploadManager
					.put(file, key, token, callBack, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
