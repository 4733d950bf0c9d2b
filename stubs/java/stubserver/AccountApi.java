/*
 * Part of the stand-in backend (see StubServer): accounts, sessions and the SMS gateway.
 */
package stubserver;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

class AccountApi {

	/** What the SMS gateway's page holds when it has taken a message. */
	static final String SMS_SENT_MARK = "<img src=\"http://203.0.113.10:8080/web_system/yxt.jpg\">";

	private final Store store;

	AccountApi(Store store) {
		this.store = store;
	}

	public Object login(Request r) throws JSONException {
		JSONObject user = store.find("users", "userMobileNo", r.need("userMobileNo"));
		if (user == null || !user.getString("userPwd").equals(r.get("userPwd"))) {
			return Store.fail("手机号或密码错误");
		}
		JSONObject data = new JSONObject(user.toString());
		data.remove("userPwd");
		data.put("sessionId", store.newSession(user.getString("userId")));
		data.put("qiniuToken", uploadToken(user.getString("userId")));
		return Store.ok(data);
	}

	public Object register(Request r) throws JSONException {
		String mobile = r.need("userMobileNo");
		if (store.find("users", "userMobileNo", mobile) != null) {
			return Store.fail("该手机号已注册");
		}
		JSONObject user = new JSONObject();
		user.put("userId", store.newId());
		user.put("userMobileNo", mobile);
		user.put("userPwd", r.need("userPwd"));
		user.put("userName", mobile);
		for (String field : new String[] { "userImgAddress", "userAddress", "userAge", "userBirthday", "userEmail" }) {
			user.put(field, "");
		}
		user.put("userSex", "2");
		user.put("imageUrl", "");
		store.table("users").put(user);
		return Store.ok("");
	}

	public Object resetPwd(Request r) throws JSONException {
		JSONObject user = store.find("users", "userMobileNo", r.need("userMobileNo"));
		if (user == null) {
			return Store.fail("该手机号未注册");
		}
		user.put("userPwd", r.need("userPwd"));
		return Store.ok("");
	}

	/** A Qiniu-shaped upload token (access key : signature : encoded policy) naming the user. */
	static String uploadToken(String userId) {
		String policy = "{\"scope\":\"pcuser\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600 * 24 * 365) + "}";
		return "pcuser:" + userId + ":" + Base64.getUrlEncoder().encodeToString(policy.getBytes(StandardCharsets.UTF_8));
	}

	/** The SMS gateway: keeps the text so that a tester can read the code. */
	public Object sendSms(Request r) {
		String mobile = r.need("mobile");
		String content = r.need("content");
		store.sms.add(new String[] { mobile, content });
		System.out.println("SMS to " + mobile + ": " + content);
		return new StubServer.Reply("text/html; charset=utf-8", ("<html><body>" + SMS_SENT_MARK + "</body></html>").getBytes(StandardCharsets.UTF_8));
	}
}
