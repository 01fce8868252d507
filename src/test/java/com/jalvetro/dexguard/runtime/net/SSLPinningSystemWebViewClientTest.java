/*
 * Checks that SSLPinningSystemWebViewClient serves a request only when the server's public key
 * matches a given pin. Each test builds a client around a SystemWebView with a single pin and
 * registers a listener that collects refused URLs. It then calls shouldInterceptRequest for one
 * GET of an app settings JSON from the server that AppRunner starts. A non-matching pin gives no
 * response and one report; the pin computed from the server's trust store gives the JSON body.
 */
package com.jalvetro.dexguard.runtime.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;

import com.dranotix.mobile.android.library.AppRunner;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaPreferences;
import org.apache.cordova.engine.SystemWebView;
import org.apache.cordova.engine.SystemWebViewEngine;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SSLPinningSystemWebViewClientTest {

    /**
     * The one URL requested; listener reports are compared against it.
     */
    private static final String URL = "https://s3.prod.example/prod/app_settings.json";

    /**
     * Filled by the wrong-certificate listener with each URL whose key failed the pin check.
     */
    private final List<String> refused = new ArrayList<>();
    private SystemWebView webView;

    @Before
    public void setUp() {
        AppRunner.startServer();
        webView = new SystemWebView(RuntimeEnvironment.getApplication());
    }

    private WebResourceResponse load(String pin) {
        SSLPinningSystemWebViewClient client = new SSLPinningSystemWebViewClient(new SystemWebViewEngine(webView, new CordovaPreferences()), new String[] {pin});
        client.addWrongCertificateListener(refused::add);
        // The request is an anonymous WebResourceRequest for a main-frame GET, with no redirect,
        // gesture or headers.
        return client.shouldInterceptRequest(webView, new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(URL);
            }

            public boolean isForMainFrame() {
                return true;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
    }

    /** The SHA-256 of the stand-in server's public key, Base64: the pin that matches it. */
    private static String standInPin() throws Exception {
        // Loads the server's certificate from the PKCS12 trust file under its fixed alias, opened
        // with the store's password.
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/standin-trust.p12")) {
            trust.load(in, "standin".toCharArray());
        }
        byte[] key = trust.getCertificate("standin").getPublicKey().getEncoded();
        // Hashes the encoded public key with SHA-256 and Base64-encodes the digest without line
        // breaks, which is the pin format passed to the client.
        return Base64.encodeToString(MessageDigest.getInstance("SHA-256").digest(key), Base64.NO_WRAP);
    }

    @Test
    public void aServerWhoseKeyIsNotPinnedIsRefusedAndReported() {
        // A pin of digest length that is not derived from the server's key: the client returns
        // null instead of loading, and reports the URL once.
        assertNull(load(Base64.encodeToString(new byte[32], Base64.NO_WRAP)));
        assertEquals(Collections.singletonList(URL), refused);
    }

    @Test
    public void aServerWithThePinnedKeyIsLoaded() throws Exception {
        WebResourceResponse response = load(standInPin());
        assertNotNull(response);
        try (InputStream body = response.getData()) {
            assertTrue(new String(body.readAllBytes(), StandardCharsets.UTF_8).contains("latestVersionCode"));
        }
        // The response carries the JSON MIME type, and nothing is reported as refused.
        assertEquals("application/json", response.getMimeType());
        assertTrue(refused.isEmpty());
    }
}
