package com.dranotix.mobile.android.library.ui.event;

import android.content.Intent;

/**
 * Bus message asking the current activity to start the intent.
 */
public class StartActivityRequest {
    private final Intent intent;

    public StartActivityRequest(Intent intent) {
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
