/*
 * Shows forum posts for one feature, taken from the "featureId" and "featureTitle" extras. The
 * header uses the feature title and a publish icon; tapping the icon opens PostActivity for the
 * same feature. BinderListData makes one CommunitySquare request with fixed "0", "10" and "1"
 * arguments. It then parses the returned "data" array into status entries and binds them to a
 * SquareListViewAdapter. There is no paging or refresh.
 */
package com.alnero.pcuser.main.classify.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.activity.BaseActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.classify.comm.PostActivity;
import com.alnero.pcuser.main.entity.StatusEntity;
import com.alnero.pcuser.main.fragment.comm.SquareListViewAdapter;
import com.alnero.pcuser.main.http.HttpHelper;
import com.alnero.pcuser.main.utils.ParseHelper;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RelationDiscussActivity extends BaseActivity {

	String featureId;
	String featureTitle;
	private List<StatusEntity> list;
	ListView listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relation_discuss);
		featureId = getIntent().getStringExtra("featureId");
		featureTitle = getIntent().getStringExtra("featureTitle");
		// The list view is looked up before the request starts, because the async callback sets
		// its adapter.
		listview = (ListView) findView(R.id.listview_relationdiscuss);

		setHead(featureTitle, true, R.drawable.ic_publish, new MyBaseActivity.HeadRightClickCallback() {
			
			@Override
			public void Callback() {
				Intent intent = new Intent(CTX, PostActivity.class);
				// This reads the extra again from the intent rather than from the featureId field,
				// but both hold the same value.
				intent.putExtra("featureId", getIntent().getStringExtra("featureId"));
				// featureType is always "1" from this screen.
				intent.putExtra("featureType", "1");
				intent.putExtra("featureTitle", featureTitle);
				startActivity(intent);
			}
		});

		BinderListData();
	}
	
	
	
	/**
	 * 绑定论坛数据
	 */
	private void BinderListData() {

		// Runs once from onCreate, so posts published from PostActivity do not appear here until
		// the activity is created again.
		HttpHelper.CommunitySquare(featureId, "0", "10", "1", CTX, new HttpHelper.CallBackListener() {

			@Override
			public void callback(boolean isSuccess, JSONObject jsonObject) {
				if (isSuccess) {
					try {
						JSONArray array = jsonObject.getJSONArray("data");

						list = ParseHelper.getStatuList(array);

						// A new adapter replaces any previous one each time a response arrives.
						SquareListViewAdapter adapter = new SquareListViewAdapter(CTX, null, list);
						listview.setAdapter(adapter);
					} catch (JSONException e) {
						// On a JSON error no adapter is set, so the list stays blank.
						e.printStackTrace();
					}
				}
			}
		});
	}

}
