/*
 * Part of the stand-in backend (see StubServer): information articles, their types and collections.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class InfoApi {

	private final Store store;

	InfoApi(Store store) {
		this.store = store;
	}

	/** The information types; the first three name the 资讯 tabs. */
	public Object informationType(Request r) {
		store.user(r);
		return Store.ok(store.table("informationTypes"));
	}

	/** One page of the items of the requested type. */
	public Object informationList(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		String type = r.need("informationType");
		JSONArray items = store.table("informations");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = 0; i < items.length(); i++) {
			if (type.equals(items.getJSONObject(i).getString("informationType"))) {
				rows.add(view(items.getJSONObject(i), userId));
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	public Object informationDetail(Request r) throws JSONException {
		return Store.ok(view(item(r), store.user(r).getString("userId")));
	}

	public Object collectInformation(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		JSONObject item = item(r);
		if (collected(userId, item) >= 0) {
			return Store.fail("已收藏过该资讯");
		}
		store.table("informationCollects").put(new JSONObject().put("userId", userId).put("informationId", item.getString("informationId")));
		item.put("collectQty", String.valueOf(item.getInt("collectQty") + 1));
		return Store.ok("");
	}

	public Object cancelCollectInformation(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		JSONObject item = item(r);
		int index = collected(userId, item);
		if (index < 0) {
			return Store.fail("未收藏该资讯");
		}
		store.table("informationCollects").remove(index);
		item.put("collectQty", String.valueOf(Math.max(0, item.getInt("collectQty") - 1)));
		return Store.ok("");
	}

	/** One page of the items the user collected, the latest first. */
	public Object myCollection(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		JSONArray collects = store.table("informationCollects");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (int i = collects.length() - 1; i >= 0; i--) {
			JSONObject collect = collects.getJSONObject(i);
			if (userId.equals(collect.getString("userId"))) {
				rows.add(view(store.find("informations", "informationId", collect.getString("informationId")), userId));
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	private JSONObject item(Request r) {
		return store.require("informations", "informationId", r.need("informationId"), "该资讯不存在");
	}

	/** Index of the user's collect row for the item, or -1. */
	private int collected(String userId, JSONObject item) throws JSONException {
		return store.linkIndex("informationCollects", userId, "informationId", item.getString("informationId"));
	}

	/** The item as the user sees it: isCollect "0" when collected, "1" when not. */
	private JSONObject view(JSONObject item, String userId) throws JSONException {
		return new JSONObject(item.toString()).put("isCollect", collected(userId, item) >= 0 ? "0" : "1");
	}
}
