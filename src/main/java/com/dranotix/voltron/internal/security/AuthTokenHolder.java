package com.dranotix.voltron.internal.security;

import android.text.TextUtils;
import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An auth token from the auth token service, valid for its time to live from the moment it was
 * requested. The auth data sent beside it is the key id and the token signed with the key.
 */
public class AuthTokenHolder {

    private static final String SIGNATURE_ALGORITHM = "HmacSHA256";

    private final String authToken;
    private final String key;
    private final String keyId;
    private final String authTokenProtocolVersion;
    private final long expirationTimeInMillis;

    private AuthTokenHolder(Builder builder) {
        this.authToken = builder.authToken;
        this.key = builder.key;
        this.keyId = builder.keyId;
        this.authTokenProtocolVersion = builder.authTokenProtocolVersion;
        this.expirationTimeInMillis = builder.requestTimeInMillis + builder.timeToLiveInMillis;
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(authToken) && System.currentTimeMillis() < expirationTimeInMillis;
    }

    public String getAuthToken() {
        return authToken;
    }

    public String getAuthTokenProtocolVersion() {
        return authTokenProtocolVersion;
    }

    /**
     * @return "keyId:signature", the signature being the Base64 HMAC-SHA256 of the token with the
     * key
     */
    public String getAuthData() {
        if (TextUtils.isEmpty(key) || authToken == null) {
            return keyId;
        }
        try {
            Mac mac = Mac.getInstance(SIGNATURE_ALGORITHM);
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), SIGNATURE_ALGORITHM));
            byte[] signature = mac.doFinal(authToken.getBytes(StandardCharsets.UTF_8));
            return keyId + ":" + Base64.encodeToString(signature, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class Builder {
        private final long requestTimeInMillis;
        private String authToken;
        private String key;
        private String keyId;
        private String authTokenProtocolVersion;
        private long timeToLiveInMillis;

        /**
         * @param requestTimeInMillis when the token was requested; its time to live counts from
         *                            there
         */
        public Builder(long requestTimeInMillis) {
            this.requestTimeInMillis = requestTimeInMillis;
        }

        public Builder setAuthToken(String authToken) {
            this.authToken = authToken;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setKeyId(String keyId) {
            this.keyId = keyId;
            return this;
        }

        public Builder setTimeToLiveInMillis(long timeToLiveInMillis) {
            this.timeToLiveInMillis = timeToLiveInMillis;
            return this;
        }

        public Builder setAuthTokenProtocolVersion(String authTokenProtocolVersion) {
            this.authTokenProtocolVersion = authTokenProtocolVersion;
            return this;
        }

        public AuthTokenHolder build() {
            return new AuthTokenHolder(this);
        }
    }
}
