/*
 * Sets up a gesture lock by asking for the same pattern twice. A GestureContentView is built in
 * setup mode (not verifying, no stored password), so each finished drawing arrives in
 * onGestureCodeInput. The first code is held in firstCode. A matching second code is saved and the
 * lock is switched on. A mismatch starts over.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.activity;

import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alnero.pcuser.R;
import com.alnero.pcuser.main.MySharedPreferences;
import com.alnero.pcuser.main.activity.MyBaseActivity;
import com.alnero.pcuser.main.classify.mine.gusturelock.widget.GestureContentView;
import com.alnero.pcuser.main.classify.mine.gusturelock.widget.GestureDrawline;
import com.alnero.pcuser.main.utils.ToastHelper;

/**
 * 设置手势密码：画两次相同的图案后保存并开启手势锁
 */
public class GestureEditActivity extends MyBaseActivity {
	private GestureContentView mGestureContentView;
	private TextView tipTv;
	/**
	 * Null means the next drawing is the first one; it is set after the first drawing and cleared
	 * on a mismatch.
	 */
	private String firstCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gesture_edit);
		setHead("设置手势密码", true);
		tipTv = findView(R.id.tv_gesture_edit_tip);
		mGestureContentView = new GestureContentView(this, false, null, new GestureDrawline.GestureCallBack() {
			@Override
			public void onGestureCodeInput(String inputCode) {
				if (firstCode == null) {
					firstCode = inputCode;
					tipTv.setText("请再次绘制手势密码");
					// Cleared at once, so the second attempt starts on a blank grid.
					mGestureContentView.clearDrawlineState(0L);
				} else if (firstCode.equals(inputCode)) {
					// The code is stored before the lock is switched on, then the screen closes.
					MySharedPreferences.setGustureLockPwd(inputCode);
					MySharedPreferences.setGustureLockState(true);
					ToastHelper.showToast(CTX, "手势密码设置成功", Toast.LENGTH_SHORT);
					finish();
				} else {
					// Reset, so the next drawing counts as the first. The 1000 ms delay keeps the
					// rejected pattern on screen for a second; in setup mode it is drawn in the
					// normal colour, since only verify mode sets the wrong flag.
					firstCode = null;
					tipTv.setText("与上次绘制不一致，请重新绘制");
					mGestureContentView.clearDrawlineState(1000L);
				}
			}

			// Verify callbacks are left empty because this panel is built with isVerify false.
			@Override
			public void checkedSuccess() {
			}

			@Override
			public void checkedFail() {
			}
		});
		// The panel appears only once it is added to this container.
		mGestureContentView.setParentView((FrameLayout) findView(R.id.gesture_container));
	}
}
