/*
 * Reset-password screen opened with the phone number in the "phoneNo" extra: the user types a new
 * password twice, and the complete button sends it with that number through
 * HttpHelper.resetPassWord. On success it sets RESULT_OK and finishes, so an activity that started
 * it for a result can react. The callback does nothing on failure, so the screen stays open.
 */
package com.alnero.pcuser.main.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

/**
 * 重置密码页面
 */
public class ResetPassWordActivity extends BaseActivity implements View.OnClickListener {
	private EditText newPassWord;// 新密码
	private EditText confirmPassWord;// 确认重置密码
	private Button completeBtn;// 完成
	String phoneNo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resetpassword_activity);

		setHead("重置密码", true);
		// phoneNo is null if the launcher did not supply this extra, and it is passed to the
		// request as it is.
		phoneNo = getIntent().getStringExtra("phoneNo");

		initView();
	}

	private void initView() {
		newPassWord = (EditText) findViewById(R.id.resetpw_et);
		newPassWord.requestFocus();
		confirmPassWord = (EditText) findViewById(R.id.resetpw_confirm_et);
		completeBtn = (Button) findViewById(R.id.resetpw_complete_btn);
		completeBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The passwords are read without trimming, so spaces count as part of the password and are
		// sent as typed.
		String pwd =newPassWord.getText().toString();
        String confirm_pwd = confirmPassWord.getText().toString();
        if (TextUtils.isEmpty(pwd)) {
            Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
            newPassWord.requestFocus();
            return;
        }if (TextUtils.isEmpty(confirm_pwd)) {
            Toast.makeText(this, "确认密码不能为空!", Toast.LENGTH_SHORT).show();
            confirmPassWord.requestFocus();
            return;
        }if (!pwd.equals(confirm_pwd)) {
            ToastHelper.showToast(this, "两次输入的密码不一致，请重新输入!", Toast.LENGTH_SHORT);
            return;
        }
        
        // The network is checked only after the fields pass, so input errors are still reported
        // while offline.
        if (!isNetworkConnected()) {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
			return;
		}else {
			HttpHelper.resetPassWord(phoneNo, confirm_pwd, CTX, new HttpHelper.CallBackListener() {
				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						ToastHelper.showToast(CTX, "重置密码成功", Toast.LENGTH_SHORT);
						setResult(RESULT_OK);
						finish();
					}
				}
			});
		}
	}
}
