/*
 * Robolectric tests for finding high consultants, booking them, paying and reviewing orders. The
 * helpers build on one another: detail opens a consultant from the list, booking opens that
 * consultant's booking screen with its seven work dates, form shows one booking tab's fragment
 * view, pickDateAndTime fills date, time and duration, and book completes and submits a form,
 * returning the intent that opens the new order. orders reads the user's orders through the app's
 * own HttpHelper and ParseHelper. Tests that need a payment to succeed set PayTask's paid flag,
 * and refuseAgain clears it after each test so it cannot carry into the next.
 */
package com.alnero.pcuser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.HighConsultantsDetailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.MyViewPageAdapter;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.OrderDetailActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PayResultActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.PrecontractConsultActivity;
import com.alnero.pcuser.main.classify.homepage.highconsult.yuyuezixun.ProtocolsActivity;
import com.alnero.pcuser.main.classify.mine.AddEvaluationActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.entity.EvaluationEntity;
import com.alnero.pcuser.main.entity.OrderEntity;
import com.alnero.pcuser.main.entity.WorkDateEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.WheelView;

import android.widget.ListAdapter;

import com.alnero.pcuser.chat.activity.ChatActivity;
import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.classify.mine.MineNewMyConsultActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class OrderTest extends AppTestCase {

	/**
	 * The tab index used throughout: 0 online, 1 phone, 2 meeting.
	 */
	private static final int[] TABS = { R.id.btn_online_precontract_consult, R.id.btn_call_phone_precontract_consult, R.id.btn_meeting_precontract_consult };

	@After
	public void refuseAgain() {
		PayTask.setPaid(false);
	}

	private static ListView list(Activity screen, int id) {
		// The screens hold PullToRefreshListView wrappers, and the inner ListView is returned. Its
		// positions count a header row, which is why the first item is read at position 1.
		return ((PullToRefreshListView) screen.findViewById(id)).getRefreshableView();
	}

	private static void select(Spinner spinner, String item) {
		// Every item equal to the wanted text is selected, so the last match wins. If nothing
		// matches, the selection stays as it was.
		for (int i = 0; i < spinner.getCount(); i++) {
			if (item.equals(spinner.getItemAtPosition(i))) {
				spinner.setSelection(i);
			}
		}
	}

	/** From the high consultants list, the detail screen of the consultant in a row (1: 王静, 2: 李明). */
	private HighConsultantsDetailActivity detail(int row) throws Exception {
		HighConsultantsActivity screen = launch(HighConsultantsActivity.class, null);
		ListView list = list(screen, R.id.listview_highconsultants);
		waitFor(() -> rows(list) > 0);
		// The click passes no view and id 0. The intent it starts is the one that opens the detail
		// screen.
		list.performItemClick(null, row, 0);
		return launch(HighConsultantsDetailActivity.class, waitForStarted(screen));
	}

	/** The booking screen as the detail screen's 预约咨询 opens it. */
	private PrecontractConsultActivity booking(int row) throws Exception {
		HighConsultantsDetailActivity detail = detail(row);
		click(detail, R.id.btn_yuyuezixun_high_consultants_detail);
		PrecontractConsultActivity screen = launch(PrecontractConsultActivity.class, waitForStarted(detail));
		// Seven work dates must be loaded before the date wheel has anything to offer.
		waitFor(() -> screen.getWorkDateEntities().size() == 7);
		return screen;
	}

	/** The view of the booking form on tab 0 online, 1 phone, 2 meeting, after choosing the tab. */
	private static View form(PrecontractConsultActivity screen, int tab) throws Exception {
		click(screen, TABS[tab]);
		MyViewPageAdapter pages = (MyViewPageAdapter) ((ViewPager) screen.findViewById(R.id.vp_precontract_consult)).getAdapter();
		// The pager builds fragment views lazily, so the form is only read once its view exists.
		waitFor(() -> pages.getItem(tab).getView() != null);
		return pages.getItem(tab).getView();
	}

	/** Picks the first offered date and time in their wheel dialogs, and the duration in its list. */
	private static void pickDateAndTime(View form) {
		for (int id : new int[] { R.id.btn_date_fragment, R.id.btn_time_fragment }) {
			form.findViewById(id).performClick();
			// Confirm is clicked without turning the wheel, so it takes the wheel's current entry.
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
		}
		form.findViewById(R.id.btn_howlong_fragment).performClick();
		android.app.AlertDialog howLong = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("咨询时长", shadowOf(howLong).getTitle().toString());
		// Item 0 of the duration list shows as "1小时" on the button.
		shadowOf(howLong).clickOnItem(0);
		assertEquals("1小时", ((TextView) form.findViewById(R.id.btn_howlong_fragment)).getText().toString());
	}

	/** Books the first free slot on a tab; returns the intent that opens the new order. */
	private Intent book(int row, int tab) throws Exception {
		PrecontractConsultActivity screen = booking(row);
		View form = form(screen, tab);
		pickDateAndTime(form);
		((TextView) form.findViewById(R.id.et_age_fragment)).setText("30");
		// radioButton3 is the agreement; without it and an age, submitting only shows a toast, as
		// bookingChecksItsFieldsAndNetwork shows.
		form.findViewById(R.id.radioButton3).performClick();
		form.findViewById(R.id.btn_pre_consult_pc).performClick();
		return waitForStarted(screen);
	}

	/** The logged-in user's orders as the server lists them, read as my orders reads them. */
	private List<OrderEntity> orders() throws Exception {
		final List<List<OrderEntity>> result = new ArrayList<List<OrderEntity>>();
		// The callback ignores its ok flag and parses the "data" array. A reply without it throws
		// inside the callback, and the wait then times out.
		HttpHelper.getOrderList("20", "1", RuntimeEnvironment.getApplication(), (ok, json) -> {
			try {
				result.add(ParseHelper.getOrderEntityList(json.getJSONArray("data")));
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		// Only the first reply is kept; the wait ends as soon as one list is added.
		waitFor(() -> !result.isEmpty());
		return result.get(0);
	}

	private static String label(View form, int id) {
		return ((TextView) form.findViewById(id)).getText().toString();
	}

	/** Turns the date wheel of a booking form to the entry at index and confirms it. */
	private static void chooseDate(View form, int index) {
		form.findViewById(R.id.btn_date_fragment).performClick();
		((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.wheelview_layout)).setCurrentItem(index);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
	}

	/** The reader scrolls on down a list, as one may while it reloads. */
	private static void scrollOn(ListView list) {
		for (int i = 0; i < 4; i++) {
			// Four half-height scrolls move two list heights while a reload may still be running.
			list.scrollListBy(list.getHeight() / 2);
		}
	}

	private static void pay(OrderDetailActivity order) {
		order.findViewById(R.id.btn_goto_pay_orderdetail).performClick();
	}

	@Test
	public void filterHighConsultantsBySexStarAndInstitution() throws Exception {
		loginNewUser();
		HighConsultantsActivity screen = launch(HighConsultantsActivity.class, null);
		ListView list = list(screen, R.id.listview_highconsultants);
		// The first page holds 5 consultants; pulling up loads a second page with 1 more.
		waitFor(() -> rows(list) == 5);
		pullUp(screen.findViewById(R.id.listview_highconsultants));
		waitFor(() -> rows(list) == 6);
		Spinner area = (Spinner) screen.findViewById(R.id.sp_area), org = (Spinner) screen.findViewById(R.id.sp_organization);
		waitFor(() -> area.getAdapter() != null);
		click(screen, R.id.head_rightIv);
		select(area, "上海");
		// Choosing 上海 makes the institution spinner switch to 心晴心理咨询中心 on its own, so the test
		// waits for that before going on.
		waitFor(() -> "心晴心理咨询中心".equals(org.getSelectedItem()));
		select((Spinner) screen.findViewById(R.id.sp_sex), "女");
		select((Spinner) screen.findViewById(R.id.sp_start_level), "五星");
		waitFor(() -> true); // the spinners report the new choices
		click(screen, R.id.btn_select_highconsultant);
		scrollOn(list);
		// After filtering by area, sex and star level, one row is left, at position 1 after the
		// header.
		waitFor(() -> rows(list) == 1);
		assertEquals("王静", ((ConsultantEntity) list.getItemAtPosition(1)).getUserName());
	}

	@Test
	public void consultantDetailsAndReviews() throws Exception {
		loginNewUser();
		HighConsultantsDetailActivity detail = detail(1);
		assertEquals("王静", ((TextView) detail.findViewById(R.id.tv_name_highconsultant_detail)).getText().toString());
		// The price field belongs to a fragment that is added later, so it is awaited before
		// reading.
		waitFor(() -> detail.findViewById(R.id.tv_line_money_baseinfo_fragment) != null);
		assertEquals("200/小时", ((TextView) detail.findViewById(R.id.tv_line_money_baseinfo_fragment)).getText().toString());
		assertEquals("12年", ((TextView) detail.findViewById(R.id.tv_worktime_baseinfo_fragment)).getText().toString());

		click(detail, R.id.btn_evaluate_high_consultants_detail);
		ListView reviews = list(detail, R.id.listview_evaluate);
		waitFor(() -> rows(reviews) == 5);
		assertEquals("阿杰", ((EvaluationEntity) reviews.getItemAtPosition(1)).getUserName());
		// A pull-down refresh replaces the page instead of adding to it, so the list still holds 5
		// rows even while the reader scrolls.
		pullDown(detail.findViewById(R.id.listview_evaluate));
		scrollOn(reviews);
		waitFor(() -> !((PullToRefreshListView) detail.findViewById(R.id.listview_evaluate)).isRefreshing());
		assertEquals(5, rows(reviews));
		// The first pull-up adds the sixth review. A second pull-up ends its refresh with still 6,
		// since there is no more to load.
		pullUp(detail.findViewById(R.id.listview_evaluate));
		waitFor(() -> rows(reviews) == 6);
		pullUp(detail.findViewById(R.id.listview_evaluate));
		waitFor(() -> !((PullToRefreshListView) detail.findViewById(R.id.listview_evaluate)).isRefreshing());
		assertEquals(6, rows(reviews));
	}

	@Test
	public void highConsultantsOpenedForAProblemTypeEndTheirLoading() throws Exception {
		loginNewUser();
		HighConsultantsActivity screen = launch(HighConsultantsActivity.class, new Intent().putExtra("problemTypeId", "1"));
		// Opening the list for a problem type must hide the top loading view, and a later
		// pull-down must also stop refreshing.
		waitFor(() -> screen.findViewById(R.id.view_loading_top_highconsultants).getVisibility() == View.GONE);
		pullDown(screen.findViewById(R.id.listview_highconsultants));
		waitFor(() -> !((PullToRefreshListView) screen.findViewById(R.id.listview_highconsultants)).isRefreshing());
	}

	@Test
	public void detailAndBookingScreensComeBackAfterRecreation() throws Exception {
		loginNewUser();
		// recreate destroys and rebuilds the detail screen as a configuration change would. Price
		// and reviews must come back.
		ActivityController<HighConsultantsDetailActivity> detail = Robolectric.buildActivity(HighConsultantsDetailActivity.class, detail(1).getIntent()).setup().recreate();
		assertEquals("200/小时", text(detail.get(), R.id.tv_line_money_baseinfo_fragment));
		click(detail.get(), R.id.btn_evaluate_high_consultants_detail);
		ListView reviews = list(detail.get(), R.id.listview_evaluate);
		waitFor(() -> rows(reviews) == 5);

		click(detail.get(), R.id.btn_yuyuezixun_high_consultants_detail);
		ActivityController<PrecontractConsultActivity> booking = Robolectric.buildActivity(PrecontractConsultActivity.class, waitForStarted(detail.get())).setup();
		form(booking.get(), 2); // all three forms are made
		PrecontractConsultActivity screen = booking.recreate().get();
		waitFor(() -> screen.getWorkDateEntities().size() == 7);
		for (int tab = 0; tab < 3; tab++) {
			click(screen, TABS[tab]);
			// the form shown is the one the system restored, not the one the new screen made
			android.support.v4.app.Fragment restored = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_precontract_consult + ":" + tab);
			waitFor(() -> restored.getView() != null);
			// Index 0 on each restored form must show the first work date of the new screen.
			chooseDate(restored.getView(), 0);
			assertEquals(screen.getWorkDateEntities().get(0).getWorkDate(), label(restored.getView(), R.id.btn_date_fragment));
		}
	}

	@Test
	public void theDatePickerOffersEachWorkDateAndNoOther() throws Exception {
		loginNewUser();
		PrecontractConsultActivity screen = booking(1);
		List<WorkDateEntity> dates = screen.getWorkDateEntities();
		WorkDateEntity eighth = new WorkDateEntity();
		eighth.setWorkDate("2099-01-08");
		// The time wheel shows the part before "--", so "10:00--可接单" offers "10:00".
		eighth.setWorkDateArrange("10:00--可接单");
		dates.add(eighth); // a schedule of more than seven work dates
		View meeting = form(screen, 2);
		chooseDate(meeting, 7);
		assertEquals("2099-01-08", label(meeting, R.id.btn_date_fragment));
		assertEquals("10:00", label(meeting, R.id.btn_time_fragment));

		// Removing indices 3 to 7 leaves three dates.
		dates.subList(3, 8).clear(); // a consultant who works three of the next seven days
		pickDateAndTime(form(screen, 0));
		form(screen, 2); // the pager drops the online form, and makes it again on the way back
		View online = form(screen, 0);
		// Index 6 is past those three entries, and the form shows the third date, so the wheel
		// ends on its last entry.
		chooseDate(online, 6);
		assertEquals(dates.get(2).getWorkDate(), label(online, R.id.btn_date_fragment));
	}

	@Test
	public void bookEachConsultationTypeToAnOrder() throws Exception {
		loginNewUser();
		String[] types = { "在线咨询", "电话咨询", "见面咨询" };
		for (int tab = 0; tab < 3; tab++) {
			Intent intent = book(1, tab);
			assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
			OrderDetailActivity order = launch(OrderDetailActivity.class, intent);
			assertEquals(types[tab], ((TextView) order.findViewById(R.id.tv_type_order_detail)).getText().toString());
			assertEquals("创建成功", ((TextView) order.findViewById(R.id.tv_order_state_order_detail)).getText().toString());
		}
		List<OrderEntity> orders = orders();
		// The list is newest first. Its first order is the meeting booked last: type "3", price
		// "300.0", not paid ("0").
		assertEquals(3, orders.size());
		assertEquals("3", orders.get(0).getDespeakType());
		assertEquals("300.0", orders.get(0).getDespeakPrice());
		assertEquals("0", orders.get(0).getPaymentStatus());
	}

	@Test
	public void bookingChecksItsFieldsAndNetwork() throws Exception {
		loginNewUser();
		PrecontractConsultActivity screen = booking(1);
		View form = form(screen, 0);
		form.findViewById(R.id.tv_protocols_fragment).performClick();
		assertEquals(ProtocolsActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		form.findViewById(R.id.btn_pre_consult_pc).performClick();
		// The form checks date, then age, then agreement, then network, and stops at the first
		// that fails.
		waitForToast("咨询日期不能为空");
		pickDateAndTime(form);
		form.findViewById(R.id.btn_pre_consult_pc).performClick();
		waitForToast("咨询人年龄不能为空");
		((TextView) form.findViewById(R.id.et_age_fragment)).setText("30");
		form.findViewById(R.id.btn_pre_consult_pc).performClick();
		waitForToast("请同意咨询协议");
		form.findViewById(R.id.radioButton3).performClick();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the booking is refused with a toast. The consultants screen shows
		// its no-network layout, and no order reaches the server.
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.btn_pre_consult_pc).performClick();
		waitForToast("无法连接网络，请检测后重试");
		HighConsultantsActivity list = launch(HighConsultantsActivity.class, null);
		assertEquals(View.VISIBLE, list.findViewById(R.id.ll_nonetworklayout).getVisibility());
		assertTrue(orders().isEmpty());
	}

	@Test
	public void payIsRefusedUnlessAllowedAndATakenSlotCannotBePaid() throws Exception {
		loginNewUser();
		// Both orders take the first free slot of the same consultant on the same tab, so they
		// compete for one time.
		OrderDetailActivity first = launch(OrderDetailActivity.class, book(1, 0));
		OrderDetailActivity second = launch(OrderDetailActivity.class, book(1, 0));
		pay(first);
		waitForToast("支付失败：未付款，替身支付服务不收款");
		// Newest first, the first booking is at index 1. Without the paid flag the payment is
		// refused and it stays unpaid.
		assertEquals("0", orders().get(1).getPaymentStatus());

		PayTask.setPaid(true);
		pay(first);
		Intent result = waitForStarted(first);
		assertEquals(PayResultActivity.class.getName(), result.getComponent().getClassName());
		PayResultActivity paid = launch(PayResultActivity.class, result);
		assertEquals(orders().get(1).getBespeakId(), ((TextView) paid.findViewById(R.id.tv_orderId_pay_result)).getText().toString());
		// One hour at this consultant's rate of 200 per hour shows as ￥200.0 on the result screen.
		assertEquals("￥200.0", ((TextView) paid.findViewById(R.id.tv_money_pay_result)).getText().toString());
		assertEquals("1", orders().get(1).getPaymentStatus());

		pay(second);
		// The second order's slot is now paid by the first, so paying it shows a dialog instead.
		// Confirming closes the order screen and it stays unpaid.
		waitFor(() -> "对不起，您预约的时间段有订单已支付，请您预约其他时间".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> second.isFinishing());
		assertEquals("0", orders().get(0).getPaymentStatus());
	}

	@Test
	public void reviewAPaidOrder() throws Exception {
		loginNewUser();
		// Consultant 2 (李明) is booked on tab 1, by phone, and paid so it can be reviewed.
		Intent booked = book(2, 1);
		PayTask.setPaid(true);
		OrderDetailActivity unpaid = launch(OrderDetailActivity.class, booked);
		pay(unpaid);
		waitForStarted(unpaid);
		OrderEntity order = orders().get(0);
		// the order as my orders opens it once its service has ended
		Intent ended = new Intent().putExtra("orderId", order.getBespeakId()).putExtra("consultantId", order.getConsultantId())
				.putExtra("paymentStatus", order.getPaymentStatus()).putExtra("isEndService", true).putExtra("evaluationGrade", order.getEvaluationGrade());
		OrderDetailActivity detail = launch(OrderDetailActivity.class, ended);
		click(detail, R.id.btn_goto_evaluation_orderdetail);
		AddEvaluationActivity review = launch(AddEvaluationActivity.class, waitForStarted(detail));
		click(review, R.id.btn_pre_consult_add_evaluation);
		// Submitting without a rating is refused; the content field starts with a default
		// sentence.
		waitForToast("请评分");
		((RatingBar) review.findViewById(R.id.rb_add_evaluation)).setRating(4);
		assertEquals("本次服务成功解决了我的问题，我很满意！", text(review, R.id.et_content_add_evaluation));
		type(review, R.id.et_content_add_evaluation, ""); // a rating without text is taken too
		click(review, R.id.btn_pre_consult_add_evaluation);
		waitForToast("恭喜你，评价成功！");
		// A rating of 4 is stored on the order as "4.0", and the review with empty text is the
		// first in the consultant's list.
		assertEquals("4.0", orders().get(0).getEvaluationGrade());

		HighConsultantsDetailActivity consultant = detail(2);
		click(consultant, R.id.btn_evaluate_high_consultants_detail);
		ListView reviews = list(consultant, R.id.listview_evaluate);
		waitFor(() -> rows(reviews) > 0);
		assertEquals("", ((EvaluationEntity) reviews.getItemAtPosition(1)).getEvaluationDepict());
	}

	@Test
	public void myOrdersStartAServiceAndOpenAnOrder() throws Exception {
		// The test logs in as a fixed account from the fake server's data, which already holds two
		// orders, instead of a new user.
		LoginActivity login = launch(LoginActivity.class, null);
		type(login, R.id.et_login_mobile, "13800000000");
		type(login, R.id.et_login_password, PASSWORD);
		click(login, R.id.btn_login);
		waitForStarted(login);
		MineNewMyConsultActivity mine = launch(MineNewMyConsultActivity.class, openMineRow(openTab(4), "我的订单"));
		ListView list = list(mine, R.id.listview_consultants);
		waitFor(() -> rows(list) == 2);
		ListAdapter orders = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		// The server's order may differ, so the online order is found by its id "902" rather than
		// by position.
		int online = "902".equals(((OrderEntity) orders.getItem(0)).getBespeakId()) ? 0 : 1;
		View row = orders.getView(online, null, list);
		assertEquals("已支付", ((TextView) row.findViewById(R.id.tv_paymentStatus_myconsult)).getText().toString());
		// Starting the paid online order opens the chat with the consultant, and the server then
		// records a service begin date.
		row.findViewById(R.id.btn_start_myconsult).performClick();
		Intent chat = waitForStarted(mine);
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals("13900000201", chat.getStringExtra("userId"));
		waitFor(() -> !"".equals(orders().get(online).getServiceBeginDate()));

		// The other order is at index 1 − online in the wrapped adapter. performItemClick counts
		// header rows, so their number is added.
		list.performItemClick(null, 1 - online + list.getHeaderViewsCount(), 0);
		Intent detail = waitForStarted(mine);
		assertEquals(OrderDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("李明", detail.getStringExtra("consultantName"));
	}

	@Test
	public void myOrdersRefreshShowsNoRowsItCleared() throws Exception {
		loginNewUser();
		book(1, 0);
		ListView list = list(launch(MineNewMyConsultActivity.class, null), R.id.listview_consultants);
		waitFor(() -> rows(list) == 1);
		// The pull-down goes to the PullToRefreshListView, the parent of the inner list.
		pullDown((View) list.getParent());
		assertEquals(0, rows(list)); // the list holds no rows until the first page is back
		waitFor(() -> rows(list) == 1);
	}
}
