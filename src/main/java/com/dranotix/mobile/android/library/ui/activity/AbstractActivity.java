/*
 * Base activity whose onCreate hands off to the subclass's onCreated and whose onDestroy calls
 * cancelRequest before teardown. It also offers toolbar and subtitle setup, a generic error
 * dialog, a short tap lock for views, and a progress shield. The shield is one overlay, built on
 * first use and laid over the content view. Each show recolors it and raises it to the top; each
 * dismiss only hides it.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.android.shared.tracking.TrackerParams;

/**
 * Base of the app's plain screens: subclasses build their content in onCreated, cancel their
 * requests in cancelRequest, and use the shield (a progress overlay) while a request runs.
 */
public abstract class AbstractActivity extends AppCompatActivity {

    /**
     * An ARGB color with alpha 0x99 over white, so the screen below stays faintly visible.
     */
    private static final int SHIELD_COLOR = 0x99FFFFFF;

    /**
     * Null until the first show; after that it is kept and only its visibility changes.
     */
    private FrameLayout mShield;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called after super.onCreate, so subclasses set their content and toolbar on a fully
        // created activity.
        onCreated(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Subclasses stop their requests here, before super tears the activity down.
        cancelRequest();
        super.onDestroy();
    }

    protected abstract void onCreated(Bundle savedInstanceState);

    protected abstract void cancelRequest();

    protected void setToolbar(Toolbar toolbar) {
        if (toolbar != null) {
            setSupportActionBar(toolbar);
        }
    }

    public void setSubtitle(CharSequence subtitle) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setSubtitle(subtitle);
        }
    }

    public void showShield() {
        showShield(SHIELD_COLOR);
    }

    public void showTransparentShield() {
        // Color 0 is fully transparent: the spinner still shows and taps are still blocked, but
        // the screen is not tinted.
        showShield(0);
    }

    private void showShield(int color) {
        if (mShield == null) {
            mShield = new FrameLayout(this);
            // A clickable overlay consumes taps, so the views below cannot be used while it shows.
            mShield.setClickable(true);
            ProgressBar progressBar = new ProgressBar(this);
            mShield.addView(progressBar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
            ((ViewGroup) findViewById(android.R.id.content)).addView(mShield,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The color is set on every show, so the tinted and transparent variants can alternate on
        // the one overlay.
        mShield.setBackgroundColor(color);
        // It is raised on every show so that it also covers views added to the content after it
        // was created.
        mShield.bringToFront();
        mShield.setVisibility(View.VISIBLE);
    }

    public void dismissShield() {
        // Both dismiss methods hide the same overlay; a shield never shown is left alone.
        forceDismissShield();
    }

    public void forceDismissShield() {
        if (mShield != null) {
            mShield.setVisibility(View.GONE);
        }
    }

    public void showGenericServerErrorDialog(String title, String message) {
        // No dialog is shown once the activity is finishing.
        if (isFinishing()) {
            return;
        }
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    protected TrackerParams getTrackerParams() {
        return new TrackerParams();
    }

    /**
     * Disables the view for the given time so a second tap does not repeat its action.
     */
    public void preventDoubleClick(final View view, int milliseconds) {
        view.setEnabled(false);
        // With 500, the view is disabled for half a second; the re-enable is posted to the view
        // itself.
        view.postDelayed(() -> view.setEnabled(true), milliseconds);
    }
}
