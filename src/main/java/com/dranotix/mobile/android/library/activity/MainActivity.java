package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;

/**
 * The launcher: hosts the splash and, after start-up, the Discover home.
 */
public class MainActivity extends DrawerActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
