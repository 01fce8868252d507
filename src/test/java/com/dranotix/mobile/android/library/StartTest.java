package com.dranotix.mobile.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.activity.CheckOneTrustActivity;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.dataservices.MediaScraperService;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverViewPagerImpl;
import com.dranotix.mobile.android.library.ui.activity.BranchActivity;
import com.dranotix.mobile.android.library.ui.activity.FanBasedMarketingWebViewActivity;
import com.dranotix.mobile.android.library.ui.activity.WebViewActivity;
import com.dranotix.mobile.android.library.ui.fragment.MyOrderListsFragment;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;
import com.dranotix.mobile.locationmanager.MarketLocationManager;

import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;

import io.branch.referral.Branch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: the launcher runs the start-up against the stand-in server's settings (the drawer opening by
 * itself once, the device location choosing the market, the consent screen leading on), and a deep link
 * enters through BranchActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	/**
	 * The upper bound of wall-clock time each wait allows. The start-up works on background
	 * threads against the server, so looper time alone cannot tell when it is done.
	 */
	private static final long WAIT_MS = 30000;

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * The server itself starts once per JVM, but AppRunner.startServer sets up the manifest's
	 * content providers again for each test's application.
	 */
	@Before
	public void startServer() throws Exception {
		AppRunner.startServer();
		// each test is a new start of the app: the link SDK's singleton (which Robolectric keeps from test
		// to test, with the previous test's activity) starts afresh as in a new process
		Method shutDown = Branch.class.getDeclaredMethod("shutDown");
		// shutDown is not public, so it is reached by reflection, and it is invoked with a null
		// target because it is static. If the method is missing, getDeclaredMethod throws and
		// every test fails in setup.
		shutDown.setAccessible(true);
		shutDown.invoke(null);
	}

	@After
	public void resetServer() throws Exception {
		// The body is empty, but standIn still opens the output stream and writes it.
		standIn("POST", "standin/reset", "");
	}

	@Test
	public void launcherIntentRunsStartUpToHome() {
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertNotNull(App.getInstance());
			assertEquals("com.dranotix.mobile.android.au", context.getPackageName());
			assertTrue(c.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED));
			// Right after setup the splash fragment is still attached; home only comes once the
			// looper has run the start-up's results.
			assertNotNull(splash(activity));

			// The splash fragment leaving the fragment manager is the sign, used throughout these
			// tests, that the start-up has finished.
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(AppInitializer.isInitializationComplete());
			// the stand-in's default market
			assertEquals(701, MarketLocationManager.INSTANCE.getCurrentMarketId(context));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			// Once home shows, the Events entry is the one selected in the drawer.
			assertTrue(activity.findViewById(R.id.drawer_item_events).isSelected());
			DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
			assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(GravityCompat.START));
			// Passes when no dialog was ever created or the latest one has been dismissed.
			assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			// the start-up hands on to the media scan
			Intent scan = shadowOf(activity).getNextStartedService();
			assertEquals(MediaScraperService.START_MEDIA_SCRAPER, scan.getAction());
		}
	}

	@Test
	public void startUpMessagesGiveTheirThreadsBack() {
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			// After home shows, waits until no live thread has a frame in the nested
			// InitializerMsg class, that is, until every thread that ran a start-up message has
			// left it. A thread stuck inside keeps this false until WAIT_MS runs out.
			assertTrue(AppRunner.runUntil(activity, WAIT_MS,
					() -> !AppRunner.threadIn(AppInitializer.class.getName() + "$InitializerMsg")));
		}
	}

	@Test
	public void customLinkOfAnotherSchemeIsNotOpened() {
		// The intent is marked as a custom link, but its data has the file scheme.
		Intent main = new Intent(context, MainActivity.class).setData(Uri.parse("file:///data/local/page.html"))
				.putExtra(MainActivity.CUSTOM_LINK, true);
		try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			// Drains every activity the start-up started. None may be WebViewActivity, and the
			// intent's text becomes the failure message.
			for (Intent started = shadowOf(activity).getNextStartedActivity(); started != null;
					started = shadowOf(activity).getNextStartedActivity()) {
				assertFalse(started.toString(), started.getComponent() != null
						&& WebViewActivity.class.getName().equals(started.getComponent().getClassName()));
			}
		}
	}

	@Test
	public void drawerOpensByItselfOnTheFirstLaunchOnly() {
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
			// A frame is drawn on each round because the drawer's slide only moves on while the
			// view is drawn; without it isDrawerOpen would stay false.
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> {
				drawFrame(activity);
				return drawer.isDrawerOpen(GravityCompat.START);
			}));
		}
		// The second launch runs in the same test and sees the preferences the first one left, so
		// it counts as a later launch.
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			// Ten rounds of 200 ms, each followed by a frame, give a drawer about two seconds to
			// start sliding in.
			for (int i = 0; i < 10; i++) {
				AppRunner.run(activity, 200);
				drawFrame(activity);
			}
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			// isDrawerVisible is true as soon as any part of the drawer shows, so a drawer that
			// has only begun to slide also fails the test.
			assertFalse(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerVisible(GravityCompat.START));
		}
	}

	/**
	 * The check on home is empty: reaching home is all this test asks, whatever market results.
	 */
	@Test
	public void locationFixWithoutAnAddressStillEndsTheStart() {
		// the geocoder knows no address for the fix (Robolectric's answers none)
		startWithAFixInMelbourne(activity -> { });
	}

	/**
	 * The shadow applies to this test only. The fix then resolves to a Melbourne address and the
	 * market becomes 702, not the default 701 the launcher test sees.
	 */
	@Test
	@Config(shadows = ShadowCityGeocoder.class)
	public void locationFixAtStartPicksThatLocationsMarket() {
		startWithAFixInMelbourne(activity -> assertEquals(702, MarketLocationManager.INSTANCE.getCurrentMarketId(context)));
	}

	/** Starts the app on a device that reports a fix in Melbourne once the app listens for one, and checks it reaches home. */
	private void startWithAFixInMelbourne(Consumer<MainActivity> onHome) {
		// Permissions are granted and GPS enabled before the launch, so the app's location request
		// can be served from the start.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location melbourne = new Location(LocationManager.GPS_PROVIDER);
		melbourne.setLatitude(-37.81);
		melbourne.setLongitude(144.96);
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> {
				// The fix is sent again on every wait round, not once, so a listener the app
				// registers late still receives it.
				shadowOf(lm).simulateLocation(melbourne);
				return splash(activity) == null;
			}));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			// The caller's checks run while the activity is still open, before the controller
			// closes.
			onHome.accept(activity);
		}
	}

	@Test
	public void acceptingConsentLeadsOnToHome() throws Exception {
		// the consent SDK's last data download asked for its banner
		context.getSharedPreferences("com.lansano.otpublisherssdk.Internal.preference", Context.MODE_PRIVATE)
				.edit().putInt("APP_SHOULD_SHOW_BANNER", 1).commit();
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			// as on a quick network, the start-up's requests are answered while the splash animation still
			// plays: the main looper runs without its clock moving on until the start-up has finished
			long end = System.currentTimeMillis() + WAIT_MS;
			// The loop stops at WAIT_MS without failing; if onboarding never completed, the
			// assertions that follow fail instead.
			while (!AppPreference.isNewOnBoardingCompleted(context) && System.currentTimeMillis() < end) {
				// idle runs only messages already due and does not advance the clock, unlike
				// AppRunner.run, which moves it on by 100 ms per round.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			// A one-element array lets the lambda store the started intent, because a lambda may
			// only capture effectively final locals.
			Intent[] consent = new Intent[1];
			assertTrue(AppRunner.runUntil(activity, WAIT_MS,
					() -> (consent[0] = shadowOf(activity).getNextStartedActivity()) != null));
			assertEquals(CheckOneTrustActivity.class.getName(), consent[0].getComponent().getClassName());
			int result;
			// The consent screen is built from the very intent MainActivity started, as the system
			// would do.
			try (ActivityController<CheckOneTrustActivity> screen = Robolectric.buildActivity(CheckOneTrustActivity.class, consent[0]).setup()) {
				Button accept = screen.get().findViewById(R.id.step_positive);
				assertEquals(context.getString(R.string.core_consent_accept), accept.getText().toString());
				accept.performClick();
				// Clicking accept finishes the screen. Its result code is read here, before the
				// controller closes, and handed back below.
				assertTrue(screen.get().isFinishing());
				result = shadowOf(screen.get()).getResultCode();
			}
			// Delivers the consent screen's result to MainActivity, as a device does when a
			// started activity returns.
			shadowOf(activity).receiveResult(consent[0], result, null);
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			Intent next = shadowOf(activity).getNextStartedActivity();
			// A further started activity, if any, must not be the consent screen again.
			assertTrue(next == null || !CheckOneTrustActivity.class.getName().equals(next.getComponent().getClassName()));
		}
	}

	/** The platform geocoder knowing one city at its coordinates. */
	@Implements(Geocoder.class)
	public static class ShadowCityGeocoder {
		@Implementation
		protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
			Address melbourne = new Address(Locale.US);
			melbourne.setLocality("Melbourne");
			melbourne.setAdminArea("Victoria");
			melbourne.setCountryCode("AU");
			melbourne.setLatitude(latitude);
			melbourne.setLongitude(longitude);
			return List.of(melbourne);
		}
	}

	@Test
	public void forcedUpdateSettingShowsUpdateDialogAndLeaves() throws Exception {
		// With these version codes the start-up asks for an update, as the dialog text asserted
		// below shows.
		standIn("PUT", "standin/data/appSettings", "{\"minimumVersionCode\": 51, \"latestVersionCode\": 51}");
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> showing() != null));
			List<String> texts = AppRunner.texts(showing().getWindow().getDecorView());
			assertTrue(texts.toString(), texts.contains(context.getString(R.string.tm_app_update_required_message)));
			// The dialog shows over the splash, and the start-up does not go on to home.
			assertNotNull(splash(activity));

			((AlertDialog) showing()).getButton(Dialog.BUTTON_POSITIVE).performClick();
			// Lets the work posted by the click run before the activity's state is checked.
			AppRunner.run(activity, 500);
			assertTrue(activity.isFinishing());
			// The positive button opens a view intent and finishes the activity.
			assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void secondStartSendsTheStoredLastModifiedAndKeepsTheStoredSettings() throws Exception {
		try (ActivityController<MainActivity> c = launch()) {
			assertTrue(AppRunner.runUntil(c.get(), WAIT_MS, () -> splash(c.get()) == null));
		}
		// The first start must have stored the settings' Last-Modified value; without it the
		// second start would send none and take the changed settings.
		assertNotNull(AppPreference.getAppSettingsLastModified(context));
		// the test route changes the settings without a new file time: only a download that sends
		// the stored Last-Modified is answered "not modified" and keeps the stored settings
		standIn("PUT", "standin/data/appSettings", "{\"minimumVersionCode\": 51, \"latestVersionCode\": 51}");
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
			assertTrue(showing() == null);
			// No update dialog shows, and the minimum version stays at the stored 40 rather than
			// the 51 just put on the server.
			assertEquals(40, AppPreference.getMinimumVersion(context));
		}
	}

	@Test
	public void noConnectionShowsRetryDialog() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the device report no connection at all.
		shadowOf(cm).setActiveNetworkInfo(null);
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> showing() != null));
			List<String> texts = AppRunner.texts(showing().getWindow().getDecorView());
			assertTrue(texts.toString(), texts.contains(context.getString(R.string.tm_no_connectivity_dialog_text)));
			assertTrue(texts.contains(context.getString(R.string.tm_dialog_box_download_market_retry_try_again)));
			// The retry dialog shows over the splash; home is not reached.
			assertNotNull(splash(activity));
		}
	}

	@Test
	public void retryAfterTheConnectionIsBackLeadsOnToHome() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network info from before is kept so it can be restored once the dialog is up.
		android.net.NetworkInfo online = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		try (ActivityController<MainActivity> c = launch()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> showing() != null));
			// The connection comes back before Retry is clicked, so the retried start-up finds a
			// network.
			shadowOf(cm).setActiveNetworkInfo(online);
			((AlertDialog) showing()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// the start-up's requests are answered while the splash animation still plays
			for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; ) {
				// Runs only the messages already due for five seconds, without advancing the
				// clock.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof DiscoverViewPagerImpl);
		}
	}

	@Test
	public void orderLinkLandsOnMainActivityWithTheOrdersPage() {
		Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://dranotix.app.link/order-ord31?channel=mail&feature=promo"))
				.addCategory(Intent.CATEGORY_BROWSABLE);
		// The manifest routes a browsable link of this form to BranchActivity, not to
		// MainActivity.
		assertEquals(BranchActivity.class.getName(),
				context.getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// By the time setup returns, the activity's intent data carries the link's channel as
		// utm_source and its feature as utm_medium.
		Intent main = landing(link, data -> {
			assertEquals("mail", data.getQueryParameter("utm_source"));
			assertEquals("promo", data.getQueryParameter("utm_medium"));
		});
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertTrue(main.getBooleanExtra(MainActivity.CUSTOM_LINK, false));
		assertEquals("ORD-31", main.getStringExtra(MainActivity.ORDER_NUMBER));
		assertEquals("https://www.prod.example/orders/view?title=Your%20order&webview_no_nav=false", main.getDataString());

		try (ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, main).setup()) {
			MainActivity activity = c.get();
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> splash(activity) == null));
			// With an order number the content frame holds the orders list, and the orders page
			// opens on top in WebViewActivity, titled from the title parameter of MainActivity's
			// data.
			assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof MyOrderListsFragment);
			Intent page = shadowOf(activity).getNextStartedActivity();
			assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
			assertEquals("Your order", page.getStringExtra(WebViewActivity.PAGE_TITLE));
		}
	}

	@Test
	public void fanMarketingLinkLandsOnItsWebView() {
		Intent page = landing(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dranotix.app.link/fan-presale")), data -> { });
		assertEquals(FanBasedMarketingWebViewActivity.class.getName(), page.getComponent().getClassName());
		// The URL extra keeps its encoded title query, while PAGE_TITLE holds that title decoded.
		assertEquals("https://fans.prod.example/presale?title=Fan%20presale", page.getStringExtra("URL"));
		assertEquals("Fan presale", page.getStringExtra("PAGE_TITLE"));
	}

	@Test
	public void eventLinkAndUnknownLinkLandOnHome() {
		// A known event link and an unmatched link must both land on home's event list with no
		// data.
		for (String uri : new String[] {"https://dranotix.app.link/event-ev1001", "https://dranotix.app.link/no-such-link"}) {
			Intent main = landing(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), data -> { });
			// Each assertion carries the URI as its message, so a failure names the link.
			assertEquals(uri, MainActivity.class.getName(), main.getComponent().getClassName());
			assertEquals(uri, "DRAWER_MAIN_EVENTLIST", main.getStringExtra(MainActivity.TAP_GROUP_ID));
			assertEquals(uri, null, main.getData());
		}
	}

	@Test
	public void linkWhoseSessionFailsLandsOnHome() throws Exception {
		// the link service refuses the app's key, so the session does not start
		standIn("PUT", "standin/data/branch", "{\"key\": \"key_live_other\"}");
		Intent main = landing(new Intent(Intent.ACTION_VIEW, Uri.parse("https://dranotix.app.link/event-ev1001")), data -> { });
		// Without a session, the link still ends on home's event list, as an unmatched link does.
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals("DRAWER_MAIN_EVENTLIST", main.getStringExtra(MainActivity.TAP_GROUP_ID));
	}

	/** Starts BranchActivity from a link's intent and returns the intent of the screen it lands on. */
	private static Intent landing(Intent link, Consumer<Uri> onData) {
		try (ActivityController<BranchActivity> c = Robolectric.buildActivity(BranchActivity.class, link).setup()) {
			BranchActivity activity = c.get();
			onData.accept(activity.getIntent().getData());
			// peek leaves the intent queued, so the get below still returns it. The activity must
			// finish itself once it has forwarded the link.
			assertTrue(AppRunner.runUntil(activity, WAIT_MS, () -> shadowOf(activity).peekNextStartedActivity() != null));
			assertTrue(activity.isFinishing());
			return shadowOf(activity).getNextStartedActivity();
		}
	}

	private ActivityController<MainActivity> launch() {
		// getLaunchIntentForPackage gives null when the manifest declares no launcher activity,
		// and assertNotNull turns that into a test failure.
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull(launch);
		return Robolectric.buildActivity(MainActivity.class, launch).setup();
	}

	/**
	 * Draws the screen as the display does for each frame, so that what moves as it is drawn (the drawer
	 * sliding in) moves on.
	 */
	private static void drawFrame(MainActivity activity) {
		// The size floor of 1 keeps createBitmap from throwing when the decor view is not laid out
		// yet and measures 0 by 0.
		View root = activity.getWindow().getDecorView();
		root.draw(new Canvas(Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888)));
	}

	private static SplashScreenFragment splash(MainActivity activity) {
		// Null once the fragment is removed; the tests read that as the start-up having ended.
		return (SplashScreenFragment) activity.getSupportFragmentManager().findFragmentByTag(SplashScreenFragment.FRAGMENT_TAG);
	}

	private static Dialog showing() {
		// Only the latest dialog counts, so one that was created and then dismissed reads as none.
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() ? d : null;
	}

	/** Calls the stand-in server's test-support routes over its plain-HTTP port. */
	private static void standIn(String method, String path, String body) throws Exception {
		// The port comes from the standin.httpPort system property and defaults to 80.
		HttpURLConnection http = (HttpURLConnection) new URL("http://s3.prod.example:"
				+ Integer.getInteger("standin.httpPort", 80) + "/" + path).openConnection();
		http.setRequestMethod(method);
		// setDoOutput makes the request carry a body, even the empty one of the reset call.
		http.setDoOutput(true);
		try (OutputStream out = http.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code sends the request; any status of 300 or above fails the test.
		assertTrue(http.getResponseCode() < 300);
		http.disconnect();
	}
}
