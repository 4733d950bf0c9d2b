/*
 * Builds the "mine" screen: the user's name above a column of rows. Each row is a TextView tagged
 * with the Activity class it opens. One click handler serves every row: it swaps in first-time
 * gesture setup when no gesture password is stored and opens settings for a result.
 * onActivityResult either logs out and returns to login or refreshes the name.
 */
package com.alnero.pcuser.main.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.classify.mine.MineMyAttentionActivity;
import com.alnero.pcuser.main.classify.mine.MineMyCollectActivity;
import com.alnero.pcuser.main.classify.mine.MineMyRadioActivity;
import com.alnero.pcuser.main.classify.mine.MineMySettingsActivity;
import com.alnero.pcuser.main.classify.mine.MineMyStateActivity;
import com.alnero.pcuser.main.classify.mine.MineNewMyConsultActivity;
import com.alnero.pcuser.main.classify.mine.MyAcitivity;
import com.alnero.pcuser.main.classify.mine.SuggestActivity;
import com.alnero.pcuser.main.classify.mine.TimeCapsuleListActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GustureLockActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.activity.GustureLockFirstActivity;
import com.alnero.pcuser.main.utils.AccountHelper;

/**
 * 我的：每一行打开一个个人界面
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Marks the settings request so onActivityResult can tell its result apart.
	 */
	private static final int REQUEST_SETTINGS = 1;
	private LinearLayout rows;
	private TextView name;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_mine, container, false);
		name = (TextView) view.findViewById(R.id.tv_mine_name);
		// The name is read once here and refreshed only after returning from settings.
		name.setText(AccountHelper.getUserInfo().getUserName());
		rows = (LinearLayout) view.findViewById(R.id.ll_mine_rows);
		// Rows appear in the order of these calls.
		addRow("我的订单", MineNewMyConsultActivity.class);
		addRow("我的活动", MyAcitivity.class);
		addRow("我的状态", MineMyStateActivity.class);
		addRow("我的关注", MineMyAttentionActivity.class);
		addRow("我的收听", MineMyRadioActivity.class);
		addRow("我的收藏", MineMyCollectActivity.class);
		addRow("心情时间囊", TimeCapsuleListActivity.class);
		addRow("手势密码", GustureLockActivity.class);
		addRow("反馈建议", SuggestActivity.class);
		addRow("设置", MineMySettingsActivity.class);
		return view;
	}

	private void addRow(String title, Class<? extends Activity> screen) {
		// Inflated against rows without attaching, so the row gets the container's layout params
		// before addView.
		TextView row = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.item_mine_row, rows, false);
		row.setText(title);
		// The tag carries the target class, so one listener can serve every row.
		row.setTag(screen);
		row.setOnClickListener(this);
		rows.addView(row);
	}

	@Override
	public void onClick(View v) {
		// Every row made by addRow has a Class tag, so this cast holds for them.
		Intent intent = new Intent(getActivity(), (Class<?>) v.getTag());
		// Class objects are unique per class, so == compares them correctly. When no gesture
		// password is stored, the setup screen opens instead of the lock screen.
		if (v.getTag() == GustureLockActivity.class && MySharedPreferences.getGustureLockPwd() == null) {
			// 还没有手势密码时先创建
			intent.setClass(getActivity(), GustureLockFirstActivity.class);
		}
		// The settings row is recognised by its title text, so changing the "设置" label in addRow
		// without changing it here would make settings open without a result.
		if ("设置".equals(((TextView) v).getText().toString())) {
			startActivityForResult(intent, REQUEST_SETTINGS);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The account is cleared before login starts. Finishing the host activity removes it from
		// the back stack.
		if (requestCode == REQUEST_SETTINGS && resultCode == MineMySettingsActivity.FINISH_MAIN_ACTIVITY) {
			AccountHelper.clearUserInfo();
			startActivity(new Intent(getActivity(), LoginActivity.class));
			getActivity().finish();
		} else if (requestCode == REQUEST_SETTINGS) {
			// 设置里可能改了昵称
			name.setText(AccountHelper.getUserInfo().getUserName());
		}
	}

	@Override
	public String getPageName() {
		// A fixed name returned to the base fragment.
		return "MineFragment";
	}
}
