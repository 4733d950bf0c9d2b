/*
 * Part of the stand-in backend (see StubServer): high-level consultants, bookings, orders and reviews.
 */
package stubserver;

import com.alnero.pcuser.main.http.HttpContants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class OrderApi {

	private final Store store;

	OrderApi(Store store) {
		this.store = store;
	}

	/** Paid consultants filtered by sex ("3" any), star level ("8" any) and institution ("" any). */
	public Object allHighConsultants(Request r) throws JSONException {
		store.user(r);
		String sex = r.get("userSex");
		int star = r.intParam("star", 8);
		String institution = r.get("institutionsId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject consultant : store.rows("highConsultants", null, null)) {
			if ((sex == null || "3".equals(sex) || sex.equals(consultant.getString("userSex")))
					&& (star < 1 || star > 7 || star == (int) Float.parseFloat(consultant.getString("star")))
					&& (institution == null || institution.isEmpty() || institution.equals(consultant.getString("institutionsId")))) {
				rows.add(consultant);
			}
		}
		return Store.ok(new JSONObject().put("payList", Store.page(rows, r)));
	}

	/** Institutions of an area, or of every area when belongsSave is empty. */
	public Object areaAndOrganization(Request r) throws JSONException {
		store.user(r);
		String area = r.get("belongsSave");
		List<JSONObject> rows = store.rows("highInstitutions", "belongsSave", area == null || area.isEmpty() ? null : area);
		return Store.ok(new JSONObject().put("listHI", new JSONArray(rows)));
	}

	/** A consultant's reviews, newest first. */
	public Object consultantEvaluations(Request r) {
		store.user(r);
		List<JSONObject> rows = store.rows("highEvaluations", "consultantId", r.need("consultantId"));
		Collections.reverse(rows);
		return Store.ok(Store.page(rows, r));
	}

	/** The consultant's next seven work days from the schedule, each with its slots not yet paid for. */
	public Object UserGetConsultantScheduling(Request r) throws JSONException {
		store.user(r);
		List<JSONObject> days = new ArrayList<JSONObject>();
		for (JSONObject s : store.rows("highSchedules", "consultantId", r.need("consultantId"))) {
			Calendar day = Calendar.getInstance();
			for (int d = 1; d <= 7; d++) {
				day.add(Calendar.DAY_OF_MONTH, 1);
				String date = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
				StringBuilder arrange = new StringBuilder();
				for (String slot : s.getString("workTimes").split(",")) {
					if (paidOrder(s.getString("consultantId"), date + " " + slot) == null) {
						arrange.append(arrange.length() == 0 ? "" : ",").append(slot).append("--可接单");
					}
				}
				days.add(new JSONObject().put("arrangeId", s.getString("arrangeId") + "-" + d).put("consultantId", s.getString("consultantId"))
						.put("workDate", date).put("workDateArrange", arrange.toString()));
			}
		}
		return Store.ok(Store.page(days, r));
	}

	private JSONObject paidOrder(String consultantId, String despeakDate) {
		for (JSONObject o : store.rows("highOrders", "consultantId", consultantId)) {
			if (despeakDate.equals(o.optString("despeakDate")) && "1".equals(o.optString("paymentStatus"))) {
				return o;
			}
		}
		return null;
	}

	/** Books a consultation: the order is stored unpaid whatever the app sends; only the payment notice pays it. */
	public Object userAddOrder(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject consultant = store.find("highConsultants", "consultantId", r.need("consultantId"));
		if (consultant == null) {
			return Store.fail("咨询师不存在");
		}
		JSONObject order = new JSONObject();
		for (String field : new String[] { "userName", "userAge", "userSex", "despeakDate", "despeakType", "despeakPrice", "contactPhone", "serviceDate" }) {
			order.put(field, r.need(field));
		}
		for (String field : new String[] { "userDepict", "paymentMethod", "settlementStatus", "appType" }) {
			order.put(field, r.get(field) == null ? "" : r.get(field));
		}
		for (String field : new String[] { "consultantId", "consultantName", "chargesEducation", "chargesProfessional", "userImgAddress", "userMobileNo" }) {
			order.put(field, consultant.getString(field));
		}
		order.put("bespeakId", store.newId()).put("createDate", Store.now()).put("userId", user.getString("userId"))
				.put("userBirthday", user.optString("userBirthday")).put("userCaseDescription", "").put("status", "2").put("paymentStatus", "0")
				.put("serviceBeginDate", "").put("serviceEndDate", "").put("evaluationGrade", "").put("evaluationDepict", "");
		store.table("highOrders").put(order);
		return Store.ok(new JSONObject().put("bespeakId", order.getString("bespeakId")).put("createDate", order.getString("createDate")));
	}

	/** The user's orders, newest first. */
	public Object userOrderAll(Request r) throws JSONException {
		List<JSONObject> rows = store.rows("highOrders", "userId", store.user(r).getString("userId"));
		Collections.reverse(rows);
		return Store.ok(Store.page(rows, r));
	}

	private JSONObject myOrder(Request r, String idParam) throws JSONException {
		JSONObject order = store.find("highOrders", "bespeakId", r.need(idParam));
		if (order == null || !order.getString("userId").equals(store.user(r).getString("userId"))) {
			throw new ApiException("订单不存在");
		}
		return order;
	}

	public Object serviceBegin(Request r) throws JSONException {
		myOrder(r, "bespeakId").put("serviceBeginDate", r.need("serviceBeginDate"));
		return Store.ok("");
	}

	/** "YES" when a paid order already holds the consultant's slot. */
	public Object whetherPay(Request r) {
		store.user(r);
		return Store.ok(paidOrder(r.need("consultantId"), r.need("despeakDate")) == null ? "NO" : "YES");
	}

	/** Alipay's payment notice (sent by the billing stand-in): pays the order when the amount matches. */
	public Object zhifubao(Request r) throws JSONException {
		JSONObject order = store.find("highOrders", "bespeakId", r.need("out_trade_no"));
		boolean ok = order != null && "TRADE_SUCCESS".equals(r.get("trade_status"))
				&& Float.parseFloat(order.getString("despeakPrice")) == Float.parseFloat(r.need("total_fee"));
		if (ok) {
			order.put("paymentStatus", "1");
		}
		return new StubServer.Reply("text/plain; charset=utf-8", (ok ? "success" : "fail").getBytes());
	}

	/** Reviews an order once: the review is listed under the consultant and the order marked reviewed. */
	public Object addEvaluation(Request r) throws JSONException {
		JSONObject order = myOrder(r, "despeakId");
		if (!order.getString("consultantId").equals(r.need("consultantId"))) {
			return Store.fail("订单不存在");
		}
		if (!order.getString("evaluationGrade").isEmpty()) {
			return Store.fail("该订单已评价");
		}
		JSONObject user = store.user(r);
		String img = user.optString("userImgAddress");
		JSONObject evaluation = new JSONObject().put("evaluationId", store.newId()).put("consultantId", order.getString("consultantId"))
				.put("despeakId", order.getString("bespeakId")).put("evaluationGrade", r.need("evaluationGrade"))
				.put("evaluationDepict", r.get("evaluationDepict") == null ? "" : r.get("evaluationDepict")).put("createDate", Store.now()).put("userId", user.getString("userId"))
				.put("userName", user.optString("userName")).put("userImgAddress", img.isEmpty() || img.startsWith("http") ? img : HttpContants.URL_FILE + img);
		store.table("highEvaluations").put(evaluation);
		order.put("evaluationGrade", evaluation.getString("evaluationGrade")).put("evaluationDepict", evaluation.getString("evaluationDepict"));
		return Store.ok("");
	}
}
