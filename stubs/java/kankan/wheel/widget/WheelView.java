/*
 * Stand-in for the Android-wheel library (kankan.wheel.widget), written for this project. Own
 * code, written from the way the app calls it; not copied from the library.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.WheelViewAdapter;

/**
 * A simple picker: a vertical column of the adapter's item views with the current item in the
 * middle row (the rows around it show its neighbours, dimmed). A vertical drag moves the current
 * item one step per row height dragged; a tap on a row above or below the middle makes that row's
 * item current. Every change of the current item is reported to the changing listeners.
 */
public class WheelView extends LinearLayout {

	private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
	private final Paint mLinePaint = new Paint();
	private final int mTouchSlop;
	private WheelViewAdapter mAdapter;
	private int mVisibleItems = 5;
	private int mCurrentItem;
	private float mDownY;
	private float mLastY;
	private boolean mDragging;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setWillNotDraw(false);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mLinePaint.setColor(Color.LTGRAY);
		mLinePaint.setStrokeWidth(Math.max(1f, context.getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		mAdapter = adapter;
		int count = getItemsCount();
		if (mCurrentItem >= count) {
			mCurrentItem = Math.max(0, count - 1);
		}
		refill();
	}

	public void setVisibleItems(int count) {
		mVisibleItems = Math.max(1, count);
		refill();
	}

	/** Moves to index, clamped to the items; listeners hear of a real change. */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		// An index out of range is clamped here, while the library's WheelView ignores it unless
		// the wheel is cyclic.
		index = Math.max(0, Math.min(count - 1, index));
		if (index == mCurrentItem) {
			return;
		}
		int old = mCurrentItem;
		mCurrentItem = index;
		refill();
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
			listener.onChanged(this, old, index);
		}
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		mChangingListeners.add(listener);
	}

	private int getItemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Rebuilds the rows around the current item, reusing the row views already shown. */
	private void refill() {
		int count = getItemsCount();
		if (count == 0) {
			removeAllViews();
			return;
		}
		int middle = mVisibleItems / 2;
		for (int row = 0; row < mVisibleItems; row++) {
			int index = mCurrentItem - middle + row;
			boolean valid = index >= 0 && index < count;
			View old = row < getChildCount() ? getChildAt(row) : null;
			// An empty row still gets an item view, hidden, so every row has the same height.
			View view = mAdapter.getItem(valid ? index : mCurrentItem, old, this);
			if (view != old) {
				if (old != null) {
					removeViewAt(row);
				}
				addView(view, row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			view.setVisibility(valid ? View.VISIBLE : View.INVISIBLE);
			view.setAlpha(row == middle ? 1f : 0.4f);
		}
		while (getChildCount() > mVisibleItems) {
			removeViewAt(getChildCount() - 1);
		}
		invalidate();
	}

	private float getRowHeight() {
		if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
			return getChildAt(0).getHeight();
		}
		if (getHeight() > 0) {
			return getHeight() / (float) mVisibleItems;
		}
		return 40 * getResources().getDisplayMetrics().density;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownY = event.getY();
			mLastY = mDownY;
			mDragging = false;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			float y = event.getY();
			if (!mDragging && Math.abs(y - mDownY) > mTouchSlop) {
				mDragging = true;
			}
			if (mDragging) {
				float rowHeight = getRowHeight();
				// This moves only in whole rows, with no fling or smooth scrolling; the library's
				// WheelView has both.
				int steps = (int) ((y - mLastY) / rowHeight);
				if (steps != 0) {
					mLastY += steps * rowHeight;
					// Dragging down brings the earlier items into the middle.
					setCurrentItem(mCurrentItem - steps);
				}
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				int offset = getTappedRow(event.getY()) - mVisibleItems / 2;
				if (offset != 0) {
					setCurrentItem(mCurrentItem + offset);
				}
			}
			mDragging = false;
			return true;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			return true;
		default:
			return true;
		}
	}

	private int getTappedRow(float y) {
		int rows = getChildCount();
		if (rows == 0) {
			return mVisibleItems / 2;
		}
		if (getChildAt(rows - 1).getBottom() <= 0) {
			// Not laid out yet: assume rows of equal height.
			return Math.max(0, Math.min(rows - 1, (int) (y / getRowHeight())));
		}
		for (int i = 0; i < rows; i++) {
			if (y < getChildAt(i).getBottom()) {
				return i;
			}
		}
		return rows - 1;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		// Lines above and below the middle row mark the current item.
		View middle = getChildAt(mVisibleItems / 2);
		if (middle != null) {
			canvas.drawLine(0, middle.getTop(), getWidth(), middle.getTop(), mLinePaint);
			canvas.drawLine(0, middle.getBottom(), getWidth(), middle.getBottom(), mLinePaint);
		}
	}
}
