/*
 * Shows the campaign sign-up page with an apply button. A click while online asks the server for
 * the campaign with the fixed argument "4". It then copies seven string fields from the first
 * entry of data.listAD into an intent that opens CampaignPayActivity. Offline, it only shows a
 * toast. A failed request does nothing, and a JSON error is printed with no screen opened.
 */
package com.alnero.pcuser.main.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONObject;

/**
 * 活动报名页面
 */
public class CampaignActivity extends BaseActivity implements View.OnClickListener {
	private WebView wb;
	private Button apply;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_campaign);
		initView();
		setHead("活动报名", true);
	}

	private void initView() {
		wb = (WebView) findViewById(R.id.wb_apply);
		apply = (Button) findViewById(R.id.btn_apply);
		apply.setOnClickListener(this);

		wb.getSettings().setDefaultTextEncodingName("UTF-8");
		wb.getSettings().setJavaScriptEnabled(false);
	}

	@Override
	public void onClick(View v) {
		if (isNetworkConnected()) {
			HttpHelper.applyActivity("4", CTX, new HttpHelper.CallBackListener() {

				@Override
				public void callback(boolean isSuccess, JSONObject jsonObject) {
					if (isSuccess) {
						try {
							JSONObject json = jsonObject.getJSONObject("data");
							Log.i("TAG", json.toString() + "活动=====");
							// Only the first listAD entry is used; an empty array throws here and
							// the catch below swallows it, so no page opens.
							JSONObject activity = json.getJSONArray("listAD").getJSONObject(0);
							Intent intent = new Intent(CTX, CampaignPayActivity.class);
							// CampaignPayActivity.onCreate reads these keys back by name, so both
							// lists must change together; getString throws if any key is missing
							// from the entry.
							for (String key : new String[] { "activityId", "activityName", "activityDate",
									"activityMode", "activityAddress", "activityMoney", "activityType" }) {
								intent.putExtra(key, activity.getString(key));
							}
							startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		} else {
			ToastHelper.showToast(CTX, getString(R.string.text_nonetwork),
					Toast.LENGTH_SHORT);
		}

	}
}
