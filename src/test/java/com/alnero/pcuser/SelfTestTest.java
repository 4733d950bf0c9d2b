/*
 * Tests the self-test screens: the paged list of tests, the list filtered by problem type, taking
 * a test to its scored result and rating it, and the offline state. openTest launches the list,
 * taps a row, launches the started screen from the recorded intent, presses start and waits for
 * the questions. answer then clicks one radio button per question, submits and reads the result
 * title. Because loading is asynchronous, each step waits on row counts or view visibility before
 * it asserts.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.TestBeginActivity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SelfTestTest extends AppTestCase {

	/**
	 * The inner ListView of the pull-to-refresh wrapper holds the rows and takes item clicks.
	 */
	private static ListView list(SelfTestsActivity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview_selftests)).getRefreshableView();
	}

	private static String title(ListView lv, int row) {
		// getView is indexed over the header-wrapped adapter, so adding the header count reaches
		// data row `row`.
		View item = lv.getAdapter().getView(row + lv.getHeaderViewsCount(), null, lv);
		// Joins the title and the taken count with one space, for example "焦虑自评小测试 12人测过", which
		// listTestsAndPageOn matches and splits.
		return ((TextView) item.findViewById(R.id.tv_lvitem_selftests_title)).getText() + " " + ((TextView) item.findViewById(R.id.tv_lvitem_selftests_cecount)).getText();
	}

	/** Waits until the list has rows and its pull has ended. */
	private static void waitForList(final SelfTestsActivity screen, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview_selftests);
				// All three conditions must hold, because the count alone can match while a pull
				// that adds nothing is still running.
				return rows(list(screen)) == rows && !pull.isRefreshing() && screen.findViewById(R.id.view_loading_top_selftests).getVisibility() == View.GONE;
			}
		});
	}

	/** Opens the test from the list row, starts it and waits for its questions. */
	private TestBeginActivity openTest(int row) throws Exception {
		SelfTestsActivity tests = launch(SelfTestsActivity.class, null);
		waitForList(tests, 5);
		// Position row + 1 skips the header at position 0.
		list(tests).performItemClick(null, row + 1, row + 1);
		// The tap only records the intent; the test screen is launched from it by hand.
		Intent intent = shadowOf(tests).getNextStartedActivity();
		final TestBeginActivity test = launch(TestBeginActivity.class, intent);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return test.findViewById(R.id.btn_testbegin_start).getVisibility() == View.VISIBLE;
			}
		});
		click(test, R.id.btn_testbegin_start);
		// The submit button appears once the questions are shown, so the returned screen is ready
		// to answer.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return test.findViewById(R.id.btn_testbegin_submit).getVisibility() == View.VISIBLE;
			}
		});
		return test;
	}

	/** Answers question i with its answer choices[i] (0-based), submits and returns the result title. */
	private String answer(final TestBeginActivity test, int... choices) throws Exception {
		// the questions' views are a title and a RadioGroup each
		ViewGroup problems = (ViewGroup) test.findViewById(R.id.ll_testbegin_problems);
		// Child 2i+1 is question i's RadioGroup, with titles at the even indexes. For choices 0,
		// 0, 1, question 0 gets its first option and question 2 its second.
		for (int i = 0; i < choices.length; i++) {
			((RadioGroup) problems.getChildAt(2 * i + 1)).getChildAt(choices[i]).performClick();
		}
		click(test, R.id.btn_testbegin_submit);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return test.findViewById(R.id.ll_testbegin_result).getVisibility() == View.VISIBLE;
			}
		});
		return text(test, R.id.tv_testbegin_result_title);
	}

	@Test
	public void listTestsAndPageOn() throws Exception {
		loginNewUser();
		SelfTestsActivity screen = launch(SelfTestsActivity.class, null);
		waitForList(screen, 5);
		assertTrue(title(list(screen), 0).matches("焦虑自评小测试 \\d+人测过"));
		// Pulling up loads the next page, which adds one test to the first five.
		pullUp(screen.findViewById(R.id.listview_selftests));
		waitForList(screen, 6);
		assertEquals("社交自信度测试", title(list(screen), 5).split(" ")[0]);
		// past the last page nothing is added, and the next page asked is the same again
		pullUp(screen.findViewById(R.id.listview_selftests));
		waitForList(screen, 6);
		pullUp(screen.findViewById(R.id.listview_selftests));
		waitForList(screen, 6);
		// Position 3 is data row 2 past the header, the test with id "3".
		list(screen).performItemClick(null, 3, 3);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		assertEquals(TestBeginActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("3", intent.getStringExtra("titleId"));
		assertEquals("你的恋爱性格是哪一型", intent.getStringExtra("titleName"));
		// a pull down empties the list at once, leaving no old row above the footer, and reloads the first page
		pullDownAndLayOut(screen.findViewById(R.id.listview_selftests));
		// Checked before waiting: the footer shows only because the old rows were cleared at once.
		assertTrue(list(screen).findViewById(R.id.tv_text_footer).isShown());
		waitForList(screen, 5);
	}

	@Test
	public void relatedTestsOfAProblemType() throws Exception {
		loginNewUser();
		SelfTestsActivity screen = launch(SelfTestsActivity.class, new Intent(RuntimeEnvironment.getApplication(), SelfTestsActivity.class).putExtra("problemTypeId", "1"));
		// Problem type 1 has two tests, so a pull up finds nothing more and the count stays at 2.
		waitForList(screen, 2);
		assertTrue(title(list(screen), 1).startsWith("压力水平评估"));
		pullUp(screen.findViewById(R.id.listview_selftests));
		waitForList(screen, 2);
	}

	@Test
	public void takeTestToItsResultAndRateIt() throws Exception {
		loginNewUser();
		TestBeginActivity test = openTest(0);
		assertEquals("焦虑自评小测试", text(test, R.id.tvHead));
		String info = text(test, R.id.tv_testbegin_info);
		// Pulls the numbers out of the info line. For example, "… 12人测过  3人认为准确" gives taken 12
		// and fits 3.
		int taken = Integer.parseInt(info.replaceAll(".* (\\d+)人测过.*", "$1"));
		int fits = Integer.parseInt(info.replaceAll(".* (\\d+)人认为准确", "$1"));
		// an unanswered question is refused
		click(test, R.id.btn_testbegin_submit);
		waitForToast("请回答第1题");
		// Low choices 0, 0, 1 give the normal-level result.
		assertEquals("焦虑水平正常", answer(test, 0, 0, 1));
		// Rating the result as accurate hides the rating row.
		click(test, R.id.btn_testbegin_fit);
		waitForToast("感谢您的评价");
		assertEquals(View.GONE, test.findViewById(R.id.ll_testbegin_evaluate).getVisibility());

		test = openTest(0);
		// Reopening shows both counts raised by one, so the taking and the rating were each
		// stored.
		assertEquals("参考焦虑自评量表(SAS)改编  " + (taken + 1) + "人测过  " + (fits + 1) + "人认为准确", text(test, R.id.tv_testbegin_info));
		assertEquals("较明显的焦虑", answer(test, 2, 2, 2));
		// a test whose result is the kind of answer chosen most
		assertEquals("浪漫型恋人", answer(openTest(2), 1, 1, 0));
		// Choices 2, 0, 2 pick the third kind twice, so that kind's result wins.
		assertEquals("独立型恋人", answer(openTest(2), 2, 0, 2));
	}

	@Test
	public void withoutNetworkNothingLoads() throws Exception {
		loginNewUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the list screen should neither load nor show any rows.
		shadowOf(cm).setActiveNetworkInfo(null);
		SelfTestsActivity screen = launch(SelfTestsActivity.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nonetworklayout).getVisibility());
		assertEquals(0, rows(list(screen)));
		// Opening a test directly by its id and name also fails offline: a toast appears and the
		// start button stays hidden.
		TestBeginActivity test = launch(TestBeginActivity.class, new Intent().putExtra("titleId", "1").putExtra("titleName", "焦虑自评小测试"));
		waitForToast("无网络，请检查您的网络是否正常");
		assertEquals(View.GONE, test.findViewById(R.id.btn_testbegin_start).getVisibility());
	}
}
