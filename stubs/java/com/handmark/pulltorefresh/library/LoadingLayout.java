/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The strip shown at one end while pulling or refreshing: icon, label and "last updated" label.
 * Its content is GONE while idle, so the frame then takes no height.
 */
final class LoadingLayout extends FrameLayout {

	private final LinearLayout mContent;
	private final ImageView mIcon;
	private final TextView mLabel;
	private final TextView mSubLabel;
	/**
	 * These are fixed English defaults here; the library takes its default labels from string
	 * resources.
	 */
	private CharSequence mPullLabel = "Pull to refresh";
	private CharSequence mRefreshingLabel = "Loading...";
	/** What the label shows: 0 nothing (hidden), 1 the pull label, 2 the refreshing label. */
	private int mState;

	LoadingLayout(Context context) {
		super(context);
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.HORIZONTAL);
		mContent.setGravity(Gravity.CENTER);
		mContent.setPadding(pad, pad, pad, pad);
		mIcon = new ImageView(context);
		// Hidden until a drawable is set; the library's strip shows its own default arrow or
		// spinner.
		mIcon.setVisibility(View.GONE);
		mContent.addView(mIcon, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(LinearLayout.VERTICAL);
		texts.setGravity(Gravity.CENTER_HORIZONTAL);
		texts.setPadding(pad, 0, 0, 0);
		mLabel = new TextView(context);
		mSubLabel = new TextView(context);
		mSubLabel.setVisibility(View.GONE);
		texts.addView(mLabel);
		texts.addView(mSubLabel);
		mContent.addView(texts);
		mContent.setVisibility(View.GONE);
		addView(mContent, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	void setPullLabel(CharSequence label) {
		mPullLabel = label;
		if (mState == 1) {
			mLabel.setText(label);
		}
	}

	/** Accepted but never shown: a refresh starts as soon as the pull passes the threshold. */
	void setReleaseLabel(CharSequence label) {
	}

	void setRefreshingLabel(CharSequence label) {
		mRefreshingLabel = label;
		if (mState == 2) {
			mLabel.setText(label);
		}
	}

	void setLastUpdatedLabel(CharSequence label) {
		mSubLabel.setText(label);
		mSubLabel.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	void setLoadingDrawable(Drawable drawable) {
		mIcon.setImageDrawable(drawable);
		mIcon.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
	}

	void setTextTypeface(Typeface typeface) {
		mLabel.setTypeface(typeface);
		mSubLabel.setTypeface(typeface);
	}

	void showPull() {
		if (mState == 1) {
			return;
		}
		mState = 1;
		mLabel.setText(mPullLabel);
		mContent.setVisibility(View.VISIBLE);
	}

	void showRefreshing() {
		mState = 2;
		mLabel.setText(mRefreshingLabel);
		mContent.setVisibility(View.VISIBLE);
		Drawable d = mIcon.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).start();
		}
	}

	void reset() {
		mState = 0;
		Drawable d = mIcon.getDrawable();
		if (d instanceof AnimationDrawable) {
			((AnimationDrawable) d).stop();
		}
		mContent.setVisibility(View.GONE);
	}
}
