/*
 * Shows the signed-in user's question-mailbox list in a web view, with the URL built once in
 * onCreate from the stored account's user id. The header's right icon opens MyAnswerMailActivity
 * and passes that id as the "userId" extra. The header button first runs the home-page info
 * request and opens AddQuestionActivity only when that request reports success.
 */
package com.alnero.pcuser.main.classify.homepage.answermail;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseWebViewActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;

import org.json.JSONObject;

/**
 * 问答信箱
 */
public class AnswerMailActivity extends BaseWebViewActivity {

	private WebView webView;
	private String url = HttpContants.URL_BASE
			+ "ask/appQueryAskMailboxList?userId=%s";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer_mail);
		// Declared final so the anonymous header callback can capture it, and the same id that
		// built the list URL is forwarded.
		final String userId = AccountHelper.getUserInfo().getUserId();
		url = String.format(url, userId);
		setHead("问答信箱", true, R.drawable.icon_smileface_whilt_circle,
				new MyBaseActivity.HeadRightClickCallback() {

					@Override
					public void Callback() {
						// Appending "" turns a null id into the text "null" rather than passing
						// null as the extra.
						skipToNextActivityExtra(MyAnswerMailActivity.class,
								false, "userId", userId + "");
					}
				});
		showHeadlayout();
	}

	private void showHeadlayout() {
		findView(R.id.rl_head_answer_mail).setVisibility(View.VISIBLE);

		findView(R.id.btn_head_answer_mail).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HttpHelper.getHomePageInfo(CTX,
								new HttpHelper.CallBackListener() {

									@Override
									public void callback(boolean isSuccess,
											JSONObject jsonObject) {
										// On a failed request no screen is opened and the user
										// stays on the list.
										if (isSuccess) {
											skipToNextActivity(AddQuestionActivity.class, false);
										}
									}
								});

					}
				});

	}

	@Override
	public String getWebViewUrl() {
		return url;
	}

}
