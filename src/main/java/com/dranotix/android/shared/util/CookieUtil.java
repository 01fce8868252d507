/*
 * Both public methods route to setIdentityCookie with a different URL: the www host of the shared
 * domain, or the payments page on the ICCP host. The member hmac id is read from preferences on
 * every call. The listener hears which of the two outcomes happened.
 */
package com.dranotix.android.shared.util;

import android.webkit.CookieManager;

import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.common.TmUtil;

/**
 * Puts the signed-in member's identity cookie on the app's web domain, so the in-app web pages
 * know the member; without a member the cookie is cleared.
 */
public final class CookieUtil {

    private static final String IDENTITY_COOKIE = "tm_identity";

    private CookieUtil() {
    }

    public interface CookieListener {

        void onCookieSet();

        void onIdentityCookieCleared();
    }

    public static void addAllNaIdentityLoginCookies(CookieListener listener) {
        setIdentityCookie("https://www." + SmartUrl.DOMAIN, listener);
    }

    public static void updateInternationalIdentityCookies(CookieListener listener) {
        setIdentityCookie(ICCPUrl.getManagePaymentsUrl(), listener);
    }

    private static void setIdentityCookie(String url, final CookieListener listener) {
        String memberId = MemberPreference.getTmMemberHmacid(SharedToolkit.getApplicationContext());
        CookieManager cookieManager = CookieManager.getInstance();
        if (TmUtil.isEmpty(memberId)) {
            // An empty value with Max-Age=0 expires the cookie. The listener is called at once,
            // not after the cookie store finishes.
            cookieManager.setCookie(url, IDENTITY_COOKIE + "=; Max-Age=0; Domain=" + SmartUrl.DOMAIN);
            listener.onIdentityCookieCleared();
        } else {
            // The callback form of setCookie calls onCookieSet only once the store has handled the
            // cookie, and its boolean result is ignored. Secure limits the cookie to HTTPS.
            cookieManager.setCookie(url, IDENTITY_COOKIE + "=" + memberId + "; Secure; Domain=" + SmartUrl.DOMAIN,
                    value -> listener.onCookieSet());
        }
    }
}
