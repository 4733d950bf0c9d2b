/*
 * Shows a booked consultation order built from intent extras and takes payment through Alipay.
 * onCreate copies each extra into a field, and initView binds the views and writes those fields
 * into them. When paymentStatus is "1", the payment section and pay button are hidden; an
 * evaluation button appears only if the service has ended and no non-zero grade exists. Tapping
 * pay shows a progress dialog and asks HttpHelper.checkWhetherPay whether the same consultant and
 * time slot is already paid. "NO" hands off to AliPayHelper, and "YES" shows an alert that closes
 * the screen.
 */
package com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.alipay.AliPayHelper;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.classify.mine.AddEvaluationActivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.HttpHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：订单详细
 */
public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {
	// layout
	private View layoutSelectPay, layoutZhifubaoPay, layoutWeixinPay;
	// 顶部咨询项目，类型，金额
	private TextView tvConsultant, tvConsultType, tvMoney;
	// 预约时间
	private TextView tvDate, tvTime, tvHowlong;
	// 咨询者个人基本信息
	private TextView tvUserName, tvSex, tvAge, tvUserPhone, tvContent, tvCreateDate;
	// 订单状态,订单编号,订单金额
	private TextView tvOrderState, tvOrderId, tvOrderMoney;
	// 选择支付方式
	private Button btnGotoPay;
	/**
	 * These are checked only by tapping their rows; the pay path reads neither of them.
	 */
	private RadioButton rbZhifubao, rbWeixin;
	
	private Button btnGotoEvaluation;
	
	/**
	 * These defaults are overwritten in onCreate. String extras that are missing become null, and
	 * a missing "money" float becomes 0.
	 */
	private float mMoney = 100;
	private String mDate = "", mTime = "";
	private int mHowLong = 1;
	private String mName = "", mPhone = "", mSex = "男", mAge = "", mContent = "";
	private String mOrderId = "", mCreateDate;
	private String mConsultantName, mConsultantId, mConsultType;
	private String paymentStatus="",evaluationDepict,evaluationGrade;
	private AliPayHelper mAliPayHelper;
	
	/**
	 * Records the last slot-check answer: true for "YES", false for "NO".
	 */
	private boolean isHavePay;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_detail);
		setHead("订单详细", true);
		// Set before anything else, so the caller receives result code 201 however this screen is
		// closed.
		setResult(201);
		mAliPayHelper = new AliPayHelper(this);
		
		Intent intent = getIntent();
		// getFloatExtra finds the value only if it was put as a float; otherwise money is 0 and
		// shows as "￥0.0".
		mMoney = intent.getFloatExtra("money", 0);
		mDate = intent.getStringExtra("date");
		mTime = intent.getStringExtra("time");
		mHowLong = intent.getIntExtra("howLong", 1);
		mName = intent.getStringExtra("userName");
		mAge = intent.getStringExtra("userAge");
		mSex = intent.getStringExtra("userSex");
		mPhone = intent.getStringExtra("phoneNum");
		mContent = intent.getStringExtra("content");
		mCreateDate = intent.getStringExtra("createDate");
		mOrderId = intent.getStringExtra("orderId");
		mConsultType = intent.getStringExtra("consultType");
		mConsultantName = intent.getStringExtra("consultantName");
		mConsultantId = intent.getStringExtra("consultantId");
		evaluationDepict = intent.getStringExtra("evaluationDepict");
		evaluationGrade = intent.getStringExtra("evaluationGrade");
		paymentStatus = intent.getStringExtra("paymentStatus");
		// initView must run before the status check, because the check hides views that initView
		// binds.
		initView();
		
		// Only the exact string "1" hides the payment UI; null or any other status keeps it.
		if("1".equals(paymentStatus))
		{
			layoutSelectPay.setVisibility(View.GONE);
			btnGotoPay.setVisibility(View.GONE);
			
			// Both conditions must hold: isEndService is true and isHaveEvaluation returns false.
			if(intent.getBooleanExtra("isEndService", false) && !isHaveEvaluation())
				btnGotoEvaluation.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns true only for a grade that parses to a non-zero number. Examples: "4.5" gives true
	 * and "0" gives false. A null or non-numeric grade makes parseFloat throw, which is caught and
	 * yields false.
	 */
	private boolean isHaveEvaluation()
	{
		boolean result = false;
		
		try {
			float grade = Float.parseFloat(evaluationGrade);
			if(grade!=0)
				result=true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return result;
	}

	private void initView() {
		layoutZhifubaoPay = findViewById(R.id.ll_zhifubao_layout);
		layoutWeixinPay = findViewById(R.id.ll_weixin_layout);
		btnGotoPay = (Button) findViewById(R.id.btn_goto_pay_orderdetail);
		rbZhifubao = (RadioButton) findViewById(R.id.rb_zhifubao);
		rbWeixin = (RadioButton) findViewById(R.id.rb_weixin);
		tvConsultant = (TextView) findViewById(R.id.tv_consultant_order_detail);
		tvConsultType = (TextView) findViewById(R.id.tv_type_order_detail);
		tvMoney = (TextView) findViewById(R.id.tv_money_order_detail);
		tvDate = (TextView) findViewById(R.id.tv_date_order_detail);
		tvTime = (TextView) findViewById(R.id.tv_time_order_detail);
		tvHowlong = (TextView) findViewById(R.id.tv_howlong_order_detail);
		tvUserName = (TextView) findViewById(R.id.tv_username_order_detail);
		tvSex = (TextView) findViewById(R.id.tv_user_sex_order_detail);
		tvAge = (TextView) findViewById(R.id.tv_user_age_order_detail);
		tvUserPhone = (TextView) findViewById(R.id.tv_user_phone_order_detail);
		tvContent = (TextView) findViewById(R.id.tv_content_order_detail);
		tvCreateDate = (TextView) findViewById(R.id.tv_create_date_order_detail);
		tvOrderId = (TextView) findViewById(R.id.tv_orderId_order_detail);
		tvOrderMoney = (TextView) findViewById(R.id.tv_order_money_order_detail);
		tvOrderState = (TextView) findViewById(R.id.tv_order_state_order_detail);
		layoutSelectPay =  findViewById(R.id.ll_select_pay);
		btnGotoEvaluation = (Button) findViewById(R.id.btn_goto_evaluation_orderdetail);

		layoutZhifubaoPay.setOnClickListener(this);
		layoutWeixinPay.setOnClickListener(this);
		btnGotoPay.setOnClickListener(this);
		btnGotoEvaluation.setOnClickListener(this);
		// Appending "" turns a missing extra into the text "null" instead of passing null to
		// setText.
		tvConsultant.setText(mConsultantName + "");
		tvConsultType.setText(mConsultType + "");
		tvMoney.setText("￥" + mMoney);
		tvDate.setText(mDate + "");
		tvTime.setText(mTime + "");
		// For example, mHowLong 2 shows "2小时".
		tvHowlong.setText(mHowLong + "小时");
		tvUserName.setText(mName + "");
		tvAge.setText(mAge + "");
		tvSex.setText(mSex + "");
		tvUserPhone.setText(mPhone + "");
		tvContent.setText(mContent + "");
		tvCreateDate.setText(mCreateDate + "");
		tvOrderId.setText(mOrderId + "");
		tvOrderMoney.setText("￥" + mMoney);
		// The state label is fixed and does not follow paymentStatus.
		tvOrderState.setText("创建成功");
	}

	@Override
	public void onClick(View view) {
		// Compares view references, not ids, so only the views bound in initView match.
		if (view == layoutZhifubaoPay) {
			rbZhifubao.setChecked(true);
		} else if (view == layoutWeixinPay) {
			rbWeixin.setChecked(true);
		} else if (view == btnGotoPay) {
			// The dialog stays up until checkPay's callback cancels it on a "NO" or "YES" answer.
			showPd("检查该预约时间段是否有订单已支付...", false);
			checkPay(view);
		}else if(view == btnGotoEvaluation)
		{
			// The order id travels under the key "despeakId". Finishing here means going back from
			// the evaluation screen does not return to this order.
			Intent intent = new Intent(CTX, AddEvaluationActivity.class);
			intent.putExtra("consultantId", mConsultantId + "");
			intent.putExtra("despeakId", mOrderId + "");
			startActivity(intent);
			finish();
		}
	}

	/**
	 * Sends every value as a String with jump "detail", so PayResultActivity's header icon leads
	 * to MineNewMyConsultActivity. For example, money 100f arrives as "100.0".
	 */
	public void skipToPayResultActivity() {
		Intent intent = new Intent(CTX, PayResultActivity.class);
		intent.putExtra("orderId", mOrderId + "");
		intent.putExtra("createDate", mCreateDate + "");
		intent.putExtra("money", mMoney + "");
		intent.putExtra("jump", "detail");
		startActivity(intent);
		finish();
	}

	// 在支付前再次检查，判断该支付时间是否有已支付的订单
	private void checkPay(final View v) {
		// The slot is the date and time joined by one space, so date D and time T are sent as "D
		// T".
		HttpHelper.checkWhetherPay(getApplicationContext(), mConsultantId, mDate + " " + mTime,
				new HttpHelper.CallBackListener() {
					@Override
					public void callback(boolean isOk, JSONObject jsonObject) {
						if (isOk) {
							try {
								// getString throws JSONException if "data" is absent; that is
								// caught below and leaves the screen unchanged apart from the
								// dialog.
								String payStatus = jsonObject.getString("data");
								if ("NO".equals(payStatus)) {
									isHavePay = false;
									cancelPd();
									payByZhiFuBao(v);
								} else if ("YES".equals(payStatus)) {
									isHavePay = true;
									cancelPd();
									// The alert's only button closes this order screen.
									showAlertDialog("对不起，您预约的时间段有订单已支付，请您预约其他时间", "确定", new DialogInterface.OnClickListener() {
										
										@Override
										public void onClick(DialogInterface dialog, int which) {
											cancelPd();
											finish();
										}
									});
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}
				});
	}

	/**
	 * description：支付宝支付
	 * 
	 * @param v
	 */
	private void payByZhiFuBao(View v) {
		String productDetail, productPrice;
		// The detail is a fixed prefix followed by the consult type and hours. For example, type X
		// and 2 hours gives the prefix plus "X2小时", and money 100f gives the price "100.0".
		productDetail = "乐康心理" + mConsultType + mHowLong + "小时";
		productPrice = mMoney + "";
		// Product info must be set before pay is called; the order id and the URL_ZHIFUBAO
		// constant go with it.
		mAliPayHelper.setProductInfo("乐康心理-" + mConsultType, productDetail, productPrice, mOrderId,
				HttpContants.URL_ZHIFUBAO);
		mAliPayHelper.pay(v);
	}
}
