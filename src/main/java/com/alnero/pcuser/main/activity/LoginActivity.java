/*
 * Validates mobile and password locally and checks the network, then calls HttpHelper.login with a
 * progress dialog shown. On success it maps the "data" object to a UserEntity through parseUser,
 * saves it with AccountHelper and replaces itself with MainActivity. On failure it shows the
 * server's "message" or a generic retry text. The register and forgot-password buttons only open
 * their screens.
 */
package com.alnero.pcuser.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录
 */
public class LoginActivity extends BaseActivity {
	private EditText mobileEt, pwdEt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		setHead("登录");
		mobileEt = findView(R.id.et_login_mobile);
		pwdEt = findView(R.id.et_login_password);
	}

	public void login(View view) {
		// Both fields are trimmed, so input of only spaces counts as empty and leading or trailing
		// spaces in the password are not sent.
		String mobile = mobileEt.getText().toString().trim();
		String pwd = pwdEt.getText().toString().trim();
		if (TextUtils.isEmpty(mobile)) {
			ToastHelper.showToast(CTX, "手机号码不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (TextUtils.isEmpty(pwd)) {
			ToastHelper.showToast(CTX, "密码不能为空！", Toast.LENGTH_SHORT);
			return;
		}
		if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			return;
		}
		showPd("正在登录...");
		HttpHelper.login(mobile, pwd, CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				// Dismissed first so the dialog closes on every outcome, including the JSON error
				// path.
				cancelPd();
				try {
					if (isSuccess) {
						// A JSONException here, including one from parseUser, skips saving and
						// navigation and falls to the retry toast.
						AccountHelper.saveUserInfo(parseUser(jsonObject.getJSONObject("data")));
						skipToNextActivity(MainActivity.class, true);
					} else {
						// A null body gives no "message" to read, so the generic text is used
						// instead.
						ToastHelper.showToast(CTX, jsonObject == null ? "登录失败，请重试" : jsonObject.getString("message"), Toast.LENGTH_SHORT);
					}
				} catch (JSONException e) {
					ToastHelper.showToast(CTX, "登录失败，请重试", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	public void register(View view) {
		skipToNextActivity(RegisterActivity.class, false);
	}

	public void forgetPassword(View view) {
		skipToNextActivity(ConfirmPhoneNumActivity.class, false);
	}

	/**
	 * Every key must be present because getString throws on a missing one; non-string values are
	 * returned as text.
	 */
	private UserEntity parseUser(JSONObject json) throws JSONException {
		UserEntity user = new UserEntity();
		user.setUserId(json.getString("userId"));
		user.setSessionId(json.getString("sessionId"));
		user.setUserMobileNo(json.getString("userMobileNo"));
		user.setUserName(json.getString("userName"));
		user.setUserImgAddress(json.getString("userImgAddress"));
		user.setUserAddress(json.getString("userAddress"));
		user.setUserAge(json.getString("userAge"));
		user.setUserSex(json.getString("userSex"));
		user.setUserBirthday(json.getString("userBirthday"));
		user.setUserEmail(json.getString("userEmail"));
		user.setQiniuToken(json.getString("qiniuToken"));
		user.setImageUrl(json.getString("imageUrl"));
		return user;
	}
}
