// Stand-in for a DexGuard runtime connection helper (renamed outside SDK, not on Maven Central).
package com.jalvetro.dexguard.runtime.net;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509TrustManager;

final class e {

    /**
     * Whether the connection already uses the given verifier or socket factory.
     */
    static boolean a(HttpsURLConnection connection, String property, Object value) {
        return connection.getHostnameVerifier() == value || connection.getSSLSocketFactory() == value;
    }

    /**
     * The stand-in never initialises the context itself, so the caller does.
     */
    static boolean b(SSLContext context, X509TrustManager trustManager) {
        return false;
    }
}
