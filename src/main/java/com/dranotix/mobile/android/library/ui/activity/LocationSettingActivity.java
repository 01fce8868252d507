/*
 * Shows the step screen with the location-setting title and a continue button that returns
 * RESULT_OK and closes the screen. The constants are extra keys for callers of this screen; this
 * screen makes no requests of its own.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.dranotix.mobile.android.library.R;

/**
 * Shown when the start-up could not find the user's market; continuing returns to the start-up.
 */
public class LocationSettingActivity extends AbstractActivity {

    public static final String OUTSIDE_APP_REGION = "OUTSIDE_APP_REGION";
    public static final String NOTIFY_DATETIME_DISCREPANCY = "NOTIFY_DATETIME_DISCREPANCY";

    @Override
    protected void onCreated(Bundle savedInstanceState) {
        setContentView(R.layout.activity_core_step);
        ((TextView) findViewById(R.id.step_title)).setText(R.string.core_location_setting_title);
        Button next = findViewById(R.id.step_positive);
        next.setText(R.string.core_onboarding_continue);
        next.setOnClickListener(v -> {
            // RESULT_OK is set before finish, so the start-up that launched this screen receives
            // it.
            setResult(RESULT_OK);
            finish();
        });
    }

    /**
     * No requests run on this screen, so there is nothing to cancel.
     */
    @Override
    protected void cancelRequest() {
    }
}
