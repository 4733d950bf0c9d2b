/*
 * Stand-in for the StickyListHeaders library (com.emilsjolander.components.stickylistheaders),
 * written for this project. Own code, written from the way the app calls it; not copied from the
 * library.
 */
package com.emilsjolander.components.stickylistheaders;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

/** A list adapter whose rows are grouped: rows with the same header id share one header. */
public interface StickyListHeadersAdapter extends ListAdapter {
	View getHeaderView(int position, View convertView, ViewGroup parent);

	long getHeaderId(int position);
}
