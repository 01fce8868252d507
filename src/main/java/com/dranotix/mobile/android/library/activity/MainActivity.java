package com.dranotix.mobile.android.library.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.dranotix.mobile.android.library.App;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.dataservices.MediaScraperService;
import com.dranotix.mobile.android.library.discover.mvp.view.DiscoverViewPagerImpl;
import com.dranotix.mobile.android.library.ui.activity.WebViewActivity;
import com.dranotix.mobile.android.library.ui.fragment.MyOrderListsFragment;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;

import timber.log.Timber;

/**
 * The launcher: owns the AppInitializer, shows the splash while it runs, then the screen of the
 * chosen drawer item (the Discover home by default).
 */
public class MainActivity extends DrawerActivity implements SplashScreenFragment.SplashScreenFragmentListener {

    public static final String TAP_GROUP_ID = "TAP_GROUP_ID";
    public static final String CUSTOM_LINK = "customLink";
    public static final String ORDER_NUMBER = "orderNumber";
    private static final String DRAWER_PATH = "drawer";
    private static final String CONTENT_TAG = "DrawerContent";

    /**
     * True while the shown screen was chosen in the drawer rather than by the start-up or a link.
     */
    public static boolean IS_FRAGMENT_CALLED_FROM_DRAWER = false;

    private AppInitializer mAppInitializer;

    /**
     * The intent that opens the screen of the drawer item with this key.
     */
    public static Intent prepareIntent(String drawerKey) {
        return new Intent(App.getInstance(), MainActivity.class)
                .putExtra(TAP_GROUP_ID, drawerKey)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mAppInitializer = new AppInitializer();
        readDrawerKey(getIntent());
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, new SplashScreenFragment(), SplashScreenFragment.FRAGMENT_TAG)
                    .commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (AppInitializer.isInitializationComplete()) {
            String key = readDrawerKey(intent);
            if (key != null) {
                setSelectedDrawerItem(key);
                selectDrawerItem(key);
            }
            openLaunchLink(intent);
        }
    }

    public AppInitializer getAppInitializer() {
        return mAppInitializer;
    }

    /**
     * Reads the drawer key the intent asks for: the TAP_GROUP_ID extra, or the last segment of an
     * .../app/drawer/KEY link. Returns null when the intent names none.
     */
    private String readDrawerKey(Intent intent) {
        String key = intent.getStringExtra(TAP_GROUP_ID);
        Uri data = intent.getData();
        if (key == null && data != null && data.getPathSegments().size() > 1
                && DRAWER_PATH.equals(data.getPathSegments().get(data.getPathSegments().size() - 2))) {
            key = data.getLastPathSegment();
        }
        if (key == null && intent.hasExtra(ORDER_NUMBER)) {
            key = DRAWER_MAIN_ORDERLIST;
        }
        if (key != null) {
            mSelectedDrawerItem = key;
        }
        return key;
    }

    @Override
    public void selectDrawerItem(String key) {
        IS_FRAGMENT_CALLED_FROM_DRAWER = mCalledFromDrawer;
        Fragment fragment = createDrawerFragment(key);
        if (fragment == null || isFinishing()) {
            Timber.i("MainActivity no screen for drawer item " + key);
            return;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, fragment, CONTENT_TAG)
                .commitAllowingStateLoss();
    }

    /**
     * The screen of a drawer item, or null when this build has none for the key.
     */
    private Fragment createDrawerFragment(String key) {
        if (DRAWER_MAIN_ORDERLIST.equals(key)) {
            return new MyOrderListsFragment();
        }
        if (DRAWER_MAIN_EVENTLIST.equals(key)) {
            return new DiscoverViewPagerImpl();
        }
        return null;
    }

    /**
     * Called by the splash when the start-up has finished: the splash goes, the drawer opens up,
     * and the screen the launch asked for is shown.
     */
    public void onAppInitializerComplete() {
        runOnUiThread(() -> {
            if (isFinishing()) {
                return;
            }
            FragmentManager fm = getSupportFragmentManager();
            Fragment splash = fm.findFragmentByTag(SplashScreenFragment.FRAGMENT_TAG);
            if (splash != null) {
                fm.beginTransaction().remove(splash).commitAllowingStateLoss();
            }
            if (readDrawerKey(getIntent()) != null || fm.findFragmentByTag(CONTENT_TAG) == null) {
                setSelectedDrawerItem(mSelectedDrawerItem);
                selectDrawerItem(mSelectedDrawerItem);
            }
            unlockDrawerLayout();
            openLaunchLink(getIntent());
            // The scan itself checks that the settings enable it and that the device is online.
            startService(new Intent(MediaScraperService.START_MEDIA_SCRAPER).setPackage(getPackageName())
                    .putExtra(MediaScraperService.SCRAPE_MUSIC_LIBRARY, true));
        });
    }

    /**
     * A custom web link from a deep link opens its page over the home screen, titled by its title
     * parameter. A link of another scheme is not opened. The link is consumed so it opens once.
     */
    private void openLaunchLink(Intent intent) {
        Uri link = intent.getData();
        if (link != null && intent.getBooleanExtra(CUSTOM_LINK, false)
                && ("https".equals(link.getScheme()) || "http".equals(link.getScheme()))) {
            intent.removeExtra(CUSTOM_LINK);
            startActivity(new Intent(this, WebViewActivity.class)
                    .putExtra(WebViewActivity.URL, link.toString())
                    .putExtra(WebViewActivity.PAGE_TITLE, link.getQueryParameter("title")));
        }
    }

    @Override
    public void onBoardingSession(boolean onBoarding) {
        if (onBoarding) {
            lockDrawerLayout();
        } else {
            unlockDrawerLayout();
        }
    }

    @Override
    protected void onDestroy() {
        if (isFinishing() && mAppInitializer != null) {
            mAppInitializer.stop();
        }
        super.onDestroy();
    }
}
