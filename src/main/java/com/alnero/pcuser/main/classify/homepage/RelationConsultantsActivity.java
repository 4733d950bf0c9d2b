/*
 * Shows the consultants related to a problem type. onCreate reads the "problemTypeId" extra and
 * calls initData, which makes one request with fixed "5" and "1" arguments. Only in the success
 * callback does it parse the "data" array into list, build a ConsultantsAdapter over that list and
 * attach it to the ListView. Item clicks then open ConsultantDetailActivity with the chosen
 * consultant's id.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.entity.ConsultantEntity;
import com.alnero.pcuser.main.http.HttpContants;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationConsultantsActivity extends BaseActivity {

	String problemType;
	ConsultantsAdapter adapter;
	List<ConsultantEntity> list;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_consultants);
		this.setHead("相关咨询师", true);
		// If the extra is absent this is null, and it is passed on to the request as is.
		problemType = getIntent().getStringExtra("problemTypeId");
		initData();
	}

	private void initData() {

		HttpHelper.getRelationConsultants(HttpContants.METHOD_RELATION_CONSULTANTS, problemType, "5", "1", CTX, new HttpHelper.CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				// On a failed request nothing is bound, so the list stays null and the screen
				// stays empty.
				if (isSuccess) {
					try {
						JSONArray array = jsonObject.getJSONArray("data");
						list = ParseHelper.getConsultants(array);
						// The view lookup, adapter and click listener all sit inside the callback,
						// so clicks can only reach list.get after list has been assigned.
						listview = (ListView) findView(R.id.listview_relation_consultants);
						adapter = new ConsultantsAdapter(CTX, list);
						listview.setAdapter(adapter);
						listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								Intent intent = new Intent(CTX, ConsultantDetailActivity.class);
								// position indexes straight into list, which holds exactly what the
								// adapter was built from, since this plain ListView has no header
								// row.
								intent.putExtra("consultantId", list.get(position).getConsultantId());
								startActivity(intent);

							}
						});
					} catch (JSONException e) {
						// A missing or non-array "data" key stops binding before any adapter is
						// set.
						e.printStackTrace();
					}
				}

			}
		});

	}
}
