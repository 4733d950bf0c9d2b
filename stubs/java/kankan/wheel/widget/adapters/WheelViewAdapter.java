/*
 * Stand-in for the Android-wheel library (kankan.wheel.widget.adapters), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package kankan.wheel.widget.adapters;

import android.view.View;
import android.view.ViewGroup;

/** Supplies the items of a WheelView. */
public interface WheelViewAdapter {
	int getItemsCount();

	/**
	 * The library's interface also has getEmptyItem and the data set observer methods; this one
	 * has only these two.
	 */
	View getItem(int index, View convertView, ViewGroup parent);
}
