/*
 * Intercepts Cordova WebView resource requests and routes each one of three ways. URLs matching a
 * decoded scheme or prefix go to b.e together with the SSLPinner and the wrong-certificate
 * listener list. URLs under the configured base URL are served from app assets through an
 * AssetInputStreamFactory, and any other URL falls back to SystemWebViewClient. The older
 * String-URL callback does this routing inline, while the WebResourceRequest callback on API 21
 * and up delegates to ResourceInterceptor, which reads the client's private fields and calls
 * loadAsset directly.
 */
package com.jalvetro.dexguard.runtime.net;

import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.jalvetro.dexguard.runtime.encryption.AssetInputStreamFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;

import org.apache.cordova.engine.SystemWebViewClient;
import org.apache.cordova.engine.SystemWebViewEngine;

/**
 * Every constructor funnels into the five-argument one, so pinning state and asset settings are
 * fixed at construction and only the listener list changes afterwards.
 */
public class SSLPinningEncryptedSystemWebViewClient extends SystemWebViewClient {

    /**
     * Built once from the trust manager and passed unchanged to b.e on every pinned request.
     */
    private SSLPinner pinner;

    /**
     * The same list object, not a copy, is handed to b.e, so listeners added later are seen by
     * later requests; duplicates and null are accepted because LinkedList allows both.
     */
    private final List<WrongSSLCertificateListener> wrongCertificateListeners;

    /**
     * Prefix that marks a URL as an asset request; loadAsset strips exactly its length to get the
     * asset path, so callers must check startsWith first.
     */
    private String baseUrl;
    private AssetManager assetManager;
    /**
     * Opens the stream for each asset path; the default implementation passes the path straight to
     * AssetManager.open.
     */
    private AssetInputStreamFactory assetStreamFactory;
    // Obfuscation counters: index always stays odd and counter even, so the parity checks never throw.
    private static int index = 1;
    static private int counter;
    /**
     * Delta table walked by decryptString, which starts at an offset chosen by its arguments.
     */
    private static final byte[] encodedKey = {20, -38, 76, -14, 18, 6, 2, 9, 5, -8, -19, 17};

    /**
     * The int[] and String[] truststore overloads differ only in which PublicKeyTrustManager
     * constructor builds the trust manager; overloads without a factory use
     * DefaultAssetStreamFactory.
     */
    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String indexRootUrl, int[] truststoreId) {
        this(parentEngine, assetManager, indexRootUrl, new DefaultAssetStreamFactory(), new PublicKeyTrustManager(truststoreId));
    }

    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String indexRootUrl, AssetInputStreamFactory assetStreamFactory, int[] truststoreId) {
        this(parentEngine, assetManager, indexRootUrl, assetStreamFactory, new PublicKeyTrustManager(truststoreId));
    }

    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String indexRootUrl, String[] truststoreId) {
        this(parentEngine, assetManager, indexRootUrl, new DefaultAssetStreamFactory(), new PublicKeyTrustManager(truststoreId));
    }

    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String indexRootUrl, AssetInputStreamFactory assetStreamFactory, String[] truststoreId) {
        this(parentEngine, assetManager, indexRootUrl, assetStreamFactory, new PublicKeyTrustManager(truststoreId));
    }

    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String rootUrl, PublicKeyTrustManager trustManager) {
        this(parentEngine, assetManager, rootUrl, new DefaultAssetStreamFactory(), trustManager);
    }

    /**
     * Stores the asset manager, base URL and factory as given and wraps the trust manager in a new
     * SSLPinner.
     */
    public SSLPinningEncryptedSystemWebViewClient(SystemWebViewEngine parentEngine, AssetManager assetManager, String rootUrl, AssetInputStreamFactory assetStreamFactory, PublicKeyTrustManager trustManager) {
        super(parentEngine);
        this.assetManager = assetManager;
        this.pinner = new SSLPinner(trustManager);
        this.wrongCertificateListeners = new LinkedList<>();
        this.baseUrl = rootUrl;
        this.assetStreamFactory = assetStreamFactory;
    }

    /**
     * Appends without checking for an existing entry, so adding the same listener twice registers
     * it twice.
     */
    public void addWrongCertificateListener(WrongSSLCertificateListener listener) {
        int i = index;
        counter = (((i | 21) << 1) - (i ^ 21)) % 128;

        this.wrongCertificateListeners.add(listener);
        int i2 = counter;
        int i3 = (i2 & 117) + (i2 | 117);
        index = i3 % 128;
        if (i3 % 2 == 0) {
            int unused = 39 / 0;
        }
    }

    /**
     * Removes only the first equal occurrence; removing a listener that was never added leaves the
     * list unchanged.
     */
    public void removeWrongCertificateListener(WrongSSLCertificateListener listener) {
        int i = counter + 23;
        index = i % 128;
        if (i % 2 == 0) {
            this.wrongCertificateListeners.remove(listener);
            int unused = 73 / 0;
        } else {
            this.wrongCertificateListeners.remove(listener);
        }
        int i2 = counter;
        index = (((i2 | 65) << 1) - (i2 ^ 65)) % 128;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        int i = counter;

        index = ((i & 33) + (i | 33)) % 128;

        // The decoded prefix is tested before baseUrl, so a URL matching both is sent through the
        // pinned path rather than loaded from assets.
        if (url.startsWith(decryptString((short) 1, (short) 0))) {
            int i2 = index;
            int i3 = (i2 ^ 53) + ((i2 & 53) << 1);
            counter = i3 % 128;
            // This callback only supplies the URL, so method and headers are passed as null,
            // unlike the API 21 path, which forwards them.
            WebResourceResponse response = b.e(Uri.parse(url), null, null, this.pinner, this.wrongCertificateListeners);
            if (i3 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return response;
        }
        // URLs outside baseUrl get the default Cordova handling.
        if ((url.startsWith(this.baseUrl) ? 'D' : '_') == '_') {
            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, url);
            counter = ((index & 1) + (1 | index)) % 128;
            return webResourceResponse;
        }
        int i3 = counter;

        index = ((i3 ^ 85) + ((i3 & 85) << 1)) % 128;
        // May return null if the asset cannot be opened, in which case the WebView loads the URL
        // itself.
        return loadAsset(url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        int i = index + 29;
        counter = i % 128;
        boolean supported = i % 2 != 0 ? Build.VERSION.SDK_INT >= 121 : Build.VERSION.SDK_INT >= 21;
        if (supported) {
            int i2 = index;
            int i3 = (i2 & 83) + (i2 | 83);
            counter = i3 % 128;
            WebResourceResponse interceptRequest = ResourceInterceptor.interceptRequest(this, request);
            if (i3 % 2 != 0) {
                int unused = 19 / 0;
            }
            if (interceptRequest != null) {
                int i4 = counter + 111;
                index = i4 % 128;
                if (i4 % 2 == 0) {
                    int length = ((Object[]) null).length;
                }
                return interceptRequest;
            }

            WebResourceResponse webResourceResponse = super.shouldInterceptRequest(view, request);
            int i5 = index + 45;
            counter = i5 % 128;
            if (i5 % 2 != 0) {
                int length = ((Object[]) null).length;
            }
            return webResourceResponse;
        }

        int i6 = counter + 87;
        index = i6 % 128;
        if (i6 % 2 == 0) {
            int length = ((Object[]) null).length;
        }
        return null;
    }

    private WebResourceResponse loadAsset(String url) {
        int i2 = index;
        counter = ((i2 & 117) + (i2 | 117)) % 128;
        MimeTypeMap singleton = MimeTypeMap.getSingleton();
        String substring = url.substring(this.baseUrl.length());
        String mimeTypeFromExtension;
        if (substring.lastIndexOf(46) >= 0) {
            int i3 = counter + 47;
            index = i3 % 128;
            mimeTypeFromExtension = singleton.getMimeTypeFromExtension(substring.substring(substring.lastIndexOf(46) + 1));
            int i4 = index;
            counter = ((i4 ^ 7) + ((i4 & 7) << 1)) % 128;
        } else {
            mimeTypeFromExtension = null;
        }

        WebResourceResponse webResourceResponse;
        try {
            // The stream is handed unread to the response, and the WebView reads it later.
            InputStream stream = this.assetStreamFactory.createInputStream(this.assetManager, substring);
            // The encoding argument comes from decryptString, so its value is not visible here.
            webResourceResponse = new WebResourceResponse(mimeTypeFromExtension, decryptString((short) 0, (short) 1), stream);
        } catch (IOException unused) {
            // A missing or unreadable asset gives null rather than an error response, letting the
            // WebView fall back to its own loading.
            return null;
        }
        int i5 = index;
        int i6 = ((i5 | 1) << 1) - (i5 ^ 1);
        counter = i6 % 128;
        if (i6 % 2 != 0) {
            int length = ((Object[]) null).length;
        }
        return webResourceResponse;
    }

    // Decodes a five character string from encodedKey.
    private static String decryptString(short originalLength, short startOffset) {
        int i = index + 1;
        counter = i % 128;
        int charIndex = -1;
        int value;
        int offset;
        byte[] table;
        byte[] result;
        if (i % 2 != 0) {
            value = originalLength / 31 + 42;
            offset = 3 - startOffset + 46;
            table = encodedKey;
            result = new byte[4];
        } else {
            value = originalLength * 19 + 85;
            offset = startOffset * 4 + 4;
            table = encodedKey;
            result = new byte[5];
        }
        if (table == null) {
            int i5 = counter + 101;
            index = i5 % 128;
            offset++;
            value = value + 4 - 6;
        }
        while (true) {
            charIndex++;
            result[charIndex] = (byte) value;
            if (charIndex == 4) {
                return new String(result, 0);
            }
            byte delta = table[offset];
            offset++;
            value = value + delta - 6;
        }
    }

    /**
     * Opens assets directly through AssetManager; an IOException from open propagates to
     * loadAsset, which turns it into a null response.
     */
    static final class DefaultAssetStreamFactory implements AssetInputStreamFactory {
        private static int index = 1;
        static private int state;

        private DefaultAssetStreamFactory() {}

        @Override
        public final InputStream createInputStream(AssetManager assetManager, String assetPath) throws IOException {
            int i = index;
            state = ((i ^ 119) + ((i & 119) << 1)) % 128;
            InputStream open = assetManager.open(assetPath);
            int i2 = state + 98 - 1;
            index = i2 % 128;
            if (i2 % 2 == 0) {
                ((DefaultAssetStreamFactory) null).superHashCode();
            }
            return open;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }

    /**
     * Decides the API 21+ routing for one request: pinned connection, asset load, or null for the
     * caller's fallback.
     */
    static final class ResourceInterceptor {
        private static int index = 1;
        static private int state;
        private static final byte[] encodedScheme = {113, -60, -64, 9, -8, 4, 8, 1};

        static WebResourceResponse interceptRequest(SSLPinningEncryptedSystemWebViewClient webViewClient, WebResourceRequest request) {
            int i = state;
            index = ((i ^ 55) + ((i & 55) << 1)) % 128;
            // The scheme is compared as an exact, case-sensitive string against the decoded one
            // below.
            String scheme = request.getUrl().getScheme();
            byte[] table = encodedScheme;
            // The decoded length and starting position are both derived from the last entry of
            // encodedScheme, so changing that entry changes how much of the table is read.
            byte seed = (byte) -table[7];
            byte lengthFactor = (byte) (seed + 1);
            int length = lengthFactor * 4 + 5;
            int position = seed + 77 - 1 - 71 - 1;
            int value = -(lengthFactor * 3) + 104;
            byte[] decoded = new byte[length];
            int last = length - 1;
            int charIndex = 0;
            if (table == null) {
                int i2 = index + 81;
                state = i2 % 128;
                int i3 = index + 111;
                state = i3 % 128;
                value = position - value + 4;
            }
            // Decode the scheme that is routed through the pinned connection.
            while (true) {
                // Each later character is the previous value minus the next delta plus 4, reading
                // the table forward from position.
                decoded[charIndex] = (byte) value;
                if (charIndex == last) {
                    break;
                }
                position++;
                byte delta = table[position];
                int i4 = index;
                state = ((i4 & 39) + (i4 | 39)) % 128;
                charIndex++;
                value = value - delta + 4;
            }
            String decodedScheme = new String(decoded, 0);
            int i5 = state + 99;
            index = i5 % 128;
            if (scheme.equals(decodedScheme)) {
                int i8 = index;
                state = ((i8 & 13) + (i8 | 13)) % 128;
                // Unlike the legacy callback, this forwards the request's real method and headers
                // along with the client's pinner and listener list.
                return b.e(request.getUrl(), request.getMethod(), request.getRequestHeaders(), webViewClient.pinner, webViewClient.wrongCertificateListeners);
            }
            String url = request.getUrl().toString();
            // Asset routing tests the full URL string against baseUrl, matching what loadAsset
            // expects when it strips the prefix.
            if ((url.startsWith(webViewClient.baseUrl) ? 'C' : (char) 15) != 15) {
                int i6 = index + 112 - 1;
                state = i6 % 128;
                WebResourceResponse response = webViewClient.loadAsset(request.getUrl().toString());
                if (i6 % 2 != 0) {
                    ((ResourceInterceptor) null).superHashCode();
                }
                return response;
            }
            int i9 = state;
            index = ((i9 ^ 113) + ((i9 & 113) << 1)) % 128;
            // Null tells shouldInterceptRequest to use the default Cordova handling.
            return null;
        }

        private int superHashCode() {
            return super.hashCode();
        }
    }
}
