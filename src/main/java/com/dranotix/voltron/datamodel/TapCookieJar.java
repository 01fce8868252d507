/*
 * Acts as OkHttp's CookieJar, keeping cookies in one in-memory list that both methods synchronize
 * on. saveFromResponse replaces any stored cookie with the same name, domain and path, and
 * loadForRequest prunes expired cookies while collecting the ones that match the request URL.
 */
package com.dranotix.voltron.datamodel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

/**
 * Keeps the session cookies of the TAP hosts in memory and sends them back to matching requests.
 */
public class TapCookieJar implements CookieJar {

    /**
     * Kept only in memory, so every cookie is lost when the jar is discarded.
     */
    private final List<Cookie> mCookies = new ArrayList<>();

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        for (Cookie cookie : cookies) {
            Iterator<Cookie> it = mCookies.iterator();
            while (it.hasNext()) {
                Cookie old = it.next();
                // Name, domain and path together identify a cookie, so a cookie sent again
                // replaces the stored one; within a single response, a later duplicate replaces an
                // earlier one.
                if (old.name().equals(cookie.name()) && old.domain().equals(cookie.domain())
                        && old.path().equals(cookie.path())) {
                    it.remove();
                }
            }
            // Cookies are stored even if they have already expired; the next load removes them.
            mCookies.add(cookie);
        }
    }

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        long now = System.currentTimeMillis();
        Iterator<Cookie> it = mCookies.iterator();
        while (it.hasNext()) {
            Cookie cookie = it.next();
            // Expired cookies are removed only here, as the list is walked, and the iterator's
            // remove keeps the walk valid.
            if (cookie.expiresAt() < now) {
                it.remove();
            } else if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }
}
