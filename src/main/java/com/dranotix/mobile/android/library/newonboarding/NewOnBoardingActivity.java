/*
 * Shows the onboarding step screen, with a title and a continue button. Continuing returns
 * RESULT_OK, closes the screen and posts MarketIdAvailableEvent on the default EventBus. Going
 * back posts EventOnBackPressFromOnBoardingScreen first and then lets the default back handling
 * close the screen.
 */
package com.dranotix.mobile.android.library.newonboarding;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The new-user onboarding. Finishing it lets the start-up go on to the market step; going back
 * leaves the app.
 */
public class NewOnBoardingActivity extends AppCompatActivity {

    public static final String ONBOARDING_WELCOME_URL = "ONBOARDING_WELCOME_URL";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_step);
        ((TextView) findViewById(R.id.step_title)).setText(R.string.core_onboarding_title);
        Button next = findViewById(R.id.step_positive);
        next.setText(R.string.core_onboarding_continue);
        next.setOnClickListener(v -> {
            // The result is set before finish so that the caller receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
            EventBus.getDefault().post(new AppInitializer.MarketIdAvailableEvent());
        });
    }

    @Override
    public void onBackPressed() {
        // Posted before super, so subscribers are told before the default back handling runs.
        EventBus.getDefault().post(new SplashScreenFragment.EventOnBackPressFromOnBoardingScreen());
        super.onBackPressed();
    }
}
