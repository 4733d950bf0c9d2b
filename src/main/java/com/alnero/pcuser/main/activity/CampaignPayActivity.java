/*
 * Shows the campaign fields passed in by CampaignActivity and collects a name, phone and WeChat
 * id. A valid click submits a sign-up order, and the reply's orderNo and createDate are kept in
 * fields. A paid campaign then goes to Alipay through AliPayHelper, while a free one, whose money
 * is the string "0", goes straight to MyAcitivity. skipToPayResultActivity reads those same
 * fields, so it only makes sense after the order reply has arrived. Money, mode and type arrive as
 * strings and are compared as text codes.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.alipay.AliPayHelper;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PayResultActivity;
import com.alnero.pcuser.main.classify.mine.MyAcitivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 活动报名-->活动付款页面
 */
public class CampaignPayActivity extends BaseActivity implements
		View.OnClickListener {

	private Button pay;
	private TextView pay_title, pay_time, pay_address, pay_price, pay_way;
	/**
	 * The "" defaults are overwritten in onCreate by the intent extras, which are null for any key
	 * the sender left out.
	 */
	private String activityId = "", activityMode = "", activityMoney = "",
			activityType = "";
	private EditText pay_name, pay_phone, pay_wx;
	private String activityName, activityDate, activityAddress, message;
	private String orderNo;
	protected String money;
	private String mCreateDate;
	private AliPayHelper payHelper;
	/**
	 * Set in initView from the mode and type codes; left null for any code other than "1" or "2".
	 */
	private String str_type, str_mode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Resizes the window for the keyboard so the three inputs stay reachable, and keeps the
		// keyboard hidden until a field is tapped.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		setContentView(R.layout.activity_campaign_pay);
		Intent intent = getIntent();
		activityId = intent.getStringExtra("activityId");
		activityName = intent.getStringExtra("activityName");
		activityDate = intent.getStringExtra("activityDate");
		activityMode = intent.getStringExtra("activityMode");
		activityAddress = intent.getStringExtra("activityAddress");
		activityMoney = intent.getStringExtra("activityMoney");
		activityType = intent.getStringExtra("activityType");
		Log.i("TAG", activityMoney + "======" + "订单金额"
				+ "0".equals(activityMoney));
		payHelper = new AliPayHelper(CTX);
		initView();
		setHead("活动报名", true);
	}

	private void initView() {
		pay_title = (TextView) findViewById(R.id.tv_campaignpay_title);
		pay_time = (TextView) findViewById(R.id.tv_campaignpay_time);
		pay_address = (TextView) findViewById(R.id.tv_campaignpay_address);
		pay_price = (TextView) findViewById(R.id.tv_campaignpay_price);
		pay_way = (TextView) findViewById(R.id.tv_campaignpay_way);
		pay_name = (EditText) findViewById(R.id.tv_pay_name);
		pay_phone = (EditText) findViewById(R.id.tv_pay_phone);
		pay_wx = (EditText) findViewById(R.id.tv_pay_wx);
		pay = (Button) findViewById(R.id.btn_pay);
		pay.setOnClickListener(this);

		pay_title.setText(activityName);
		pay_time.setText(activityDate);
		pay_address.setText(activityAddress);

		// The price is shown as the raw money string plus 元, e.g. "50" becomes "50元".
		pay_price.setText(activityMoney + "元");
		// activityMode='1',线上 == 线下
		if ("1".equals(activityMode)) {
			// Mode "1" means 线上 (online) and "2" means 线下 (offline); any other value leaves
			// pay_way showing its layout text.
			pay_way.setText("线上");
			str_mode = "线上";
		} else if ("2".equals(activityMode)) {
			pay_way.setText("线下");
			str_mode = "线下";
		}
		// activityType='1',公益==微课
		if ("1".equals(activityType)) {
			str_type = "公益";
		} else if ("2".equals(activityType)) {
			str_type = "微课";
		}

		// Only the exact string "0" counts as free, so "0.00" would still show the pay label.
		if ("0".equals(activityMoney)) {
			pay.setText("立即参与");
		} else {
			pay.setText("立即支付");
		}
	}

	/**
	 * 跳转到支付结果页
	 */
	public void skipToPayResultActivity() {
		// Passes the order number and creation date saved from the order reply, the amount, and
		// the marker "activity" under "jump"; finish drops this page from the back stack.
		Intent intent = new Intent(CTX, PayResultActivity.class);
		intent.putExtra("orderId", orderNo);
		intent.putExtra("createDate", mCreateDate);
		intent.putExtra("money", activityMoney);
		intent.putExtra("jump", "activity");
		startActivity(intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		String name = pay_name.getText().toString().trim();
		String phoneNum = pay_phone.getText().toString().trim();
		String wx = pay_wx.getText().toString().trim();

		// Submits only when all four hold: online, non-empty name, phone exactly 11 characters
		// after trimming, and non-empty WeChat id; otherwise the chain below picks a toast.
		if (MyApplication.isNetworkConnected() && !TextUtils.isEmpty(name)
				&& phoneNum.length() == 11 && !TextUtils.isEmpty(wx)) {
			HttpHelper.applyActivityPay(activityId, phoneNum, name, wx,
					activityMoney, CTX, new HttpHelper.CallBackListener() {

						@Override
						public void callback(boolean isSuccess,
								JSONObject jsonObject) {
							try {
								if (isSuccess) {
									JSONObject object = jsonObject
											.getJSONObject("data");
									orderNo = object.getString("orderNo");
									mCreateDate = object
											.getString("createDate");
									// The same "0" check as initView chooses between Alipay and
									// finishing straight away to MyAcitivity.
									if (!"0".equals(activityMoney)) {
										// The clicked view is handed on unchanged to
										// payHelper.pay.
										payByZhiFuBao(v);
									} else {
										ToastHelper.showToast(CTX, "报名成功",
												Toast.LENGTH_SHORT);
										skipToNextActivity(MyAcitivity.class,
												true);
									}
								} else {
									// A refused sign-up still moves to MyAcitivity, after showing
									// the server's message and a hint to check My Activities.
									String msg = jsonObject.getString("message");
									ToastHelper.showToast(CTX, msg
											+ "，请到个人中心我的活动查看！",
											Toast.LENGTH_LONG);
									skipToNextActivity(MyAcitivity.class, true);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});

		} else if (!MyApplication.isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork),
					Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(name)) {
			pay_name.setFocusable(true);
			ToastHelper.showToast(CTX, "姓名不能为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(phoneNum)) {
			pay_phone.setFocusable(true);
			ToastHelper.showToast(CTX, "电话号码不能为空", Toast.LENGTH_SHORT);
		} else if (TextUtils.isEmpty(wx)) {
			pay_wx.setFocusable(true);
			ToastHelper.showToast(CTX, "微信号不能为空", Toast.LENGTH_SHORT);
		} else {
			ToastHelper.showToast(CTX, "姓名不能为空", Toast.LENGTH_SHORT);
		}
	}

	private void payByZhiFuBao(View v) {
		// The detail joins the brand, the type label and the campaign name; the price is the raw
		// money string, and payment notices go to URL_PHYSICAL plus "zhifubaoActivity".
		String productDetail = "乐康心理" + str_type + activityName + "活动";
		String productPrice = activityMoney;
		String productNotifyUrl = HttpContants.URL_PHYSICAL + "zhifubaoActivity";

		// 设置商品信息
		payHelper.setProductInfo("乐康心理" + "-" + activityName, productDetail,
				productPrice, orderNo, productNotifyUrl);
		// 去支付
		payHelper.pay(v);
	}

}
