// Stand-in for the DexGuard runtime's public-key pinning trust manager (renamed outside SDK, not on Maven Central).
package com.jalvetro.dexguard.runtime.net;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import javax.net.ssl.X509TrustManager;

public class PublicKeyTrustManager implements X509TrustManager {
    private final X509TrustManager systemTrustManager = d.e(null);
    private final Set<String> pins = new HashSet<>();

    /**
     * The certificates' resources need a Context this stand-in lacks; chains are checked against
     * the system trust store only.
     */
    public PublicKeyTrustManager(int[] certificateResourceIds) {
    }

    public PublicKeyTrustManager(String[] base64EncodedPublicKeysSHA256) {
        pins.addAll(Arrays.asList(base64EncodedPublicKeysSHA256));
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * The chain must be trusted by the system and, when pins are given, hold a pinned public key.
     */
    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        systemTrustManager.checkServerTrusted(chain, authType);
        if (pins.isEmpty()) {
            return;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            for (X509Certificate certificate : chain) {
                if (pins.contains(Base64.encodeToString(digest.digest(certificate.getPublicKey().getEncoded()), Base64.NO_WRAP))) {
                    return;
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new CertificateException(e);
        }
        throw new CertificateException("No pinned public key in the chain");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return systemTrustManager.getAcceptedIssuers();
    }
}
