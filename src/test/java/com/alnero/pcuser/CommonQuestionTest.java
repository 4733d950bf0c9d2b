/*
 * Drives the common-questions screens end to end on a logged-in test user: the paged question
 * list, a question's detail page with its related self-tests, consultants, radio stations and
 * discussion, the question's audio, and the offline behaviour of both screens. Screens are
 * launched with the intent a previous screen's click produced, so each step gets the same extras
 * the app would pass. Checks on loaded content poll with waitFor instead of asserting at once.
 * Several tests switch connectivity off midway, so the order of steps within a test matters.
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
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionDetailActivity;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionListActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantDetailActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.RadioStationDetailActivity;
import com.alnero.pcuser.main.classify.homepage.RelationRadiosActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.TestBeginActivity;
import com.alnero.pcuser.main.utils.AudioPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class CommonQuestionTest extends AppTestCase {

	/**
	 * Rows, item clicks and adapters live on the plain ListView that the pull-to-refresh widget
	 * wraps, not on the widget itself.
	 */
	private static ListView list(Activity screen) {
		return ((PullToRefreshListView) screen.findViewById(R.id.listview_commonquestionlist)).getRefreshableView();
	}

	/**
	 * A load counts as done only when three things hold together: the row count matches, no
	 * refresh is running, and the top loading view is gone. The count alone could match while a
	 * page load still shows its spinner.
	 */
	private static void waitForList(final Activity screen, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				PullToRefreshListView pull = (PullToRefreshListView) screen.findViewById(R.id.listview_commonquestionlist);
				return rows(list(screen)) == rows && !pull.isRefreshing() && screen.findViewById(R.id.view_loading_top_commonquestionlist).getVisibility() == View.GONE;
			}
		});
	}

	/** The screen that the click on the view (or the grid's first item) starts. */
	private static Intent follow(Activity screen, int id, Class<?> expected) {
		// An empty grid fails at the assertion below, before any click is attempted.
		View view = screen.findViewById(id);
		if (view instanceof GridView) {
			assertTrue(((GridView) view).getAdapter().getCount() > 0);
			((GridView) view).performItemClick(null, 0, 0);
		} else {
			view.performClick();
		}
		// getNextStartedActivity takes the intent out of the shadow's queue, so each call checks
		// only the screen its own click started.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		return next;
	}

	/**
	 * Launched with no intent, the list shows its first page of 5 rows.
	 */
	private CommonQuestionListActivity loadedList() throws Exception {
		CommonQuestionListActivity screen = launch(CommonQuestionListActivity.class, null);
		waitForList(screen, 5);
		return screen;
	}

	@Test
	public void listCommonQuestionsAndPageOn() throws Exception {
		loginNewUser();
		CommonQuestionListActivity screen = loadedList();
		// The row is built straight from the adapter at index 1. The same title must come back in
		// the extras of the item click at position 1 further down.
		View row = list(screen).getAdapter().getView(1, null, list(screen));
		assertEquals("总是莫名其妙地紧张焦虑怎么办？", ((TextView) row.findViewById(R.id.tv_lvitem_selftests_title)).getText().toString());
		// Trace: the first page holds 5 rows, this pull-up adds 1 for 6, and the next pull-up
		// leaves it at 6.
		pullUp(screen.findViewById(R.id.listview_commonquestionlist));
		waitForList(screen, 6);
		// past the last page nothing is added
		pullUp(screen.findViewById(R.id.listview_commonquestionlist));
		waitForList(screen, 6);
		list(screen).performItemClick(null, 1, 1);
		Intent detail = shadowOf(screen).getNextStartedActivity();
		assertEquals(CommonQuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1", detail.getStringExtra("problemTypeId"));
		assertEquals("总是莫名其妙地紧张焦虑怎么办？", detail.getStringExtra("problemTitle"));
		// a pull down empties the list at once, leaving no old row above the footer, and reloads it; offline it only empties it
		pullDownAndLayOut(screen.findViewById(R.id.listview_commonquestionlist));
		// The footer is shown right after the pull, before the reload answers, which holds only if
		// the old rows are already gone.
		assertTrue(list(screen).findViewById(R.id.tv_text_footer).isShown());
		waitForList(screen, 5);
		// Clearing the active network info makes the connectivity service report no network, so
		// the second pull-down has nothing to reload from.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		pullDownAndLayOut(screen.findViewById(R.id.listview_commonquestionlist));
		assertTrue(list(screen).findViewById(R.id.tv_text_footer).isShown());
	}

	/** The question of the list's row, opened from the list. */
	private CommonQuestionDetailActivity openQuestion(int row) throws Exception {
		// row is the list position clicked. The detail screen is launched with the intent that
		// click started, so it gets the list's extras.
		CommonQuestionListActivity questions = loadedList();
		list(questions).performItemClick(null, row, row);
		return launch(CommonQuestionDetailActivity.class, shadowOf(questions).getNextStartedActivity());
	}

	@Test
	public void openAQuestionAndFollowEachRelatedLink() throws Exception {
		loginNewUser();
		final CommonQuestionDetailActivity screen = openQuestion(1);
		assertEquals("总是莫名其妙地紧张焦虑怎么办？", ((TextView) screen.findViewById(R.id.tvHead)).getText().toString());
		// The self-test section turns visible only once its data has arrived, so the grid's count
		// is read after this wait.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.findViewById(R.id.layout_test).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(2, ((GridView) screen.findViewById(R.id.gv_commonquestiondetail_selftest)).getAdapter().getCount());
		// Each follow consumes the intent its own click started, so these checks do not see each
		// other's screens.
		assertEquals("1", follow(screen, R.id.gv_commonquestiondetail_selftest, TestBeginActivity.class).getStringExtra("titleId"));
		assertEquals("1", follow(screen, R.id.iv_relation_selftest, SelfTestsActivity.class).getStringExtra("problemTypeId"));
		assertEquals("1", follow(screen, R.id.iv_relation_consultant, ConsultantsActivity.class).getStringExtra("problemTypeId"));
		assertEquals("1", follow(screen, R.id.iv_relation_radio, RelationRadiosActivity.class).getStringExtra("problemTypeId"));
		follow(screen, R.id.gv_commonquestiondetail_consultant, ConsultantDetailActivity.class);
		follow(screen, R.id.gv_commonquestiondetail_radio, RadioStationDetailActivity.class);
		// The discussion count text and the discussion's stateId and title come from question 1's
		// data.
		assertEquals("(3)", ((TextView) screen.findViewById(R.id.tv_discuss_count)).getText().toString());
		Intent discussion = follow(screen, R.id.iv_relation_discuss, TopicsDetailsCommentsActivity.class);
		assertEquals("st14", discussion.getStringExtra("stateId"));
		assertEquals("给五年后的自己写了一封信。", discussion.getStringExtra("stateTitle"));
	}

	@Test
	public void playAQuestionsAudioFromTheServer() throws Exception {
		// Every data source gets a 1000 ms duration and no preparation delay, so the shadow player
		// can start at once.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		loginNewUser();
		CommonQuestionDetailActivity screen = openQuestion(1);
		click(screen, R.id.iv_commonquestiondetail_play_pause);
		// AudioPlayer is a singleton, so the player checked here is the same one the play button
		// started.
		waitFor(() -> AudioPlayer.getInstance().getMediaPlayer().isPlaying());
		String audio = screen.getIntent().getStringExtra("videoUrl");
		assertEquals(DataSource.toDataSource(audio), shadowOf(AudioPlayer.getInstance().getMediaPlayer()).getDataSource());
		// This opens a real HTTP connection to the intent's audio URL and expects status 200 from
		// the server.
		assertEquals(200, ((HttpURLConnection) new URL(audio).openConnection()).getResponseCode());
	}

	@Test
	public void theLoveQuestionRecommendsTheLoveStation() throws Exception {
		loginNewUser();
		// Row 2 of the list opens a question whose radio section recommends the station checked
		// below.
		CommonQuestionDetailActivity screen = openQuestion(2);
		waitFor(() -> screen.findViewById(R.id.layout_radio).getVisibility() == View.VISIBLE);
		assertEquals("恋爱心理夜话", follow(screen, R.id.gv_commonquestiondetail_radio, RadioStationDetailActivity.class).getStringExtra("text"));
	}

	@Test
	public void withoutNetworkNothingLoads() throws Exception {
		loginNewUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Connectivity is off before the list launches, so its first load never starts.
		shadowOf(cm).setActiveNetworkInfo(null);
		CommonQuestionListActivity screen = launch(CommonQuestionListActivity.class, null);
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_nonetworklayout).getVisibility());
		assertEquals(0, rows(list(screen)));
		// The detail screen is launched with only problemTypeId and still shows the no-network
		// toast without revealing the self-test section.
		CommonQuestionDetailActivity detail = launch(CommonQuestionDetailActivity.class, new Intent().putExtra("problemTypeId", "1"));
		waitForToast("无网络，请检查您的网络是否正常");
		assertEquals(View.GONE, detail.findViewById(R.id.layout_test).getVisibility());
	}
}
