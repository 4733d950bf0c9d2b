/*
 * Shows the question form in a web view, built for the signed-in user: onCreate fills the user's
 * id, mobile number and name from the stored account into the URL template. Until onCreate has
 * run, getWebViewUrl returns the template with its %s placeholders still in it.
 */
package com.alnero.pcuser.main.classify.homepage.answermail;

import android.net.Uri;
import android.os.Bundle;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseWebViewActivity;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.utils.AccountHelper;

/**
 * 提问页面
 */
public class AddQuestionActivity extends BaseWebViewActivity {

	private String url = HttpContants.URL_BASE
			+ "ask/addAskMailboxMyTransition?userId=%s&userMobileNo=%s&userName=%s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_mail);
		setHead("问答信箱", true);
		UserEntity userEntity = AccountHelper.getUserInfo();
		String userId = userEntity.getUserId();
		String userMobileNo = userEntity.getUserMobileNo();
		String userName = userEntity.getUserName();
		// Each value is percent-encoded first, so a name or number containing spaces, "&" or "="
		// stays inside its own query parameter.
		url = String.format(url, Uri.encode(userId), Uri.encode(userMobileNo), Uri.encode(userName));
	}

	@Override
	public String getWebViewUrl() {
		return url;
	}

}
