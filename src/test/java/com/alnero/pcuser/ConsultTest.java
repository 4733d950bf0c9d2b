/*
 * Covers the consultant screens on a logged-in test user: the paged consultant list, filtered by
 * problem type or not; consultant details and certificate pictures; following and unfollowing; the
 * My Attention list; chat with a consultant; and offline behaviour. Rows are counted on the
 * adapter wrapped inside the list's HeaderViewListAdapter, so headers and footers never enter a
 * count. Screens are opened by clicking and launching the started intent, or directly with
 * hand-built extras. Some tests turn connectivity off partway, so the order of steps matters.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantDetailActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.LookCerActivity;
import com.alnero.pcuser.main.classify.mine.MineMyAttentionActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.OrderEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.TimeHelper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import im.MessageService;

public class ConsultTest extends AppTestCase {

	private static ListAdapter data(ListView list) {
		// The ListView wraps its adapter in a HeaderViewListAdapter once headers or footers exist;
		// the cast expects that wrapper.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	private static void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return data(list).getCount() == count;
			}
		});
	}

	/** Scrolls the pull-to-refresh list to its end and drags it up past the threshold: the next page. */
	private static void pullUp(ListView list) {
		// Selecting the last position and idling the looper moves the list to its end before the
		// drag.
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The drag runs from y 300 through 200 and 100, then releases at 100: 200 pixels up, with
		// events 10 ms apart.
		float[] ys = { 300, 200, 100, 100 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, ys[i], 0));
		}
		// The assertion makes a drag that did not trigger a load fail right here.
		assertTrue(((PullToRefreshListView) list.getParent()).isRefreshing());
	}

	/** The consultants list as its callers open it, loaded. */
	private ListView consultants(Intent intent, int count) throws Exception {
		// A null intent gives the full list; a problemTypeId extra narrows it.
		ConsultantsActivity activity = launch(ConsultantsActivity.class, intent);
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		waitForRows(list, count);
		return list;
	}

	/** Opens the details of the consultant in the given row of the full list, loaded. */
	private ConsultantDetailActivity detail(int position) throws Exception {
		ListView list = consultants(null, 5);
		// One is added to the data index to form the list position that is clicked.
		list.performItemClick(null, position + 1, position + 1);
		// The list's context is the consultants screen, which started the details.
		final ConsultantDetailActivity detail = launch(ConsultantDetailActivity.class, waitForStarted((Activity) list.getContext()));
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The details have loaded once the name text is filled in.
				return ((TextView) detail.findViewById(R.id.tv_consultantdetail_name)).getText().length() > 0;
			}
		});
		return detail;
	}

	@Test
	public void listConsultantsPageOnAndRelatedToAProblem() throws Exception {
		loginNewUser();
		final ListView list = consultants(null, 5);
		assertEquals("王静", ((ConsultantEntity) data(list).getItem(0)).getUserName());
		pullUp(list);
		waitForRows(list, 6);
		// The second page adds one consultant, 周宁, as data row 5. The next pull brings no more
		// rows.
		assertEquals("周宁", ((ConsultantEntity) data(list).getItem(5)).getUserName());
		pullUp(list);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !((PullToRefreshListView) list.getParent()).isRefreshing();
			}
		});
		assertEquals(6, data(list).getCount());
		assertEquals("已加载全部数据", ((TextView) list.findViewById(R.id.tv_text_footer)).getText().toString());
		// a pull down empties the list at once, leaving no old row above the footer, and reloads the first page
		pullDownAndLayOut((View) list.getParent());
		assertTrue(list.findViewById(R.id.tv_text_footer).isShown());
		waitForRows(list, 5);

		// Problem type 3 lists 3 consultants, with 李明 first.
		ListView related = consultants(new Intent().putExtra("problemTypeId", "3"), 3);
		assertEquals("李明", ((ConsultantEntity) data(related).getItem(0)).getUserName());
	}

	@Test
	public void detailsAndCertificates() throws Exception {
		loginNewUser();
		// tapped before the details came, the certificates and the chat open nothing
		ConsultantDetailActivity early = Robolectric.buildActivity(ConsultantDetailActivity.class, new Intent().putExtra("consultantId", "102")).create().get();
		click(early, R.id.head_rightIv);
		click(early, R.id.rl_consultantdetail_consult);
		assertNull(shadowOf(early).getNextStartedActivity());
		ConsultantDetailActivity detail = detail(1);
		assertEquals("李明", text(detail, R.id.tv_consultantdetail_name));
		assertEquals("国家一级心理咨询师", text(detail, R.id.tv_consultantdetail_certification));
		click(detail, R.id.head_rightIv);
		Intent cer = waitForStarted(detail);
		// The two certificate URLs become a two-page pager with two indicator dots.
		assertEquals(2, cer.getStringArrayExtra("imageUrlList").length);
		assertTrue(cer.getStringArrayExtra("imageUrlList")[1].endsWith("/file/cert_102_2.jpg"));
		LookCerActivity look = launch(LookCerActivity.class, cer);
		ViewPager pager = (ViewPager) look.findViewById(R.id.image_slide_page);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(2, ((ViewGroup) look.findViewById(R.id.layout_circle_images)).getChildCount());
		pager.setCurrentItem(1);
		assertEquals(1, pager.getCurrentItem());
		// the certificate the server names shows, not Glide's error picture
		waitFor(() -> ((ImageView) pager.getChildAt(1)).getDrawable() instanceof GlideBitmapDrawable);
	}

	@Test
	public void followThenUnfollowFromDetails() throws Exception {
		loginNewUser();
		final ConsultantDetailActivity detail = detail(2);
		final int count = Integer.parseInt(text(detail, R.id.tv_consultantdetail_carecount));
		// Each click toggles following; the follower count goes up by one and back again.
		click(detail, R.id.iv_consultantdetail_care);
		waitForToast("关注成功");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_consultantdetail_carecount).equals(String.valueOf(count + 1));
			}
		});
		click(detail, R.id.iv_consultantdetail_care);
		waitForToast("已取消关注");
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(detail, R.id.tv_consultantdetail_carecount).equals(String.valueOf(count));
			}
		});
		detail.onBackPressed();
		// Going back reports result code 235 with attention "1". MineMyAttention is sent this same
		// pair later.
		assertEquals(235, shadowOf(detail).getResultCode());
		assertEquals("1", shadowOf(detail).getResultIntent().getStringExtra("attention"));
	}

	@Test
	public void followedConsultantIsUnderMineMyAttention() throws Exception {
		loginNewUser();
		final boolean[] followed = new boolean[1];
		// The follow goes straight through HttpHelper; the one-element array lets the anonymous
		// callback set a flag the test then polls.
		HttpHelper.addCareConsultant("104", RuntimeEnvironment.getApplication(), new HttpHelper.CallBackListener() {
			public void callback(boolean isSuccess, JSONObject data) {
				followed[0] = isSuccess;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return followed[0];
			}
		});
		MineMyAttentionActivity mine = launch(MineMyAttentionActivity.class, openMineRow(openTab(4), "我的关注"));
		ListView list = (ListView) mine.findViewById(android.R.id.list);
		waitForRows(list, 1);
		assertEquals("赵磊", ((ConsultantEntity) data(list).getItem(0)).getUserName());
		// Position 1 opens data row 0, consultant 104.
		list.performItemClick(null, 1, 1);
		Intent open = waitForStarted(mine);
		assertEquals("104", open.getStringExtra("consultantId"));
		// unfollowed in its details (the result followThenUnfollowFromDetails sees), it leaves the list on return
		shadowOf(mine).receiveResult(open, 235, new Intent().putExtra("attention", "1"));
		// The row leaves the list without any reload.
		assertEquals(0, data(list).getCount());
	}

	@Test
	public void chatWithConsultant() throws Exception {
		// loginNewUser returns the user id used as this side of the conversation.
		String me = loginNewUser();
		ConsultantDetailActivity detail = detail(4);
		click(detail, R.id.rl_consultantdetail_consult);
		Intent intent = waitForStarted(detail);
		String peer = intent.getStringExtra("userId");
		assertEquals("13700001005", peer);
		ChatActivity chat = launch(ChatActivity.class, intent);
		assertEquals("孙悦", text(chat, R.id.tvHead));
		type(chat, R.id.et_chat_content, "您好，最近总是睡不好");
		click(chat, R.id.btn_chat_send);
		// After sending, the input is cleared and the message is stored in the message service.
		assertEquals("", text(chat, R.id.et_chat_content));
		assertEquals("您好，最近总是睡不好", MessageService.conversation(peer, me).get(0).text);

		// A message sent from the consultant's side shows as the chat's second row.
		MessageService.send(peer, me, "你好，可以具体说说吗？");
		final ListView list = (ListView) chat.findViewById(R.id.lv_chat);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() == 2;
			}
		});
		assertEquals("您好，最近总是睡不好", message(list, 0));
		assertEquals("你好，可以具体说说吗？", message(list, 1));
	}

	private static String message(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.tv_chat_content)).getText().toString();
	}

	@Test
	public void chatRefusesEmptyMessageNoNetworkAndSendingAfterTheService() throws Exception {
		String me = loginNewUser();
		String peer = "13700001006";
		Intent intent = new Intent().putExtra("userId", peer).putExtra("userNickName", "周宁");
		ChatActivity chat = launch(ChatActivity.class, intent);
		// A text of only spaces counts as empty.
		type(chat, R.id.et_chat_content, "  ");
		click(chat, R.id.btn_chat_send);
		waitForToast("不能发送空消息");
		type(chat, R.id.et_chat_content, "在吗");
		// The text is valid, so the toast comes from the missing network.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(chat, R.id.btn_chat_send);
		waitForToast("无网络，请检查您的网络是否正常");

		// an order whose service has ended, and one consulting past its booked hour
		Intent ended = new Intent(intent).putExtra("isCloseBtnSend", true);
		// The service began 2 hours ago (2 × 60 × 60 × 1000 = 7,200,000 ms), with serviceDate "1".
		Intent overtime = new Intent(intent).putExtra("isConsulting", OrderEntity.ConsultStatus.consulting)
				.putExtra("serviceBeginTime", TimeHelper.getStrTime(System.currentTimeMillis() - 2 * 60 * 60 * 1000)).putExtra("serviceDate", "1")
				.putExtra("isCloseBtnSend", false);
		for (Intent order : new Intent[] { ended, overtime }) {
			// Clearing the toasts lets each pass wait for its own toast, not the previous one.
			ShadowToast.reset();
			chat = launch(ChatActivity.class, order);
			type(chat, R.id.et_chat_content, "在吗");
			click(chat, R.id.btn_chat_send);
			// The network is still off here, so the service-ended toast must come from a check
			// made before the network one.
			waitForToast("服务已结束，不能发送消息");
		}
		// None of the attempts stored a message.
		assertEquals(0, MessageService.conversation(me, peer).size());
	}

	@Test
	public void listsAndFollowingWithoutNetwork() throws Exception {
		loginNewUser();
		ConsultantDetailActivity detail = detail(0);
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		click(detail, R.id.iv_consultantdetail_care);
		waitForToast("无网络，请检查您的网络是否正常");
		ConsultantsActivity list = launch(ConsultantsActivity.class, null);
		// Idling lets the list screen finish its start-up before its no-network layout is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nonetworklayout).getVisibility());
		MineMyAttentionActivity mine = launch(MineMyAttentionActivity.class, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nonetworklayout).getVisibility());
	}

	@Test
	public void myAttentionRefreshShowsNoRowsItCleared() throws Exception {
		loginNewUser();
		// A follow of consultant 104 is written straight into the server's table for the current
		// user, without going through the app.
		server.store().table("careConsultants").put(new JSONObject().put("userId", AccountHelper.getUserInfo().getUserId()).put("consultantId", "104"));
		ListView list = (ListView) launch(MineMyAttentionActivity.class, null).findViewById(android.R.id.list);
		waitForRows(list, 1);
		pullDown((View) list.getParent());
		assertEquals(0, rows(list)); // the list holds no rows until the first page is back
		// Once the first page is back, the one followed consultant is listed again.
		waitForRows(list, 1);
		assertEquals(1, rows(list));
	}
}
