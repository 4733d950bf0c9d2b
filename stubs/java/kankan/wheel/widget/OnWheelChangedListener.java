/*
 * Stand-in for the Android-wheel library (kankan.wheel.widget), written for this project. Own
 * code, written from the way the app calls it; not copied from the library.
 */
package kankan.wheel.widget;

/** Told each time the current item of a WheelView changes. */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
