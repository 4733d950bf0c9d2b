/*
 * Draws a 3x3 dot grid and records the dots touched during one stroke, in order. When the finger
 * lifts, the stroke becomes a string of 1-based dot numbers. In setup mode the string goes to the
 * callback. In verify mode it is compared with the stored password, and the result is reported as
 * success or failure. The shared fields selected and wrong drive both touch handling and drawing;
 * they are reset on each new touch-down or by clearDrawlineState.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 手势密码的3x3点阵：画线连接各点，抬手时得到由点序号(1~9)组成的密码
 */
public class GestureDrawline extends View {

	public interface GestureCallBack {
		/** 设置手势时，画完一次的密码 */
		void onGestureCodeInput(String inputCode);

		/** 校验时与保存的密码一致 */
		void checkedSuccess();

		/** 校验时与保存的密码不一致 */
		void checkedFail();
	}

	private final boolean isVerify;
	private final String passWord;
	private final GestureCallBack callBack;
	/**
	 * Dot indices 0 to 8, each at most once, in the order they were hit.
	 */
	private final List<Integer> selected = new ArrayList<Integer>();
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	/**
	 * Side of one grid cell. The grid is anchored top-left, so spare space in a non-square view
	 * falls to the right or bottom; it is 0 until the first layout.
	 */
	private float cell;
	private boolean wrong;

	public GestureDrawline(Context context, boolean isVerify, String passWord, GestureCallBack callBack) {
		super(context);
		this.isVerify = isVerify;
		this.passWord = passWord;
		this.callBack = callBack;
		paint.setStrokeWidth(8);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Example: a 900x1200 view gives cell = 900 / 3 = 300.
		cell = Math.min(w, h) / 3f;
	}

	private float centerX(int point) {
		// Column is index % 3. With cell 300, index 5 gives (2 + 0.5) * 300 = 750; centerY gives
		// row 5 / 3 = 1, so (1 + 0.5) * 300 = 450.
		return (point % 3 + 0.5f) * cell;
	}

	private float centerY(int point) {
		return (point / 3 + 0.5f) * cell;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new stroke discards the previous one. The fall-through lets the touch-down point
			// itself select a dot.
			selected.clear();
			wrong = false;
			// fall through
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < 9; i++) {
				// A dot is hit when the finger is within cell/3 of its center, 100 px when cell is
				// 300. The loop runs over indices in ascending order, so dots hit by the same
				// event are added in index order.
				if (!selected.contains(i) && Math.hypot(event.getX() - centerX(i), event.getY() - centerY(i)) < cell / 3) {
					selected.add(i);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			// A stroke that touched no dot produces no callback.
			if (!selected.isEmpty()) {
				StringBuilder code = new StringBuilder();
				for (int point : selected) {
					// Indices are stored 0-based and written 1-based: selected [0, 4, 8] becomes
					// "159".
					code.append(point + 1);
				}
				if (!isVerify) {
					callBack.onGestureCodeInput(code.toString());
				} else if (code.toString().equals(passWord)) {
					callBack.checkedSuccess();
				} else {
					// Turns the dots and lines red until the next touch-down or clear.
					wrong = true;
					callBack.checkedFail();
				}
			}
			break;
		}
		invalidate();
		// Returning true for every event keeps the move and up events coming after the down.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int lineColor = wrong ? Color.parseColor("#E53935") : Color.parseColor("#3CB371");
		for (int i = 0; i < 9; i++) {
			// Selected dots take the line colour and unselected ones grey; the radius is cell/5,
			// 60 px when cell is 300.
			paint.setColor(selected.contains(i) ? lineColor : Color.parseColor("#BBBBBB"));
			canvas.drawCircle(centerX(i), centerY(i), cell / 5, paint);
		}
		paint.setColor(lineColor);
		// Starts at 1 so each segment joins a dot to the one picked just before it.
		for (int i = 1; i < selected.size(); i++) {
			canvas.drawLine(centerX(selected.get(i - 1)), centerY(selected.get(i - 1)), centerX(selected.get(i)), centerY(selected.get(i)), paint);
		}
	}

	/** 在delayTime毫秒后清除画出的线 */
	public void clearDrawlineState(long delayTime) {
		// Runs on the UI thread after the delay and clears whatever is selected at that moment,
		// including a stroke begun during the wait.
		postDelayed(new Runnable() {
			@Override
			public void run() {
				selected.clear();
				wrong = false;
				invalidate();
			}
		}, delayTime);
	}
}
