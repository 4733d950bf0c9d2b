/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), written for this project: a billing
 * stand-in. It takes no money and holds no key; it answers every payment unpaid (resultStatus 6001)
 * unless a test's own call to setPaid(true) made it answer paid (9000). A paid answer also tells the
 * order's notify_url that the trade succeeded, as Alipay's server would, but only an address of the
 * stand-in server on this machine.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import com.alnero.pcuser.main.http.HttpContants;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PayTask {

	private static volatile boolean paid;

	/** For tests only: answer the following payments paid (true) or unpaid (false, the default). */
	public static void setPaid(boolean answerPaid) {
		paid = answerPaid;
	}

	/**
	 * The activity is ignored here; Alipay's PayTask opens its payment screen from it.
	 */
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo, boolean isShowPayLoading) {
		if (!paid) {
			return "resultStatus={6001};memo={未付款，替身支付服务不收款};result={}";
		}
		String notifyUrl = value(orderInfo, "notify_url");
		if (notifyUrl.startsWith(HttpContants.URL_BASE)) {
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(notifyUrl).openConnection();
				conn.setDoOutput(true);
				OutputStream out = conn.getOutputStream();
				out.write(("out_trade_no=" + URLEncoder.encode(value(orderInfo, "out_trade_no"), "UTF-8") + "&total_fee="
						+ URLEncoder.encode(value(orderInfo, "total_fee"), "UTF-8") + "&trade_status=TRADE_SUCCESS").getBytes("UTF-8"));
				out.close();
				conn.getInputStream().close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return "resultStatus={9000};memo={};result={" + orderInfo + "&success=\"true\"}";
	}

	private static String value(String orderInfo, String key) {
		Matcher m = Pattern.compile(key + "=\"([^\"]*)\"").matcher(orderInfo);
		return m.find() ? m.group(1) : "";
	}
}
