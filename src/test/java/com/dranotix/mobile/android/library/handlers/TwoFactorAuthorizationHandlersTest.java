/*
 * Runs the two-factor request and verify handlers in one sequence against the server. A request
 * sends a code, a wrong code fails, the right code authorizes, and a second request then reports
 * the device as already authorized. Both helpers clear the shared results list and start a handler
 * whose listener adds one entry per callback. They wait for the "finish" entry and return the
 * first entry. The assertions depend on this order, because the server's state carries over from
 * one call to the next.
 */
package com.dranotix.mobile.android.library.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.listener.RequestTwoFactorAuthorizationListener;
import com.dranotix.mobile.android.library.listener.VerifyTwoFactorAuthorizationListener;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.helios.AuthRequest;
import com.obrenor.app.model.helios.AuthRequestResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TwoFactorAuthorizationHandlersTest {

    /**
     * A concurrent list, so entries the listener callbacks add can be read safely by the waiting
     * test thread.
     */
    private final List<String> results = new CopyOnWriteArrayList<>();

    private String request() {
        results.clear();
        AuthRequest request = new AuthRequest();
        request.setUserId("ann@mail.example");
        request.setSourceId("device-7");
        request.setType("email");
        request.setDomain("TM");
        new RequestTwoFactorAuthorizationHandler(new RequestTwoFactorAuthorizationListener() {
            public void onRequestTwoFactorAuthorizationSuccess(AuthRequestResponse result,
                    RequestTwoFactorAuthorizationHandler.Operation operation) {
                results.add(result.getStatus() + " " + operation);
            }

            public void onRequestTwoFactorAuthorizationFailure(Throwable e) {
                results.add("failure " + e);
            }

            public void onRequestTwoFactorAuthorizationFinish() {
                results.add("finish");
            }
        }).start(request, RequestTwoFactorAuthorizationHandler.Operation.TRANSFER);
        assertTrue(AppRunner.runUntil(null, 20000, () -> results.contains("finish")));
        // get(0) is the outcome when the success or failure callback runs before finish; if only
        // finish arrives, the entry returned is "finish".
        return results.get(0);
    }

    private String verify(String code) {
        results.clear();
        new VerifyTwoFactorAuthorizationHandler(new VerifyTwoFactorAuthorizationListener() {
            public void onVerifyTwoFactorAuthorizationSuccess(AuthRequestResponse result) {
                results.add(result.getStatus());
            }

            public void onVerifyTwoFactorAuthorizationFailure(Throwable e) {
                // The cast assumes the failure is a DataOperationException; its service info code
                // is what the test compares.
                results.add("failure " + ((DataOperationException) e).getServiceInfoCode());
            }

            public void onVerifyTwoFactorAuthorizationFinish() {
                results.add("finish");
            }
        }).start("ann@mail.example", code, "device-7", "email");
        assertTrue(AppRunner.runUntil(null, 20000, () -> results.contains("finish")));
        return results.get(0);
    }

    @Test
    public void codeSentByTheRequestAuthorizesTheDevice() {
        AppRunner.startServer();
        assertEquals("auth.request.sent TRANSFER", request());
        // The wrong code is tried first, which shows the right code below still works after a
        // failed attempt.
        assertEquals("failure auth.code.invalid", verify("111111"));
        assertEquals("already.authenticated", verify("482913"));
        // The same request as the first, now answered as already authenticated after the
        // successful verify.
        assertEquals("already.authenticated TRANSFER", request());
    }
}
