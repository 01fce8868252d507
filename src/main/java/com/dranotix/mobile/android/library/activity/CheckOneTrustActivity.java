package com.dranotix.mobile.android.library.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.android.shared.resource.AbstractCategoryResource;
import com.dranotix.mobile.android.library.R;
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK;

/**
 * Asks for the user's consent, records it with the consent SDK and returns the choice as its result code.
 */
public class CheckOneTrustActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_core_step);
        ((TextView) findViewById(R.id.step_title)).setText(R.string.core_consent_title);
        Button accept = findViewById(R.id.step_positive);
        accept.setText(R.string.core_consent_accept);
        accept.setOnClickListener(v -> saveConsent(true, AbstractCategoryResource.ONE_TRUST_CONSENT_GIVEN));
        Button reject = findViewById(R.id.step_negative);
        reject.setText(R.string.core_consent_reject);
        reject.setVisibility(Button.VISIBLE);
        reject.setOnClickListener(v -> saveConsent(false, AbstractCategoryResource.ONE_TRUST_CONSENT_NOT_GIVEN));
    }

    @Override
    public void onBackPressed() {
        finishWithResult(AbstractCategoryResource.ONE_TRUST_CONSENT_NOT_COLLECTED);
    }

    /**
     * Records the choice with the consent SDK, which then no longer asks for the banner.
     */
    private void saveConsent(boolean given, Integer resultCode) {
        new OTPublishersHeadlessSDK(this).saveConsent(given);
        finishWithResult(resultCode);
    }

    private void finishWithResult(Integer resultCode) {
        setResult(resultCode.intValue());
        finish();
    }
}
