/*
 * Part of the stand-in backend (see StubServer): consultants and following them.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConsultantApi {

	private final Store store;

	ConsultantApi(Store store) {
		this.store = store;
	}

	/** The index in careConsultants of the user's follow of the consultant, or -1. */
	private int follow(JSONObject user, String consultantId) throws JSONException {
		return store.linkIndex("careConsultants", user.getString("userId"), "consultantId", consultantId);
	}

	/** A copy of the consultant as this user sees it: isCollect "0" when followed, "1" when not. */
	private JSONObject forUser(JSONObject consultant, JSONObject user) throws JSONException {
		JSONObject row = new JSONObject(consultant.toString());
		row.remove("problemTypes");
		row.put("isCollect", follow(user, consultant.getString("consultantId")) >= 0 ? "0" : "1");
		return row;
	}

	private JSONObject consultant(Request r) {
		return store.require("consultants", "consultantId", r.need("consultantId"), "该咨询师不存在");
	}

	public Object allConsultants(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONArray all = store.table("consultants");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			rows.add(forUser(all.getJSONObject(i), user));
		}
		return Store.ok(Store.page(rows, r));
	}

	/** The consultants whose problemTypes hold the request's problemType. */
	public Object relationConsultants(Request r) throws JSONException {
		JSONObject user = store.user(r);
		String problemType = r.need("problemType");
		JSONArray all = store.table("consultants");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < all.length(); i++) {
			JSONArray types = all.getJSONObject(i).optJSONArray("problemTypes");
			for (int j = 0; types != null && j < types.length(); j++) {
				if (problemType.equals(types.getString(j))) {
					rows.add(forUser(all.getJSONObject(i), user));
					break;
				}
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	public Object consultantDetail(Request r) throws JSONException {
		JSONObject user = store.user(r);
		return Store.ok(forUser(consultant(r), user));
	}

	public Object addCareConsultant(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject consultant = consultant(r);
		if (follow(user, consultant.getString("consultantId")) >= 0) {
			return Store.fail("您已关注该咨询师");
		}
		store.table("careConsultants").put(new JSONObject().put("userId", user.getString("userId")).put("consultantId", consultant.getString("consultantId")));
		consultant.put("attentionQty", String.valueOf(consultant.getInt("attentionQty") + 1));
		return Store.ok("").put("message", "关注成功");
	}

	public Object deleteCareConsultant(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject consultant = consultant(r);
		int index = follow(user, consultant.getString("consultantId"));
		if (index < 0) {
			return Store.fail("您还没有关注该咨询师");
		}
		store.table("careConsultants").remove(index);
		consultant.put("attentionQty", String.valueOf(consultant.getInt("attentionQty") - 1));
		return Store.ok("").put("message", "已取消关注");
	}

	/** The consultants the user follows, the latest followed first. */
	public Object myAttention(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONArray follows = store.table("careConsultants");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = follows.length() - 1; i >= 0; i--) {
			JSONObject row = follows.getJSONObject(i);
			if (row.getString("userId").equals(user.getString("userId"))) {
				rows.add(forUser(store.find("consultants", "consultantId", row.getString("consultantId")), user));
			}
		}
		return Store.ok(Store.page(rows, r));
	}
}
