package com.alnero.pcuser;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start command's runner (README): starts the stand-in server, launches MainActivity as the
 * launcher would, follows the screens it opens, and prints the visible texts of the screen shown.
 * With -Dstart.login=mobile/password it signs in on the login screen first.
 */
public class StartApp extends AppTestCase {

	@Test
	public void start() throws Exception {
		Activity screen = follow(launch(MainActivity.class, null));
		String login = System.getProperty("start.login");
		if (login != null && screen instanceof LoginActivity) {
			// Split at every "/": part one is the mobile, part two the password. A password
			// holding "/" is cut there, and a value without "/" throws
			// ArrayIndexOutOfBoundsException.
			type(screen, R.id.et_login_mobile, login.split("/")[0]);
			type(screen, R.id.et_login_password, login.split("/")[1]);
			click(screen, R.id.btn_login);
			screen = follow(Robolectric.buildActivity(MainActivity.class, waitForStarted(screen)).setup().get());
		}
		System.out.println("== " + screen.getClass().getSimpleName());
		print(screen.getWindow().getDecorView());
	}

	/** Follows each screen that the shown one starts, as the host would. */
	private static Activity follow(Activity activity) throws Exception {
		Intent next;
		// Each call takes the next started intent off the shadow's queue, so the loop stops at a
		// screen that starts nothing.
		while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
			// The intent must name a component class; one without it gives a NullPointerException
			// here.
			Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
			activity = Robolectric.buildActivity(type, next).setup().get();
		}
		return activity;
	}

	private static void print(View view) {
		// An INVISIBLE or GONE view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Texts print in tree order; an empty EditText prints its hint in brackets instead.
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			if (text.getText().length() > 0) {
				System.out.println(text.getText());
			} else if (view instanceof EditText && text.getHint() != null) {
				System.out.println("[" + text.getHint() + "]");
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
