/*
 * A TextView that is also a Runnable whose run does nothing, so posting it has no effect.
 */
package com.alnero.pcuser.main.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TimerTextView extends TextView implements Runnable {
	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void run() {
	}

}
