/*
 * Shows a gesture-pattern unlock screen that checks input against the pattern stored in
 * MySharedPreferences. A correct pattern closes the screen, first opening MainActivity when the
 * launching intent set NextToMain. Each wrong pattern raises a counter and updates a tries-left
 * message, and the fifth failure turns the lock off and opens LoginActivity. The static IS_SHOW
 * flag is true from onCreate until onDestroy so other code can tell the screen is up.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.LoginActivity;
import com.alnero.pcuser.main.activity.MainActivity;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.widget.GestureContentView;
import com.alnero.pcuser.main.classify.mine.gusturelock.widget.GestureDrawline;

public class GestureVerifyActivity extends MyBaseActivity implements
		View.OnClickListener {
	public static boolean IS_SHOW = false;
	boolean isNextToMain;
	private TextView unlockTv;
	private TextView unlockTv2;
	private TextView unlockTv3;

	/**
	 * Failed attempts for this activity instance; it starts at zero each time the screen is
	 * created.
	 */
	int unLockCount = 0;
private FrameLayout mGestureContainer;
private GestureContentView mGestureContentView;
private TextView forgetPwd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_verify);
		IS_SHOW = true;
		setUpViews();
		// Read after setUpViews, which works because the flag is only used inside the callbacks,
		// and they run on later gesture input.
		isNextToMain = getIntent().getBooleanExtra("NextToMain", false);
	}

	private void setUpViews() {
	// 初始化一个显示各个点的viewGroup
			mGestureContainer = (FrameLayout) findViewById(R.id.gesture_container);
			forgetPwd = (TextView) findViewById(R.id.unlock_forgetpwd);
			forgetPwd.setOnClickListener(this);
			unlockTv = (TextView) findViewById(R.id.unlock_tv);
			unlockTv2 = (TextView) findViewById(R.id.unlock_tv2);
			unlockTv3 = (TextView) findViewById(R.id.unlock_tv3);
			mGestureContentView = new GestureContentView(this, true,MySharedPreferences.getGustureLockPwd(),
					new GestureDrawline.GestureCallBack() {
						@Override
						public void onGestureCodeInput(String inputCode) {

						}

						@Override
						public void checkedSuccess() {
							mGestureContentView.clearDrawlineState(0L);
							if (isNextToMain) {
								 Intent intent = new Intent(
								 GestureVerifyActivity.this,
								 MainActivity.class);
								 startActivity(intent);
							}
							GestureVerifyActivity.this.finish();
						}

						@Override
						public void checkedFail() {
							// Trace: the second failure sets unLockCount to 2 and the message
							// offers 3 more tries. The fifth failure opens login, stores the lock
							// as disabled and finishes.
							unLockCount++;
							if (unLockCount == 5) {
								Intent intent = new Intent(
										GestureVerifyActivity.this,
										LoginActivity.class);
								startActivity(intent);
								GestureVerifyActivity.this.finish();
								MySharedPreferences.setGustureLockState(false);
							}
							// Failure passes 1000L where success passes 0L.
							mGestureContentView.clearDrawlineState(1000L);
							
							setTvVisibility(unLockCount);
						}
					});
			mGestureContentView.setParentView(mGestureContainer);
			
	}

	/**
	 * errorCount is the number of failures so far, and the remaining tries shown are 5 minus it,
	 * reaching 0 on the fifth failure.
	 */
	public void setTvVisibility(int errorCount) {
		unlockTv.setVisibility(View.GONE);
		unlockTv2.setVisibility(View.VISIBLE);
		unlockTv3.setVisibility(View.VISIBLE);
		unlockTv2.setText("密码错误，还可以再试" + (5 - errorCount) + "次");
		Animation shakeAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		unlockTv2.startAnimation(shakeAnimation);
	}

	@Override
	public void onClick(View v) {
		// The forgot-password link goes to LoginActivity without changing the stored lock state.
		if (forgetPwd == v) {
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		IS_SHOW = false;
		super.onDestroy();
	}
	/**
	 * Sends the task to the home screen instead of calling super, so back never finishes this
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		// 返回桌面
	    Intent i = new Intent(Intent.ACTION_MAIN);
	    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    i.addCategory(Intent.CATEGORY_HOME);
	    startActivity(i);
	}
}
