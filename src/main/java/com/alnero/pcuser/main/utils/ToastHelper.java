/*
 * Shows a toast at the default position, or at the given gravity with zero offsets, for example
 * Gravity.CENTER for the middle of the screen.
 */
package com.alnero.pcuser.main.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示
 */
public class ToastHelper {

	public static void showToast(Context context, String text, int duration) {
		Toast.makeText(context, text, duration).show();
	}

	public static void showToast(Context context, String text, int duration, int gravity) {
		Toast toast = Toast.makeText(context, text, duration);
		toast.setGravity(gravity, 0, 0);
		toast.show();
	}
}
