package com.dranotix.mobile.android.library;

import android.app.Application;

/**
 * The Application: the program's start. Sets up what the code reads at start.
 */
public class App extends Application {

	private static App sInstance;

	public static App getInstance() {
		return sInstance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		sInstance = this;
	}
}
