/*
 * Posts form-encoded parameters on a new background thread and hands the parsed JSON reply back on
 * the main thread. call copies the static URL at the moment it is called, so URL is set first and
 * call comes after.
 */
package com.alnero.pcuser.main.http;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.json.JSONObject;

/**
 * 网络请求：在子线程以表单方式POST参数到URL，在主线程回调解析后的JSON
 */
public class MyHttp {

	/** 下一次call请求的地址，调用call时读取 */
	public static String URL;

	public interface OnCallListener {
		void onResult(boolean isSuccess, JSONObject jsonObject);
	}

	public static void call(final List<NameValuePair> params, final OnCallListener listener) {
		final String url = URL;
		// Bound to the main looper, so onResult runs on the UI thread whichever thread called.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				JSONObject json = null;
				try {
					json = new JSONObject(post(url, URLEncodedUtils.format(params, "UTF-8")));
				} catch (Exception e) {
					// Any failure, such as a connection error, an error status that makes
					// getInputStream throw, or a body that is not JSON, leaves json null and is
					// reported as onResult(false, null).
					e.printStackTrace();
				}
				final JSONObject result = json;
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.onResult(result != null, result);
					}
				});
			}
		}).start();
	}

	private static String post(String url, String body) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(20000);
		// Needed before getOutputStream so that the body can be written.
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
		OutputStream out = conn.getOutputStream();
		out.write(body.getBytes("UTF-8"));
		out.close();
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			bytes.write(buffer, 0, len);
		}
		in.close();
		conn.disconnect();
		return bytes.toString("UTF-8");
	}
}
