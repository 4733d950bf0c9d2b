/*
 * Checks the entered code against the "verifyCode" extra, then opens ResetPassWordActivity and
 * passes "userPhoneNum" on as "phoneNo". When that screen returns RESULT_OK, this one returns
 * RESULT_OK to its own caller and closes, passing success back up the chain.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.utils.ToastHelper;

/**
 * 找回密码，填写短信验证码界面
 */
public class FillCaptchaActivity extends BaseActivity {
	private EditText captchaEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fill_captcha);
		setHead("填写验证码", true);
		captchaEt = findView(R.id.et_captcha);
	}

	public void next(View view) {
		// Needs an exact match: only the typed input is trimmed, and the expected code comes from
		// the launching intent.
		if (!getIntent().getStringExtra("verifyCode").equals(captchaEt.getText().toString().trim())) {
			ToastHelper.showToast(CTX, "验证码不对", Toast.LENGTH_SHORT);
			return;
		}
		Intent intent = new Intent(CTX, ResetPassWordActivity.class);
		intent.putExtra("phoneNo", getIntent().getStringExtra("userPhoneNum"));
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other result leaves this screen open so the user can try again.
		if (resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
