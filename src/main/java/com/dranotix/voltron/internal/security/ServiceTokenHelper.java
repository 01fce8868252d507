package com.dranotix.voltron.internal.security;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.dranotix.voltron.Voltron;

import java.util.concurrent.CountDownLatch;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Gets a captcha solved by the user and builds the request that exchanges the solution for a
 * service token.
 */
public class ServiceTokenHelper {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private final String captchaUrl;

    public ServiceTokenHelper(String captchaUrl) {
        this.captchaUrl = captchaUrl;
    }

    /**
     * Shows the captcha over the activity in front and blocks until the user solves or leaves it.
     * Must not run on the main thread.
     *
     * @return the solution token, or null when the captcha was not solved or no activity is shown
     */
    public String showCaptcha(final Headers headers) {
        final Activity activity = Voltron.getCurrentActivity();
        if (activity == null) {
            return null;
        }
        final CaptchaResponseHolder responseHolder = new CaptchaResponseHolder();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new CaptchaDialog.Builder()
                        .setActivity(activity)
                        .setUrl(captchaUrl)
                        .setHeaders(headers)
                        .setCaptchaResponseHolder(responseHolder)
                        .showDialog();
            }
        });
        return responseHolder.awaitSolutionToken();
    }

    public Request getServiceTokenRequest(String token, Headers headers) {
        JsonObject body = new JsonObject();
        body.addProperty("token", token);
        return new Request.Builder()
                .url(captchaUrl)
                .headers(headers)
                .post(RequestBody.create(JSON, body.toString()))
                .build();
    }

    /**
     * Receives the captcha solution from the dialog.
     */
    static class CaptchaResponseHolder {
        private final CountDownLatch latch = new CountDownLatch(1);
        private String solutionToken;

        void setSolutionToken(String solutionToken) {
            this.solutionToken = solutionToken;
            latch.countDown();
        }

        String awaitSolutionToken() {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            return solutionToken;
        }
    }
}
