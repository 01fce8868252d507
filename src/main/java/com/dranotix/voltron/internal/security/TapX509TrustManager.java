/*
 * Wraps a platform X509TrustManager and adds input checks before server certificate validation. A
 * server chain that is null or empty, or a missing auth type, throws CertificateException before
 * the wrapped manager is consulted; otherwise the wrapped manager decides. The accepted issuers
 * come straight from the wrapped manager.
 */
package com.dranotix.voltron.internal.security;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509TrustManager;

public final class TapX509TrustManager implements X509TrustManager {

    private X509TrustManager defaultTrustManager = null;

    public TapX509TrustManager(X509TrustManager defaultTrustManager) {
        // The wrapped manager is required, since server checks and accepted issuers both go
        // through it.
        if (defaultTrustManager == null) {
            throw new NullPointerException("Trust manager may not be null");
        }
        this.defaultTrustManager = defaultTrustManager;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String authType) throws CertificateException {
        if (x509Certificates == null) {
            throw new CertificateException("checkServerTrusted: X509Certificate array is null");
        }

        if (!(x509Certificates.length > 0)) {
            throw new CertificateException("checkServerTrusted: X509Certificate is empty");
        }

        if (authType == null || authType.length() == 0) {
            throw new CertificateException("checkServerTrusted: AuthType is null or empty");
        }

        // Validate the certificate chain itself against the platform trust store
        this.defaultTrustManager.checkServerTrusted(x509Certificates, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return this.defaultTrustManager.getAcceptedIssuers();
    }
}
