/*
 * Drives the account screens under Robolectric against the test server that AppTestCase starts
 * before each test: registration with an SMS code, login, refusal of bad input and password reset.
 * Input is typed straight into fields and buttons are clicked, and waitFor idles the main looper
 * until the server's answer has been handled. Codes are read back from what the server recorded as
 * sent.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.alnero.pcuser.main.MyApplication;
import com.alnero.pcuser.main.activity.ConfirmPhoneNumActivity;
import com.alnero.pcuser.main.activity.FillCaptchaActivity;
import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.activity.RegisterActivity;
import com.alnero.pcuser.main.activity.ResetPassWordActivity;
import com.alnero.pcuser.main.utils.AccountHelper;

import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

public class AccountTest extends AppTestCase {

	/**
	 * Waits until the server has recorded a message for this number, then takes the first run of
	 * six digits in it as the code.
	 */
	private String codeSentTo(final String mobile) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.store().lastSms(mobile) != null;
			}
		});
		Matcher m = Pattern.compile("\\d{6}").matcher(server.store().lastSms(mobile));
		assertTrue(m.find());
		return m.group();
	}

	/**
	 * A null expectedToast means success, so MainActivity must be started and the saved user must
	 * carry this number. Otherwise the toast must appear and no user may be saved.
	 */
	private void logIn(String mobile, String password, String expectedToast) throws Exception {
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_password, password);
		click(login, R.id.btn_login);
		if (expectedToast == null) {
			assertEquals(MainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
			assertEquals(mobile, AccountHelper.getUserInfo().getUserMobileNo());
		} else {
			waitForToast(expectedToast);
			assertNull(AccountHelper.getUserInfo());
		}
	}

	@Test
	public void startWithoutAccountOpensLogin() {
		MainActivity main = launch(MainActivity.class, null);
		assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertTrue(main.isFinishing());
	}

	@Test
	public void registerWithSmsCodeThenLogIn() throws Exception {
		String mobile = newMobile();
		RegisterActivity reg = launch(RegisterActivity.class, null);
		type(reg, R.id.et_reg_mobile, mobile);
		click(reg, R.id.btn_getyzm);
		String code = codeSentTo(mobile);
		type(reg, R.id.et_reg_password, "secret1");
		type(reg, R.id.et_reg_confirm_password, "secret1");
		type(reg, R.id.et_reg_verify_code, code);
		click(reg, R.id.btn_register);
		waitForToast("注册成功");
		assertTrue(reg.isFinishing());

		// After login, the stored account lets MainActivity stay open with its five tabs.
		logIn(mobile, "secret1", null);
		MainActivity main = launch(MainActivity.class, null);
		assertFalse(main.isFinishing());
		assertEquals(5, ((android.view.ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildCount());
	}

	@Test
	public void registerRefusesBadInput() throws Exception {
		String mobile = newMobile();
		RegisterActivity reg = launch(RegisterActivity.class, null);
		click(reg, R.id.btn_register);
		waitForToast("手机号码不能为空！");
		type(reg, R.id.et_reg_mobile, mobile);
		type(reg, R.id.et_reg_password, "a1");
		type(reg, R.id.et_reg_confirm_password, "a2");
		click(reg, R.id.btn_register);
		waitForToast("两次输入的密码不一致，请重新输入!");
		type(reg, R.id.et_reg_confirm_password, "a1");
		click(reg, R.id.btn_getyzm);
		String code = codeSentTo(mobile);
		// Any six digits other than the real code will do, so 000000 is used, or 111111 when
		// 000000 is the real code.
		type(reg, R.id.et_reg_verify_code, code.equals("000000") ? "111111" : "000000");
		click(reg, R.id.btn_register);
		waitForToast("验证码不对");
		assertFalse(reg.isFinishing());
	}

	@Test
	public void loginRefusesWrongPasswordAndEmptyFields() throws Exception {
		String mobile = loginNewUser();
		// Clearing the saved user makes the login screen start logged out, which logIn's null
		// check on failure expects.
		AccountHelper.clearUserInfo();
		LoginActivity login = launch(LoginActivity.class, null);
		click(login, R.id.btn_login);
		waitForToast("手机号码不能为空！");
		type(login, R.id.et_login_mobile, mobile);
		click(login, R.id.btn_login);
		waitForToast("密码不能为空！");
		logIn(mobile, "wrong", "手机号或密码错误");
	}

	@Test
	public void resetPasswordWithSmsCode() throws Exception {
		String mobile = loginNewUser();
		AccountHelper.clearUserInfo();
		ConfirmPhoneNumActivity confirm = launch(ConfirmPhoneNumActivity.class, null);
		type(confirm, R.id.confirmphone_clear_et, mobile);
		click(confirm, R.id.confirm_phone_btn);
		// The code screen gets the intent the confirm screen started, carrying whatever that
		// screen passed on.
		Intent captchaIntent = waitForStarted(confirm);
		String code = codeSentTo(mobile);

		FillCaptchaActivity captcha = launch(FillCaptchaActivity.class, captchaIntent);
		type(captcha, R.id.et_captcha, code.equals("000000") ? "111111" : "000000");
		click(captcha, R.id.btn_captcha_next);
		waitForToast("验证码不对");
		type(captcha, R.id.et_captcha, code);
		click(captcha, R.id.btn_captcha_next);
		// Read without waiting, so a correct code must start the reset screen during the click
		// itself.
		Intent resetIntent = shadowOf(captcha).getNextStartedActivity();
		assertEquals(ResetPassWordActivity.class.getName(), resetIntent.getComponent().getClassName());

		ResetPassWordActivity reset = launch(ResetPassWordActivity.class, resetIntent);
		type(reset, R.id.resetpw_et, "newpass");
		type(reset, R.id.resetpw_confirm_et, "other");
		click(reset, R.id.resetpw_complete_btn);
		waitForToast("两次输入的密码不一致，请重新输入!");
		type(reset, R.id.resetpw_confirm_et, "newpass");
		click(reset, R.id.resetpw_complete_btn);
		waitForToast("重置密码成功");
		assertEquals(Activity.RESULT_OK, shadowOf(reset).getResultCode());

		// The old password must now fail and the new one must succeed.
		logIn(mobile, PASSWORD, "手机号或密码错误");
		logIn(mobile, "newpass", null);
	}
}
