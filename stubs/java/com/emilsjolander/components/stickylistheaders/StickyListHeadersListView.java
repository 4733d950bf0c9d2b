/*
 * Stand-in for the StickyListHeaders library (com.emilsjolander.components.stickylistheaders),
 * written for this project. Own code, written from the way the app calls it; not copied from the
 * library.
 */
package com.emilsjolander.components.stickylistheaders;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView that, given a StickyListHeadersAdapter, shows the group header above the first row
 * of each header group (headers scroll with the rows; none is pinned). It also tells a
 * OnLoadingMoreLinstener when a scroll comes to rest with the last list row (footers included)
 * in view.
 */
public class StickyListHeadersListView extends ListView {

	public interface OnLoadingMoreLinstener {
		void OnLoadingMore();
	}

	private OnLoadingMoreLinstener mLoadingMoreListener;
	private OnScrollListener mOnScrollListener;

	public StickyListHeadersListView(Context context) {
		super(context);
		init();
	}

	public StickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScrollStateChanged(view, scrollState);
				}
				if (scrollState == SCROLL_STATE_IDLE && mLoadingMoreListener != null && getCount() > 0
						&& getLastVisiblePosition() >= getCount() - 1) {
					mLoadingMoreListener.OnLoadingMore();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (mOnScrollListener != null) {
					mOnScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
				}
			}
		});
	}

	public void setLoadingMoreListener(OnLoadingMoreLinstener listener) {
		mLoadingMoreListener = listener;
	}

	@Override
	public void setOnScrollListener(OnScrollListener listener) {
		// The list's own listener stays installed and passes every call on.
		mOnScrollListener = listener;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (adapter instanceof StickyListHeadersAdapter) {
			super.setAdapter(new HeaderAdapter((StickyListHeadersAdapter) adapter));
		} else {
			super.setAdapter(adapter);
		}
	}

	/** Row view: the group header (hidden when the row does not start a group) over the item. */
	private static final class RowView extends LinearLayout {
		View header;
		View item;

		RowView(Context context) {
			super(context);
			setOrientation(VERTICAL);
		}

		void bind(View newHeader, boolean showHeader, View newItem) {
			if (newItem != item) {
				if (item != null) {
					removeView(item);
				}
				detach(newItem);
				item = newItem;
				addView(newItem, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (newHeader != null && newHeader != header) {
				if (header != null) {
					removeView(header);
				}
				detach(newHeader);
				header = newHeader;
				addView(newHeader, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			if (header != null) {
				header.setVisibility(showHeader ? VISIBLE : GONE);
			}
		}

		private static void detach(View view) {
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
		}
	}

	/** Wraps the app's adapter, putting each row's view in a RowView with its group header. */
	private static final class HeaderAdapter implements ListAdapter {
		private final StickyListHeadersAdapter mDelegate;

		HeaderAdapter(StickyListHeadersAdapter delegate) {
			mDelegate = delegate;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RowView row = convertView instanceof RowView ? (RowView) convertView : new RowView(parent.getContext());
			View item = mDelegate.getView(position, row.item, parent);
			boolean startsGroup = position == 0 || mDelegate.getHeaderId(position) != mDelegate.getHeaderId(position - 1);
			View header = startsGroup ? mDelegate.getHeaderView(position, row.header, parent) : null;
			row.bind(header, startsGroup, item);
			return row;
		}

		@Override
		public int getCount() {
			return mDelegate.getCount();
		}

		@Override
		public Object getItem(int position) {
			return mDelegate.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return mDelegate.getItemId(position);
		}

		@Override
		public boolean hasStableIds() {
			return mDelegate.hasStableIds();
		}

		@Override
		public int getItemViewType(int position) {
			return mDelegate.getItemViewType(position);
		}

		@Override
		public int getViewTypeCount() {
			return mDelegate.getViewTypeCount();
		}

		@Override
		public boolean isEmpty() {
			return mDelegate.isEmpty();
		}

		@Override
		public boolean areAllItemsEnabled() {
			return mDelegate.areAllItemsEnabled();
		}

		@Override
		public boolean isEnabled(int position) {
			return mDelegate.isEnabled(position);
		}

		@Override
		public void registerDataSetObserver(DataSetObserver observer) {
			mDelegate.registerDataSetObserver(observer);
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			mDelegate.unregisterDataSetObserver(observer);
		}
	}
}
