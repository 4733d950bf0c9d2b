/*
 * Part of the stand-in backend (see StubServer): self tests and common questions.
 */
package stubserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class SelfTestApi {

	private final Store store;

	SelfTestApi(Store store) {
		this.store = store;
	}

	/** All tests, in the data file's order (most taken first). */
	public Object selfTests(Request r) {
		store.user(r);
		return Store.ok(Store.page(store.rows("selfTests", null, null), r));
	}

	/** The tests of one problem type (a common question's problemTypeId). */
	public Object relationSelfTests(Request r) {
		store.user(r);
		return Store.ok(Store.page(store.rows("selfTests", "problemTypeId", r.need("problemType")), r));
	}

	public Object testTitleDetail(Request r) {
		store.user(r);
		return Store.ok(test(r));
	}

	/** The test's questions in order, each with its answers. */
	public Object testProblems(Request r) {
		store.user(r);
		return Store.ok(new JSONArray(store.rows("testProblems", "titleId", test(r).optString("titleId"))));
	}

	/**
	 * The result chosen from the answers (one answerId per question, in question order) by the test's
	 * rule: answerType "1" the result whose minScore..maxScore holds the sum of the answers' scores,
	 * "2" the result whose resultKey the most answers carry (on a tie the first such result).
	 */
	public Object testResult(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject test = test(r);
		String titleId = test.getString("titleId");
		if (!test.getString("answerType").equals(r.need("answerType"))) {
			return Store.fail("答题类型不符");
		}
		List<JSONObject> problems = store.rows("testProblems", "titleId", titleId);
		String[] answerIds = r.need("answer").split(",");
		if (answerIds.length != problems.size()) {
			return Store.fail("请回答全部题目");
		}
		int score = 0;
		Map<String, Integer> keys = new HashMap<String, Integer>();
		for (int i = 0; i < problems.size(); i++) {
			JSONObject answer = null;
			JSONArray answers = problems.get(i).getJSONArray("answers");
			for (int j = 0; j < answers.length(); j++) {
				if (answers.getJSONObject(j).getString("answerId").equals(answerIds[i].trim())) {
					answer = answers.getJSONObject(j);
				}
			}
			if (answer == null) {
				return Store.fail("第" + (i + 1) + "题的答案不对");
			}
			score += answer.optInt("answerScore");
			String key = answer.optString("answerKey");
			keys.put(key, keys.containsKey(key) ? keys.get(key) + 1 : 1);
		}
		JSONObject result = null;
		int most = 0;
		for (JSONObject row : store.rows("testResults", "titleId", titleId)) {
			if ("2".equals(test.getString("answerType"))) {
				Integer count = keys.get(row.getString("resultKey"));
				if (count != null && count > most) {
					most = count;
					result = row;
				}
			} else if (score >= row.getInt("minScore") && score <= row.getInt("maxScore")) {
				result = row;
			}
		}
		if (result == null) {
			return Store.fail("没有对应的测试结果");
		}
		test.put("testQty", String.valueOf(test.getInt("testQty") + 1));
		store.table("testRecords").put(new JSONObject().put("recordId", store.newId()).put("userId", user.getString("userId"))
				.put("titleId", titleId).put("answer", r.get("answer")).put("resultId", result.getString("resultId")).put("createDate", Store.now()));
		return Store.ok(result);
	}

	/** How well a result fits ("1" fits, "2" partly, "3" not); a fitting one counts in titleAccordance. */
	public Object evaluateTest(Request r) throws JSONException {
		JSONObject user = store.user(r);
		JSONObject test = test(r);
		JSONObject result = store.find("testResults", "resultId", r.need("resultId"));
		if (result == null || !result.getString("titleId").equals(test.getString("titleId"))) {
			return Store.fail("测试结果不存在");
		}
		String accordance = r.need("resultAccordance");
		store.table("testEvaluations").put(new JSONObject().put("evaluationId", store.newId()).put("userId", user.getString("userId"))
				.put("titleId", test.getString("titleId")).put("resultId", result.getString("resultId")).put("resultAccordance", accordance)
				.put("createDate", Store.now()));
		if ("1".equals(accordance)) {
			test.put("titleAccordance", String.valueOf(test.getInt("titleAccordance") + 1));
		}
		return Store.ok("");
	}

	/** The common questions; videoUrl becomes the address this server plays the question's audio from. */
	public Object commonQuestions(Request r) throws JSONException {
		store.user(r);
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject question : store.rows("commonQuestions", null, null)) {
			rows.add(new JSONObject(question.toString()).put("videoUrl", RadioApi.audioUrl(question.getString("videoUrl"))));
		}
		return Store.ok(Store.page(rows, r));
	}

	/**
	 * A common question's related tests (ttList), consultants (cuList), radio stations (rtList) and
	 * the discussions in the community topics of its problem type: their count (stateTableCount) and
	 * the newest post (aPIStateTable, left out when there is none). Consultants, stations and posts
	 * are the other areas' answers relationConsultants, relationRadioStations, featureList and
	 * stateList.
	 */
	public Object commonQuestionDetail(Request r) throws Exception {
		store.user(r);
		String type = r.need("problemType");
		JSONObject data = new JSONObject();
		data.put("ttList", Store.page(store.rows("selfTests", "problemTypeId", type), Store.with(r, "pageSize", "2", "pageIndex", "1")));
		data.put("cuList", Store.answer(new ConsultantApi(store).relationConsultants(Store.with(r, "pageSize", "4", "pageIndex", "1"))));
		data.put("rtList", Store.answer(new RadioApi(store).relationRadioStations(Store.with(r, "pageSize", "3", "pageIndex", "1"))));
		int count = 0;
		JSONObject newest = null;
		JSONArray features = Store.answer(new CommunityApi(store).featureList(Store.with(r, "pageSize", "1000", "pageIndex", "1")));
		for (int i = 0; i < features.length(); i++) {
			if (type.equals(features.getJSONObject(i).optString("problemTypeId"))) {
				JSONArray posts = Store.answer(new CommunityApi(store).stateList(Store.with(r, "featureId", features.getJSONObject(i).getString("featureId"),
						"discussFeature", "1", "pageSize", "1000", "pageIndex", "1")));
				count += posts.length();
				for (int j = 0; j < posts.length(); j++) {
					if (newest == null || posts.getJSONObject(j).getString("createDate").compareTo(newest.getString("createDate")) > 0) {
						newest = posts.getJSONObject(j);
					}
				}
			}
		}
		data.put("stateTableCount", String.valueOf(count));
		data.put("aPIStateTable", newest);
		return Store.ok(data);
	}

	private JSONObject test(Request r) {
		return store.require("selfTests", "titleId", r.need("titleId"), "测试不存在");
	}
}
