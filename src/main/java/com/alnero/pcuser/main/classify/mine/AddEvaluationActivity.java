/*
 * Collects a star rating and review text for a consultant and booking whose ids come from the
 * Intent, then sends them with HttpHelper.addEvaluation. A TextWatcher keeps mContent equal to the
 * trimmed text, and each rating change writes one of five preset sentences into the box while the
 * text is still empty or one of the presets. Once the user types their own words, moving the
 * rating no longer overwrites them. Submitting is refused while the rating is 0, and the screen
 * closes only after the server reports success.
 */
package com.alnero.pcuser.main.classify.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

public class AddEvaluationActivity extends BaseActivity implements View.OnClickListener {

	private EditText etContent;
	private RatingBar ratingBar;
	private Button btnEvaluation;
	/**
	 * Stays 0 until the bar is moved; onClick reads 0 as no rating given.
	 */
	private float mRating;
	/**
	 * Starts empty so the first rating change is allowed to fill in a preset.
	 */
	private String mContent = "";
	private String consultantId;
	private String despeakId;
	/**
	 * Presets from lowest (1) to highest (5) satisfaction, picked by rating band.
	 */
	private static final String MYWORDS_1 = "本次服务没有解决了我的问题，我不满意。";
	private static final String MYWORDS_2 = "本次服务一般。";
	private static final String MYWORDS_3 = "本次服务成功解决了我的问题，我比较满意！";
	private static final String MYWORDS_4 = "本次服务成功解决了我的问题，我很满意！";
	private static final String MYWORDS_5 = "本次服务成功解决了我的问题，我非常满意！";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_evaluation);
		setHead("评价", true);
		consultantId = getIntent().getStringExtra("consultantId");
		despeakId = getIntent().getStringExtra("despeakId");
		initView();
	}

	private void initView() {
		etContent = (EditText) findViewById(R.id.et_content_add_evaluation);
		ratingBar = (RatingBar) findViewById(R.id.rb_add_evaluation);
		btnEvaluation = (Button) findViewById(R.id.btn_pre_consult_add_evaluation);
		btnEvaluation.setOnClickListener(this);
		etContent.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Also fires for the setText calls in onRatingChanged, so mContent then equals the
				// preset just written.
				mContent = etContent.getText().toString().trim();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				System.out.println(rating);
				mRating = rating;
				// Only replace the text if the user has not written their own
				if (isUseMyWords(mContent)) {
					// Bands are half-open, e.g. 4.5 gives MYWORDS_5, 3.5 gives MYWORDS_4, 2.5
					// gives MYWORDS_3, and 1 or 0.5 gives MYWORDS_1.
					if (rating > 4) {
						mContent = MYWORDS_5;
						etContent.setText(mContent);
					} else if (rating <= 4 && rating > 3) {
						mContent = MYWORDS_4;
						etContent.setText(mContent);
					} else if (rating <= 3 && rating > 2) {
						mContent = MYWORDS_3;
						etContent.setText(mContent);
					} else if (rating <= 2 && rating > 1) {
						mContent = MYWORDS_2;
						etContent.setText(mContent);
					} else if (rating <= 1) {
						mContent = MYWORDS_1;
						etContent.setText(mContent);
					}
				}
			}
		});
	}

	private void startServiceThread() {
		// The rating is sent as its float text, e.g. 4.0 becomes "4.0"; on failure nothing is
		// shown and the screen stays open.
		HttpHelper.addEvaluation(CTX, consultantId, despeakId, mRating + "", mContent, new HttpHelper.CallBackListener() {
			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					ToastHelper.showToast(CTX, "恭喜你，评价成功！", Toast.LENGTH_SHORT);
					finish();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (v == btnEvaluation) {
			if (mRating == 0)
				ToastHelper.showToast(CTX, "请评分", Toast.LENGTH_SHORT);
			else
				startServiceThread();
		}
	}

	/**
	 * True when the text is empty or exactly one of the presets, which is what lets a rating
	 * change replace it.
	 */
	private boolean isUseMyWords(String content) {
		return "".equals(content) || MYWORDS_1.equals(content) || MYWORDS_2.equals(content) || MYWORDS_3.equals(content) || MYWORDS_4.equals(content)
				|| MYWORDS_5.equals(content);
	}
}
