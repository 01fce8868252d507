package com.dranotix.mobile.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.dataservices.MediaScraperService;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverViewPagerImpl;
import com.dranotix.mobile.android.library.ui.activity.BranchActivity;
import com.dranotix.mobile.android.library.ui.activity.WebViewActivity;
import com.dranotix.mobile.android.library.ui.fragment.MyOrderListsFragment;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher runs the start-up against the stand-in server's settings, and a deep link
 * enters through BranchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	private static final long WAIT_MS = 30000;

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void startServer() {
		AppRunner.startServer();
	}

	@After
	public void resetServer() throws Exception {
		standIn("POST", "standin/reset", "");
	}

	@Test
	public void launcherIntentRunsStartUpToHome() {
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertNotNull(App.getInstance());
			assertEquals("com.dranotix.mobile.android.au", context.getPackageName());
			assertTrue(c.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
			assertNotNull(splash(activity));

			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(AppInitializer.isInitializationComplete());
			// the stand-in's default market
			assertEquals(701, MarketLocationManager.INSTANCE.getCurrentMarketId(context));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			assertTrue(activity.findViewById(R.id.drawer_item_events).isSelected());
			DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
			assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
			assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			// the start-up hands on to the media scan
			Intent scan = shadowOf(activity).getNextStartedService();
			assertEquals(MediaScraperService.START_MEDIA_SCRAPER, scan.getAction());
		}
	}

	@Test
	public void forcedUpdateSettingShowsUpdateDialogAndLeaves() throws Exception {
		standIn("PUT", "standin/data/appSettings", "{\"minimumVersionCode\": 51, \"latestVersionCode\": 51}");
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> showing() != null));
			List<String> texts = AppRunner.texts(showing().getWindow().getDecorView());
			assertTrue(texts.toString(), texts.contains(context.getString(R.string.tm_app_update_required_message)));
			assertNotNull(splash(activity));

			((AlertDialog) showing()).getButton(Dialog.BUTTON_POSITIVE).performClick();
			AppRunner.run(activity, 500);
			assertTrue(activity.isFinishing());
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void secondStartSendsTheStoredLastModifiedAndKeepsTheStoredSettings() throws Exception {
		try (ActivityController<MainActivity> c = launch()) {
			assertTrue(AppRunner.runUntil(c.get(), WAIT_MS, () -> splash(c.get()) == null));
		}
		assertNotNull(AppPreference.getAppSettingsLastModified(context));
		// the test route changes the settings without a new file time: only a download that sends
		// the stored Last-Modified is answered "not modified" and keeps the stored settings
		standIn("PUT", "standin/data/appSettings", "{\"minimumVersionCode\": 51, \"latestVersionCode\": 51}");
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			assertTrue(showing() == null);
			assertEquals(40, AppPreference.getMinimumVersion(context));
		}
	}

	@Test
	public void noConnectionShowsRetryDialog() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> showing() != null));
			List<String> texts = AppRunner.texts(showing().getWindow().getDecorView());
			assertTrue(texts.toString(), texts.contains(context.getString(R.string.tm_no_connectivity_dialog_text)));
			assertTrue(texts.contains(context.getString(R.string.tm_dialog_box_download_market_retry_try_again)));
			assertNotNull(splash(activity));
		}
	}

	@Test
	public void deepLinkThroughBranchOpensMainActivityWithExtras() throws Exception {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dranotix.app.link/show?channel=mail&feature=promo"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		assertEquals(BranchActivity.class.getName(),
				context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		Intent main;
		try (ActivityController<BranchActivity> c = Robolectric.buildActivity(BranchActivity.class, link).setup()) {
			BranchActivity activity = c.get();
			Uri data = activity.getIntent().getData();
			assertEquals("mail", data.getQueryParameter("utm_source"));
			assertEquals("promo", data.getQueryParameter("utm_medium"));
			// no Branch server answers here: the link's data comes as Branch hands it to its listener
			activity.onInitFinished(new JSONObject()
					.put("$canonical_url", "https://www.prod.example/orders/view")
					.put("webview_title", "Your order").put("orderNumber", "RO-7")
					.put("~channel", "mail").put("~feature", "promo").put("+clicked_branch_link", true), null);
			main = shadowOf(activity).getNextStartedActivity();
			assertTrue(activity.isFinishing());
		}
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra(MainActivity.CUSTOM_LINK, false));
		assertEquals("RO-7", main.getStringExtra(MainActivity.ORDER_NUMBER));
		assertEquals("https://www.prod.example/orders/view?title=Your%20order&webview_no_nav=false", main.getDataString());

		try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyOrderListsFragment);
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("Your order", page.getStringExtra(WebViewActivity.PAGE_TITLE));
		}
	}

	private ActivityController<MainActivity> launch() {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	private static SplashScreenFragment splash(MainActivity activity) {
		return (SplashScreenFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashScreenFragment.FRAGMENT_TAG);
	}

	private static Dialog showing() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Calls the stand-in server's test-support routes over its plain-HTTP port. */
	private static void standIn(String method, String path, String body) throws Exception {
		HttpURLConnection http = (HttpURLConnection) new URL("http://s3.prod.example:"
				+ Integer.getInteger("standin.httpPort", 80) + "/" + path).openConnection();
		http.setRequestMethod(method);
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		assertTrue(http.getResponseCode() < 300);
		http.disconnect();
	}
}
