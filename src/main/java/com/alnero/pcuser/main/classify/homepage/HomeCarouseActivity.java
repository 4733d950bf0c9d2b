/*
 * Shows a campaign's web page and lets the user sign up for it. onCreate builds the page URL from
 * the webUrl and activityId extras, and getWebViewUrl hands it to the base web view activity. The
 * apply button sends an applyActivity request. On success, it copies the campaign fields from the
 * response into a CampaignEntity and opens CampaignPayActivity with them.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseWebViewActivity;
import com.alnero.pcuser.main.activity.CampaignPayActivity;
import com.alnero.pcuser.main.entity.CampaignEntity;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ToastHelper;

import org.json.JSONArray;
import org.json.JSONObject;

public class HomeCarouseActivity extends BaseWebViewActivity implements
		View.OnClickListener {
	/**
	 * Returned by getWebViewUrl. For example, webUrl "detail.html" and id "42" give
	 * "detail.html?activityId=42".
	 */
	private String url = "";
	private String id;
	private CampaignEntity entity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity_apply);
		id = getIntent().getStringExtra("activityId");
		url = getIntent().getStringExtra("webUrl") + "?activityId" + "=" + id;
		setHead("活动详情", true);
		Button jump_apply = (Button) this.findViewById(R.id.btn_jump_apply);
		// The back button is routed through onClick here as well, which finishes the screen.
		findView(R.id.ibBack).setOnClickListener(this);
		jump_apply.setOnClickListener(this);
	}

	@Override
	public String getWebViewUrl() {
		return url;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ibBack:
			finish();
			break;

		case R.id.btn_jump_apply:
			if (isNetworkConnected()) {
				// An empty or missing id shows a toast instead of sending a request.
				if (!TextUtils.isEmpty(id)) {
					HttpHelper.applyActivity(id, CTX, new HttpHelper.CallBackListener() {

						@Override
						public void callback(boolean isSuccess, JSONObject json) {
							if (isSuccess) {
								try {
									entity = new CampaignEntity();
									JSONArray array = json
											.getJSONObject("data")
											.getJSONArray("listAD");
									// Every element overwrites the same entity, so when listAD
									// holds several entries the last one's fields are passed on.
									for (int i = 0; i < array.length(); i++) {
										JSONObject arrayObject = array
												.getJSONObject(i);
										entity.setActivityAddress(arrayObject
												.getString("activityAddress"));
										entity.setActivityBriefing(arrayObject
												.getString("activityBriefing"));
										entity.setActivityDate(arrayObject
												.getString("activityDate"));
										entity.setActivityId(arrayObject
												.getString("activityId"));
										entity.setActivityImgUrl(arrayObject
												.getString("activityImgUrl"));
										entity.setActivityMode(arrayObject
												.getString("activityMode"));
										entity.setActivityMoney(arrayObject
												.getString("activityMoney"));
										entity.setActivityName(arrayObject
												.getString("activityName"));
										entity.setActivityTelephone(arrayObject
												.getString("activityTelephone"));
										entity.setActivityType(arrayObject
												.getString("activityType"));
										entity.setConsultantId(arrayObject
												.getString("consultantId"));
										entity.setCreateDate(arrayObject
												.getString("createDate"));

									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								// A parse failure is only logged; the pay screen still opens with
								// whatever fields were set before the exception.
								Intent intent = new Intent(CTX,
										CampaignPayActivity.class);
								intent.putExtra("activityName",
										entity.getActivityName());
								intent.putExtra("activityDate",
										entity.getActivityDate());
								intent.putExtra("activityMode",
										entity.getActivityMode());
								intent.putExtra("activityAddress",
										entity.getActivityAddress());
								intent.putExtra("activityMoney",
										entity.getActivityMoney());
								intent.putExtra("activityType",
										entity.getActivityType());
								// Passes the id read from the intent, not the activityId parsed
								// from the response.
								intent.putExtra("activityId", id);
								startActivity(intent);
							}
						}
					});
					break;
				} else {
					ToastHelper.showToast(CTX, "暂时没有活动！", Toast.LENGTH_SHORT);
					break;
				}
			} else {
				ToastHelper.showToast(CTX, getString(R.string.text_nonetwork),
						Toast.LENGTH_SHORT);
				break;
			}
		}
	}
}
