package com.dranotix.mobile.android.library;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import android.content.Context;

import com.dranotix.mobile.android.library.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherIntentStartsMainActivity() {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, launch).setup()) {
			assertTrue(c.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
			assertNotNull(App.getInstance());
			org.junit.Assert.assertEquals("com.dranotix.mobile.android.au", context.getPackageName());
		}
	}
}
