package com.dranotix.voltron.internal.security;

import android.text.TextUtils;

/**
 * A service token obtained with a solved captcha, valid until its expiration time.
 */
public class ServiceTokenHolder {

    private final String serviceToken;
    private final long expirationTimeInMillis;

    /**
     * @param serviceToken           the token sent in the X-TM-API-SERVICETOKEN header
     * @param expirationTimeInMillis when the token stops being valid, as
     *                               {@link System#currentTimeMillis()}
     */
    public ServiceTokenHolder(String serviceToken, long expirationTimeInMillis) {
        this.serviceToken = serviceToken;
        this.expirationTimeInMillis = expirationTimeInMillis;
    }

    public String getServiceToken() {
        return serviceToken;
    }

    public boolean isTokenValid() {
        return !TextUtils.isEmpty(serviceToken) && System.currentTimeMillis() < expirationTimeInMillis;
    }
}
