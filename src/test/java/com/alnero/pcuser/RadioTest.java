/*
 * Drives the radio screens end to end under Robolectric: the related-stations list, a station's
 * programme list and player, following and unfollowing a station, the mine page's list of followed
 * stations, and the offline case. Each test logs in a new user and opens a screen from an intent.
 * It then polls with waitFor until the list adapter reaches an expected row count, and only then
 * checks row text. Helpers unwrap the PullToRefreshListView to its inner ListView and adapter, so
 * row indexes count data rows only, while item clicks add one for the header position.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.broadcast.RadioPlayBroadcastReveiver;
import com.alnero.pcuser.main.classify.homepage.RadioStationDetailActivity;
import com.alnero.pcuser.main.classify.homepage.RelationRadiosActivity;
import com.alnero.pcuser.main.classify.mine.MineMyRadioActivity;
import com.alnero.pcuser.main.entity.RadioAudioEntity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.AudioPlayer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class RadioTest extends AppTestCase {

	/**
	 * Runs before each test. The AudioPlayer singleton outlives a single test, so stopping it here
	 * keeps one test's playback from satisfying another test's isPlaying checks.
	 */
	@Before
	public void knowEveryAudio() {
		// Robolectric's MediaPlayer plays any address (1 s long, prepared at once) instead of decoding it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		AudioPlayer.getInstance().stop();
	}

	/**
	 * Each list screen wraps a ListView in a PullToRefreshListView; the inner view holds the
	 * adapter and takes item clicks.
	 */
	private static ListView list(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The screen's own rows, without the list's header and footer views. */
	private static ListAdapter rows(Activity activity, int id) {
		// The cast relies on the ListView having header or footer views, since ListView wraps its
		// adapter in a HeaderViewListAdapter only then.
		return ((HeaderViewListAdapter) list(activity, id).getAdapter()).getWrappedAdapter();
	}

	private static String rowText(Activity activity, int listId, int row, int textId) {
		ListView list = list(activity, listId);
		// Builds the row afresh with no recycled view, so the text comes from the adapter's
		// current data, not from whatever is laid out on screen.
		View view = rows(activity, listId).getView(row, null, list);
		return ((TextView) view.findViewById(textId)).getText().toString();
	}

	/** A finger scrolling the list to its end and pulling it up. */
	private static void pullUp(Activity activity, int id) {
		View view = activity.findViewById(id);
		// Selecting the last position scrolls the list to its end, so the drag below counts as a
		// pull from the bottom. Idling the main looper lets the scroll settle before the touches
		// arrive.
		list(activity, id).setSelection(list(activity, id).getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// All three events share one timestamp: the finger goes down at y 300, moves up 200 pixels
		// to y 100, then lifts.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	/** Related stations of problem type 1, opened as CommonQuestionDetailActivity opens them. */
	private static RelationRadiosActivity related() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RelationRadiosActivity.class);
		// The related list is filtered by this problem type, passed as a string extra.
		intent.putExtra("problemTypeId", "1");
		RelationRadiosActivity related = launch(RelationRadiosActivity.class, intent);
		// Five rows is the first page for type 1; the paging test below then pulls up to reach a
		// sixth.
		waitFor(() -> rows(related, R.id.listview_relationradios).getCount() == 5);
		return related;
	}

	/** Taps the station's row of a station list and opens the screen it starts. */
	private static RadioStationDetailActivity openStation(Activity screen, int listId, int row) throws Exception {
		// Position row + 1 skips the header at position 0, matching the offset that rows()
		// removes; the id argument gets the same value.
		list(screen, listId).performItemClick(null, row + 1, row + 1);
		Intent intent = waitForStarted(screen);
		// The tap only records a start request, so the detail screen is built from that captured
		// intent and set up by hand.
		RadioStationDetailActivity detail = Robolectric.buildActivity(RadioStationDetailActivity.class, intent).setup().get();
		waitFor(() -> rows(detail, R.id.listview_radiostationdetail).getCount() > 0);
		return detail;
	}

	@Test
	public void relatedStationsPageUntilAnEmptyPage() throws Exception {
		loginNewUser();
		RelationRadiosActivity related = related();
		assertEquals("焦虑缓解电台", rowText(related, R.id.listview_relationradios, 0, R.id.tv_myradioitem_title));
		assertEquals("128人收听过", rowText(related, R.id.listview_relationradios, 0, R.id.tv_myradioitem_hearsum));
		// Pulling up asks for page 2, which adds one station to the five already shown.
		pullUp(related, R.id.listview_relationradios);
		waitFor(() -> rows(related, R.id.listview_relationradios).getCount() == 6);
		assertEquals("晨间放松练习", rowText(related, R.id.listview_relationradios, 5, R.id.tv_myradioitem_title));
		// page 3 is empty: the list stays, the footer says all is loaded
		pullUp(related, R.id.listview_relationradios);
		// Waits for the refresh to end rather than for a count, because an empty page leaves the
		// count at 6.
		waitFor(() -> !((PullToRefreshListView) related.findViewById(R.id.listview_relationradios)).isRefreshing());
		assertEquals(6, rows(related, R.id.listview_relationradios).getCount());
		assertEquals("已加载全部数据", text(related, R.id.tv_text_footer));
		// back from a station, the list loads again from its first page
		RadioStationDetailActivity detail = openStation(related, R.id.listview_relationradios, 0);
		detail.finish();
		// The finished detail's result is delivered by hand. Receiving it is what makes the list
		// reload page 1, so the count drops from 6 back to 5.
		shadowOf(related).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), null);
		waitFor(() -> rows(related, R.id.listview_relationradios).getCount() == 5);
		assertEquals("焦虑缓解电台", rowText(related, R.id.listview_relationradios, 0, R.id.tv_myradioitem_title));
		// and so after a pull down, which empties it at once, leaving no old row above the footer
		pullDownAndLayOut(related.findViewById(R.id.listview_relationradios));
		// Checked right after the gesture, before any wait: the footer can only be on screen
		// because the old rows were cleared at once.
		assertTrue(list(related, R.id.listview_relationradios).findViewById(R.id.tv_text_footer).isShown());
		waitFor(() -> !((PullToRefreshListView) related.findViewById(R.id.listview_relationradios)).isRefreshing());
		assertEquals(5, rows(related, R.id.listview_relationradios).getCount());
	}

	@Test
	public void theLoadingWheelTurnsOnlyWhileShown() throws Exception {
		loginNewUser();
		// The wheel is the first child of the top loading view.
		ViewGroup top = (ViewGroup) related().findViewById(R.id.view_loading_top_relationradios);
		View wheel = top.getChildAt(0);
		// Removing the wheel detaches it from the window, so it should stop switching frames.
		top.removeView(wheel);
		Drawable frame = wheel.getBackground();
		// Advances the main looper's clock by one second, running every callback due in that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertSame(frame, wheel.getBackground());
		top.addView(wheel, 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Once reattached, a second of frames must have replaced the background drawable with a
		// different object.
		assertNotSame(frame, wheel.getBackground());
	}

	@Test
	public void aStationListsItsProgrammesAndATapPlaysOne() throws Exception {
		loginNewUser();
		RadioStationDetailActivity detail = openStation(related(), R.id.listview_relationradios, 0);
		assertEquals("焦虑缓解电台", text(detail, R.id.tvHead));
		assertEquals(5, rows(detail, R.id.listview_radiostationdetail).getCount());
		assertEquals("播放列表(5)", text(detail, R.id.tv_playlist_layout_top_radio_detail));
		assertEquals("认识你的焦虑", text(detail, R.id.tv_audiotitle_radiostationdetail));

		// Position 4 is data row 3 once the header is skipped; its file is anxiety_03.wav, as
		// checked below.
		list(detail, R.id.listview_radiostationdetail).performItemClick(null, 4, 4);
		// The singleton's MediaPlayer is read once, and the waits below poll this same object.
		MediaPlayer player = AudioPlayer.getInstance().getMediaPlayer();
		waitFor(() -> player.isPlaying());
		assertEquals("与担心和平相处", text(detail, R.id.tv_audiotitle_radiostationdetail));
		// The expected source is the physical base address plus the file name query.
		String url = HttpContants.URL_PHYSICAL + "radioAudioFile?name=anxiety_03.wav";
		assertEquals(DataSource.toDataSource(url), shadowOf(player).getDataSource());

		click(detail, R.id.iv_index_play_radiostationdetail); // a row tap leaves the button on play: plays again
		waitFor(() -> player.isPlaying());
		// A second tap on the same button stops playback.
		click(detail, R.id.iv_index_play_radiostationdetail);
		waitFor(() -> !player.isPlaying());
		// a pull down empties the list at once, leaving no old row above the footer, and reloads the programmes
		pullDownAndLayOut(detail.findViewById(R.id.listview_radiostationdetail));
		assertTrue(list(detail, R.id.listview_radiostationdetail).findViewById(R.id.tv_text_footer).isShown());
		waitFor(() -> !((PullToRefreshListView) detail.findViewById(R.id.listview_radiostationdetail)).isRefreshing());
		assertEquals(5, rows(detail, R.id.listview_radiostationdetail).getCount());
		detail.finish();
	}

	@Test
	public void aProgrammeWithoutItsSpeakerIsNotListed() throws Exception {
		loginNewUser();
		// Stores one programme directly in the test server under a new station id; the screen is
		// expected to leave it out, so the count reads 0.
		server.store().table("radioAudios").put(new JSONObject().put("radioSingleId", "nospeaker").put("radioId", "nospeaker")
				.put("radioSingleName", "无名节目").put("audioAddress", "nospeaker.wav").put("releaseDate", "2016-04-01")
				.put("audioimgUrl", "").put("audioType", "1").put("userId", "1"));
		Intent intent = new Intent().putExtra("radioId", "nospeaker").putExtra("text", "无名电台").putExtra("isListenThisRadio", "1");
		RadioStationDetailActivity detail = launch(RadioStationDetailActivity.class, intent);
		// Waits on the footer's all-loaded text, because no row count changes when nothing is
		// listed.
		waitFor(() -> "已加载全部数据".equals(text(detail, R.id.tv_text_footer)));
		assertEquals("播放列表(0)", text(detail, R.id.tv_playlist_layout_top_radio_detail));
	}

	@Test
	public void followThenUnfollowAStation() throws Exception {
		loginNewUser();
		RadioStationDetailActivity detail = openStation(related(), R.id.listview_relationradios, 1);
		assertEquals("深夜助眠", text(detail, R.id.tvHead));
		assertEquals("96", text(detail, R.id.tv_listen_radiostationdetail));
		// The listen button toggles. The first tap follows the station and raises the count from
		// 96 to 97, and the second tap undoes it.
		click(detail, R.id.iv_listen_radiostationdetail);
		waitForToast("已收听");
		assertEquals("97", text(detail, R.id.tv_listen_radiostationdetail));
		// A new related() screen loads from the server again, so its row shows the count that the
		// follow stored.
		assertEquals("97人收听过", rowText(related(), R.id.listview_relationradios, 1, R.id.tv_myradioitem_hearsum));
		click(detail, R.id.iv_listen_radiostationdetail);
		waitForToast("取消收听");
		assertEquals("96", text(detail, R.id.tv_listen_radiostationdetail));
		assertEquals("96人收听过", rowText(related(), R.id.listview_relationradios, 1, R.id.tv_myradioitem_hearsum));
	}

	@Test
	public void myStationsFromTheMinePage() throws Exception {
		loginNewUser();
		// Following the station at row 3 gives the mine list exactly one entry.
		click(openStation(related(), R.id.listview_relationradios, 3), R.id.iv_listen_radiostationdetail);
		waitForToast("已收听");

		MainActivity main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(4).performClick();
		// Idling lets the tab switch show the mine page before its rows are searched.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup mineRows = (ViewGroup) main.findViewById(R.id.ll_mine_rows);
		// Rows are found by their label rather than by position, and every row with that label is
		// clicked.
		for (int i = 0; i < mineRows.getChildCount(); i++) {
			if ("我的收听".equals(((TextView) mineRows.getChildAt(i)).getText().toString())) {
				mineRows.getChildAt(i).performClick();
			}
		}
		MineMyRadioActivity mine = Robolectric.buildActivity(MineMyRadioActivity.class, waitForStarted(main)).setup().get();
		waitFor(() -> rows(mine, R.id.listview_myradio).getCount() == 1);
		assertEquals("我的收听", text(mine, R.id.tvHead));
		assertEquals("正念冥想十分钟", rowText(mine, R.id.listview_myradio, 0, R.id.tv_myradioitem_title));
		assertEquals("65人收听过", rowText(mine, R.id.listview_myradio, 0, R.id.tv_myradioitem_hearsum));

		// open it from here, stop listening, come back: the list reloads without it
		list(mine, R.id.listview_myradio).performItemClick(null, 1, 1);
		Intent opened = waitForStarted(mine);
		RadioStationDetailActivity detail = Robolectric.buildActivity(RadioStationDetailActivity.class, opened).setup().get();
		click(detail, R.id.iv_listen_radiostationdetail);
		waitForToast("取消收听");
		detail.finish();
		// Feeding the result back to the mine screen makes it reload, and the unfollowed station
		// is gone.
		shadowOf(mine).receiveResult(opened, shadowOf(detail).getResultCode(), null);
		waitFor(() -> rows(mine, R.id.listview_myradio).getCount() == 0);
	}

	@Test
	public void withoutNetworkNothingPlaysOrOpens() throws Exception {
		loginNewUser();
		RelationRadiosActivity related = related();
		RadioStationDetailActivity detail = openStation(related, R.id.listview_relationradios, 0);
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's connectivity check fail from here on.
		shadowOf(cm).setActiveNetworkInfo(null);

		list(detail, R.id.listview_radiostationdetail).performItemClick(null, 2, 2);
		RadioAudioEntity audio = new RadioAudioEntity();
		audio.setAudioAddress(HttpContants.URL_PHYSICAL + "radioAudioFile?name=anxiety_01.wav");
		// Also sends a play broadcast directly, so the isPlaying check covers both the row tap and
		// the broadcast path into the player.
		RadioPlayBroadcastReveiver.sendPlayBroadCast("play", detail, audio);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(AudioPlayer.getInstance().getMediaPlayer().isPlaying());

		list(related, R.id.listview_relationradios).performItemClick(null, 1, 1);
		waitForToast("无网络，请检查您的网络是否正常");
		// No start was queued, so the offline station tap was refused.
		assertNull(shadowOf(related).getNextStartedActivity());

		// Launched offline, the mine screen shows its no-network layout.
		MineMyRadioActivity mine = launch(MineMyRadioActivity.class, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nonetworklayout).getVisibility());
	}

	@Test
	public void myStationsRefreshShowsNoRowsItCleared() throws Exception {
		loginNewUser();
		// Inserts a follow record for the logged-in user straight into the store, so the mine list
		// starts with one station without any taps.
		server.store().table("radioListens").put(new JSONObject().put("userId", AccountHelper.getUserInfo().getUserId()).put("radioId", "1"));
		MineMyRadioActivity mine = launch(MineMyRadioActivity.class, null);
		waitFor(() -> rows(mine, R.id.listview_myradio).getCount() == 1);
		pullDown(mine.findViewById(R.id.listview_myradio));
		assertEquals(0, rows(list(mine, R.id.listview_myradio))); // the list holds no rows until the first page is back
		waitFor(() -> rows(mine, R.id.listview_myradio).getCount() == 1);
		// After the reload the single row is back.
		assertEquals(1, rows(list(mine, R.id.listview_myradio)));
	}
}
