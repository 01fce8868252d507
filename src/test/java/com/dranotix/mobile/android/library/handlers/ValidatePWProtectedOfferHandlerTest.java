/*
 * Runs ValidatePWProtectedOfferHandler against the server for three event, offer and password
 * combinations and turns each outcome into a string. The listener adds the offer id and validity
 * on success, or "failure", and then "finish". The helper waits for "finish" and returns the first
 * entry. A wrong password still succeeds with valid=false, while the offer checked under another
 * event gives the failure callback.
 */
package com.dranotix.mobile.android.library.handlers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dranotix.mobile.android.library.AppRunner;
import com.obrenor.app.model.pwProtectedOffer.ValidatePWProtectedOfferResponse;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValidatePWProtectedOfferHandlerTest {

    private final List<String> results = new CopyOnWriteArrayList<>();

    private String validate(String eventId, String offerId, String password) {
        results.clear();
        new ValidatePWProtectedOfferHandler(new ValidatePWProtectedOfferHandler.ValidatePWProtectedOfferListener() {
            public void onValidatePWProtectedOfferSuccess(ValidatePWProtectedOfferResponse result) {
                results.add(result.getOfferId() + " valid=" + result.isValid());
            }

            public void onValidatePWProtectedOfferFailure() {
                results.add("failure");
            }

            public void onValidatePWProtectedOfferFinish() {
                results.add("finish");
            }
        }).start(eventId, offerId, password);
        assertTrue(AppRunner.runUntil(null, 20000, () -> results.contains("finish")));
        // The first entry is the outcome, because finish is expected to come last.
        return results.get(0);
    }

    @Test
    public void offerPasswordIsCheckedOnTheStandIn() {
        AppRunner.startServer();
        assertEquals("OF3 valid=true", validate("EV1004", "OF3", "north-presale"));
        // A wrong password comes back through the success callback, only with valid=false.
        assertEquals("OF3 valid=false", validate("EV1004", "OF3", "guess"));
        // Same offer and password as the first call, so only the event id makes this one fail.
        assertEquals("failure", validate("EV1001", "OF3", "north-presale"));
    }
}
