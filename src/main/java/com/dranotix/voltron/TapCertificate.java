/*
 * Pairs a private key with its certificate chain for client authentication, with no checks on
 * either.
 */
package com.dranotix.voltron;

import java.security.PrivateKey;
import java.security.cert.Certificate;

/**
 * The client certificate the Ticketmaster unit presents to the TAP servers.
 */
public class TapCertificate {

    private final PrivateKey privateKey;
    /**
     * The array is stored and returned as passed, not copied, so a caller changing it later
     * changes what getCertificateChain returns.
     */
    private final Certificate[] certificateChain;

    public TapCertificate(PrivateKey privateKey, Certificate[] certificateChain) {
        this.privateKey = privateKey;
        this.certificateChain = certificateChain;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public Certificate[] getCertificateChain() {
        return certificateChain;
    }
}
