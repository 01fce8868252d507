// Stand-in for the DexGuard runtime's pinning-failure listener (renamed outside SDK, not on Maven Central).
package com.jalvetro.dexguard.runtime.net;

public interface WrongSSLCertificateListener {
    void onWrongSSLCertificate(String url);
}
