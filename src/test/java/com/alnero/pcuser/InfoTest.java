/*
 * Robolectric tests of the 资讯 tab, with its three lists by item type, the news detail screen with
 * collecting and cancelling, 我的收藏, paging, and screens without network. openInformationTab sets
 * the main field that most tests and their anonymous waits read; collectThenCancel reassigns it to
 * a freshly opened tab. Rows are read from the adapter wrapped inside each pull-to-refresh list,
 * so counts exclude header rows. serverCollectQty asks the server directly through HttpHelper, so
 * collect counts on screen are checked against the server's own figure.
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
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.classify.info.ZiXunNewsDetailActivity;
import com.alnero.pcuser.main.classify.mine.MineMyCollectActivity;
import com.alnero.pcuser.main.entity.InfoEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class InfoTest extends AppTestCase {

	/**
	 * Read by the anonymous Callables at call time, so reassigning it points later waits at the
	 * new screen.
	 */
	private MainActivity main;

	/** Logs a new user in, starts the app and opens the 资讯 tab. */
	private void openInformationTab() throws Exception {
		loginNewUser();
		main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(2).performClick();
	}

	private static ListAdapter rows(Activity activity, int listId) {
		View view = activity.findViewById(listId);
		// Null while the list view is not yet in the layout or has no adapter, which lets waits
		// poll before loading ends.
		ListAdapter adapter = view == null ? null : ((PullToRefreshListView) view).getRefreshableView().getAdapter();
		// A pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping drops
		// header rows from counts and positions.
		return adapter == null ? null : ((HeaderViewListAdapter) adapter).getWrappedAdapter();
	}

	/** The rows of a list, once it holds count of them. */
	private static ListAdapter waitForRows(final Activity activity, final int listId, final int count) throws Exception {
		// rows is called again inside the check because the adapter can be null until the list is
		// bound.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return rows(activity, listId) != null && rows(activity, listId).getCount() == count;
			}
		});
		return rows(activity, listId);
	}

	private static InfoEntity row(ListAdapter rows, int position) {
		// Items of the unwrapped adapter are InfoEntity objects, so the cast fails for any other
		// adapter.
		return (InfoEntity) rows.getItem(position);
	}

	private static void waitForText(final Activity activity, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(activity, id));
			}
		});
	}

	/** Clicks a row (rows follow the list's header rows) and opens the screen it starts. */
	private static <T extends Activity> T openRow(Activity activity, int listId, int position, Class<T> screen) throws Exception {
		((PullToRefreshListView) activity.findViewById(listId)).getRefreshableView().performItemClick(null, position, 0);
		// The clicked position counts header rows, so in the 资讯 lists position 2 opens the first
		// item, as itemOpensWithItsContent shows.
		return launch(screen, waitForStarted(activity));
	}

	/** Returns from the detail screen with the back key, handing its result to the screen that opened it. */
	private static void back(ZiXunNewsDetailActivity detail, Activity opener) {
		detail.onBackPressed();
		// Robolectric does not deliver results between screens, so the detail's result code and
		// intent are handed to the opener by hand, matched by the intent that started the detail.
		shadowOf(opener).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
	}

	/** Drags the list up from its end, as a user asks for the next page. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Selecting the second-last position puts the list at its end, where an upward drag asks
		// for the next page.
		list.setSelection(list.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// A 200-pixel upward drag from y 300 to 100 over 60 ms, then release.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 300, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, 50, 100, 0));
	}

	/** The drawable a view shows as its background. */
	private static int star(View view) {
		// Idling first lets any pending background change reach the view before the resource id is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	/** The item's collect count as the server tells it now. */
	private static String serverCollectQty(String informationId) throws Exception {
		// A one-element array lets the anonymous callback hand its answer out to this method.
		final JSONObject[] answer = new JSONObject[1];
		HttpHelper.InfoDetails(informationId, RuntimeEnvironment.getApplication(), new HttpHelper.CallBackListener() {
			public void callback(boolean isSuccess, JSONObject json) {
				answer[0] = json;
			}
		});
		// Waits only for a non-null answer; the callback's success flag is not checked.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return answer[0] != null;
			}
		});
		return answer[0].getJSONObject("data").getString("collectQty");
	}

	@Test
	public void tabListsTheItemsOfEachType() throws Exception {
		openInformationTab();
		// The type titles come from the server, so waiting for the first one means the tab has
		// loaded.
		waitForText(main, R.id.information_aboutlove_text, "恋爱婚姻");
		assertEquals("亲子成长", text(main, R.id.information_children_text));
		assertEquals("认识自我", text(main, R.id.information_findmyself_text));
		// The love list's first page has 10 rows, all of type "2".
		ListAdapter love = waitForRows(main, R.id.lv_ziXun_love, 10);
		for (int i = 0; i < love.getCount(); i++) {
			assertEquals("2", row(love, i).getInformationType());
		}
		assertEquals("异地恋如何维持亲密感", row(love, 0).getInformationTitile());

		main.findViewById(R.id.rl_information_children).performClick();
		ListAdapter children = waitForRows(main, R.id.lv_ziXun_children, 3);
		// Showing one type's list hides the others.
		assertTrue(main.findViewById(R.id.lv_ziXun_children).isShown());
		assertFalse(main.findViewById(R.id.lv_ziXun_love).isShown());
		assertEquals("孩子沉迷手机怎么办", row(children, 0).getInformationTitile());

		main.findViewById(R.id.rl_information_findmyself).performClick();
		ListAdapter self = waitForRows(main, R.id.lv_ziXun_self, 3);
		assertTrue(main.findViewById(R.id.lv_ziXun_self).isShown());
		// The third row of the 认识自我 list has type "4".
		assertEquals("4", row(self, 2).getInformationType());
	}

	@Test
	public void itemOpensWithItsContent() throws Exception {
		openInformationTab();
		waitForRows(main, R.id.lv_ziXun_love, 10);
		ZiXunNewsDetailActivity detail = openRow(main, R.id.lv_ziXun_love, 2, ZiXunNewsDetailActivity.class);
		waitForText(detail, R.id.tv_newsdetails_title, "异地恋如何维持亲密感");
		assertEquals("心理咨询中心", text(detail, R.id.tv_news_from));
		assertEquals("2016-03-18", text(detail, R.id.tv_news_submittime));
		// The expected count is fetched from the server at check time rather than fixed in the
		// test.
		assertEquals(serverCollectQty("1"), text(detail, R.id.tv_hascollected_nums));
		WebView content = (WebView) detail.findViewById(R.id.zixun_webview);
		// The body is loaded as HTML data with a base URL, not by URL, so the loaded data is
		// searched for the text.
		assertTrue(shadowOf(content).getLastLoadDataWithBaseURL().data.contains("距离并不一定会冲淡感情"));
	}

	@Test
	public void collectThenCancel() throws Exception {
		openInformationTab();
		// Waits for the children list to be bound before its tab is shown.
		waitForRows(main, R.id.lv_ziXun_children, 3);
		main.findViewById(R.id.rl_information_children).performClick();
		ZiXunNewsDetailActivity detail = openRow(main, R.id.lv_ziXun_children, 2, ZiXunNewsDetailActivity.class);
		waitForText(detail, R.id.tv_newsdetails_title, "孩子沉迷手机怎么办");
		// Baseline count, so the test holds whatever the server started with.
		int count = Integer.parseInt(text(detail, R.id.tv_hascollected_nums));
		assertEquals(R.drawable.collect_star, star(detail.findViewById(R.id.iv_hascollected_star)));

		click(detail, R.id.iv_hascollected_star);
		waitForToast("已收藏");
		assertEquals(String.valueOf(count + 1), text(detail, R.id.tv_hascollected_nums));
		assertEquals(R.drawable.hascollected_star, star(detail.findViewById(R.id.iv_hascollected_star)));
		// The collect is stored on the server, whose count rose by one as well.
		assertEquals(String.valueOf(count + 1), serverCollectQty("12"));
		back(detail, main);
		ListAdapter children = rows(main, R.id.lv_ziXun_children);
		// Back on the tab, the row carries isCollect "0" and the raised count, which the star
		// below draws as collected.
		assertEquals("0", row(children, 0).getIsCollect());
		assertEquals(String.valueOf(count + 1), row(children, 0).getCollectQty());
		ListView lv = ((PullToRefreshListView) main.findViewById(R.id.lv_ziXun_children)).getRefreshableView();
		assertEquals(R.drawable.hascollected_star, star(children.getView(0, null, lv).findViewById(R.id.iv_collected_star)));

		// the tab opened again keeps the row as collected; cancelled there, it leaves 我的收藏
		main = openTab(2);
		main.findViewById(R.id.rl_information_children).performClick();
		// Anonymous Callable reads the reassigned main field, so it polls the new tab's list until
		// its first row is marked collected.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				ListAdapter children = rows(main, R.id.lv_ziXun_children);
				return children != null && children.getCount() > 0 && "0".equals(row(children, 0).getIsCollect());
			}
		});
		detail = openRow(main, R.id.lv_ziXun_children, 2, ZiXunNewsDetailActivity.class);
		waitForText(detail, R.id.tv_hascollected_nums, String.valueOf(count + 1));
		assertEquals(R.drawable.hascollected_star, star(detail.findViewById(R.id.iv_hascollected_star)));
		click(detail, R.id.iv_hascollected_star);
		waitForToast("已取消收藏");
		assertEquals(String.valueOf(count), text(detail, R.id.tv_hascollected_nums));
		assertEquals(R.drawable.collect_star, star(detail.findViewById(R.id.iv_hascollected_star)));
		assertEquals(String.valueOf(count), serverCollectQty("12"));
		// After cancelling, 我的收藏 must reach zero rows.
		waitForRows(launch(MineMyCollectActivity.class, openMineRow(openTab(4), "我的收藏")), R.id.lv_mycollect, 0);
	}

	@Test
	public void pullDownEmptiesTheListsInStep() throws Exception {
		openInformationTab();
		// The three arrays line up by index: each tab's button, its list and its first-page row
		// count.
		int[] tabs = { R.id.rl_information_aboutlove, R.id.rl_information_children, R.id.rl_information_findmyself };
		int[] lists = { R.id.lv_ziXun_love, R.id.lv_ziXun_children, R.id.lv_ziXun_self };
		int[] counts = { 10, 3, 3 };
		for (int i = 0; i < 3; i++) {
			// Each list is waited for before its tab is shown, so the pull below hits a loaded
			// list.
			waitForRows(main, lists[i], counts[i]);
			main.findViewById(tabs[i]).performClick();
			PullToRefreshListView list = (PullToRefreshListView) main.findViewById(lists[i]);
			pullDown(list);
			assertEquals(0, rows(list.getRefreshableView())); // the list holds no rows until the first page is back
			// The reload fills the list back to one full first page.
			waitForRows(main, lists[i], counts[i]);
		}
	}

	@Test
	public void tabShownAgainListsItsItems() throws Exception {
		openInformationTab();
		waitForRows(main, R.id.lv_ziXun_love, 10);
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.ll_main_tabs);
		tabs.getChildAt(0).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Back on the 资讯 tab, the love list is bound again with its first page.
		tabs.getChildAt(2).performClick();
		waitForRows(main, R.id.lv_ziXun_love, 10);
		// The container is expected to still hold three children after the tab is shown again.
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.fragment_container)).getChildCount());
	}

	@Test
	public void myCollectionListsWhatWasCollected() throws Exception {
		openInformationTab();
		waitForRows(main, R.id.lv_ziXun_self, 3);
		main.findViewById(R.id.rl_information_findmyself).performClick();
		// Position 3 of the 认识自我 list, header rows included.
		ZiXunNewsDetailActivity detail = openRow(main, R.id.lv_ziXun_self, 3, ZiXunNewsDetailActivity.class);
		waitForText(detail, R.id.tv_newsdetails_title, "如何摆脱拖延");
		click(detail, R.id.iv_hascollected_star);
		waitForToast("已收藏");

		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(4).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup mineRows = (ViewGroup) main.findViewById(R.id.ll_mine_rows);
		for (int i = 0; i < mineRows.getChildCount(); i++) {
			// Each 我的 row is a TextView; the one reading 我的收藏 is clicked.
			if ("我的收藏".equals(((TextView) mineRows.getChildAt(i)).getText().toString())) {
				mineRows.getChildAt(i).performClick();
			}
		}
		MineMyCollectActivity collect = launch(MineMyCollectActivity.class, waitForStarted(main));
		assertEquals("我的收藏", text(collect, R.id.tvHead));
		ListAdapter collected = waitForRows(collect, R.id.lv_mycollect, 1);
		assertEquals("如何摆脱拖延", row(collected, 0).getInformationTitile());
		// In the collection, the row is marked with isCollect "0", the value the tab uses for
		// collected rows.
		assertEquals("0", row(collected, 0).getIsCollect());

		// cancelled from the collection, it leaves the list
		detail = openRow(collect, R.id.lv_mycollect, 1, ZiXunNewsDetailActivity.class);
		waitForText(detail, R.id.tv_newsdetails_title, "如何摆脱拖延");
		click(detail, R.id.iv_hascollected_star);
		waitForToast("已取消收藏");
		back(detail, collect);
		// Handing the detail's result back makes the collection drop the cancelled row at once.
		assertEquals(0, rows(collect, R.id.lv_mycollect).getCount());
	}

	@Test
	public void anEmptyPageEndsTheList() throws Exception {
		openInformationTab();
		waitForRows(main, R.id.lv_ziXun_love, 10);
		PullToRefreshListView love = (PullToRefreshListView) main.findViewById(R.id.lv_ziXun_love);
		pullUp(love);
		// The second page adds one row after the first ten, and the first row keeps its place.
		assertEquals("异地恋如何维持亲密感", row(waitForRows(main, R.id.lv_ziXun_love, 11), 0).getInformationTitile());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshListView) main.findViewById(R.id.lv_ziXun_love)).isRefreshing();
			}
		});
		// page 3 is empty: the list stays as it is and the pull ends
		pullUp(love);
		// The second pull does start a load, so the unchanged count below comes from an empty
		// page, not from an ignored gesture.
		assertTrue(love.isRefreshing());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshListView) main.findViewById(R.id.lv_ziXun_love)).isRefreshing();
			}
		});
		assertEquals(11, rows(main, R.id.lv_ziXun_love).getCount());
		// The 11th row, index 10, is still the last one from page 2.
		assertEquals("相亲时如何缓解紧张", row(rows(main, R.id.lv_ziXun_love), 10).getInformationTitile());
	}

	@Test
	public void withoutNetworkTheScreensSaySo() throws Exception {
		loginNewUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes every later request in this test fail the network check.
		shadowOf(cm).setActiveNetworkInfo(null);
		main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(2).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.findViewById(R.id.ll_nonetworklayout).isShown());

		// The detail is given its id, collect flag and count in extras, as the list passes them.
		Intent intent = new Intent(main, ZiXunNewsDetailActivity.class).putExtra("informationId", "1").putExtra("isCollect", "1").putExtra("collectQty", "3");
		ZiXunNewsDetailActivity detail = launch(ZiXunNewsDetailActivity.class, intent);
		waitForToast(main.getString(R.string.text_nonetwork));
		// With no network the title keeps the text the layout starts with.
		assertEquals("资讯标题", text(detail, R.id.tv_newsdetails_title));

		MineMyCollectActivity collect = launch(MineMyCollectActivity.class, null);
		assertTrue(collect.findViewById(R.id.ll_nonetworklayout).isShown());
		// The collection screen shows its no-network layout and binds no rows.
		assertEquals(0, rows(collect, R.id.lv_mycollect).getCount());
	}

	@Test
	public void myCollectionRefreshShowsNoRowsItCleared() throws Exception {
		loginNewUser();
		// The collect is written straight into the server's store, so the collection has one row
		// without going through the detail screen.
		server.store().table("informationCollects").put(new JSONObject().put("userId", AccountHelper.getUserInfo().getUserId()).put("informationId", "12"));
		MineMyCollectActivity collect = launch(MineMyCollectActivity.class, null);
		waitForRows(collect, R.id.lv_mycollect, 1);
		PullToRefreshListView view = (PullToRefreshListView) collect.findViewById(R.id.lv_mycollect);
		pullDown(view);
		// Right after the pull, the list holds no data rows.
		assertEquals(0, rows(view.getRefreshableView())); // the list holds no rows until the first page is back
		waitForRows(collect, R.id.lv_mycollect, 1);
		// Once reloaded, the list holds the one stored row again.
		assertEquals(1, rows(view.getRefreshableView()));
	}
}
