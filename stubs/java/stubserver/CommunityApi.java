/*
 * Part of the stand-in backend (see StubServer): the community square, topics, posts, likes and comments.
 */
package stubserver;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class CommunityApi {

	/** What a post or a comment shows of its author. */
	private static final String[] AUTHOR_FIELDS = { "userName", "userAge", "userSex", "userImgAddress" };

	private final Store store;

	CommunityApi(Store store) {
		this.store = store;
	}

	/** The topics; featureQty is how many posts each holds. */
	public Object featureList(Request r) throws JSONException {
		store.user(r);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray features = store.table("features");
		for (int i = 0; i < features.length(); i++) {
			JSONObject feature = new JSONObject(features.getJSONObject(i).toString());
			feature.put("featureQty", String.valueOf(posts(feature.getString("featureId"), null).size()));
			rows.add(feature);
		}
		return Store.ok(Store.page(rows, r));
	}

	/** The posts of the topic featureId, or of the square when featureId is empty; newest first. */
	public Object stateList(Request r) throws JSONException {
		JSONObject user = store.user(r);
		String featureId = r.get("featureId") == null ? "" : r.get("featureId");
		return Store.ok(Store.page(shown(posts(featureId, null), user), r));
	}

	/** The logged-in user's own posts, newest first. */
	public Object myState(Request r) throws JSONException {
		JSONObject user = store.user(r);
		return Store.ok(Store.page(shown(posts(null, user.getString("userId")), user), r));
	}

	/** A new post: featureType "0" to the square, "1" to the topic featureId. */
	public Object addState(Request r) throws JSONException {
		JSONObject user = store.user(r);
		String featureType = r.need("featureType");
		String featureId = "";
		if ("1".equals(featureType)) {
			featureId = r.need("featureId");
			if (store.find("features", "featureId", featureId) == null) {
				return Store.fail("该话题不存在");
			}
		}
		JSONObject state = authored(user);
		state.put("stateId", store.newId());
		state.put("featureType", featureType);
		state.put("featureId", featureId);
		state.put("stateTitle", r.need("stateTitle"));
		state.put("stateImg", r.get("stateImg") == null ? "" : r.get("stateImg"));
		state.put("locate", r.get("locate") == null ? "" : r.get("locate"));
		state.put("createDate", Store.now());
		store.table("states").put(state);
		return Store.ok("");
	}

	/** A like, once per user and post. */
	public Object addAttentionState(Request r) throws JSONException {
		JSONObject user = store.user(r);
		String stateId = state(r.need("stateId")).getString("stateId");
		if (liked(stateId, user.getString("userId"))) {
			return Store.fail("已点赞");
		}
		store.table("stateLikes").put(new JSONObject().put("stateId", stateId).put("userId", user.getString("userId")));
		return Store.ok("");
	}

	/** The comments and replies on a post, newest first. */
	public Object stateComments(Request r) throws JSONException {
		store.user(r);
		String stateId = r.need("stateId");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray comments = store.table("stateComments");
		for (int i = comments.length() - 1; i >= 0; i--) {
			if (stateId.equals(comments.getJSONObject(i).getString("stateId"))) {
				rows.add(withAuthor(comments.getJSONObject(i)));
			}
		}
		return Store.ok(Store.page(rows, r));
	}

	/** A comment on a post, or with replyUser (the userId answered) a reply; kept as sent. */
	public Object addStateComment(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject comment = authored(user);
		comment.put("stateRespondId", store.newId());
		comment.put("stateId", state(r.need("stateId")).getString("stateId"));
		comment.put("replyUser", r.get("replyUser") == null ? "" : r.get("replyUser"));
		comment.put("respondContent", r.need("respondContent"));
		comment.put("respondDate", Store.now());
		store.table("stateComments").put(comment);
		return Store.ok("");
	}

	/** Posts, newest first, of one topic (featureId, "" for the square) and/or one author. */
	private List<JSONObject> posts(String featureId, String userId) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray states = store.table("states");
		for (int i = states.length() - 1; i >= 0; i--) {
			JSONObject state = states.getJSONObject(i);
			if ((featureId == null || featureId.equals(state.getString("featureId")))
					&& (userId == null || userId.equals(state.getString("userId")))) {
				rows.add(state);
			}
		}
		return rows;
	}

	/** Posts as the app reads them: counts of comments and likes, and whether this user liked it ("0"). */
	private List<JSONObject> shown(List<JSONObject> states, JSONObject user) throws JSONException {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject state : states) {
			JSONObject row = withAuthor(state);
			String stateId = state.getString("stateId");
			row.put("respondQty", String.valueOf(count("stateComments", stateId)));
			row.put("attentionQty", String.valueOf(count("stateLikes", stateId)));
			row.put("isCollect", liked(stateId, user.getString("userId")) ? "0" : "1");
			rows.add(row);
		}
		return rows;
	}

	private JSONObject state(String stateId) {
		return store.require("states", "stateId", stateId, "该帖子不存在");
	}

	private boolean liked(String stateId, String userId) throws JSONException {
		return store.linkIndex("stateLikes", userId, "stateId", stateId) >= 0;
	}

	private int count(String table, String stateId) throws JSONException {
		int n = 0;
		JSONArray rows = store.table(table);
		for (int i = 0; i < rows.length(); i++) {
			if (stateId.equals(rows.getJSONObject(i).getString("stateId"))) {
				n++;
			}
		}
		return n;
	}

	/** A new row by this user, with the author fields as they are now. */
	private static JSONObject authored(JSONObject user) throws JSONException {
		JSONObject row = new JSONObject().put("userId", user.getString("userId"));
		for (String field : AUTHOR_FIELDS) {
			row.put(field, user.optString(field));
		}
		return row;
	}

	/** A copy of the row; an author who has an account shows as the account is now. */
	private JSONObject withAuthor(JSONObject row) throws JSONException {
		JSONObject copy = new JSONObject(row.toString());
		JSONObject user = store.find("users", "userId", row.getString("userId"));
		if (user != null) {
			for (String field : AUTHOR_FIELDS) {
				copy.put(field, user.optString(field));
			}
		}
		return copy;
	}
}
