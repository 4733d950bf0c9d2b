/*
 * Settings screen with one toggle for the gesture lock, stored through MySharedPreferences, and a
 * button to edit the pattern that is visible only while the lock is on. The toggle icon, the
 * button's visibility and the isOpen field are always set together. They are loaded from stored
 * state at init and on every resume, and flipped together on each tap.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.MyBaseActivity;

public class GustureLockActivity extends MyBaseActivity implements
		View.OnClickListener {
	ImageButton gustureLockIb;
	Button updateBtn;
	/**
	 * Copy of the stored lock state, used to decide which way a tap toggles.
	 */
	boolean isOpen;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gusture_lock);
		init();
	}

	public void init() {
		setHead("手势密码锁定", true);
		gustureLockIb = (ImageButton) findView(R.id.gustureLock_settingIb);
		gustureLockIb.setOnClickListener(this);
		updateBtn = (Button) findView(R.id.gustureLock_updateBtn);
		updateBtn.setOnClickListener(this);
		checkGustureLockIsOpen(MySharedPreferences.getGustureLockState());
	}

	@Override
	public void onClick(View v) {

		if (gustureLockIb == v) {
			if (!isOpen) {
				gustureLockIb
						.setBackgroundResource(R.drawable.toggle_btn_on_background);
				updateBtn.setVisibility(View.VISIBLE);
				isOpen = true;
				MySharedPreferences.setGustureLockState(isOpen);
			} else {
				gustureLockIb
						.setBackgroundResource(R.drawable.toggle_btn_off_background);
				updateBtn.setVisibility(View.GONE);
				isOpen = false;
				MySharedPreferences.setGustureLockState(isOpen);
			}
		} else if (updateBtn == v) {
			skipToNextActivity(GestureEditActivity.class, false);
		}
	}

	private void checkGustureLockIsOpen(boolean state) {
		isOpen = state;
		if (state) {
			updateBtn.setVisibility(View.VISIBLE);
			gustureLockIb
					.setBackgroundResource(R.drawable.toggle_btn_on_background);
		} else {
			updateBtn.setVisibility(View.GONE);
			gustureLockIb
					.setBackgroundResource(R.drawable.toggle_btn_off_background);
		}
	}
	 @Override
	protected void onResume() {
	 super.onResume();
	 // Re-reads the stored state because it can change while this screen is hidden, for example
	 // when the unlock screen turns the lock off after five failures.
	 checkGustureLockIsOpen(MySharedPreferences.getGustureLockState());
	 }
}
