/*
 * Shows one user's own mailbox list in a web view; onCreate builds the URL from the "userId" extra
 * that AnswerMailActivity sends, and getWebViewUrl returns it.
 */
package com.alnero.pcuser.main.classify.homepage.answermail;

import android.os.Bundle;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseWebViewActivity;
import com.alnero.pcuser.main.http.HttpContants;

/**
 * 我的信箱
 */
public class MyAnswerMailActivity extends BaseWebViewActivity {

	private String url = HttpContants.URL_BASE
			+ "ask/queryAskMailboxMyList?userId=%s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_mail);
		setHead("我的问答", true);
		String userId = getIntent().getStringExtra("userId");
		// A missing extra leaves userId null, which String.format writes into the query as "null".
		url = String.format(url, userId);
	}

	@Override
	public String getWebViewUrl() {
		return url;
	}



}
