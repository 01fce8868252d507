package com.dranotix.voltron;

import okhttp3.Interceptor;

/**
 * An interceptor whose service token can be supplied by a test instead of the captcha.
 */
public abstract class TestableInterceptor implements Interceptor {

    /**
     * When not empty, used as the captcha solution token without showing the captcha.
     */
    protected String testToken;

    public void setTestToken(String testToken) {
        this.testToken = testToken;
    }
}
