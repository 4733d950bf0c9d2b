/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

/**
 * A vertical LinearLayout wrapping one scrollable view. Dragging down while the wrapped view is at
 * its top (or up while it is at its bottom) by more than PULL_THRESHOLD pixels starts a refresh,
 * if the mode allows that end. The refresh lasts until onRefreshComplete() is called.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**
	 * This stub has four modes; the library also has MANUAL_REFRESH_ONLY and the alias
	 * PULL_UP_TO_REFRESH.
	 */
	public static enum Mode {
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

		/** Older name of PULL_FROM_START. */
		public static final Mode PULL_DOWN_TO_REFRESH = PULL_FROM_START;
	}

	public static interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	public static interface OnRefreshListener2<V extends View> {
		void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

		void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
	}

	/** Drag distance in pixels, measured from where the pull began, that starts a refresh. */
	static final int PULL_THRESHOLD = 50;

	private final LoadingLayout mHeaderLayout;
	private final LoadingLayout mFooterLayout;
	private final T mRefreshableView;
	private final int mTouchSlop;
	private Mode mMode = Mode.PULL_FROM_START;
	private OnRefreshListener<T> mOnRefreshListener;
	private OnRefreshListener2<T> mOnRefreshListener2;
	private boolean mRefreshing;
	private float mStartY;
	/** 1 while pulling down at the start, -1 while pulling up at the end, 0 otherwise. */
	private int mPullDirection;

	public PullToRefreshBase(Context context) {
		this(context, null);
	}

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mHeaderLayout = new LoadingLayout(context);
		mFooterLayout = new LoadingLayout(context);
		mRefreshableView = createRefreshableView(context, attrs);
		if (!isHeaderInsideRefreshableView()) {
			super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		}
		super.addView(mRefreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Creates the wrapped view; called once from the constructor. */
	abstract T createRefreshableView(Context context, AttributeSet attrs);

	/** True when the wrapped view shows its first content, so a pull down may start. */
	abstract boolean isReadyForPullStart();

	/** True when the wrapped view shows its last content, so a pull up may start. */
	abstract boolean isReadyForPullEnd();

	/** True when createRefreshableView() put the start loading strip inside the wrapped view. */
	boolean isHeaderInsideRefreshableView() {
		return false;
	}

	LoadingLayout getHeaderLayout() {
		return mHeaderLayout;
	}

	public final T getRefreshableView() {
		return mRefreshableView;
	}

	public final void setMode(Mode mode) {
		mMode = mode == null ? Mode.DISABLED : mode;
	}

	public final void setOnRefreshListener(OnRefreshListener<T> listener) {
		mOnRefreshListener = listener;
		mOnRefreshListener2 = null;
	}

	public final void setOnRefreshListener(OnRefreshListener2<T> listener) {
		mOnRefreshListener2 = listener;
		mOnRefreshListener = null;
	}

	public final boolean isRefreshing() {
		return mRefreshing;
	}

	/** Ends the refresh started by a pull; safe to call when no refresh is running. */
	public final void onRefreshComplete() {
		// The strips vanish at once here; the library scrolls them back out of view.
		mRefreshing = false;
		mHeaderLayout.reset();
		mFooterLayout.reset();
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy() {
		return getLoadingLayoutProxy(true, true);
	}

	public final LoadingLayoutProxy getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
		LoadingLayoutProxy proxy = new LoadingLayoutProxy();
		if (includeStart) {
			proxy.add(mHeaderLayout);
		}
		if (includeEnd) {
			proxy.add(mFooterLayout);
		}
		return proxy;
	}

	/** Views declared inside this widget in a layout file go into the wrapped view. */
	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		if (mRefreshableView instanceof ViewGroup && !(mRefreshableView instanceof AdapterView)) {
			((ViewGroup) mRefreshableView).addView(child, index, params);
		} else {
			super.addView(child, index, params);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return handleTouch(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Reached only when the wrapped view did not take the gesture, or after interception.
		boolean ours = handleTouch(ev);
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			return mMode != Mode.DISABLED;
		}
		return ours || ev.getActionMasked() == MotionEvent.ACTION_MOVE;
	}

	/** Tracks a drag; returns true while the gesture belongs to a pull. */
	private boolean handleTouch(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mStartY = ev.getY();
			mPullDirection = 0;
			return false;
		case MotionEvent.ACTION_MOVE:
			if (mRefreshing) {
				return mPullDirection != 0;
			}
			// Nothing moves with the finger here; the library drags the strip into view as the
			// pull grows.
			float y = ev.getY();
			float dy = y - mStartY;
			if (mPullDirection == 0) {
				if (dy > mTouchSlop) {
					if (canPullStart() && isReadyForPullStart()) {
						mPullDirection = 1;
					} else {
						mStartY = y;
					}
				} else if (dy < -mTouchSlop) {
					if (canPullEnd() && isReadyForPullEnd()) {
						mPullDirection = -1;
					} else {
						mStartY = y;
					}
				}
			}
			if (mPullDirection == 0) {
				return false;
			}
			// The refresh starts as soon as the drag passes the threshold; the library waits until
			// the finger lifts beyond it.
			if (dy * mPullDirection > PULL_THRESHOLD) {
				startRefresh(mPullDirection > 0);
			} else {
				(mPullDirection > 0 ? mHeaderLayout : mFooterLayout).showPull();
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			boolean ours = mPullDirection != 0;
			if (ours && !mRefreshing) {
				mHeaderLayout.reset();
				mFooterLayout.reset();
			}
			mPullDirection = 0;
			return ours;
		default:
			return mPullDirection != 0;
		}
	}

	private boolean canPullStart() {
		return mMode == Mode.PULL_FROM_START || mMode == Mode.BOTH;
	}

	private boolean canPullEnd() {
		return mMode == Mode.PULL_FROM_END || mMode == Mode.BOTH;
	}

	private void startRefresh(boolean fromStart) {
		mRefreshing = true;
		if (fromStart) {
			mFooterLayout.reset();
			mHeaderLayout.showRefreshing();
		} else {
			mHeaderLayout.reset();
			mFooterLayout.showRefreshing();
		}
		if (mOnRefreshListener2 != null) {
			if (fromStart) {
				mOnRefreshListener2.onPullDownToRefresh(this);
			} else {
				mOnRefreshListener2.onPullUpToRefresh(this);
			}
		} else if (mOnRefreshListener != null) {
			mOnRefreshListener.onRefresh(this);
		}
	}
}
