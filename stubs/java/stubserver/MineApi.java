/*
 * Part of the stand-in backend (see StubServer): profile, password, the mood time capsule, suggestions
 * and the version information.
 */
package stubserver;

import com.alnero.pcuser.main.http.HttpContants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MineApi {

	/** The profile fields updateUserInfo may change; a field sent as null keeps its stored value. */
	private static final String[] PROFILE = { "userAbout", "userImgAddress", "userEmail", "userAddress", "userSex", "userBirthday", "userAge", "userName" };

	private final Store store;

	MineApi(Store store) {
		this.store = store;
	}

	public Object updateUserInfo(Request r) throws JSONException {
		JSONObject user = store.user(r);
		for (String field : PROFILE) {
			if (r.get(field) != null) {
				user.put(field, r.get(field));
			}
		}
		return Store.ok("");
	}

	public Object updatePwd(Request r) throws JSONException {
		JSONObject user = store.user(r);
		if (!user.getString("userPwd").equals(r.get("primevalPwd"))) {
			return Store.fail("原密码错误");
		}
		user.put("userPwd", r.need("userPwd"));
		return Store.ok("");
	}

	public Object addSuggestion(Request r) throws JSONException {
		JSONObject user = store.user(r);
		store.table("suggestions").put(new JSONObject().put("userId", user.getString("userId")).put("suggestContent", r.need("suggestContent")));
		return Store.ok("");
	}

	public Object addTimeCapsule(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject mood = new JSONObject().put("moodDateId", store.newId()).put("userId", user.getString("userId"))
				.put("audioAddress", r.need("audioAddress")).put("moodContent", r.get("moodContent") == null ? "" : r.get("moodContent"))
				.put("releaseDate", Store.now());
		store.table("moods").put(mood);
		return Store.ok("");
	}

	/** My moods, newest first. */
	public Object timeCapsuleList(Request r) throws JSONException {
		String userId = store.user(r).getString("userId");
		List<JSONObject> mine = new ArrayList<JSONObject>();
		JSONArray moods = store.table("moods");
		for (int i = moods.length() - 1; i >= 0; i--) {
			if (userId.equals(moods.getJSONObject(i).getString("userId"))) {
				mine.add(moods.getJSONObject(i));
			}
		}
		return Store.ok(Store.page(mine, r));
	}

	/** Qiniu's form upload: keeps the file under its key, to be served at ImageHelper's address. */
	public Object qiniuUpload(Request r) throws JSONException {
		String[] token = r.need("token").split(":");
		byte[] file = r.files.get("file");
		// Qiniu checks the token's signature; this stub only wants "pcuser" first and a stored
		// userId second.
		if (token.length != 3 || !"pcuser".equals(token[0]) || store.find("users", "userId", token[1]) == null || file == null) {
			StubServer.Reply refused = new StubServer.Reply("application/json", "{\"error\":\"bad token\"}".getBytes(StandardCharsets.UTF_8));
			refused.status = 401;
			return refused;
		}
		store.files.put(r.need("key"), file);
		// Qiniu gives its own etag as hash, not a Java array hash.
		return new JSONObject().put("key", r.need("key")).put("hash", Integer.toHexString(Arrays.hashCode(file)));
	}

	/** The published versions, oldest first; the app reads the last. Download addresses are under URL_VERSION_UPDATE. */
	public Object versionInfo(Request r) throws JSONException {
		JSONArray versions = new JSONArray(store.table("versions").toString());
		for (int i = 0; i < versions.length(); i++) {
			JSONObject version = versions.getJSONObject(i);
			version.put("updateUrl", HttpContants.URL_VERSION_UPDATE + version.getString("updateUrl"));
		}
		return Store.ok(versions);
	}
}
