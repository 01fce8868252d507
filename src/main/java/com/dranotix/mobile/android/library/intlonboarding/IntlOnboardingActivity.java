/*
 * A single onboarding step screen with a title and a continue button, shown in the core step
 * layout. Continue sets RESULT_OK, finishes, and posts NewIntlOnBoardingCompletedEvent on the
 * default EventBus. Back posts EventOnBackPressFromOnBoardingScreen and then does the normal back
 * handling.
 */
package com.dranotix.mobile.android.library.intlonboarding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.dataservices.AppInitializer;
import com.dranotix.mobile.android.library.ui.fragment.SplashScreenFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * The onboarding of the international builds. Finishing it marks it completed for the start-up.
 */
public class IntlOnboardingActivity extends AppCompatActivity {

    /**
     * Gives Java callers the Companion.createLaunchIntent(context) form for starting this screen.
     */
    public static final class Companion {
        public static Intent createLaunchIntent(Context context) {
            return new Intent(context, IntlOnboardingActivity.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_step);
        ((TextView) findViewById(R.id.step_title)).setText(R.string.core_onboarding_title);
        Button next = findViewById(R.id.step_positive);
        next.setText(R.string.core_onboarding_continue);
        next.setOnClickListener(v -> {
            // The result is set before finish, so an activity that started this one for a result
            // receives RESULT_OK.
            setResult(RESULT_OK);
            finish();
            // Posted after finish has been requested, so subscribers react while this screen is
            // already closing.
            EventBus.getDefault().post(new AppInitializer.NewIntlOnBoardingCompletedEvent());
        });
    }

    @Override
    public void onBackPressed() {
        // Posted before super, which closes the screen, so subscribers hear of the back press
        // first.
        EventBus.getDefault().post(new SplashScreenFragment.EventOnBackPressFromOnBoardingScreen());
        super.onBackPressed();
    }
}
