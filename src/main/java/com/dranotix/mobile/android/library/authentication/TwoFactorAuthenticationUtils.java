/*
 * Builds the email-type AuthRequest for two-factor authentication, including a deep link that
 * carries the URL-encoded order id. It also classifies server response strings as authenticated or
 * expired. The check for whether the feature is disabled returns true no matter what context it is
 * given.
 */
package com.dranotix.mobile.android.library.authentication;

import android.content.Context;

import com.obrenor.app.model.helios.AuthRequest;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import timber.log.Timber;

public class TwoFactorAuthenticationUtils {

    private static final String WHITELISTED = "user.whitelisted";
    private static final String AUTH_REQUEST_EXPIRED = "auth.request.expired";
    private static final String ALREADY_AUTHENTICATED = "already.authenticated";

    /**
     * The user id comes from the decrypted member email, the source is the device id, and the
     * locale is the configuration locale's toString form, such as "en_US".
     */
    public static AuthRequest prepareAuthRequest(final Context context, final String order_id) {
        AuthRequest authRequest = new AuthRequest();
        authRequest.setUserId(MemberPreference.getDecryptedMemberEmail(context));
        authRequest.setSourceId(ToolkitHelper.getDeviceId(context));
        authRequest.setType("email");
        authRequest.setDomain("TM");
        authRequest.setDeepLink(retrieveDeeplinkForAuthorization(context, order_id));
        authRequest.setLocale(context.getResources().getConfiguration().locale.toString());
        return authRequest;
    }

    public static String retrieveDeeplinkForAuthorization(final Context context, final String order_id) {
        String escapedOrderId = order_id;
        try {
            // Example: "12 3/4" becomes "12+3%2F4". UTF-8 is a standard charset, so the catch
            // keeps the raw id only in theory. A null order_id is not caught here and throws from
            // URLEncoder.
            escapedOrderId = URLEncoder.encode(order_id, "UTF-8");
        } catch (final UnsupportedEncodingException throwable) {
            Timber.i("TwoFactorAuthenticationUtils.retrieveDeeplinkForAuthorization throwable " + throwable);
        }
        // The replace applies only to the tm_verify_deeplink_dest string, because the method call
        // binds before the concatenation. The {ORDER_ID} placeholder is filled in that part, and
        // the result is then appended to tm_verify_deeplink.
        return context.getApplicationContext().getResources().getString(R.string.tm_verify_deeplink)
                + context.getApplicationContext().getResources().getString(R.string.tm_verify_deeplink_dest)
                .replace("{ORDER_ID}", escapedOrderId);
    }

    /**
     * Exact, case-sensitive match against either string. A null response gives false.
     */
    public static boolean isAuthenticated(final String response) {
        return ALREADY_AUTHENTICATED.equals(response) || WHITELISTED.equals(response);
    }

    public static boolean isAuthRequestExpired(final String response) {
        return AUTH_REQUEST_EXPIRED.equals(response);
    }

    /**
     * Returns true for every input; the context is never read.
     */
    public static boolean isTwoFactorAuthenticationDisabled(Context context) {
        return true;
    }
}
