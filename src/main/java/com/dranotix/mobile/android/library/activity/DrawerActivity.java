/*
 * Base of the screens with the navigation drawer. onCreate loads activity_main, records the first
 * drawer opening in preferences and wires the events and orders items. A click closes the drawer
 * and, if the key differs from the current one, marks it selected and calls the subclass's
 * selectDrawerItem with mCalledFromDrawer true for that call. Home opens the drawer unless it is
 * locked; back closes an open drawer before leaving.
 */
package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.R;

/**
 * Base of the screens that have the navigation drawer. Each drawer item has a key; choosing one
 * calls selectDrawerItem with its key.
 */
public abstract class DrawerActivity extends AppCompatActivity {

    public static final String DRAWER_MAIN_EVENTLIST = "DRAWER_MAIN_EVENTLIST";
    public static final String DRAWER_MAIN_FAVORITELIST = "DRAWER_MAIN_FAVORITELIST";
    public static final String DRAWER_MAIN_ORDERLIST = "DRAWER_MAIN_ORDERLIST";

    protected DrawerLayout mDrawerLayout;
    /**
     * Events is current at start, so tapping the events item first only closes the drawer.
     */
    protected String mSelectedDrawerItem = DRAWER_MAIN_EVENTLIST;
    /**
     * True only during a selectDrawerItem call made from a drawer click, letting subclasses tell
     * it from other callers.
     */
    protected boolean mCalledFromDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Runs on every opening; the flag is only ever set to true here.
                AppPreference.setUserEducatedAboutDrawer(DrawerActivity.this, true);
            }
        });
        setDrawerItemListener(R.id.drawer_item_events, DRAWER_MAIN_EVENTLIST);
        setDrawerItemListener(R.id.drawer_item_orders, DRAWER_MAIN_ORDERLIST);
    }

    private void setDrawerItemListener(int viewId, final String key) {
        findViewById(viewId).setOnClickListener(v -> {
            mDrawerLayout.closeDrawer(GravityCompat.START);
            // Tapping the current item, e.g. orders while orders shows, reloads nothing.
            if (!key.equals(mSelectedDrawerItem)) {
                setSelectedDrawerItem(key);
                // Set before and cleared after the call, so the flag holds only inside it.
                mCalledFromDrawer = true;
                selectDrawerItem(key);
                mCalledFromDrawer = false;
            }
        });
    }

    /**
     * Shows the screen of the drawer item with this key.
     */
    public abstract void selectDrawerItem(String key);

    /**
     * Marks the drawer item with this key as the current one.
     */
    public void setSelectedDrawerItem(String key) {
        mSelectedDrawerItem = key;
        // At most one item looks selected; a key matching neither item clears both.
        findViewById(R.id.drawer_item_events).setSelected(DRAWER_MAIN_EVENTLIST.equals(key));
        findViewById(R.id.drawer_item_orders).setSelected(DRAWER_MAIN_ORDERLIST.equals(key));
    }

    public void openDrawer() {
        // While locked, for instance by lockDrawerLayout during onboarding, the home button does
        // nothing.
        if (mDrawerLayout.getDrawerLockMode(GravityCompat.START) == DrawerLayout.LOCK_MODE_UNLOCKED) {
            mDrawerLayout.openDrawer(GravityCompat.START);
        }
    }

    public void lockDrawerLayout() {
        // Closed without animation first so the drawer cannot stay open while locked.
        mDrawerLayout.closeDrawer(GravityCompat.START, false);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawerLayout() {
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Shows the drawer button on the action bar the current screen has set.
     */
    public void calcActionBarBadge() {
        // Only takes effect once the current screen has set an action bar; its home button then
        // reaches openDrawer.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            openDrawer();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        View drawer = findViewById(R.id.drawer_panel);
        // The first back closes an open drawer; only a back with the drawer closed leaves the
        // screen.
        if (mDrawerLayout.isDrawerOpen(drawer)) {
            mDrawerLayout.closeDrawer(drawer);
        } else {
            super.onBackPressed();
        }
    }
}
