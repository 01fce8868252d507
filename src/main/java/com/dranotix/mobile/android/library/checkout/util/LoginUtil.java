package com.dranotix.mobile.android.library.checkout.util;

import android.content.Context;
import android.content.Intent;

import com.dranotix.mobile.android.library.ui.activity.SignInActivity;

/**
 * Where the member signs in.
 */
public final class LoginUtil {

    private LoginUtil() {
    }

    /**
     * The sign-in screen; it finishes with RESULT_OK once the member is signed in.
     */
    public static Intent getSignInIntent(Context context) {
        return new Intent(context, SignInActivity.class);
    }
}
