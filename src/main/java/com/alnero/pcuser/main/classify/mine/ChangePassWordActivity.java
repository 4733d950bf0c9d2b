/*
 * Lets the signed-in user change their password. onCreate binds three text fields. submit checks
 * them on the device, then sends the old and new password with the account's mobile number through
 * HttpHelper.updatePwd. On success the screen closes with result code 403 so the screen that
 * opened it can react. On failure it stays open and shows why.
 */
package com.alnero.pcuser.main.classify.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

/**
 * 修改密码：成功后返回403，设置界面据此退出登录
 */
public class ChangePassWordActivity extends BaseActivity {
	/**
	 * The opening screen must compare against this exact value to learn that the password changed.
	 */
	static final int RESULT_PASSWORD_CHANGED = 403;
	private EditText oldPwdEt, newPwdEt, confirmPwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_password);
		setHead("修改密码", true);
		oldPwdEt = findView(R.id.et_old_password);
		newPwdEt = findView(R.id.et_new_password);
		confirmPwdEt = findView(R.id.et_confirm_new_password);
	}

	public void submit(View view) {
		// Both values are trimmed, so whitespace-only input counts as empty and " abc " is sent as
		// "abc".
		String oldPwd = oldPwdEt.getText().toString().trim();
		String newPwd = newPwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(oldPwd) || TextUtils.isEmpty(newPwd)) {
			ToastHelper.showToast(CTX, "密码不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		// The confirmation is trimmed the same way and is checked only after both passwords are
		// known to be non-empty.
		if (!newPwd.equals(confirmPwdEt.getText().toString().trim())) {
			ToastHelper.showToast(CTX, "两次输入的密码不一致，请重新输入!", Toast.LENGTH_SHORT);
			return;
		}
		// The network is checked last, so input mistakes are reported even when offline.
		if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			return;
		}
		HttpHelper.updatePwd(AccountHelper.getUserInfo().getUserMobileNo(), oldPwd, newPwd, CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject data) {
				if (isSuccess) {
					ToastHelper.showToast(CTX, "密码已修改，请重新登录", Toast.LENGTH_SHORT);
					setResult(RESULT_PASSWORD_CHANGED);
					finish();
				} else {
					// A null response gives the generic retry text; otherwise the server's
					// "message" field is shown.
					ToastHelper.showToast(CTX, data == null ? "修改失败，请重试" : data.optString("message"), Toast.LENGTH_SHORT);
				}
			}
		});
	}
}
