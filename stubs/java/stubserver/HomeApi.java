/*
 * Part of the stand-in backend (see StubServer): the home pages, activities and the question mailbox.
 */
package stubserver;

import com.alnero.pcuser.main.http.HttpContants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class HomeApi {

	private final Store store;

	HomeApi(Store store) {
		this.store = store;
	}

	/**
	 * Both home pages: the counts, the free consultant on duty (consultantUser), the carousel (hcList,
	 * each opening the activity's page) and the old home page's grids (freeList, payList, ttList,
	 * cpList), which are the other areas' answers.
	 */
	public Object homePage(Request r) throws Exception {
		store.user(r);
		JSONObject data = new JSONObject();
		data.put("freeSum", String.valueOf(store.table("consultants").length()));
		data.put("chargeSum", String.valueOf(store.table("highConsultants").length()));
		String dutyId = store.table("dutyConsultants").getJSONObject(0).getString("consultantId");
		data.put("consultantUser", ((JSONObject) new ConsultantApi(store).consultantDetail(Store.with(r, "consultantId", dutyId))).getJSONObject("data"));
		JSONArray carousel = store.table("homeCarousel");
		JSONArray hcList = new JSONArray();
		for (int i = 0; i < carousel.length(); i++) {
			JSONObject row = carousel.getJSONObject(i);
			hcList.put(new JSONObject().put("activityId", row.getString("activityId")).put("imgUrl", HttpContants.URL_FILE + row.getString("imgUrl"))
					.put("jumpUrl", HttpContants.URL_BASE + "activity/activityPage"));
		}
		data.put("hcList", hcList);
		data.put("freeList", Store.answer(new ConsultantApi(store).allConsultants(Store.with(r, "pageSize", "4", "pageIndex", "1"))));
		data.put("payList", ((JSONObject) new OrderApi(store).allHighConsultants(Store.with(r, "pageSize", "4", "pageIndex", "1"))).getJSONObject("data")
				.getJSONArray("payList"));
		data.put("ttList", Store.answer(new SelfTestApi(store).selfTests(Store.with(r, "pageSize", "3", "pageIndex", "1"))));
		data.put("cpList", Store.answer(new SelfTestApi(store).commonQuestions(Store.with(r, "pageSize", "3", "pageIndex", "1"))));
		return Store.ok(data);
	}

	private JSONObject activity(Request r) {
		return store.require("activities", "activityId", r.need("activityId"), "该活动不存在");
	}

	/** The activity's web page that the carousel opens (jumpUrl?activityId=...). */
	public Object activityPage(Request r) throws JSONException {
		JSONObject activity = activity(r);
		return html(activity.getString("activityName"), "<img src=\"" + HttpContants.URL_FILE + esc(activity.getString("activityImgUrl")) + "\" style=\"width:100%\"/>"
				+ "<h2>" + esc(activity.getString("activityName")) + "</h2><p>时间：" + esc(activity.getString("activityDate")) + "</p><p>方式："
				+ ("1".equals(activity.getString("activityMode")) ? "线上" : "线下") + "</p><p>地点：" + esc(activity.getString("activityAddress")) + "</p><p>费用："
				+ ("0".equals(activity.getString("activityMoney")) ? "免费" : esc(activity.getString("activityMoney")) + "元") + "</p><p>"
				+ esc(activity.getString("activityBriefing")) + "</p><p>咨询电话：" + esc(activity.getString("activityTelephone")) + "</p>");
	}

	/** The activity's details (listAD), shown on the sign-up form. */
	public Object applyActivity(Request r) throws JSONException {
		store.user(r);
		return Store.ok(new JSONObject().put("listAD", new JSONArray().put(activity(r))));
	}

	/** Signs the user up; a paid activity's sign-up stays unpaid (paymentStatus "0") until it is paid. */
	public Object applyActivityPay(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject activity = activity(r);
		JSONArray signups = store.table("activitySignups");
		for (int i = 0; i < signups.length(); i++) {
			JSONObject s = signups.getJSONObject(i);
			if (s.getString("userId").equals(user.getString("userId")) && s.getString("activityId").equals(activity.getString("activityId"))) {
				return Store.fail("您已报名该活动");
			}
		}
		String money = activity.getString("activityMoney");
		JSONObject signup = new JSONObject().put("userId", user.getString("userId")).put("activityId", activity.getString("activityId"))
				.put("userName", r.need("userName")).put("userMobileNo", r.need("userMobileNo")).put("wxNo", r.need("wxNo")).put("activeState", "1")
				.put("paymentMoney", money).put("paymentStatus", "0".equals(money) ? "1" : "0").put("orderNo", "HD" + store.newId()).put("createDate", Store.now());
		signups.put(signup);
		return Store.ok(new JSONObject().put("orderNo", signup.getString("orderNo")).put("createDate", signup.getString("createDate")));
	}

	/** Alipay's payment notice for a sign-up (sent by the billing stand-in): pays it when the amount matches. */
	public Object zhifubaoActivity(Request r) throws JSONException {
		JSONObject signup = store.find("activitySignups", "orderNo", r.need("out_trade_no"));
		boolean ok = signup != null && "TRADE_SUCCESS".equals(r.get("trade_status"))
				&& Float.parseFloat(signup.getString("paymentMoney")) == Float.parseFloat(r.need("total_fee"));
		if (ok) {
			signup.put("paymentStatus", "1");
		}
		return new StubServer.Reply("text/plain; charset=utf-8", (ok ? "success" : "fail").getBytes(StandardCharsets.UTF_8));
	}

	/** The user's sign-ups with their activities, the latest first, ten a page (page is the 1-based page). */
	public Object myActivity(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONArray signups = store.table("activitySignups");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = signups.length() - 1; i >= 0; i--) {
			JSONObject signup = signups.getJSONObject(i);
			if (signup.getString("userId").equals(user.getString("userId"))) {
				JSONObject row = new JSONObject(store.find("activities", "activityId", signup.getString("activityId")).toString());
				for (Iterator<String> keys = signup.keys(); keys.hasNext();) {
					String key = keys.next();
					row.put(key, signup.get(key));
				}
				rows.add(row);
			}
		}
		return Store.ok(Store.page(rows, Store.with(r, "pageSize", "10", "pageIndex", r.get("page"))));
	}

	/** 问答信箱: every question, the latest first. */
	public Object appQueryAskMailboxList(Request r) throws JSONException {
		return html("问答信箱", questions(null));
	}

	/** 我的问答: the questions the user asked. */
	public Object queryAskMailboxMyList(Request r) throws JSONException {
		return html("我的问答", questions(r.need("userId")));
	}

	/** The form for a new question; it posts to addAskMailbox. */
	public Object addAskMailboxMyTransition(Request r) {
		return html("我要提问", form(r, ""));
	}

	/** Stores the question of the form and shows the user's questions. */
	public Object addAskMailbox(Request r) throws JSONException {
		JSONObject user = store.find("users", "userId", r.need("userId"));
		if (user == null) {
			return html("我要提问", "<p>用户不存在，请重新登录</p>");
		}
		String content = r.get("askContent") == null ? "" : r.get("askContent").trim();
		if (content.isEmpty()) {
			return html("我要提问", form(r, "请填写您的问题"));
		}
		store.table("askMailbox").put(new JSONObject().put("askId", store.newId()).put("userId", user.getString("userId"))
				.put("userName", user.optString("userName", user.getString("userMobileNo"))).put("askContent", content).put("answerContent", "")
				.put("consultantName", "").put("createDate", Store.now()));
		return queryAskMailboxMyList(r);
	}

	private String questions(String userId) throws JSONException {
		JSONArray all = store.table("askMailbox");
		StringBuilder body = new StringBuilder();
		for (int i = all.length() - 1; i >= 0; i--) {
			JSONObject question = all.getJSONObject(i);
			if (userId == null || userId.equals(question.getString("userId"))) {
				body.append("<div class=\"ask\"><p><b>").append(esc(question.getString("userName"))).append("</b> ").append(esc(question.getString("createDate")))
						.append("</p><p>问：").append(esc(question.getString("askContent"))).append("</p><p>答：")
						.append(question.getString("answerContent").isEmpty() ? "等待咨询师回答" : esc(question.getString("consultantName")) + "：" + esc(question.getString("answerContent")))
						.append("</p></div><hr/>");
			}
		}
		return body.length() == 0 ? "<p>还没有问题</p>" : body.toString();
	}

	private static String form(Request r, String message) {
		return "<p>" + esc(message) + "</p><form method=\"post\" action=\"" + HttpContants.URL_BASE + "ask/addAskMailbox\">"
				+ "<input type=\"hidden\" name=\"userId\" value=\"" + esc(r.get("userId")) + "\"/><p>" + esc(r.get("userName")) + " "
				+ esc(r.get("userMobileNo")) + "</p><textarea name=\"askContent\" rows=\"6\" style=\"width:100%\" placeholder=\"写下你的困惑\"></textarea>"
				+ "<p><input type=\"submit\" value=\"提交问题\"/></p></form>";
	}

	private static StubServer.Reply html(String title, String body) {
		String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>" + esc(title) + "</title></head><body><h3>" + esc(title)
				+ "</h3>" + body + "</body></html>";
		return new StubServer.Reply("text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
	}

	private static String esc(String text) {
		return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
