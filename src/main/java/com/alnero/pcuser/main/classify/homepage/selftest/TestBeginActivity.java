/*
 * Runs one psychological test in three stages on a single screen. onCreate loads the details for
 * "titleId". The start button fetches the questions and builds one RadioGroup per question. Submit
 * collects one answer id per group and requests a result. The three rating buttons then send the
 * user's verdict. answerType and resultId are saved from earlier responses and sent with later
 * calls, so the stages must run in this order.
 */
package com.alnero.pcuser.main.classify.homepage.selftest;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.TestEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 心理测试：先显示测试详情，开始后显示题目和答案，提交答案后显示测试结果，并可评价结果是否符合
 * 需要 "titleId"、"titleName"、"imgUrl"
 */
public class TestBeginActivity extends BaseActivity implements View.OnClickListener {

	private String titleId;
	/**
	 * Taken from the details response and sent back with the answers; it stays null if the details
	 * never loaded.
	 */
	private String answerType;
	/**
	 * Set by a successful submit; evaluate sends it back to identify the rated result.
	 */
	private String resultId;
	private TextView tvInfo;
	private TextView tvContent;
	private TextView tvResultTitle;
	private TextView tvResultContent;
	private LinearLayout llProblems;
	private View btnStart;
	private View btnSubmit;
	private View llResult;
	private View llEvaluate;
	/** 每题一个RadioGroup，答案的id在RadioButton的tag里 */
	private List<RadioGroup> answerGroups = new ArrayList<RadioGroup>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test_begin);
		setHead(getIntent().getStringExtra("titleName"), true);
		titleId = getIntent().getStringExtra("titleId");
		Glide.with(CTX).load(getIntent().getStringExtra("imgUrl")).error(R.drawable.duz).into((ImageView) findViewById(R.id.iv_testbegin_img));
		tvInfo = (TextView) findViewById(R.id.tv_testbegin_info);
		tvContent = (TextView) findViewById(R.id.tv_testbegin_content);
		tvResultTitle = (TextView) findViewById(R.id.tv_testbegin_result_title);
		tvResultContent = (TextView) findViewById(R.id.tv_testbegin_result_content);
		llProblems = (LinearLayout) findViewById(R.id.ll_testbegin_problems);
		btnStart = findViewById(R.id.btn_testbegin_start);
		btnSubmit = findViewById(R.id.btn_testbegin_submit);
		llResult = findViewById(R.id.ll_testbegin_result);
		llEvaluate = findViewById(R.id.ll_testbegin_evaluate);
		btnStart.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		findViewById(R.id.btn_testbegin_fit).setOnClickListener(this);
		findViewById(R.id.btn_testbegin_fit_part).setOnClickListener(this);
		findViewById(R.id.btn_testbegin_fit_not).setOnClickListener(this);
		// Without a network nothing is loaded, so only getDetail's success path would have made
		// the start button visible.
		if (isNetworkConnected()) {
			getDetail();
		} else {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork), Toast.LENGTH_SHORT);
		}
	}

	/** 测试详情：来源、测过人数、认为准确的人数、说明 */
	private void getDetail() {
		showPd("正在加载...");
		HttpHelper.findTestTitleDetal(titleId, CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				cancelPd();
				try {
					if (isSuccess) {
						TestEntity test = ParseHelper.getTestEntity(jsonObject.getJSONObject("data"));
						answerType = test.getAnswerType();
						// Fields are joined with two spaces; e.g. source "X", 120 testers and 80
						// agreeing gives "X  120人测过  80人认为准确".
						tvInfo.setText(test.getTitleSource() + "  " + test.getTestQty() + "人测过  " + test.getTitleAccordance() + "人认为准确");
						tvContent.setText(test.getImgContent());
						btnStart.setVisibility(View.VISIBLE);
						// Returning here skips the shared failure toast below, which covers both
						// an unsuccessful request and a JSON error.
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastHelper.showToast(CTX, "加载失败，请重试", Toast.LENGTH_SHORT);
			}
		});
	}

	/** 题目列表：每题显示题干和一组单选的答案 */
	private void getProblems() {
		showPd("正在加载题目...");
		HttpHelper.getTestProbleam(titleId, CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				cancelPd();
				try {
					if (isSuccess) {
						JSONArray problems = jsonObject.getJSONArray("data");
						for (int i = 0; i < problems.length(); i++) {
							// Questions are numbered from 1 in response order, and answerGroups
							// grows in the same order.
							addProblem(i + 1, problems.getJSONObject(i));
						}
						// Start is swapped for submit only after every question has been added.
						btnStart.setVisibility(View.GONE);
						btnSubmit.setVisibility(View.VISIBLE);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastHelper.showToast(CTX, "加载失败，请重试", Toast.LENGTH_SHORT);
			}
		});
	}

	private void addProblem(int number, JSONObject problem) throws JSONException {
		TextView tvProblem = new TextView(CTX);
		// e.g. number 3 with content "Q" shows "3、Q".
		tvProblem.setText(number + "、" + problem.getString("problemContent"));
		// Top padding of 20 pixels separates each question from the previous question's answers.
		tvProblem.setPadding(0, 20, 0, 0);
		llProblems.addView(tvProblem);
		RadioGroup group = new RadioGroup(CTX);
		JSONArray answers = problem.getJSONArray("answers");
		for (int i = 0; i < answers.length(); i++) {
			RadioButton rb = new RadioButton(CTX);
			rb.setText(answers.getJSONObject(i).getString("answerContent"));
			// RadioGroup gives each button a generated view id when it is added, and submit reads
			// that id. The server's answer id therefore rides in the tag.
			rb.setTag(answers.getJSONObject(i).getString("answerId"));
			group.addView(rb);
		}
		llProblems.addView(group);
		answerGroups.add(group);
	}

	/** 提交答案：每题选中答案的id，用逗号隔开 */
	private void submit() {
		StringBuilder answer = new StringBuilder();
		for (int i = 0; i < answerGroups.size(); i++) {
			int checkedId = answerGroups.get(i).getCheckedRadioButtonId();
			// -1 means no button in the group is checked; the first unanswered question stops the
			// submit and is named, e.g. "请回答第2题".
			if (checkedId == -1) {
				ToastHelper.showToast(CTX, "请回答第" + (i + 1) + "题", Toast.LENGTH_SHORT);
				return;
			}
			// Answer ids are comma-joined in question order; e.g. "a1", "b3" and "c2" give
			// "a1,b3,c2".
			answer.append(i == 0 ? "" : ",").append(answerGroups.get(i).findViewById(checkedId).getTag());
		}
		showPd("正在提交...");
		HttpHelper.getTestResult(titleId, answerType, answer.toString(), CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				cancelPd();
				try {
					if (isSuccess) {
						JSONObject result = jsonObject.getJSONObject("data");
						resultId = result.getString("resultId");
						tvResultTitle.setText(result.getString("resultTitle"));
						tvResultContent.setText(result.getString("resultContent"));
						// Questions and submit are hidden and the result panel is shown; nothing
						// leads back to the question stage.
						llProblems.setVisibility(View.GONE);
						btnSubmit.setVisibility(View.GONE);
						llResult.setVisibility(View.VISIBLE);
						return;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				ToastHelper.showToast(CTX, "提交失败，请重试", Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * 评价结果是否符合
	 * @param resultAccordance "1"符合，"2"部分符合，"3"不符合
	 */
	private void evaluate(String resultAccordance) {
		// Runs without a progress dialog; on success the rating row is hidden so it cannot be
		// pressed again.
		HttpHelper.evaluateTest(titleId, resultId, resultAccordance, CTX, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					llEvaluate.setVisibility(View.GONE);
					ToastHelper.showToast(CTX, "感谢您的评价", Toast.LENGTH_SHORT);
				} else {
					ToastHelper.showToast(CTX, "评价失败，请重试", Toast.LENGTH_SHORT);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Dispatches by view id; each rating button maps to the code documented on evaluate.
		if (R.id.btn_testbegin_start == v.getId()) {
			getProblems();
		} else if (R.id.btn_testbegin_submit == v.getId()) {
			submit();
		} else if (R.id.btn_testbegin_fit == v.getId()) {
			evaluate("1");
		} else if (R.id.btn_testbegin_fit_part == v.getId()) {
			evaluate("2");
		} else if (R.id.btn_testbegin_fit_not == v.getId()) {
			evaluate("3");
		}
	}
}
