package com.alnero.pcuser.main.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/**
 * 加载中的遮罩窗口
 */
public class ShowLoadWindowUtil {
	private static Dialog dialog;

	/**
	 * @param dimAmount 背景变暗的程度 0~1
	 */
	public static void showLoadDialog(float dimAmount, Context context) {
		// Only one dialog is kept, so any dialog already shown is closed first.
		dismiss();
		dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setContentView(new ProgressBar(context));
		// Not cancelable, so the back key does not close it and dismiss must be called.
		dialog.setCancelable(false);
		dialog.getWindow().setDimAmount(dimAmount);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		// Clearing the field makes a second dismiss do nothing.
		dialog = null;
	}
}
