/*
 * Exercises the community area on a logged-in test user: the square and topic lists with paging
 * and refresh, publishing to the square or to a chosen topic, liking, commenting and replying, the
 * user's own states under the Mine tab, and behaviour without a network. Most screens are reached
 * by clicking and then launching the intent the click started. Results from a finished screen are
 * handed back to the caller with receiveResult, standing in for the return trip. Some tests edit
 * the server's tables directly and undo the change in a finally block, so later tests see the
 * original data.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.widget.TextView;

import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.classify.comm.ChooseTopicsActivity;
import com.alnero.pcuser.main.classify.comm.PostActivity;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsActivity;
import com.alnero.pcuser.main.classify.comm.TopicsDetailsCommentsActivity;
import com.alnero.pcuser.main.classify.mine.MineMyStateActivity;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class CommunityTest extends AppTestCase {

	/** The main screen of a new logged-in user on a tab (3 社区, 4 我的). */
	private MainActivity loggedInTab(int tab) throws Exception {
		loginNewUser();
		MainActivity main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(tab).performClick();
		// Idling the main looper runs the tasks the tab click posted, so the tab's views exist
		// before anything looks them up.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** A pull-to-refresh list, once it holds count rows (headers and footers not counted). */
	private static ListView rows(final Activity activity, final int id, final int count) throws Exception {
		final ListView list = ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The adapter may not be set yet on the first polls. Its count includes header and
				// footer views: for example, 10 posts with one header and one footer report 12,
				// and the check compares the 10.
				return list.getAdapter() != null && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == count;
			}
		});
		return list;
	}

	/** The adapter row at position (headers not counted). */
	private static View row(ListView list, int position) {
		// Adapter positions count headers first, so data row 0 is built at index
		// getHeaderViewsCount().
		return list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
	}

	private static String text(ListView list, int position, int id) {
		return ((TextView) row(list, position).findViewById(id)).getText().toString();
	}

	/** Drags the list down at its top (a refresh) or up at its end (the next page). */
	private static void pull(ListView list, boolean down) {
		if (!down) {
			list.setSelection(list.getCount() - 2); // the last row; the footer after it can't be selected
			// Re-measuring and laying out at the current size applies the selection before the
			// drag. Without it the list would still show its start, and a pull-up there would not
			// be at the end.
			list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
			list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
		}
		// The touches go to the parent pull-to-refresh widget, which is the view that reads the
		// drag.
		View ptr = (View) list.getParent();
		long t = SystemClock.uptimeMillis();
		// A pull down drags from y 200 to 400, 200 pixels down. A pull up drags from 200 to 0. All
		// events share one timestamp and x stays at 100.
		float to = down ? 400 : 0;
		for (int[] e : new int[][] { { MotionEvent.ACTION_DOWN, 200 }, { MotionEvent.ACTION_MOVE, (int) to }, { MotionEvent.ACTION_UP, (int) to } }) {
			ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, e[0], 100, e[1], 0));
		}
	}

	/** Pulls up at the end of the list and waits until the load is over; returns the rows then. */
	private static int nextPage(final ListView list) throws Exception {
		pull(list, false);
		final TextView footer = (TextView) list.findViewById(R.id.tv_text_footer);
		// The footer shows the loading text at once, before the page arrives.
		assertEquals("正在加载更多数据", footer.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "已加载全部数据".equals(footer.getText().toString());
			}
		});
		// The returned count leaves out headers and footers, the same way rows(...) counts.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	private static <T extends Activity> T launchStarted(Activity from, Class<T> type) throws Exception {
		// waitForStarted returns the intent the previous action started. The class check makes a
		// wrong target fail before it is launched.
		Intent next = waitForStarted(from);
		assertEquals(type.getName(), next.getComponent().getClassName());
		return launch(type, next);
	}

	private static void publish(PostActivity post, String text) throws Exception {
		type(post, R.id.et_post_content, text);
		click(post, R.id.head_rightIv);
		final Activity a = post;
		// The post screen finishes once publishing has gone through, so its finishing state marks
		// the end of the publish.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
	}

	@Test
	public void squareListsPostsPageByPage() throws Exception {
		MainActivity main = loggedInTab(3);
		ListView list = rows(main, R.id.lv_square, 10);
		assertTrue(text(list, 0, R.id.tv_square_nickname).length() > 0);
		// The first page holds 10 rows and the next page brings the total above that. A further
		// pull adds nothing.
		int total = nextPage(list);
		assertTrue(total > 10);
		assertEquals(total, nextPage(list)); // past the end: an empty page ends the list
	}

	@Test
	public void topicListsItsPosts() throws Exception {
		MainActivity main = loggedInTab(3);
		click(main, R.id.rl_community_specialtopic);
		ListView topics = rows(main, R.id.lv_specialtopic, 10);
		assertEquals("关于未来", text(topics, 0, R.id.tv_special_title));
		// The topic list grows from 10 to 12 after one more page.
		assertEquals(12, nextPage(topics));
		topics.performItemClick(null, 2, 2);
		TopicsDetailsActivity topic = launchStarted(main, TopicsDetailsActivity.class);
		assertEquals("关于未来", ((TextView) topic.findViewById(R.id.tvHead)).getText().toString());
		// The chosen topic's title reaches the details header, and its posts list holds 3 rows
		// with the newest first.
		ListView posts = rows(topic, R.id.lv_topicsdetails, 3);
		assertEquals("给五年后的自己写了一封信。", text(posts, 0, R.id.tv_topicsdetails_content));
		assertEquals("向日葵", text(posts, 0, R.id.tv_topicsdetails_nickname));
	}

	@Test
	public void publishToSquareAndToChosenTopic() throws Exception {
		MainActivity main = loggedInTab(3);
		rows(main, R.id.lv_square, 10);
		click(main, R.id.iv_community_publish);
		// peek leaves the intent in the queue for launchStarted to take, while keeping a reference
		// for receiveResult to match the result to the request.
		Intent started = shadowOf(main).peekNextStartedActivity();
		PostActivity post = launchStarted(main, PostActivity.class);
		assertEquals("内容将发布至广场", ((TextView) post.findViewById(R.id.et_post_content)).getHint().toString());
		publish(post, "第一次来广场，大家好");
		// The post screen's result code goes back to main as if it had returned, which triggers
		// main to reload the square.
		shadowOf(main).receiveResult(started, shadowOf(post).getResultCode(), null);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Polling rows inside waitFor: the square keeps 10 rows, and this waits until the
				// new post is the first one.
				ListView list = rows(main, R.id.lv_square, 10);
				return "第一次来广场，大家好".equals(text(list, 0, R.id.tv_square_content));
			}
		});

		click(main, R.id.rl_community_specialtopic);
		click(main, R.id.iv_community_publish);
		ChooseTopicsActivity choose = launchStarted(main, ChooseTopicsActivity.class);
		((ListView) choose.findViewById(R.id.lv_choosetopic)).performItemClick(null, 1, 1);
		post = launchStarted(choose, PostActivity.class);
		assertEquals("内容将发布至话题“该不该喜欢你”", ((TextView) post.findViewById(R.id.et_post_content)).getHint().toString());
		publish(post, "喜欢就勇敢说出来吧");
		// The topic is opened directly to confirm the post landed in it and is listed first.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsDetailsActivity.class);
		TopicsDetailsActivity topic = launch(TopicsDetailsActivity.class, intent.putExtra("featureId", "2").putExtra("featureTitle", "该不该喜欢你"));
		assertEquals("喜欢就勇敢说出来吧", text(rows(topic, R.id.lv_topicsdetails, 3), 0, R.id.tv_topicsdetails_content));
	}

	@Test
	public void likePost() throws Exception {
		MainActivity main = loggedInTab(3);
		final ListView list = rows(main, R.id.lv_square, 10);
		// Adapter item 1 is read as the post shown in row 0, whose like control is clicked below.
		// The same index is read again after the refresh.
		final int likes = Integer.parseInt(((StatusEntity) list.getAdapter().getItem(1)).getAttentionQty());
		row(list, 0).findViewById(R.id.ll_square_care).performClick();
		waitForToast("点赞成功");
		row(list, 0).findViewById(R.id.ll_square_care).performClick();
		// A second like on the same post only reports that it is already liked; the count must
		// rise by exactly one.
		waitForToast("已点赞");
		pull(list, true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Adapter item 1 is read only when the count is above 2, since the refresh may
				// have emptied the list at that moment.
				StatusEntity post = list.getAdapter().getCount() > 2 ? (StatusEntity) list.getAdapter().getItem(1) : null;
				return post != null && "0".equals(post.getIsCollect()) && Integer.parseInt(post.getAttentionQty()) == likes + 1;
			}
		});
	}

	@Test
	public void commentAndReply() throws Exception {
		MainActivity main = loggedInTab(3);
		ListView square = rows(main, R.id.lv_square, 10);
		int at = 0;
		// Adapter items are searched for state st11, with the +1 matching the offset row(...) adds
		// for one header.
		while (!"st11".equals(((StatusEntity) square.getAdapter().getItem(at + 1)).getStateId())) {
			at++;
		}
		// The row's reply count is how many comments the comments screen must list.
		int replies = Integer.parseInt(text(square, at, R.id.tv_squarecommnetnums));
		row(square, at).findViewById(R.id.ll_huifu).performClick();
		Intent started = waitForStarted(main);
		TopicsDetailsCommentsActivity comments = launch(TopicsDetailsCommentsActivity.class, started);
		ListView list = rows(comments, R.id.lv_topicscomments, replies);

		type(comments, R.id.et_commentlord, "说得真好");
		click(comments, R.id.btn_submitcomment);
		// Submitting reloads the comments with the new one first, one more than before.
		final ListView shown = rows(comments, R.id.lv_topicscomments, replies + 1);
		assertEquals("说得真好", text(shown, 0, R.id.tv_topcomments_content));

		// list and shown are the same ListView, so data row 1 is read from the list the comment
		// just refreshed.
		String target = text(list, 1, R.id.tv_topcomments_nickname);
		list.performItemClick(null, 3, 3);
		// The tap turns the input into a reply to that comment, shown as "回复:" plus the nickname.
		assertEquals("回复:" + target, ((TextView) comments.findViewById(R.id.et_commentlord)).getHint().toString());
		type(comments, R.id.et_commentlord, "谢谢你");
		click(comments, R.id.btn_submitcomment);
		final String me = com.alnero.pcuser.main.utils.AccountHelper.getUserInfo().getUserName();
		// A stored reply reads user name, "回复@", target, ":" and text: a user A answering B with
		// 谢谢你 shows A回复@B:谢谢你.
		final String reply = me + "回复@" + target + ":谢谢你";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// A count above 3 shows the reload has arrived before row 0 is compared.
				return shown.getAdapter().getCount() > 3 && reply.equals(text(shown, 0, R.id.tv_topcomments_content));
			}
		});
		// The header now counts two more replies than the square showed: the comment plus the
		// reply.
		assertEquals((replies + 2) + "条回复", ((TextView) shown.findViewById(R.id.tv_topicscomments_nums)).getText().toString());

		comments.onBackPressed();
		// Going back sets a result, and passing it to main updates that square row's reply count.
		shadowOf(main).receiveResult(started, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
		assertEquals(String.valueOf(replies + 2), text(square, at, R.id.tv_squarecommnetnums));
	}

	@Test
	public void myPostsShowUnderMine() throws Exception {
		MainActivity main = loggedInTab(4);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsDetailsActivity.class);
		// Topic 3 is opened directly; its header's right icon starts the post screen for that
		// topic.
		TopicsDetailsActivity topic = launch(TopicsDetailsActivity.class, intent.putExtra("featureId", "3").putExtra("featureTitle", "明白了一些道理"));
		click(topic, R.id.head_rightIv);
		publish(launchStarted(topic, PostActivity.class), "原来快乐要靠自己");

		ViewGroup mineRows = (ViewGroup) main.findViewById(R.id.ll_mine_rows);
		// Each child of the Mine rows is read as a TextView, and the one labelled 我的状态 is clicked.
		for (int i = 0; i < mineRows.getChildCount(); i++) {
			if ("我的状态".equals(((TextView) mineRows.getChildAt(i)).getText().toString())) {
				mineRows.getChildAt(i).performClick();
			}
		}
		MineMyStateActivity mine = launchStarted(main, MineMyStateActivity.class);
		assertEquals("原来快乐要靠自己", text(rows(mine, R.id.lv_mystate, 1), 0, R.id.tv_mystate_content));
		// another account on this device, with no posts, sees none
		loginNewUser();
		// The new login replaces the account; a fresh Mine tab's 我的状态 row must list 0 states.
		rows(launch(MineMyStateActivity.class, openMineRow(openTab(4), "我的状态")), R.id.lv_mystate, 0);
	}

	@Test
	public void refusesEmptyTextAndWorksWithoutNetwork() throws Exception {
		loginNewUser();
		Context app = RuntimeEnvironment.getApplication();
		// Posting with an empty text only shows a toast; nothing is sent.
		PostActivity post = launch(PostActivity.class, new Intent(app, PostActivity.class).putExtra("featureType", "0"));
		click(post, R.id.head_rightIv);
		waitForToast("内容不能为空");
		// respondQty "1" matches the single comment the list holds for state st1.
		Intent intent = new Intent(app, TopicsDetailsCommentsActivity.class).putExtra("stateId", "st1").putExtra("respondQty", "1");
		TopicsDetailsCommentsActivity comments = launch(TopicsDetailsCommentsActivity.class, intent);
		rows(comments, R.id.lv_topicscomments, 1);
		click(comments, R.id.btn_submitcomment);
		waitForToast("评论不能为空");

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		type(post, R.id.et_post_content, "你好");
		click(post, R.id.head_rightIv);
		// Offline, posting and commenting show different toasts; the comment one is read from the
		// app's string resource.
		waitForToast("网络未连接");
		type(comments, R.id.et_commentlord, "你好");
		click(comments, R.id.btn_submitcomment);
		waitForToast(app.getString(R.string.text_nonetwork));
		MainActivity main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The no-network layout is searched in the whole window from the square's root view.
		assertEquals(View.VISIBLE, main.findViewById(R.id.lv_square).getRootView().findViewById(R.id.ll_nonetworklayout).getVisibility());
		MineMyStateActivity mine = launch(MineMyStateActivity.class, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nonetworklayout).getVisibility());
	}

	@Test
	public void myStatesRefreshShowsNoRowsItCleared() throws Exception {
		loginNewUser();
		publish(launch(PostActivity.class, new Intent(RuntimeEnvironment.getApplication(), PostActivity.class).putExtra("featureType", "0")), "今天很平静");
		MineMyStateActivity mine = launch(MineMyStateActivity.class, null);
		ListView list = rows(mine, R.id.lv_mystate, 1);
		// The pull empties the list right away, as the assertion on the next line expects.
		pull(list, true);
		assertEquals(0, rows(list)); // the list holds no rows until the first page is back
		rows(mine, R.id.lv_mystate, 1);
		assertEquals(1, rows(list));
	}

	/** Pulls the list down to refresh it. */
	private static void refresh(ListView list) {
		pullDown((View) list.getParent());
		// before the answer arrives, the list view counts the rows its adapter holds
		assertEquals(list.getAdapter().getCount(), list.getCount());
	}

	private static Intent topic(String featureId, String title) {
		return new Intent(RuntimeEnvironment.getApplication(), TopicsDetailsActivity.class).putExtra("featureId", featureId).putExtra("featureTitle", title);
	}

	@Test
	public void refreshEmptiesListsInStep() throws Exception {
		// Each of the four lists is refreshed and must come back to the same row count it had.
		MainActivity main = loggedInTab(3);
		refresh(rows(main, R.id.lv_square, 10));
		rows(main, R.id.lv_square, 10);
		refresh(rows(main, R.id.lv_specialtopic, 10));
		rows(main, R.id.lv_specialtopic, 10);
		TopicsDetailsActivity topic = launch(TopicsDetailsActivity.class, topic("1", "关于未来"));
		refresh(rows(topic, R.id.lv_topicsdetails, 3));
		rows(topic, R.id.lv_topicsdetails, 3);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsDetailsCommentsActivity.class).putExtra("stateId", "st1").putExtra("respondQty", "1");
		TopicsDetailsCommentsActivity comments = launch(TopicsDetailsCommentsActivity.class, intent);
		refresh(rows(comments, R.id.lv_topicscomments, 1));
		rows(comments, R.id.lv_topicscomments, 1);
	}

	@Test
	public void topicReloadsFromItsFirstPageAfterPosting() throws Exception {
		JSONArray states = server.store().table("states");
		for (int i = 0; i < 11; i++) {
			// Copying through toString makes an independent copy, so put changes only the copy.
			// This adds 11 states, t27-0 to t27-10, to topic 12.
			states.put(new JSONObject(states.getJSONObject(0).toString()).put("stateId", "t27-" + i).put("featureId", "12"));
		}
		try {
			loginNewUser();
			TopicsDetailsActivity topic = launch(TopicsDetailsActivity.class, topic("12", "家有父母"));
			// The first page holds 10 of them and the next page brings 11.
			assertEquals(11, nextPage(rows(topic, R.id.lv_topicsdetails, 10)));
			click(topic, R.id.head_rightIv);
			Intent started = shadowOf(topic).peekNextStartedActivity();
			PostActivity post = launchStarted(topic, PostActivity.class);
			publish(post, "陪父母吃了顿饭");
			shadowOf(topic).receiveResult(started, shadowOf(post).getResultCode(), null);
			// After posting, the topic reloads from its first page: 10 rows with the new post
			// first, not 12 appended rows.
			assertEquals("陪父母吃了顿饭", text(rows(topic, R.id.lv_topicsdetails, 10), 0, R.id.tv_topicsdetails_content));
		} finally {
			// Walking backwards keeps removal from shifting entries not yet checked. Every state
			// of topic 12 goes, the new post included.
			for (int i = states.length() - 1; i >= 0; i--) {
				if ("12".equals(states.getJSONObject(i).getString("featureId"))) {
					states.remove(i);
				}
			}
		}
	}

	@Test
	public void topicPostsAreCachedPerTopic() throws Exception {
		loginNewUser();
		// Topic 1 is loaded once online; the offline reopen below must show the same 3 rows.
		rows(launch(TopicsDetailsActivity.class, topic("1", "关于未来")), R.id.lv_topicsdetails, 3);
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertEquals("给五年后的自己写了一封信。", text(rows(launch(TopicsDetailsActivity.class, topic("1", "关于未来")), R.id.lv_topicsdetails, 3), 0, R.id.tv_topicsdetails_content));
		// Topic 4 was never loaded, so offline it has no rows and shows the no-network layout.
		TopicsDetailsActivity other = launch(TopicsDetailsActivity.class, topic("4", "焦虑症候群"));
		rows(other, R.id.lv_topicsdetails, 0);
		assertEquals(View.VISIBLE, other.findViewById(R.id.ll_nonetworklayout).getVisibility());
	}

	@Test
	public void topicHeaderWithFewerThanFourTopics() throws Exception {
		JSONArray features = server.store().table("features");
		List<Object> kept = new ArrayList<Object>();
		// Every feature after the first two is taken off the table and put back at the end in the
		// finally block.
		while (features.length() > 2) {
			kept.add(0, features.remove(2));
		}
		try {
			MainActivity main = loggedInTab(3);
			rows(main, R.id.lv_specialtopic, 2);
			// With two topics, the header's second topic image is enabled and the third is not,
			// both online and after reopening tab 3 offline.
			assertTrue(main.findViewById(R.id.iv_specialTopic2).isEnabled());
			assertFalse(main.findViewById(R.id.iv_specialTopic3).isEnabled());
			Context app = RuntimeEnvironment.getApplication();
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			main = openTab(3);
			rows(main, R.id.lv_specialtopic, 2);
			assertTrue(main.findViewById(R.id.iv_specialTopic2).isEnabled());
			assertFalse(main.findViewById(R.id.iv_specialTopic3).isEnabled());
		} finally {
			for (Object feature : kept) {
				features.put(feature);
			}
		}
	}

	@Test
	public void secondReplyGoesToTheTappedComment() throws Exception {
		loginNewUser();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicsDetailsCommentsActivity.class).putExtra("stateId", "st12").putExtra("respondQty", "1");
		TopicsDetailsCommentsActivity comments = launch(TopicsDetailsCommentsActivity.class, intent);
		// The reply targets the comment tapped at position 2, and the list grows from 1 to 2.
		rows(comments, R.id.lv_topicscomments, 1).performItemClick(null, 2, 2);
		type(comments, R.id.et_commentlord, "谢谢");
		click(comments, R.id.btn_submitcomment);
		rows(comments, R.id.lv_topicscomments, 2);
		// the refreshed list now starts with this reply; the next one still answers the tapped comment
		type(comments, R.id.et_commentlord, "说得对");
		click(comments, R.id.btn_submitcomment);
		rows(comments, R.id.lv_topicscomments, 3);
		JSONArray all = server.store().table("stateComments");
		// The newest comment is the last record in the table, and its replyUser must still be the
		// tapped comment's user.
		assertEquals("cu1", all.getJSONObject(all.length() - 1).getString("replyUser"));
	}

	@Test
	public void topicTabShowsAfterReturningToCommunity() throws Exception {
		MainActivity main = loggedInTab(3);
		click(main, R.id.rl_community_specialtopic);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
		// The tab goes away to Mine and back to the community, with the main looper idled after
		// each switch.
		tabs.getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		tabs.getChildAt(3).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		click(main, R.id.rl_community_specialtopic);
		shadowOf(Looper.getMainLooper()).idle();
		// After the topic tab is chosen again, the topic list shows and the square is hidden.
		assertTrue(main.findViewById(R.id.lv_specialtopic).isShown());
		assertFalse(main.findViewById(R.id.lv_square).isShown());
	}
}
