/*
 * Stand-in for the PullToRefresh library (com.handmark.pulltorefresh.library), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Pull-to-refresh around a ListView. The ListView gets the widget's XML attributes (divider,
 * cacheColorHint, ...) and the id android.R.id.list. The start loading strip is the list's first
 * header view (not selectable), so adapter rows start at list position 1.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView listView = attrs == null ? new ListView(context) : new ListView(context, attrs);
		listView.setId(android.R.id.list);
		// Only the start strip joins the list; the library also adds the end strip as a list
		// footer.
		listView.addHeaderView(getHeaderLayout(), null, false);
		return listView;
	}

	@Override
	boolean isHeaderInsideRefreshableView() {
		return true;
	}

	@Override
	boolean isReadyForPullStart() {
		ListView listView = getRefreshableView();
		if (listView.getCount() == 0 || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getFirstVisiblePosition() == 0
				&& listView.getChildAt(0).getTop() >= listView.getPaddingTop();
	}

	@Override
	boolean isReadyForPullEnd() {
		ListView listView = getRefreshableView();
		int count = listView.getCount();
		if (count == 0 || listView.getChildCount() == 0) {
			return true;
		}
		return listView.getLastVisiblePosition() >= count - 1;
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}
}
