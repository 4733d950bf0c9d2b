/*
 * First step of password reset. The user enters a phone number, the app makes a six-digit code,
 * and asks the server to send that code inside an SMS text. On success it opens
 * FillCaptchaActivity with the number and the code under request code 2. The button is enabled
 * only while the field holds exactly 11 characters, and any result from the next screen closes
 * this one.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;
import com.alnero.pcuser.main.widget.ClearEditText;

import java.security.SecureRandom;

/**
 * 找回密码，确认手机号码界面
 */
public class ConfirmPhoneNumActivity extends BaseActivity implements
		View.OnClickListener {
	private ClearEditText confirmPhoneEt;
	private Button confirmPhoneBtn;
	private View confirmPhoneLine;
	/**
	 * Written by both the text watcher and onClick; the async callback reads it later, so it sends
	 * whatever the field held at that moment.
	 */
	String strPhoneNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comfirmphone_activity);
		setHead("重置密码", true);
		initView();
	}

	private void initView() {
		confirmPhoneEt = (ClearEditText) findViewById(R.id.confirmphone_clear_et);
		confirmPhoneBtn = (Button) findViewById(R.id.confirm_phone_btn);
		confirmPhoneLine = findViewById(R.id.confirmphone_line);
		confirmPhoneEt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				strPhoneNum = confirmPhoneEt.getText().toString();
				// Counts raw characters, so the button turns on exactly at length 11 and is dimmed
				// to half alpha at any other length.
				if (strPhoneNum != null && 11 == strPhoneNum.length()) {
					confirmPhoneBtn.setEnabled(true);
					confirmPhoneBtn.setAlpha(1);

				} else {
					confirmPhoneBtn.setEnabled(false);
					confirmPhoneBtn.setAlpha((float) 0.5);

				}
			}
		});
		confirmPhoneBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only emptiness is checked here; the 11-character rule is enforced by the watcher
		// enabling the button.
		strPhoneNum = confirmPhoneEt.getText().toString().trim();
		if (strPhoneNum == null || strPhoneNum.equals("")) {
			ToastHelper.showToast(CTX, "手机号不能为空", Toast.LENGTH_SHORT);
			return;
		}
		// Made before the request and final, so the callback passes the same code that went into
		// the SMS text.
		final String verifyCode = getVerifyCodeByRandom();
		// Fills the code into the text_verify_sms_content format string.
		String smsContent = String.format(getResources().getString(
				R.string.text_verify_sms_content), verifyCode);
		if (isNetworkConnected()) {
			HttpHelper.getVerifyCode(strPhoneNum, smsContent,
					new HttpHelper.CallBackStringListener() {

						@Override
						public void callback(boolean isSuccess, String result) {
							if (isSuccess) {
								Intent intent = new Intent(
										ConfirmPhoneNumActivity.this,
										FillCaptchaActivity.class);
								intent.putExtra("userPhoneNum", strPhoneNum);
								intent.putExtra("verifyCode", verifyCode);
								ConfirmPhoneNumActivity.this
										.startActivityForResult(intent, 2);
								Log.i("TAG", "获取注册验证码：" + result);
							}
						}
					});
		} else {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork),
					Toast.LENGTH_SHORT);
		}

	}

	/**
	 * 获取六位随机验证码
	 */
	private String getVerifyCodeByRandom() {
		StringBuffer sb = new StringBuffer();
		SecureRandom random = new SecureRandom();
		// Six draws of nextInt(10) give six digits from 0 to 9 with leading zeros kept, e.g.
		// 0,4,2,9,1,7 gives "042917".
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString().trim();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Closes this screen whatever the request or result code, including when the next screen
		// was cancelled.
		finish();
	}
}
