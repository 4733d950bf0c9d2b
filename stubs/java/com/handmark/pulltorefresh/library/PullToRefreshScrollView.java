/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * Pull-to-refresh around a ScrollView. The child declared inside the widget in a layout file
 * becomes the ScrollView's child.
 */
public class PullToRefreshScrollView extends PullToRefreshBase<ScrollView> {

	public PullToRefreshScrollView(Context context) {
		super(context);
	}

	public PullToRefreshScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ScrollView createRefreshableView(Context context, AttributeSet attrs) {
		// The library gives the ScrollView its own id, R.id.scrollview; here it gets none.
		ScrollView scrollView = attrs == null ? new ScrollView(context) : new ScrollView(context, attrs);
		// The widget itself keeps the id from the layout file.
		scrollView.setId(View.NO_ID);
		return scrollView;
	}

	@Override
	boolean isReadyForPullStart() {
		return getRefreshableView().getScrollY() <= 0;
	}

	@Override
	boolean isReadyForPullEnd() {
		ScrollView scrollView = getRefreshableView();
		View child = scrollView.getChildAt(0);
		if (child == null) {
			return true;
		}
		int visible = scrollView.getHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom();
		return scrollView.getScrollY() + visible >= child.getHeight();
	}
}
