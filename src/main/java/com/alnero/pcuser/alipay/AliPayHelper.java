/*
 * Builds an order string from product details, hands it to the payment SDK on a worker thread, and
 * reports the outcome back through mHandler. setProductInfo must run before pay, because pay sends
 * whatever orderInfo holds at that moment. The worker posts the raw result string to mHandler.
 * handleMessage parses that string with getValue and shows a toast. On success it also calls, by
 * reflection, a public no-argument skipToPayResultActivity on the owning activity.
 */
package com.alnero.pcuser.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.alnero.pcuser.main.utils.ToastHelper;

/**
 * 支付宝支付帮助类：拼好订单信息交给支付宝，支付成功后调用界面的skipToPayResultActivity()
 */
public class AliPayHelper {

	private static final int SDK_PAY_FLAG = 1;

	private Activity mActivity;
	private String orderInfo;

	/**
	 * A Handler built without a Looper binds to the constructing thread's looper, so the helper
	 * must be created on the main thread for the toasts to run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what != SDK_PAY_FLAG) {
				return;
			}
			String result = (String) msg.obj;
			// 9000：支付成功，其他：未支付
			if ("9000".equals(getValue(result, "resultStatus"))) {
				ToastHelper.showToast(mActivity, "支付成功", Toast.LENGTH_SHORT);
				try {
					// Any activity opts in just by declaring the method. getMethod finds only
					// public methods, so a missing or non-public one lands in the catch and is
					// only logged.
					mActivity.getClass().getMethod("skipToPayResultActivity").invoke(mActivity);
				} catch (Exception e) {
					Log.e("TAG", "跳转支付结果失败" + e);
				}
			} else {
				ToastHelper.showToast(mActivity, "支付失败：" + getValue(result, "memo"), Toast.LENGTH_SHORT);
			}
		}
	};

	public AliPayHelper(Activity activity) {
		mActivity = activity;
	}

	/**
	 * 订单信息：商品名称、详情、价格（元）、商户订单号、支付宝异步通知地址
	 */
	public void setProductInfo(String subject, String body, String price, String orderId, String notifyUrl) {
		orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + subject + "\"&body=\"" + body + "\"&total_fee=\"" + price
				+ "\"&notify_url=\"" + notifyUrl + "\"&service=\"mobile.securitypay.pay\"&payment_type=\"1\"&_input_charset=\"utf-8\"";
	}

	public void pay(View v) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 支付宝的支付在子线程进行，结果回到主线程
				String result = new PayTask(mActivity).pay(orderInfo, true);
				mHandler.sendMessage(mHandler.obtainMessage(SDK_PAY_FLAG, result));
			}
		}).start();
	}

	/** 从 resultStatus={9000};memo={...};result={...} 取一项 */
	private static String getValue(String result, String key) {
		int start = result.indexOf(key + "={");
		if (start < 0) {
			return "";
		}
		// Skips past the key plus "={"; e.g. key "memo" found at index 20 gives start 26, the
		// first character inside the braces.
		start += key.length() + 2;
		return result.substring(start, result.indexOf("}", start));
	}
}
