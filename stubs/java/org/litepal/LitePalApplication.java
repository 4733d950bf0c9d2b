/*
 * Stand-in for LitePal's LitePalApplication, written for this project: the application whose context
 * DataSupport opens its database with.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}

	/**
	 * Before onCreate this returns null, while LitePal throws an exception.
	 */
	public static Context getContext() {
		return context;
	}
}
