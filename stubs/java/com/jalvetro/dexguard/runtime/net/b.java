// Stand-in for the DexGuard runtime's pinned request loader (renamed outside SDK, not on Maven Central).
package com.jalvetro.dexguard.runtime.net;

import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLException;

/**
 * Loads a request over a pinned HTTPS connection; a Content-Type of "text/html; charset=utf-8"
 * gives MIME type "text/html" and encoding "utf-8".
 */
final class b {

    /**
     * Loads the URL over a pinned connection; a pinning failure is reported to the listeners and,
     * like any other failure, gives null.
     */
    static WebResourceResponse e(Uri uri, String method, Map<String, String> headers, SSLPinner pinner,
                                 List<WrongSSLCertificateListener> listeners) {
        try {
            HttpsURLConnection connection = (HttpsURLConnection) new URL(uri.toString()).openConnection();
            pinner.pinHttpsURLConnection(connection);
            if (method != null) {
                connection.setRequestMethod(method);
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    connection.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            String contentType = connection.getContentType();
            String mimeType = null;
            String encoding = null;
            if (contentType != null) {
                String[] parts = contentType.split(";");
                mimeType = parts[0].trim();
                if (parts.length > 1 && parts[1].trim().startsWith("charset=")) {
                    encoding = parts[1].trim().substring("charset=".length());
                }
            }
            return new WebResourceResponse(mimeType, encoding, connection.getInputStream());
        } catch (SSLException ex) {
            for (WrongSSLCertificateListener listener : listeners) {
                listener.onWrongSSLCertificate(uri.toString());
            }
            return null;
        } catch (IOException ex) {
            return null;
        }
    }
}
