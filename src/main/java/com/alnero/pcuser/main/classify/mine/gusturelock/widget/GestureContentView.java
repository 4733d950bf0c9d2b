/*
 * A FrameLayout holding one GestureDrawline that fills it. It passes its constructor arguments
 * straight to the drawline and forwards clear requests to it.
 */
package com.alnero.pcuser.main.classify.mine.gusturelock.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 手势密码面板：放入父布局，包含点阵GestureDrawline
 */
public class GestureContentView extends FrameLayout {
	private final GestureDrawline drawline;

	/**
	 * @param isVerify 为true时校验passWord，否则把画出的密码交给callBack
	 */
	public GestureContentView(Context context, boolean isVerify, String passWord, GestureDrawline.GestureCallBack callBack) {
		super(context);
		drawline = new GestureDrawline(context, isVerify, passWord, callBack);
		// Filling the panel gives the drawline's onSizeChanged the full area from which it sizes
		// the grid.
		addView(drawline, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setParentView(ViewGroup parent) {
		// Adds this panel to the given parent; calling it a second time throws, since a view can
		// have only one parent.
		parent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void clearDrawlineState(long delayTime) {
		drawline.clearDrawlineState(delayTime);
	}
}
