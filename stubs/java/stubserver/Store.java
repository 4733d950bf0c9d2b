/*
 * Part of the stand-in backend (see StubServer): the data, loaded from the data file and changed by
 * the requests, with the envelope and paging every answer uses.
 */
package stubserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Store {

	static final String SESSION_EXPIRED = "该session已失效，请重新登录";

	final JSONObject data;
	final Map<String, String> sessions = new HashMap<String, String>();
	/** Every SMS text sent through the gateway, as {mobile, content}. */
	final List<String[]> sms = new ArrayList<String[]>();
	/** Uploaded files by key, served under HttpContants.URL_FILE. */
	public final Map<String, byte[]> files = new HashMap<String, byte[]>();
	/** The picture names the data holds (values, or parts of "##" lists, ending .jpg or .png); served as placeholders unless uploaded. */
	final Set<String> pictures = new HashSet<String>();
	private int nextId = 1000;

	Store(JSONObject data) {
		this.data = data;
		for (Matcher picture = Pattern.compile("(?<=[\"#])[^\"#]+\\.(jpg|png)(?=[\"#])").matcher(data.toString()); picture.find();) {
			pictures.add(picture.group());
		}
	}

	static JSONObject ok(Object data) {
		try {
			return new JSONObject().put("success", "0").put("message", "成功").put("data", data == null ? "" : data);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	static JSONObject fail(String message) {
		try {
			return new JSONObject().put("success", "1").put("message", message).put("data", "");
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
	}

	/** A table of the data file, created empty when the file has none. */
	public JSONArray table(String name) {
		JSONArray table = data.optJSONArray(name);
		if (table == null) {
			table = new JSONArray();
			try {
				data.put(name, table);
			} catch (JSONException e) {
				throw new RuntimeException(e);
			}
		}
		return table;
	}

	/** The first row of a table whose field has the value, or null. */
	public JSONObject find(String tableName, String field, String value) {
		JSONArray table = table(tableName);
		for (int i = 0; i < table.length(); i++) {
			JSONObject row = table.optJSONObject(i);
			if (row != null && value != null && value.equals(row.optString(field, null))) {
				return row;
			}
		}
		return null;
	}

	/** The first row of a table whose field has the value; refuses the request with the message when there is none. */
	JSONObject require(String tableName, String field, String value, String message) {
		JSONObject row = find(tableName, field, value);
		if (row == null) {
			throw new ApiException(message);
		}
		return row;
	}

	/** The index of the row of a link table (userId plus one field) joining the user to the value, or -1. */
	int linkIndex(String tableName, String userId, String field, String value) {
		JSONArray table = table(tableName);
		for (int i = 0; i < table.length(); i++) {
			JSONObject row = table.optJSONObject(i);
			if (userId.equals(row.optString("userId")) && value.equals(row.optString(field))) {
				return i;
			}
		}
		return -1;
	}

	String newId() {
		return String.valueOf(nextId++);
	}

	/** The logged-in user of the request's sessionId; refuses an unknown session. */
	JSONObject user(Request r) {
		String userId = sessions.get(r.get("sessionId"));
		JSONObject user = userId == null ? null : find("users", "userId", userId);
		if (user == null) {
			throw new ApiException(SESSION_EXPIRED);
		}
		return user;
	}

	String newSession(String userId) {
		String session = UUID.randomUUID().toString();
		sessions.put(session, userId);
		return session;
	}

	/** The rows of a table, oldest first, whose field has the value; every row when value is null. */
	List<JSONObject> rows(String table, String field, String value) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		JSONArray all = table(table);
		for (int i = 0; i < all.length(); i++) {
			JSONObject row = all.optJSONObject(i);
			if (value == null || value.equals(row.optString(field))) {
				rows.add(row);
			}
		}
		return rows;
	}

	/** The request with some parameters set to other values. */
	static Request with(Request r, String... params) {
		Map<String, String> map = new HashMap<String, String>(r.params);
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], params[i + 1]);
		}
		return new Request(r.path, map);
	}

	/** The data array of another area's answer. */
	static JSONArray answer(Object answer) {
		JSONArray data = ((JSONObject) answer).optJSONArray("data");
		return data == null ? new JSONArray() : data;
	}

	/** The time of a record the app creates, as the app shows it. */
	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	/** The page of rows for pageSize and the 1-based pageIndex; past the end an empty array. */
	static JSONArray page(List<JSONObject> rows, Request r) {
		int size = Math.max(1, r.intParam("pageSize", r.intParam("pagesize", 10)));
		int index = Math.max(1, r.intParam("pageIndex", r.intParam("pageindex", 1)));
		JSONArray page = new JSONArray();
		for (int i = (index - 1) * size; i < rows.size() && i < index * size; i++) {
			page.put(rows.get(i));
		}
		return page;
	}

	/** The last text sent to a mobile number, or null. */
	public String lastSms(String mobile) {
		for (int i = sms.size() - 1; i >= 0; i--) {
			if (sms.get(i)[0].equals(mobile)) {
				return sms.get(i)[1];
			}
		}
		return null;
	}
}
