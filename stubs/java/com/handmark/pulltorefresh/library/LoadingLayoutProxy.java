/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * Returned by PullToRefreshBase.getLoadingLayoutProxy(); passes each setting on to the start
 * and/or end loading strips it was created for.
 */
public class LoadingLayoutProxy {

	private final List<LoadingLayout> mLayouts = new ArrayList<LoadingLayout>();

	LoadingLayoutProxy() {
	}

	void add(LoadingLayout layout) {
		mLayouts.add(layout);
	}

	public void setLastUpdatedLabel(CharSequence label) {
		for (LoadingLayout layout : mLayouts) {
			layout.setLastUpdatedLabel(label);
		}
	}

	public void setLoadingDrawable(Drawable drawable) {
		for (LoadingLayout layout : mLayouts) {
			layout.setLoadingDrawable(drawable);
		}
	}

	public void setPullLabel(CharSequence label) {
		for (LoadingLayout layout : mLayouts) {
			layout.setPullLabel(label);
		}
	}

	public void setRefreshingLabel(CharSequence label) {
		for (LoadingLayout layout : mLayouts) {
			layout.setRefreshingLabel(label);
		}
	}

	public void setReleaseLabel(CharSequence label) {
		for (LoadingLayout layout : mLayouts) {
			layout.setReleaseLabel(label);
		}
	}

	public void setTextTypeface(Typeface typeface) {
		for (LoadingLayout layout : mLayouts) {
			layout.setTextTypeface(typeface);
		}
	}
}
