package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;

import com.alnero.pcuser.main.classify.homepage.answermail.AddQuestionActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.AnswerMailActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.MyAnswerMailActivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.utils.AccountHelper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class HomeTest extends AppTestCase {

	/** The page at the address, fetched as the web view would; with a body it is posted as a form. */
	private static String fetch(String address, String form) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		if (form != null) {
			conn.setDoOutput(true);
			conn.getOutputStream().write(form.getBytes("UTF-8"));
		}
		InputStream in = conn.getInputStream();
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		for (int b; (b = in.read()) != -1;) {
			bytes.write(b);
		}
		return bytes.toString("UTF-8");
	}

	private static String loadedUrl(Activity screen) {
		return shadowOf((WebView) screen.findViewById(R.id.webview1)).getLastLoadedUrl();
	}

	@Test
	public void answerMailPagesAndAskAQuestion() throws Exception {
		String mobile = loginNewUser();
		String userId = AccountHelper.getUserInfo().getUserId();
		AnswerMailActivity mail = launch(AnswerMailActivity.class, null);
		assertEquals(HttpContants.URL_BASE + "ask/appQueryAskMailboxList?userId=" + userId, loadedUrl(mail));
		assertTrue(fetch(loadedUrl(mail), null).contains("和男朋友吵架后他总是冷战"));
		click(mail, R.id.head_rightIv);
		MyAnswerMailActivity mine = launch(MyAnswerMailActivity.class, shadowOf(mail).getNextStartedActivity());
		assertEquals(HttpContants.URL_BASE + "ask/queryAskMailboxMyList?userId=" + userId, loadedUrl(mine));
		assertTrue(fetch(loadedUrl(mine), null).contains("还没有问题"));
		// 我要提问 opens the add page once the session is confirmed
		click(mail, R.id.btn_head_answer_mail);
		Intent next = waitForStarted(mail);
		assertEquals(AddQuestionActivity.class.getName(), next.getComponent().getClassName());
		AddQuestionActivity add = launch(AddQuestionActivity.class, next);
		assertEquals(HttpContants.URL_BASE + "ask/addAskMailboxMyTransition?userId=" + userId + "&userMobileNo=" + mobile + "&userName=" + mobile,
				loadedUrl(add));
		assertTrue(fetch(loadedUrl(add), null).contains("action=\"" + HttpContants.URL_BASE + "ask/addAskMailbox\""));
		// the form's answer: an empty question is refused, a question is stored and listed
		assertTrue(fetch(HttpContants.URL_BASE + "ask/addAskMailbox", "userId=" + userId + "&askContent=").contains("请填写您的问题"));
		String question = "换了新工作总是很紧张，怎么放松？";
		assertTrue(fetch(HttpContants.URL_BASE + "ask/addAskMailbox", "userId=" + userId + "&askContent=" + URLEncoder.encode(question, "UTF-8"))
				.contains(question));
		assertTrue(fetch(loadedUrl(mine), null).contains(question));
		assertTrue(fetch(loadedUrl(mail), null).contains(question));
	}

	@Test
	public void answerMailWithoutNetwork() throws Exception {
		loginNewUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		AnswerMailActivity mail = launch(AnswerMailActivity.class, null);
		assertEquals(View.VISIBLE, mail.findViewById(R.id.ll_nonetworklayout).getVisibility());
		assertEquals(View.GONE, mail.findViewById(R.id.webview1).getVisibility());
	}
}
