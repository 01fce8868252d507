package com.dranotix.mobile.android.library.notification.badge.handler;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.dranotix.mobile.android.library.activity.DrawerActivity;

/**
 * Sets up the action bar of a drawer screen: the screen's toolbar becomes the activity's action
 * bar, with the drawer button as home and the screen's title.
 */
public class ActionBarBadgeHandler {

    private final Fragment fragment;

    public ActionBarBadgeHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void setActionBar(Toolbar toolbar) {
        if (toolbar != null && fragment.getActivity() instanceof AppCompatActivity) {
            ((AppCompatActivity) fragment.getActivity()).setSupportActionBar(toolbar);
        }
    }

    /**
     * Home opens the drawer on a drawer host; elsewhere it is a plain up button.
     */
    public void setHome() {
        if (fragment.getActivity() instanceof DrawerActivity) {
            ((DrawerActivity) fragment.getActivity()).calcActionBarBadge();
        } else if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    /**
     * Home is a plain up button, also on a drawer host.
     */
    public void setNotHome() {
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    public void setTitle(int titleId) {
        if (getActionBar() != null) {
            getActionBar().setTitle(titleId);
        }
    }

    public void setTitle(String title) {
        if (getActionBar() != null) {
            getActionBar().setTitle(title);
        }
    }

    private ActionBar getActionBar() {
        return fragment.getActivity() instanceof AppCompatActivity
                ? ((AppCompatActivity) fragment.getActivity()).getSupportActionBar() : null;
    }
}
