/*
 * Plays a 12-frame loading animation by swapping the background drawable. Message 0 on a Handler
 * shows the current frame, advances index and re-posts itself after 100 ms, so one cycle takes 1.2
 * s. Only the attribute constructor creates the handler, so a view built with the one-argument
 * constructor never animates. Attaching and detaching the view start and stop the loop.
 */
package com.alnero.pcuser.main.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnero.pcuser.R;

public class RotateImageView extends ImageView {
	private Handler mHandler;
	/**
	 * Holds the frame to show next, from 1 to 12; showing frame 12 resets it to 1.
	 */
	private int index = 1;

	public RotateImageView(Context context) {
		super(context);

	}

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					if (index == 1) {
						setBackgroundResource(R.drawable.loading_01);
						index++;
					} else if (index == 2) {
						setBackgroundResource(R.drawable.loading_02);
						index++;
					} else if (index == 3) {
						setBackgroundResource(R.drawable.loading_03);
						index++;
					} else if (index == 4) {
						setBackgroundResource(R.drawable.loading_04);
						index++;
					} else if (index == 5) {
						setBackgroundResource(R.drawable.loading_05);
						index++;
					} else if (index == 6) {
						setBackgroundResource(R.drawable.loading_06);
						index++;
					} else if (index == 7) {
						setBackgroundResource(R.drawable.loading_07);
						index++;
					} else if (index == 8) {
						setBackgroundResource(R.drawable.loading_08);
						index++;
					} else if (index == 9) {
						setBackgroundResource(R.drawable.loading_09);
						index++;
					} else if (index == 10) {
						setBackgroundResource(R.drawable.loading_10);
						index++;
					} else if (index == 11) {
						setBackgroundResource(R.drawable.loading_11);
						index++;
					} else if (index == 12) {
						setBackgroundResource(R.drawable.loading_12);
						index = 1;
					}
					postInvalidate();
					mHandler.sendEmptyMessageDelayed(0, 100);
					break;
				}
			}

		};
		// Starts the loop immediately, before the view is attached.
		mHandler.sendEmptyMessage(0);  
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// The hasMessages check prevents a second loop, which would double the frame rate.
		if (mHandler != null && !mHandler.hasMessages(0)) {
			mHandler.sendEmptyMessage(0);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mHandler != null) {
			// Removing pending messages breaks the self-reposting chain, so a detached view stops
			// changing frames.
			mHandler.removeMessages(0);
		}
	}
}
