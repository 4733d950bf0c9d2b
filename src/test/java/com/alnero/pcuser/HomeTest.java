/*
 * Robolectric tests that drive the home tab, its carousel, the older home page grids, activity
 * sign-up and payment, and the answer-mail web pages through the real screens. They use helpers
 * inherited from AppTestCase, such as launch, waitFor, click, type, text and waitForStarted. Most
 * tests start with loginNewUser, then launch a screen and wait on a visible result. Each next
 * screen is launched from the intent the previous one started, taken with getNextStartedActivity.
 * PayTask's paid flag is static, so a test that turns it on must turn it off, and the @After
 * method does so again.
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
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.CampaignActivity;
import com.alnero.pcuser.main.activity.CampaignPayActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionDetailActivity;
import com.alnero.pcuser.main.classify.homepage.CommonQuestionListActivity;
import com.alnero.pcuser.main.classify.homepage.ConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.HomeCarouseActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsDetailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PayResultActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.SelfTestsActivity;
import com.alnero.pcuser.main.classify.homepage.selftest.TestBeginActivity;
import com.alnero.pcuser.main.classify.mine.MyAcitivity;
import com.alnero.pcuser.main.classify.mine.MyActivityDetailActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.AddQuestionActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.AnswerMailActivity;
import com.alnero.pcuser.main.classify.homepage.answermail.MyAnswerMailActivity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.entity.UserEntity;
import com.alnero.pcuser.main.fragment.HomePageNewFragment;
import com.alnero.pcuser.main.utils.AccountHelper;
import com.alnero.pcuser.main.utils.ImageHelper;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class HomeTest extends AppTestCase {

	/** The class of the screen that clicking the view (or a grid's first item) starts. */
	private static String opens(Activity screen, int id) {
		// The view must exist, since a null result fails with NullPointerException on the click.
		View view = screen.findViewById(id);
		// A grid is clicked through its item listener at position 0 with a null view, which is how
		// the grids open a detail screen; any other view gets an ordinary click.
		if (view instanceof GridView) {
			((GridView) view).performItemClick(null, 0, 0);
		} else {
			view.performClick();
		}
		// getNextStartedActivity returns the oldest started intent not yet taken, or null when
		// none was started, which makes getComponent throw.
		return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
	}

	/** The app started on 首页, with the server's counts shown. */
	private static MainActivity home() throws Exception {
		MainActivity main = launch(MainActivity.class, null);
		// The free-consultant count reads "6人" only after the server's home answer has been bound,
		// so callers can read any home data once this returns.
		waitFor(() -> "6人".equals(text(main, R.id.tv_freesum_freeconsultant_item)));
		return main;
	}

	/** The sign-up form of an activity, opened from its page as the carousel opens it. */
	private static CampaignPayActivity signUpForm(String activityId) throws Exception {
		// The page gets the same two extras the carousel puts in its intent, so the form is
		// reached the way a user reaches it.
		HomeCarouseActivity page = launch(HomeCarouseActivity.class,
				new Intent().putExtra("webUrl", HttpContants.URL_BASE + "activity/activityPage").putExtra("activityId", activityId));
		click(page, R.id.btn_jump_apply);
		// waitForStarted waits until the page starts a screen, because the apply button does not
		// open the form at once, and its intent carries the activity to the form.
		return launch(CampaignPayActivity.class, waitForStarted(page));
	}

	/**
	 * The three fields are filled in the order the form checks them, then the pay button is tapped
	 * without waiting; callers wait for the toast the tap produces.
	 */
	private static void signUp(CampaignPayActivity form, String name, String phone, String wx) {
		type(form, R.id.tv_pay_name, name);
		type(form, R.id.tv_pay_phone, phone);
		type(form, R.id.tv_pay_wx, wx);
		click(form, R.id.btn_pay);
	}

	private static ListView myActivities(Intent intent, int rows) throws Exception {
		ListView list = (ListView) launch(MyAcitivity.class, intent).findViewById(android.R.id.list);
		// ListView.getCount includes header and footer views, so they are subtracted; with the
		// pull-to-refresh header this leaves only data rows. rows is compared exactly, so more
		// rows than expected also keeps the wait going.
		waitFor(() -> list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	/** The signed-in user with a head picture. */
	private static void withHead() {
		UserEntity user = AccountHelper.getUserInfo();
		// The change is saved so that later reads through AccountHelper, made when a chat is
		// opened, see the head picture.
		user.setUserImgAddress("head.png");
		user.save();
	}

	/** A finger drag down from the top of the view, as a user asks for the page afresh. */
	private static void pullDownFromTop(View view) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 10 and moves to y 400 within 10 ms, a 390-pixel downward drag
		// that pull-to-refresh views take as a refresh request; the up event ends the gesture at
		// the same point.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 400, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** The carousel's timer loops running now. */
	private static long timers() {
		// Counts live threads whose runtime class is nested in HomePageNewFragment, matched by the
		// name prefix with "$"; the fragment's timer threads are such classes, so the count tracks
		// how many are running.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName().startsWith(HomePageNewFragment.class.getName() + "$")).count();
	}

	/** 首页 pulled down: the wait the page shows passes and the carousel loads again. */
	private static void refreshHome(MainActivity main) throws Exception {
		ViewGroup circles = (ViewGroup) main.findViewById(R.id.layout_circle_images);
		// The first indicator is kept so the wait below can tell a rebuilt indicator row from the
		// old one.
		View first = circles.getChildAt(0);
		pullDownFromTop(main.findViewById(R.id.swipe));
		// The refresh spinner must be on right after the drag, which proves the gesture was taken
		// as a pull.
		assertTrue(((SwipeRefreshLayout) main.findViewById(R.id.swipe)).isRefreshing());
		// Advances the main looper's clock by 1.5 s so the delayed work the refresh posts can run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		// swiped to the last picture while the page loads again
		((ViewPager) main.findViewById(R.id.image_slide_page)).setCurrentItem(2);
		// Three indicators with a new first child show the carousel was rebuilt from the reloaded
		// data rather than left as it was.
		waitFor(() -> circles.getChildCount() == 3 && circles.getChildAt(0) != first);
	}

	@After
	public void refuseAgain() {
		// The flag is static and outlives a test, so it is reset here even when a test fails
		// before its own reset.
		PayTask.setPaid(false);
	}

	@Test
	public void homeCountsCarouselAndEntries() throws Exception {
		loginNewUser();
		MainActivity main = home();
		assertEquals("6人", text(main, R.id.tv_highsum_highconsultant_item));
		ViewPager pager = (ViewPager) main.findViewById(R.id.image_slide_page);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(3, ((ViewGroup) main.findViewById(R.id.layout_circle_images)).getChildCount());
		// Waits until Glide has put a loaded bitmap into the first page, so the carousel is fully
		// bound before it is swiped.
		waitFor(() -> ((ImageView) pager.getChildAt(0)).getDrawable() instanceof GlideBitmapDrawable);
		// swiped on from the picture the timer shows, a tap opens the picture swiped to
		int shown = (pager.getCurrentItem() + 1) % 3;
		pager.setCurrentItem(shown);
		// The tap always goes to the pager's first child view whatever page is current, so the
		// asserted id proves the listener reads the current item and not the view.
		pager.getChildAt(0).performClick();
		Intent carousel = shadowOf(main).getNextStartedActivity();
		assertEquals(HomeCarouseActivity.class.getName(), carousel.getComponent().getClassName());
		String id = carousel.getStringExtra("activityId");
		// Carousel ids are one-based: item 0 opens activityId "1".
		assertEquals(String.valueOf(shown + 1), id);
		HomeCarouseActivity page = launch(HomeCarouseActivity.class, carousel);
		// The page loads its webUrl with activityId appended as a query parameter.
		assertEquals(HttpContants.URL_BASE + "activity/activityPage?activityId=" + id, loadedUrl(page));
		assertEquals(HighConsultantsActivity.class.getName(), opens(main, R.id.rl_high_consult));
		assertEquals(SelfTestsActivity.class.getName(), opens(main, R.id.rl_test));
		assertEquals(AnswerMailActivity.class.getName(), opens(main, R.id.rl_answer_mail));
	}

	@Test
	public void carouselRefreshedAndShownAgain() throws Exception {
		loginNewUser();
		MainActivity main = home();
		// Baseline of timer threads before any refresh.
		long running = timers();
		// each refresh keeps one timer, and a tap opens the picture the reloaded carousel shows
		refreshHome(main);
		refreshHome(main);
		// After two refreshes no more timer threads may be running than at the start, so each
		// reload must end the timer it replaces.
		waitFor(() -> timers() <= running);
		ViewPager pager = (ViewPager) main.findViewById(R.id.image_slide_page);
		pager.getChildAt(0).performClick();
		assertEquals(String.valueOf(pager.getCurrentItem() + 1), shadowOf(main).getNextStartedActivity().getStringExtra("activityId"));
		// shown again after another tab, the carousel moves on by itself and a tap opens the picture shown
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
		// Idling lets the tab switch's fragment transaction and its callbacks finish before
		// switching back.
		shadowOf(Looper.getMainLooper()).idle();
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(0).performClick();
		// The indicator row is rebuilt when the home tab is shown again; three indicators mean the
		// carousel is bound anew.
		waitFor(() -> ((ViewGroup) main.findViewById(R.id.layout_circle_images)).getChildCount() == 3);
		ViewPager again = (ViewPager) main.findViewById(R.id.image_slide_page);
		int shown = again.getCurrentItem();
		// The current item must change without any touch, proving the timer restarted when the tab
		// came back.
		waitFor(() -> again.getCurrentItem() != shown);
		again.getChildAt(0).performClick();
		assertEquals(String.valueOf(again.getCurrentItem() + 1), shadowOf(main).getNextStartedActivity().getStringExtra("activityId"));
	}

	@Test
	public void freeConsultationChatsWithTheSavedConsultant() throws Exception {
		loginNewUser();
		withHead();
		MainActivity main = home();
		// Loading home stores the free consultant's id in shared preferences; the
		// free-consultation entry reads it from there.
		assertEquals("102", MySharedPreferences.getFreeConsultantId());
		main.findViewById(R.id.rl_free_consult).performClick();
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13700001002", chat.getStringExtra("userId"));
		assertEquals("李明", chat.getStringExtra("userNickName"));
		// The chat gets the head picture URL built by ImageHelper from the image name saved by
		// withHead.
		assertEquals(ImageHelper.getImgUrl("head.png"), chat.getStringExtra("myImageUrl"));
		// the next start chats with the saved consultant before the server answers
		MainActivity again = launch(MainActivity.class, null);
		again.findViewById(R.id.rl_free_consult).performClick();
		assertEquals("13700001002", shadowOf(again).getNextStartedActivity().getStringExtra("userId"));
	}

	@Test
	public void olderHomePageGridsAndMoreLinks() throws Exception {
		loginNewUser();
		// openTab(1) shows the older home page, whose grids are filled from one server answer.
		MainActivity main = openTab(1);
		// The question grid is waited for first; the other grids are then read straight away.
		waitFor(() -> ((GridView) main.findViewById(R.id.gv_hpquestion)).getAdapter().getCount() == 3);
		assertEquals(4, ((GridView) main.findViewById(R.id.gv_homepage_hpask)).getAdapter().getCount());
		assertEquals(4, ((GridView) main.findViewById(R.id.gv_homepage_hpask_high)).getAdapter().getCount());
		assertEquals(3, ((GridView) main.findViewById(R.id.gv_hptest)).getAdapter().getCount());
		// The head picture is set after the page loaded, so the chat intent must read the user at
		// click time.
		withHead();
		((GridView) main.findViewById(R.id.gv_homepage_hpask)).performItemClick(null, 0, 0);
		Intent chat = shadowOf(main).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(ImageHelper.getImgUrl("head.png"), chat.getStringExtra("myImageUrl"));
		assertEquals(HighConsultantsDetailActivity.class.getName(), opens(main, R.id.gv_homepage_hpask_high));
		assertEquals(TestBeginActivity.class.getName(), opens(main, R.id.gv_hptest));
		assertEquals(CommonQuestionDetailActivity.class.getName(), opens(main, R.id.gv_hpquestion));
		assertEquals(ConsultantsActivity.class.getName(), opens(main, R.id.iv_hp_askmore));
		assertEquals(HighConsultantsActivity.class.getName(), opens(main, R.id.iv_hp_askmore_high));
		assertEquals(SelfTestsActivity.class.getName(), opens(main, R.id.iv_hp_testmore));
		assertEquals(CommonQuestionListActivity.class.getName(), opens(main, R.id.iv_hp_questionmore));
		// without network the grids come from what the last answer cached
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the app's network check fail for every later request in this
		// test.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = openTab(1);
		// Without network the grids keep the counts of the last answer, four paid consultants and
		// three questions, so that answer was cached.
		assertEquals(4, ((GridView) offline.findViewById(R.id.gv_homepage_hpask_high)).getAdapter().getCount());
		assertEquals(3, ((GridView) offline.findViewById(R.id.gv_hpquestion)).getAdapter().getCount());
	}

	@Test
	public void olderHomePageRefreshReplacesItsGrids() throws Exception {
		loginNewUser();
		MainActivity main = launch(MainActivity.class, null);
		((ViewGroup) main.findViewById(R.id.ll_main_tabs)).getChildAt(1).performClick();
		// The tab's fragment is attached synchronously here, because the views looked up next do
		// not exist until it is.
		main.getSupportFragmentManager().executePendingTransactions();
		View scroll = main.findViewById(R.id.pull_refresh_hpscrollview);
		GridView tests = (GridView) main.findViewById(R.id.gv_hptest);
		GridView paid = (GridView) main.findViewById(R.id.gv_homepage_hpask_high);
		// pulled down while the first load is out, both answers come back and the grids hold one each
		pullDownFromTop(scroll);
		assertTrue(((PullToRefreshScrollView) scroll).isRefreshing());
		waitFor(() -> !((PullToRefreshScrollView) scroll).isRefreshing());
		// Real time is used for 1.5 s so that a second answer arriving after the spinner stops
		// still gets bound before the counts are read.
		long settled = System.currentTimeMillis() + 1500;
		waitFor(() -> System.currentTimeMillis() > settled);
		// One page holds three tests and four paid consultants; a doubled count would mean the two
		// answers were appended together.
		assertEquals(3, tests.getAdapter().getCount());
		assertEquals(4, paid.getAdapter().getCount());
	}

	@Test
	public void signUpForActivitiesAndSeeThemInMyActivities() throws Exception {
		// loginNewUser returns the new user's mobile number, used as the phone on every form.
		String mobile = loginNewUser();
		CampaignPayActivity free = signUpForm("1");
		assertEquals("正念减压公益沙龙", text(free, R.id.tv_campaignpay_title));
		assertEquals("线下", text(free, R.id.tv_campaignpay_way));
		// Activity 1 is free, so the button reads as plain joining, not paying.
		assertEquals("立即参与", text(free, R.id.btn_pay));
		signUp(free, "张三", mobile, "zhangsan_wx");
		waitForToast("报名成功");
		// A successful free sign-up goes on to the 我的活动 screen.
		assertEquals(MyAcitivity.class.getName(), shadowOf(free).getNextStartedActivity().getComponent().getClassName());
		// a paid activity goes to payment, which the stand-in refuses
		CampaignPayActivity paid = signUpForm("3");
		// Activity 3 costs 99元, so its sign-up goes through payment, which PayTask refuses while
		// its flag is off.
		assertEquals("99元", text(paid, R.id.tv_campaignpay_price));
		signUp(paid, "张三", mobile, "zhangsan_wx");
		waitForToast("支付失败：未付款，替身支付服务不收款");
		// signing up twice is refused with the server's message
		CampaignPayActivity again = signUpForm("1");
		signUp(again, "张三", mobile, "zhangsan_wx");
		// The server refuses a second sign-up for the same activity and its message is shown as
		// the toast.
		waitForToast("您已报名该活动，请到个人中心我的活动查看！");
		assertEquals(MyAcitivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
		// when a test makes the stand-in pay, the payment notice marks the sign-up paid
		PayTask.setPaid(true);
		CampaignPayActivity course = signUpForm("2");
		signUp(course, "张三", mobile, "zhangsan_wx");
		waitForToast("支付成功");
		Intent result = shadowOf(course).getNextStartedActivity();
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		// The payment result screen gets the course price of 49 as a string extra.
		assertEquals("49", result.getStringExtra("money"));
		// Turned off again so that the continue-payment attempt below is refused.
		PayTask.setPaid(false);
		// Three rows are expected: the free sign-up, the refused paid one and the paid course; the
		// duplicate added none.
		ListView list = myActivities(openMineRow(openTab(4), "我的活动"), 3);
		assertEquals("已支付", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_myactivityitem_paystatus)).getText().toString());
		// the next page is empty: the list stays as it is
		list.setSelection(list.getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		// The drag goes from y 300 to 100 in 10 ms steps, a 200-pixel upward pull; the last move
		// repeats y 100 before the up event.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			((View) list.getParent()).dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, actions[i], 100, new int[] { 300, 200, 100, 100 }[i], 0));
		}
		// The list must be refreshing right after the drag, so the gesture did start a page load.
		assertTrue(((PullToRefreshListView) list.getParent()).isRefreshing());
		waitFor(() -> !((PullToRefreshListView) list.getParent()).isRefreshing());
		// The next page was empty, so the list still has three data rows.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		View row = list.getAdapter().getView(2, null, list);
		assertEquals("情绪管理工作坊", ((TextView) row.findViewById(R.id.tv_myactivityitem_title)).getText().toString());
		assertEquals("未支付", ((TextView) row.findViewById(R.id.tv_myactivityitem_paystatus)).getText().toString());
		// Position and id both 2 open the row just asserted as unpaid.
		list.performItemClick(null, 2, 2);
		MyActivityDetailActivity detail = launch(MyActivityDetailActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals("情绪管理工作坊", text(detail, R.id.tv_activitydetail_title));
		assertEquals("未支付", text(detail, R.id.tv_activitydetail_paymentStatus));
		assertEquals("zhangsan_wx", text(detail, R.id.tv_apply_wx));
		click(detail, R.id.btn_continuepay);
		// Continuing payment from the detail goes through PayTask again, which is refused while
		// the flag is off.
		waitForToast("支付失败：未付款，替身支付服务不收款");
		list.performItemClick(null, 3, 3);
		MyActivityDetailActivity freeDetail = launch(MyActivityDetailActivity.class, shadowOf((Activity) list.getContext()).getNextStartedActivity());
		assertEquals("已支付", text(freeDetail, R.id.tv_activitydetail_paymentStatus));
		// A paid sign-up hides the continue-payment button.
		assertEquals(View.GONE, freeDetail.findViewById(R.id.btn_continuepay).getVisibility());
	}

	@Test
	public void theCampaignPageOpensTheFormOfItsActivity() throws Exception {
		loginNewUser();
		// The campaign page gets no extras, so the form it opens is for the activity the page
		// itself provides.
		CampaignActivity page = launch(CampaignActivity.class, null);
		click(page, R.id.btn_apply);
		CampaignPayActivity form = launch(CampaignPayActivity.class, waitForStarted(page));
		assertEquals("好好睡觉线上分享会", text(form, R.id.tv_campaignpay_title));
	}

	@Test
	public void signUpFieldsAndNoNetwork() throws Exception {
		loginNewUser();
		CampaignPayActivity form = signUpForm("2");
		// Checks run in form order: an empty name is reported first, then the phone, then the
		// WeChat id.
		signUp(form, "", "", "");
		waitForToast("姓名不能为空");
		signUp(form, "李四", "", "");
		waitForToast("电话号码不能为空");
		signUp(form, "李四", "13912345678", "");
		waitForToast("微信号不能为空");
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network is cut only after the fields pass, so the last toast comes from the network
		// check, not from validation.
		shadowOf(cm).setActiveNetworkInfo(null);
		signUp(form, "李四", "13912345678", "lisi");
		waitForToast("无网络，请检查您的网络是否正常");
		// Old toasts are cleared so getTextOfLatestToast below sees only a toast from the page's
		// button.
		ShadowToast.reset();
		// The webUrl is arbitrary because without network the page shows its no-network layout
		// instead.
		HomeCarouseActivity page = launch(HomeCarouseActivity.class, new Intent().putExtra("webUrl", "x").putExtra("activityId", "2"));
		assertEquals(View.VISIBLE, page.findViewById(R.id.ll_nonetworklayout).getVisibility());
		click(page, R.id.btn_jump_apply);
		// Read without waiting: the no-network toast is shown synchronously by the click.
		assertEquals("无网络，请检查您的网络是否正常", ShadowToast.getTextOfLatestToast());
		MyAcitivity mine = launch(MyAcitivity.class, null);
		assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_nonetworklayout).getVisibility());
	}

	private static String loadedUrl(Activity screen) {
		// The last URL passed to loadUrl on the screen's webview1, or null when none was loaded.
		return shadowOf((WebView) screen.findViewById(R.id.webview1)).getLastLoadedUrl();
	}

	@Test
	public void answerMailPagesAndAskAQuestion() throws Exception {
		String mobile = loginNewUser();
		String userId = AccountHelper.getUserInfo().getUserId();
		AnswerMailActivity mail = launch(AnswerMailActivity.class, null);
		// Both mail pages load server URLs that carry the user's id as a query parameter.
		assertEquals(HttpContants.URL_BASE + "ask/appQueryAskMailboxList?userId=" + userId, loadedUrl(mail));
		click(mail, R.id.head_rightIv);
		MyAnswerMailActivity mine = launch(MyAnswerMailActivity.class, shadowOf(mail).getNextStartedActivity());
		assertEquals(HttpContants.URL_BASE + "ask/queryAskMailboxMyList?userId=" + userId, loadedUrl(mine));
		// 我要提问 opens the add page once the session is confirmed
		click(mail, R.id.btn_head_answer_mail);
		// 我要提问 starts the add page only after an asynchronous session check, so the test waits for
		// the intent.
		Intent next = waitForStarted(mail);
		assertEquals(AddQuestionActivity.class.getName(), next.getComponent().getClassName());
		AddQuestionActivity add = launch(AddQuestionActivity.class, next);
		// A new user's name equals their mobile number, so both parameters carry the same value.
		assertEquals(HttpContants.URL_BASE + "ask/addAskMailboxMyTransition?userId=" + userId + "&userMobileNo=" + mobile + "&userName=" + mobile,
				loadedUrl(add));
	}

	@Test
	public void answerMailKeepsThePageOpenedInItOnReturn() throws Exception {
		loginNewUser();
		// A controller lets the test drive the full lifecycle of one instance.
		ActivityController<AnswerMailActivity> mail = Robolectric.buildActivity(AnswerMailActivity.class).setup();
		((WebView) mail.get().findViewById(R.id.webview1)).loadUrl(HttpContants.URL_BASE + "ask/queryAskMailboxMyList");
		// A full stop and restart cycle; if returning reloaded the start URL, the last loaded URL
		// would change.
		mail.pause().stop().restart().start().resume();
		assertEquals(HttpContants.URL_BASE + "ask/queryAskMailboxMyList", loadedUrl(mail.get()));
	}

	@Test
	public void answerMailWithoutNetwork() throws Exception {
		loginNewUser();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Network is cut before the screen starts, so its first load already sees no network.
		shadowOf(cm).setActiveNetworkInfo(null);
		AnswerMailActivity mail = launch(AnswerMailActivity.class, null);
		assertEquals(View.VISIBLE, mail.findViewById(R.id.ll_nonetworklayout).getVisibility());
		// The no-network layout replaces the web view rather than sitting on top of it.
		assertEquals(View.GONE, mail.findViewById(R.id.webview1).getVisibility());
	}

	@Test
	public void myActivitiesRefreshShowsNoRowsItCleared() throws Exception {
		String mobile = loginNewUser();
		// One free sign-up gives 我的活动 exactly one row.
		signUp(signUpForm("1"), "张三", mobile, "zhangsan_wx");
		waitForToast("报名成功");
		ListView list = myActivities(null, 1);
		// pullDown and the int-returning rows(ListView) come from the base class; the pull reloads
		// from the first page.
		pullDown((View) list.getParent());
		assertEquals(0, rows(list)); // the list holds no rows until the first page is back
		waitFor(() -> rows(list) == 1);
	}
}
