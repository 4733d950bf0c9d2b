/*
 * Fetches update metadata, decides whether a newer version exists, and downloads and installs the
 * new package. jsonParse stores version, remark and url from the server's JSON in static fields.
 * showUpdateDialog then shows remark, and its download button calls downLoadApk, which streams url
 * to storage on a worker thread. The file is installed only if its package name matches this app.
 * Failures reach the caller only as a DOWNLOAD_ERROR message on the handler given to the
 * constructor, so jsonParse must run before the dialog is shown.
 */
package com.alnero.pcuser.main.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class VersionHelper {

	/**
	 * Message codes share the base 2 << 9 = 1024 and differ in the low bits: NO_NETWORK 1024,
	 * VERSION_SAME 1025, VERSION_NOT_SAME 1026, DOWNLOAD_ERROR 1027, GET_UPDATEINFO_ERROR 1028.
	 * Only DOWNLOAD_ERROR is sent by this class.
	 */
	public static final int NO_NETWORK = 2 << 9;

	public static final int VERSION_SAME = 2 << 9 | 1;

	public static final int VERSION_NOT_SAME = 2 << 9 | 2;

	public static final int DOWNLOAD_ERROR = 2 << 9 | 3;

	public static final int GET_UPDATEINFO_ERROR = 2 << 9 | 4;

	/**
	 * version, remark and url are static, so values written by jsonParse through one instance are
	 * seen by every instance and by the static download method.
	 */
	public static String version;

	public String getUrl() {
		return url;
	}

	public String getFileSize() {
		return fileSize;
	}

	public String getVersion() {
		return version;
	}

	public String getIntIsEnforceUpgrade() {
		return intIsEnforceUpgrade;
	}

	public String getRemark() {
		return remark;
	}

	public static String intIsEnforceUpgrade;

	public static String remark;

	public static String url; // 客户端下载地址

	public static String fileSize; // 客户端文件大小

	private static Activity activity;

	private Handler handler = null;

	/**
	 * The activity goes into a static field shared by all instances; the handler receives
	 * DOWNLOAD_ERROR from the download thread.
	 */
	public VersionHelper(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	/**
	 * Saves path into FileUtils.APK_PATH under the URL's last path segment (a/b/app.apk is saved
	 * as app.apk), overwriting any file of that name. Returns null without connecting when
	 * external storage is not mounted. It blocks on the network, so it runs on the worker thread
	 * in downLoadApk.
	 */
	public static File getFileFromServer(String path, ProgressDialog pd, String version) throws Exception {
		// 如果相等的话表示当前的sdcard挂载在手机上并且是可用的
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String[] names=path.split("/");
			String name=names[names.length-1];
			URL url = new URL(path);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			// 获取到文件的大小
			pd.setMax(conn.getContentLength());
			InputStream is = conn.getInputStream();
			File folder = new File(FileUtils.APK_PATH);
			folder.mkdirs();
			File file = new File(FileUtils.APK_PATH, name);
			FileOutputStream fos = new FileOutputStream(file);
			BufferedInputStream bis = new BufferedInputStream(is);
			byte[] buffer = new byte[1024];
			int len;
			int total = 0;
			// Each read of up to 1024 bytes advances the bar by the bytes actually read and
			// relabels it as done/total, formatted by SizeUtil.
			while ((len = bis.read(buffer)) != -1) {
				fos.write(buffer, 0, len);
				total += len;

				pd.setProgress(total);
				String progressNumberFormat = SizeUtil.formatSizeWithKMG(total);
				String progressTotalNumberFormat = SizeUtil.formatSizeWithKMG(conn.getContentLength());
				pd.setProgressNumberFormat(progressNumberFormat + "/" + progressTotalNumberFormat);
			}
			fos.close();
			bis.close();
			is.close();
			return file;
		} else {
			return null;
		}
	}

	/**
	 * Shows a progress dialog that cannot be cancelled, then downloads and installs on a worker
	 * thread. Any exception there, including a package mismatch, dismisses the dialog and posts
	 * DOWNLOAD_ERROR to the handler.
	 */
	private void downLoadApk() {
		final ProgressDialog pd;
		pd = new ProgressDialog(activity);
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.setCancelable(false);
		pd.setMessage("正在下载更新");
		pd.show();
		new Thread() {
			@Override
			public void run() {
				try {
					System.out.println(url);
					File file = getFileFromServer(url, pd, version);
					// A file whose package name differs from this app's is deleted and reported as
					// a download error instead of being installed.
					if (file != null && !isPackageOfThisApp(file)) {
						file.delete();
						throw new Exception("unexpected package in " + file.getName());
					}
					installApk(file);
					pd.dismiss(); // 结束掉进度条对话框
				} catch (Exception e) {
					pd.dismiss();
					Message msg = new Message();
					msg.what = DOWNLOAD_ERROR;
					handler.sendMessage(msg);
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * 安装包必须是本应用的包，系统安装器只接受与已安装版本签名一致的更新
	 */
	private boolean isPackageOfThisApp(File file) {
		// Reads the archive's manifest without installing it; a null result means the file is not
		// a readable package, which also yields false.
		PackageInfo info = activity.getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
		return info != null && activity.getPackageName().equals(info.packageName);
	}

	/**
	 * Hands the file to the system package installer through ACTION_VIEW with the APK MIME type;
	 * installation then completes outside this app.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		// 执行动作
		intent.setAction(Intent.ACTION_VIEW);
		// 执行的数据类型
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		activity.startActivity(intent);
	}

	/**
	 * 验证版本大小
	 */
	public boolean isUpdateForVersion(String newVersion, String indexVersion) {
		// Segments are compared as integers from left to right, so 1.10 beats 1.9, and the first
		// unequal segment decides. An empty, null or "null" newVersion counts as not newer.
		boolean newer = false;
		if ("".equals(newVersion) || newVersion == null || "null".equals(newVersion)) {
			newer = false;
		} else {
			String newVs[] = newVersion.split("\\.");
			String oldVs[] = indexVersion.split("\\.");
			// Extra segments count only after an equal prefix: 1.2.1 against 1.2 returns true,
			// while 1.2 against 1.2.1 and 1.2 against 1.2 both finish the lower loop with false. A
			// non-numeric segment makes Integer.parseInt throw NumberFormatException, which is not
			// caught here.
			if (newVs.length > oldVs.length) {
				for (int i = 0; i < oldVs.length; i++) {
					if (Integer.parseInt(newVs[i]) > Integer.parseInt(oldVs[i])) {
						newer = true;
						return true;
					} else if (Integer.parseInt(newVs[i]) == Integer.parseInt(oldVs[i])) {
					} else {
						newer = false;
						return newer;
					}
				}
				// 前缀相同且新版本段数更多，视为更新
				return true;
			} else if (newVs.length <= oldVs.length) {
				for (int i = 0; i < newVs.length; i++) {
					if (Integer.parseInt(newVs[i]) > Integer.parseInt(oldVs[i])) {
						newer = true;
						return newer;
					} else if (Integer.parseInt(newVs[i]) == Integer.parseInt(oldVs[i])) {
					} else {
						newer = false;
						return newer;
					}
				}
				return newer;
			} else {
				return newer;
			}
		}
		return newer;
	}

	/**
	 * Returns the installed versionName, or null when the package lookup fails.
	 */
	public static String getCurrentVersion(Context ctx) {
		String displayName = null;
		try {
			PackageManager manager = ctx.getPackageManager();
			PackageInfo packageInfo = manager.getPackageInfo(ctx.getPackageName(), 0);
			displayName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return displayName;
	}

	/**
	 * Shows the remark set by jsonParse as its message, so jsonParse must run first; the negative
	 * button only logs and lets the dialog close.
	 */
	public void showUpdateDialog() {
		AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
		builder.setTitle("版本升级");
		builder.setMessage(getRemark());
		// 当点确定按钮时，从服务器上下载 新的apk 然后安装
		builder.setPositiveButton("下载更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Log.i("first", "点击下载。。");
				downLoadApk();
			}
		});
		builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				// 暂不更新
				Log.i("first", "点击取消。。");

			}
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/**
	 * Requires success 0 and a non-empty data array. The last element of the array is taken as the
	 * latest release, and its versionNumber, productDetails and updateUrl fill version, remark and
	 * url. Any other success value, or an empty array, returns false; JSON exceptions are printed
	 * and swallowed.
	 */
	public boolean jsonParse(JSONObject jsonObject) {
		boolean isHaveData = false;
		try {
			int success = jsonObject.getInt("success");
			if (success == 0) {
				JSONArray versions = jsonObject.getJSONArray("data");
				if (versions.length() == 0) {
					isHaveData = false;
				} else {
					isHaveData = true;
					JSONObject latest = versions.getJSONObject(versions.length() - 1);
					this.version = latest.getString("versionNumber");
					this.remark = latest.getString("productDetails");
					this.url = latest.getString("updateUrl");
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isHaveData;
	}
}
