/*
 * Registration screen: the user enters a phone number, gets a six-digit code that is generated on
 * the device and sent by SMS through HttpHelper.getVerifyCode, then submits the number, the
 * password, its confirmation and the code. The code is stored both here and on MyApplication, and
 * onCreate reads it back, so a code sent before the screen was reopened can still be matched. The
 * resend countdown runs in MyApplication; onCreate hands it mHandler, whose messages relabel the
 * button with the seconds left and re-enable it at the end. register checks the network, the
 * fields and the code locally, and only then calls HttpHelper.reg.
 */
package com.alnero.pcuser.main.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class RegisterActivity extends BaseActivity {
	private String phoneNum; // 用户填写的手机号
	private String verifyCode = "";
	private Button btnGetYZM;
	private EditText mobileEt,pwdEt,confirmPwdEt,etVerifyCode;
	
	/**
	 * Message 1 shows the current MyApplication time on the disabled button and then stores that
	 * time minus one, so the label counts down by one per message, for example 60, 59, 58. Message
	 * 2 restores the enabled button with its 获取 label.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				int currentTime = MyApplication.getInstance().getTime();

				setViewEnable(btnGetYZM, false);
				btnGetYZM.setText(currentTime + "秒");

				MyApplication.getInstance().setTime(currentTime - 1);
			}
				break;

			case 2: {
				setViewEnable(btnGetYZM, true);
			}
				break;
			}
		};
	};

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		initView();

		setHead("注册账号", true);
		MyApplication.getInstance().setTimeHander(mHandler);
		verifyCode = MyApplication.getVerifyCode();
	}



	private void initView() {
		mobileEt = (EditText) findViewById(R.id.et_reg_mobile);
		pwdEt = (EditText) findViewById(R.id.et_reg_password);
		confirmPwdEt = (EditText) findViewById(R.id.et_reg_confirm_password);
		btnGetYZM = (Button) findViewById(R.id.btn_getyzm);
		etVerifyCode = (EditText) findViewById(R.id.et_reg_verify_code);
		
		// If a countdown is already running, the button shows the seconds left; otherwise it is
		// reset to its enabled state.
		if (MyApplication.getInstance().isThreadOpen()) {
			btnGetYZM.setText(MyApplication.getInstance().getTime() + "秒");
		} else {
			setViewEnable(btnGetYZM, true);
		}
	}
	

	public void register(View view) {
		// The checks run in this order and stop at the first failure: network, empty phone, empty
		// password, empty confirmation, mismatched passwords, then a wrong code. The request is
		// sent only when all of them pass.
		if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常",
					Toast.LENGTH_SHORT);
			return;
		}
		String mobile = mobileEt.getText().toString().trim();

		String pwd = pwdEt.getText().toString().trim();
		String confirm_pwd = confirmPwdEt.getText().toString().trim();
		String verifycodeInput = etVerifyCode.getText().toString().trim();
		 if (TextUtils.isEmpty(mobile)) {
             Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_SHORT).show();
             mobileEt.requestFocus();
             return;
         }if (TextUtils.isEmpty(pwd)) {
             Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
             pwdEt.requestFocus();
             return;
         }if (TextUtils.isEmpty(confirm_pwd)) {
             Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
             confirmPwdEt.requestFocus();
             return;
         }if (!pwd.equals(confirm_pwd)) {
             Toast.makeText(this, "两次输入的密码不一致，请重新输入!", Toast.LENGTH_SHORT).show();
             return;
         }
         // The trimmed input must equal the last code produced by getVerifyCode, digit for digit.
         if (!verifyCode.equals(verifycodeInput)) {
        	 Toast.makeText(this, "验证码不对", Toast.LENGTH_SHORT).show();
			return;
		}
					// The progress dialog is dismissed in the callback on both success and
					// failure; the activity finishes only on success.
					showPd("正在注册...");
					HttpHelper.reg(mobile, pwd, CTX,
							new HttpHelper.CallBackListener() {
								@Override
								public void callback(boolean isSuccess, JSONObject jsonObject) {
									cancelPd();
									if (isSuccess) {
										Toast.makeText(CTX, "注册成功", Toast.LENGTH_SHORT).show();
										finish();
									} else {
										Toast.makeText(CTX, "注册失败，请重试", Toast.LENGTH_SHORT).show();
									}
								}
							});
		
	}
	public void getVerifyCode(View v) {
		phoneNum = mobileEt.getText().toString().trim();

		if (TextUtils.isEmpty(phoneNum)) {
			ToastHelper.showToast(CTX, "手机号码不能为空！", Toast.LENGTH_SHORT);
			mobileEt.requestFocus();
			return;
		} else if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, "无网络，请检查您的网络是否正常",
					Toast.LENGTH_SHORT);
			return;
		}

		// The countdown starts and a new code replaces the old one before the SMS is requested, so
		// register accepts only the newest code. Whether the SMS request succeeds changes none of
		// this, because the callback only logs on success.
		MyApplication.getInstance().startTimer();
		verifyCode = getVerifyCodeByRandom();
		MyApplication.setVerifyCode(verifyCode);
		// 发送短信
		String smsContent = String.format(
				getResources().getString(R.string.text_verify_sms_content),
				verifyCode);
		HttpHelper.getVerifyCode(phoneNum, smsContent,
				new HttpHelper.CallBackStringListener() {
					@Override
					public void callback(boolean isSuccess, String result) {
						if (isSuccess) {
							Log.i("TAG", "获取注册验证码：" + result);
						}
					}
				});
	}

	// 随机产生验证码
	private String getVerifyCodeByRandom() {
		StringBuffer sb = new StringBuffer();
		Random random = new SecureRandom();
		// Each of the six characters comes from nextInt(10), a digit from 0 to 9, and leading
		// zeros are kept; for example 0,4,8,2,1,3 gives "048213".
		for (int i = 0; i < 6; i++) {
			sb.append(random.nextInt(10));
		}

		return sb.toString().trim();
	}

	/**
	 * Enabled means the normal background, white text and the 获取 label. Disabled means gray
	 * background and text, and the label is left to the caller; mHandler sets it to the seconds
	 * left.
	 */
	private void setViewEnable(Button btn, boolean enable) {
		btn.setEnabled(enable);
		if (enable) {
			btn.setBackgroundResource(R.drawable.ic_btn_getyzm);
			btn.setTextColor(getResources().getColor(R.color.white));
			btn.setText("获取");
		} else {
			btn.setBackgroundColor(getResources().getColor(R.color.gray_bg));
			btn.setTextColor(getResources().getColor(R.color.gray_text));
		}
	}
}
