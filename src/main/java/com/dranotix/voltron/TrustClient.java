/*
 * Turns the client certificate held by the Ticketmaster unit into an OkHttp client set up for
 * mutual TLS. createKeystore places the private key and its chain in an in-memory keystore.
 * createKeyManagers and createTrustManagers build managers from that keystore, with each X509
 * trust manager wrapped in TapX509TrustManager. overrideDefaultOkHttpClient joins a TLS context
 * built from these with the auth interceptor, a logging interceptor that hides token headers, a
 * cookie jar and a disk cache.
 */
package com.dranotix.voltron;

import android.content.Context;

import com.dranotix.voltron.datamodel.TapCookieJar;
import com.dranotix.voltron.exception.AuthException;
import com.dranotix.voltron.internal.security.TapX509TrustManager;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * TrustClient is responsible for service calls that require the embedding of a certificate.
 */

class TrustClient {

    /**
     * Created on first use by getHttpCache and reused by later clients built through this
     * instance.
     */
    private Cache httpCache;


    /**
     * Cache size in bytes: 5,000,000, about 4.77 MiB.
     */
    private static final int CACHE_SIZE = 5 * 1000 * 1000;
    private static final String CACHE_DIRECTORY = "lksdfi7783lhjkadf90";

    /**
     * Alias used for the private key and the related certificate chain in the keystore
     */
    protected static final String ALIAS = "";

    /**
     * Password used to secure the keystore
     */
    protected static final char[] PASSWORD = new char[0];

    /**
     * SSL protocol used for SSL socket
     */
    private static final String SSL_PROTOCOL = "TLS";

    /**
     * Not a singleton: each call returns a new object with its own cache reference.
     */
    public static TrustClient getInstance() {
        return new TrustClient();
    }


    private TrustClient() throws AuthException {
        // empty constructor
    }

    /**
     * Any keystore or I/O failure is rethrown as AuthException with the original cause attached.
     */
    private SSLContext sslContextForTrustedCertificates()
            throws AuthException {
        SSLContext context;

        try {
            KeyStore keystore = createKeystore();

            TrustManager[] trustManagers = createTrustManagers(keystore);

            KeyManager[] keyManagers = createKeyManagers(keystore);

            context = SSLContext.getInstance(SSL_PROTOCOL);
            // Passing null for the random source lets the platform supply its default
            // SecureRandom.
            context.init(keyManagers, trustManagers, null);

        } catch (GeneralSecurityException | IOException ex) {
            throw new AuthException("There is something wrong with the keystore. This should never happen in production.", ex);
        }

        return context;
    }

    protected KeyStore createKeystore()
            throws GeneralSecurityException, IOException {
        // Throws InitializationException if the Ticketmaster unit hasn't been initialized.
        Ticketmaster instance = Ticketmaster.getInstance();
        TapCertificate tapCertificate = instance.getTapCertificate();

        PrivateKey privateKey = tapCertificate.getPrivateKey();
        Certificate[] certificateChain = tapCertificate.getCertificateChain();
        KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
        // Loading with a null stream creates an empty store. The single key entry is then
        // protected by PASSWORD, which createKeyManagers must use again to recover the key.
        keyStore.load(null, PASSWORD);
        keyStore.setKeyEntry(ALIAS, privateKey, PASSWORD, certificateChain);

        return keyStore;
    }

    protected KeyManager[] createKeyManagers(KeyStore keystore)
            throws KeyStoreException, NoSuchAlgorithmException, UnrecoverableKeyException {
        KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagerFactory.init(keystore, PASSWORD);

        return keyManagerFactory.getKeyManagers();
    }

    protected TrustManager[] createTrustManagers(KeyStore keystore)
            throws KeyStoreException, NoSuchAlgorithmException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(keystore);

        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

        // Only X509 trust managers are replaced, in place in the array. Other kinds stay as the
        // factory returned them.
        for (int i = 0; i < trustManagers.length; i++) {
            if (trustManagers[i] instanceof X509TrustManager) {
                trustManagers[i] = new TapX509TrustManager((X509TrustManager) trustManagers[i]);
            }
        }

        return trustManagers;
    }

    public OkHttpClient overrideDefaultOkHttpClient(OkHttpClient client) {
        // Built first, so a keystore failure surfaces as AuthException before the client is
        // touched.
        SSLContext sslContext = sslContextForTrustedCertificates();
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(Voltron.getConfig().isLoggingEnabled() ? HttpLoggingInterceptor.Level.BODY
                : HttpLoggingInterceptor.Level.NONE);
        // Keep tokens out of the logs
        logging.redactHeader(TapWSProxyInterceptor.NAME_AUTH_TOKEN);
        logging.redactHeader(TapWSProxyInterceptor.NAME_AUTH_DATA);
        logging.redactHeader(TapWSProxyInterceptor.NAME_SERVICE_TOKEN);

        // The builder's sslSocketFactory needs the X509TrustManager as well as the factory, so the
        // trust managers are rebuilt here from a fresh keystore.
        TrustManager[] trustManagers = {};
        try {
            trustManagers = createTrustManagers(createKeystore());
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        OkHttpClient.Builder builder = client.newBuilder();
        // Interceptors run in the order they are added. The logging interceptor therefore sees
        // requests after TapWSProxyInterceptor has added headers, including its own token
        // requests, with the token headers redacted.
        builder
                .addInterceptor(new TapWSProxyInterceptor())
                .addInterceptor(logging)
                .sslSocketFactory(sslContext.getSocketFactory(), (X509TrustManager) (trustManagers[0]))
                .cookieJar(new TapCookieJar())
                .cache(getHttpCache());
        return builder.build();
    }

    /**
     * Needs Voltron's app context on the first call; later calls return the stored cache.
     */
    private Cache getHttpCache() {
        if (httpCache == null) {
            Context context = Voltron.getAppContext();
            // The cache lives in a subdirectory of the app cache directory.
            httpCache = new Cache(new File(context.getCacheDir(), CACHE_DIRECTORY), CACHE_SIZE);
        }
        return httpCache;
    }

}
