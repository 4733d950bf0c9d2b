/*
 * Stand-in for the Android-wheel library (kankan.wheel.widget.adapters), written for this
 * project. Own code, written from the way the app calls it; not copied from the library.
 */
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/** Shows each element of an array as a centred line of text; a null element shows as "". */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

	private final Context mContext;
	private final T[] mItems;

	public ArrayWheelAdapter(Context context, T[] items) {
		mContext = context;
		mItems = items;
	}

	@Override
	public int getItemsCount() {
		return mItems == null ? 0 : mItems.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(mContext);
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		view.setGravity(Gravity.CENTER);
		view.setPadding(0, pad, 0, pad);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		view.setSingleLine(true);
		// An index out of range gives an empty line here, while the library's adapter returns
		// null.
		T item = index >= 0 && index < getItemsCount() ? mItems[index] : null;
		view.setText(item == null ? "" : item.toString());
		return view;
	}
}
