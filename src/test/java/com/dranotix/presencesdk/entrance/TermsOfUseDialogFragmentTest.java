/*
 * Shows the terms-of-use dialog in a bare FragmentActivity and checks what agreeing and declining
 * do, with the text and records kept by the server that AppRunner starts. Setup resets that server
 * and the dialog's static accepted flag, shows the dialog, and waits until its WebView has loaded
 * the terms. acceptedVersion reads the recorded version straight from the terms endpoint, so a
 * test can see whether a choice reached the server. The last two tests reuse the host activity to
 * check the on-demand additional-info fetch and the device id encryption.
 */
package com.dranotix.presencesdk.entrance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.presencesdk.R;
import com.dranotix.presencesdk.device.IdEncryptionRepoImpl;
import com.dranotix.presencesdk.event_tickets.TmxEventTicketsResponseBody;
import com.dranotix.presencesdk.event_tickets.details.additional_info.AdditionalInfoWithOrderId;
import com.dranotix.presencesdk.event_tickets.details.additional_info.OnDemandAdditionalInfoRepo;
import com.dranotix.presencesdk.network.TmxNetworkRequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TermsOfUseDialogFragmentTest {

    private FragmentActivity host;
    private TermsOfUseDialogFragment dialog;
    /**
     * Records listener callbacks in order, so tests can check which outcome was reported.
     */
    private final List<String> heard = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        // Clears whatever an earlier test recorded, so acceptedVersion starts with no version.
        standin.StandInServer.reset();
        // justAccepted is static and would otherwise carry over from an earlier test.
        TermsOfUseDialogFragment.clearJustAcceptedFlag();
        host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        dialog = TermsOfUseDialogFragment.newInstance();
        dialog.setListener(new TermsOfUseDialogFragment.TermsOfUseListener() {
            @Override
            public void onTermsAccepted() {
                heard.add("accepted");
            }

            @Override
            public void onTermsRejected() {
                heard.add("rejected");
            }
        });
        dialog.show(host.getSupportFragmentManager(), "terms");
        // Runs the show transaction now, so getView() below is not null.
        host.getSupportFragmentManager().executePendingTransactions();
        WebView text = dialog.getView().findViewById(R.id.presence_sdk_termsTextWV);
        // The WebView becomes visible once the terms have arrived; the terms are then checked to
        // have been loaded with this HTML.
        assertTrue(AppRunner.runUntil(host, 20000, () -> text.getVisibility() == View.VISIBLE));
        assertEquals("<p>Tickets are for personal use only.</p>", shadowOf(text).getLastLoadDataWithBaseURL().data);
    }

    @After
    public void tearDown() throws Exception {
        standin.StandInServer.reset();
    }

    /**
     * Fetches the terms JSON over a plain URL connection and returns its accepted_version, or null
     * when none is recorded. Any I/O or parse error fails the test as an IllegalStateException.
     */
    private static String acceptedVersion() {
        try (InputStreamReader in = new InputStreamReader(
                new URL("https://presence.prod.example/tmx/v1/member/account/termsOfUse.json").openStream(), StandardCharsets.UTF_8)) {
            JsonObject terms = JsonParser.parseReader(in).getAsJsonObject();
            return terms.has("accepted_version") ? terms.get("accepted_version").getAsString() : null;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void agreeingRecordsTheShownVersionAndCloses() {
        dialog.getView().findViewById(R.id.presence_sdk_agreeBtn).performClick();
        assertTrue(TermsOfUseDialogFragment.justAccepted);
        // The version is recorded asynchronously, so this polls the server until it reports
        // "2026.1".
        assertTrue(AppRunner.runUntil(host, 20000, () -> "2026.1".equals(acceptedVersion())));
        // The extra run lets the dialog's dismissal finish before isAdded is checked.
        AppRunner.run(host, 500);
        assertFalse(dialog.isAdded());
        assertEquals("accepted", heard.get(0));
    }

    @Test
    public void decliningClosesWithoutRecording() {
        dialog.getView().findViewById(R.id.presence_sdk_disagreeBtn).performClick();
        AppRunner.run(host, 500);
        assertFalse(dialog.isAdded());
        assertFalse(TermsOfUseDialogFragment.justAccepted);
        assertTrue(heard.contains("rejected"));
        assertFalse(heard.contains("accepted"));
        // Null means nothing was recorded on the server.
        assertNull(acceptedVersion());
    }

    @Test
    public void additionalInfoOfAnEventsTicketsComesFromTheServer() {
        TmxEventTicketsResponseBody body = new TmxEventTicketsResponseBody();
        TmxEventTicketsResponseBody.EventTicket ticket = new TmxEventTicketsResponseBody.EventTicket();
        ticket.ticketId = "S1";
        ticket.priceCode = "PCA";
        body.tickets = Collections.singletonList(ticket);
        List<AdditionalInfoWithOrderId> merged = new ArrayList<>();
        // Asks for the info on price code PCA of event EV1001 in order ORD-31; results arrive
        // through the callback, which adds them to merged.
        new OnDemandAdditionalInfoRepo(host, body, "EV1001", Collections.singletonList("PCA"), "ORD-31", merged::add).fetch();
        assertTrue(AppRunner.runUntil(host, 20000, () -> !merged.isEmpty()));
        // The first merged result carries the ticket's additional-info text.
        assertEquals("Enter by Gate 3. Bags larger than A4 are not allowed.",
                merged.get(0).getResponseBody().tickets.get(0).additionalInfo);
    }

    @Test
    public void theDeviceIdComesBackEncryptedAndTheSameForTheSameId() {
        List<String> ids = Collections.synchronizedList(new ArrayList<>());
        IdEncryptionRepoImpl.Callback callback = new IdEncryptionRepoImpl.Callback() {
            @Override
            public void onAdvertiserIdRetrieved(String advertiserId) {
                ids.add(advertiserId);
            }

            @Override
            public void onFallbackToDeviceId(String fallbackId) {
                ids.add("fallback " + fallbackId);
            }
        };
        // Two separate repos encrypt the same id, each on a new thread started by the executor
        // given.
        for (int i = 0; i < 2; i++) {
            new IdEncryptionRepoImpl(host, "device-4711", TmxNetworkRequestQueue.getInstance(host),
                    command -> new Thread(command).start()).getDeviceId(true, callback);
        }
        assertTrue(AppRunner.runUntil(host, 30000, () -> ids.size() == 2));
        // The result must not contain the plain id, which also rules out a fallback result, since
        // that would read "fallback device-4711". Both runs must agree, so the encryption is
        // stable for one input.
        assertFalse(ids.get(0), ids.get(0).contains("device-4711"));
        assertEquals(ids.get(0), ids.get(1));
    }
}
