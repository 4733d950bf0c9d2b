package com.alnero.pcuser;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Runs the app under Robolectric against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

	/**
	 * The seed comes from the clock and is under 100000. Separate runs start at different numbers,
	 * and every number fits in eight digits.
	 */
	private static final AtomicInteger numbers = new AtomicInteger((int) (System.currentTimeMillis() % 100000));

	protected static final String PASSWORD = "123456";

	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start();
	}

	/** A mobile number no other test uses. */
	protected static String newMobile() {
		// For example, 42 gives "13900000042".
		return String.format("139%08d", numbers.incrementAndGet());
	}

	/** Idles the main looper until the condition holds, while the server answers on its own threads. */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Gives up after 30 s. Idling runs callbacks posted to the main thread, such as HTTP
		// results.
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				fail("timed out");
			}
			Thread.sleep(10);
		}
	}

	protected static void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so the same text shown earlier in the test
				// matches at once.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	/** The next activity the given one started, waited for. */
	protected static Intent waitForStarted(final Activity activity) throws Exception {
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so the intent is kept
				// here.
				next[0] = shadowOf(activity).getNextStartedActivity();
				return next[0] != null;
			}
		});
		return next[0];
	}

	protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(type) : Robolectric.buildActivity(type, intent);
		// setup() takes the activity through create, start and resume until it is visible.
		return controller.setup().get();
	}

	protected static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	protected static void click(Activity activity, int id) {
		View view = activity.findViewById(id);
		// A missing id fails here rather than with a NullPointerException.
		assertNotNull(view);
		view.performClick();
	}

	/** MainActivity with the tab at the index shown (0 首页 … 4 我的). */
	protected static MainActivity openTab(int index) {
		MainActivity main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(index).performClick();
		// Runs the work that the tab click posted.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Taps the row of the 我的 page with the title and returns the intent it starts. */
	protected static Intent openMineRow(MainActivity main, String title) {
		ViewGroup rows = (ViewGroup) main.findViewById(R.id.ll_mine_rows);
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (title.equals(((TextView) rows.getChildAt(i)).getText().toString())) {
				rows.getChildAt(i).performClick();
				// Returns null if the row starts nothing.
				return shadowOf(main).getNextStartedActivity();
			}
		}
		throw new AssertionError("no row " + title);
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The list's rows, without its headers and footers. */
	protected static int rows(ListView lv) {
		// For example, a count of 12 with one header and one footer gives 10 rows.
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** A finger drag up at the end of a pull-to-refresh list, which asks for the next page. */
	protected static void pullUp(View view) {
		ListView list = ((PullToRefreshListView) view).getRefreshableView();
		// Selecting the last row puts the list at its end so the drag can pull up.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 200, 0));
		// Moves at 200, 170 … 50, a 150 px drag. The assertion below checks that it was enough to
		// start refreshing.
		for (int y = 200; y >= 50; y -= 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
		assertTrue(((PullToRefreshListView) view).isRefreshing());
	}

	/** Registers a new account and logs in through the login screen; returns the mobile number. */
	protected String loginNewUser() throws Exception {
		final String mobile = newMobile();
		final boolean[] done = new boolean[1];
		// Registers over HTTP and skips the screen. A failed registration leaves done false, and
		// waitFor times out.
		HttpHelper.reg(mobile, PASSWORD, RuntimeEnvironment.getApplication(), new HttpHelper.CallBackListener() {
			public void callback(boolean isSuccess, JSONObject data) {
				done[0] = isSuccess;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return done[0];
			}
		});
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_mobile, mobile);
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.btn_login);
		// Which activity starts is not checked.
		waitForStarted(login);
		return mobile;
	}

	/** A finger scrolling a pull-to-refresh list to its top and pulling it down, which reloads its first page. */
	protected static void pullDown(View view) {
		ListView list = ((PullToRefreshListView) view).getRefreshableView();
		// Scrolls one list height at a time until the top is reached, so the pull starts there.
		while (list.canScrollList(-1)) {
			list.scrollListBy(-list.getHeight());
		}
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 50, 0));
		// Moves at 50, 80 … 200, a 150 px drag.
		for (int y = 50; y <= 200; y += 30) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 200, 0));
		assertTrue(((PullToRefreshListView) view).isRefreshing());
	}

	/** A pull down, then the frame after it, which lays the list out. */
	protected static void pullDownAndLayOut(View view) {
		pullDown(view);
		ListView list = ((PullToRefreshListView) view).getRefreshableView();
		// Measures and lays out at the current size so rows from the reload become children of the
		// list.
		list.requestLayout();
		list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
		list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
	}
}
