/*
 * Robolectric tests that drive the member's order list into the tickets screen and then into the
 * ticket viewer, against a local HTTP server that is started and reset before each test with the
 * member already signed in. The helpers chain together: openOrder opens the list, scrolls to the
 * order, taps it and builds the tickets activity from the intent it started, and openViewer
 * repeats that tap-and-build step for one seat. Tests change server state from outside the app
 * through call, which sends authenticated JSON requests, and read it back through order to check
 * what the screen's actions did on the server.
 */
package com.dranotix.mobile.android.library.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.fragment.MyOrderListsFragmentTest;
import com.dranotix.mobile.android.library.ui.fragment.ViewFinder;
import com.dranotix.mobile.android.library.ui.views.BarcodeView;
import com.dranotix.hologram.android.HologramView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MyTicketsActivityTest {

    /**
     * Base URL that call puts in front of every path, so these requests go straight to the server
     * without passing through the app.
     */
    private static final String API = "https://uapi.prod.example/tap/endpoint/restv1/";

    /**
     * Used to resolve resource strings, so assertions follow the app's own wording instead of
     * hard-coded labels.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The server is started, then reset so each test sees the same orders, then credentials
        // are stored so the order list loads orders instead of a sign-in prompt.
        AppRunner.startServer();
        standin.StandInServer.reset();
        MyOrderListsFragmentTest.signIn(context);
        // the device has an accelerometer, as a phone does, which tilts the ticket's hologram
        shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
    }

    /** Taps the order in the list and opens the tickets screen it starts. */
    private static Activity openOrder(String orderId) {
        // Waits for seat "11", which order ORD-31 lists alongside "12".
        return openOrder(orderId, "11");
    }

    /** The same, waiting until the seat {@code seat} is listed. */
    private static Activity openOrder(String orderId, String seat) {
        Activity list = MyOrderListsFragmentTest.openOrderList();
        MyOrderListsFragmentTest.scrollTo(list, "Order #" + orderId);
        ViewFinder.click(list.getWindow().getDecorView(), "Order #" + orderId);
        // Robolectric records the started intent without launching anything, so the next line
        // builds the tickets activity itself from that intent and its extras.
        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals(MyTicketsActivity.class.getName(), intent.getComponent().getClassName());
        Activity tickets = Robolectric.buildActivity(MyTicketsActivity.class, intent).setup().get();
        // The wait's result isn't asserted, and the activity is returned either way; a seat that
        // never appears shows up as a failure in the caller's next click or assertion.
        AppRunner.runUntil(tickets, 30000, () -> AppRunner.texts(tickets.getWindow().getDecorView()).contains(seat));
        return tickets;
    }

    /** Taps the seat on the tickets screen and opens the ticket viewer it starts. */
    private static Activity openViewer(Activity tickets, String seat) {
        // ViewFinder.click throws an AssertionError when no visible text equals the seat label.
        ViewFinder.click(tickets.getWindow().getDecorView(), seat);
        Intent intent = shadowOf(tickets).getNextStartedActivity();
        assertEquals(MyMobileETicketsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(MyMobileETicketsActivity.class, intent).setup().get();
    }

    /** The visible texts of the viewer, joined. */
    private static String screen(Activity activity) {
        // The joined list string matches substrings, unlike texts().contains, which needs one
        // whole text to be equal.
        return AppRunner.texts(activity.getWindow().getDecorView()).toString();
    }

    /** Whether the viewer shows a button that reads "Transfer" (after its icon). */
    private boolean showsTransferButton(Activity viewer) {
        for (Button button : ViewFinder.all(viewer.getWindow().getDecorView(), Button.class)) {
            // The label is trimmed before comparing, so padding around the text beside the icon
            // doesn't stop a match with the resource string.
            if (button.getText().toString().trim().equals(context.getString(R.string.tm_lable_transfer))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void orderTicketsOpenInTheViewerWithABarcode() {
        Activity tickets = openOrder("ORD-31");
        String screen = AppRunner.texts(tickets.getWindow().getDecorView()).toString();
        // Both seats of the order must be listed; the joined screen text is the failure message.
        assertTrue(screen, screen.contains("11") && screen.contains("12"));

        ViewFinder.click(tickets.getWindow().getDecorView(), "11");
        Intent intent = shadowOf(tickets).getNextStartedActivity();
        assertEquals(MyMobileETicketsActivity.class.getName(), intent.getComponent().getClassName());
        Activity viewer = Robolectric.buildActivity(MyMobileETicketsActivity.class, intent).setup().get();
        // Passes as soon as any visible BarcodeView has an image drawable set, which means a
        // barcode was drawn; polling stops after 30 seconds.
        assertTrue(AppRunner.runUntil(viewer, 30000, () -> {
            for (BarcodeView barcode : ViewFinder.all(viewer.getWindow().getDecorView(), BarcodeView.class)) {
                if (barcode.getBarcodeImage().getDrawable() != null) {
                    return true;
                }
            }
            return false;
        }));
    }

    @Test
    public void ticketOfAnEventInItsHologramWindowShowsTheHologramAndTheTransferButton() {
        // the stand-in's settings turn the hologram on (3 hours around the event); the season runs now
        Activity viewer = openViewer(openOrder("ORD-33", "21"), "21");
        // Both conditions have to hold in the same poll: a visible HologramView and a Transfer
        // button.
        assertTrue(AppRunner.runUntil(viewer, 30000, () -> !ViewFinder.all(viewer.getWindow().getDecorView(), HologramView.class).isEmpty()
                && showsTransferButton(viewer)));
    }

    @Test
    public void ticketWithoutABarcodeShowsItsDelivery() {
        // Seat 22 of the same order as the hologram test, which has no barcode.
        Activity viewer = openViewer(openOrder("ORD-33", "22"), "22");
        assertTrue(AppRunner.runUntil(viewer, 30000,
                () -> screen(viewer).contains("Collect at the Harbour Arena box office with photo ID")));
        // Alongside the delivery, the screen must show the resource advice text.
        assertTrue(screen(viewer), screen(viewer).contains(context.getString(R.string.tm_ticket_advice_description)));
    }

    @Test
    public void downloadedSettingsHideTheTransferAndBlockTheCancelInAMaintenanceWindow() throws Exception {
        // set before the app starts: its start-up downloads and keeps them
        ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Australia/Sydney"));
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        // Turns ticket transfer off and puts the current time inside the server-restart window in
        // the settings the app downloads.
        call("PUT", "standin/data/appSettings", "{\"disableTicketTransfer\": true, \"Apache_Restart_Window_Start\": \""
                + now.minusHours(1).format(hhmm) + "\", \"Apache_Restart_Window_End\": \"" + now.plusHours(1).format(hhmm) + "\"}");
        // Creates a pending transfer of seat S1 from outside the app, so the tickets screen shows
        // the pending state.
        call("POST", "member/order/ORD-31/transfer", "{\"seat_ids\":[\"S1\"],\"email_address\":\"bo@mail.example\"}");
        Activity tickets = openOrder("ORD-31");
        View root = tickets.getWindow().getDecorView();
        String pending = context.getString(R.string.tm_transfer_pending);
        assertTrue(AppRunner.runUntil(tickets, 30000, () -> AppRunner.texts(root).contains(pending)));

        ViewFinder.click(root, pending);
        // Half a second lets the tap's result appear before the cancel option is looked for.
        AppRunner.run(tickets, 500);
        ViewFinder.click(root, context.getString(R.string.tm_transfer_cancel));
        AppRunner.run(tickets, 500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Because now falls inside the restart window, the cancel tap shows the maintenance
        // message instead of a confirmation.
        assertTrue(AppRunner.texts(dialog.getWindow().getDecorView()).contains(context.getString(R.string.tm_server_maintenance_dialog_message)));
        dialog.dismiss();

        // Seat 12 is not part of the transfer.
        Activity viewer = openViewer(tickets, "12");
        assertTrue(AppRunner.runUntil(viewer, 30000, () -> screen(viewer).contains("12")));
        // The extra second lets late buttons appear, so the absence check that follows can't pass
        // just because the viewer isn't fully built yet.
        AppRunner.run(viewer, 1000);
        assertFalse(screen(viewer), showsTransferButton(viewer));
    }

    @Test
    public void cancellingAPendingTransferMakesTheTicketsActiveOnTheServer() throws Exception {
        // Both seats go into the transfer, so every ticket of the order is pending.
        call("POST", "member/order/ORD-31/transfer", "{\"seat_ids\":[\"S1\",\"S2\"],\"email_address\":\"bo@mail.example\"}");
        Activity tickets = openOrder("ORD-31");
        View root = tickets.getWindow().getDecorView();
        String pending = context.getString(R.string.tm_transfer_pending);
        assertTrue(AppRunner.runUntil(tickets, 30000, () -> AppRunner.texts(root).contains(pending)));

        ViewFinder.click(root, pending);
        AppRunner.run(tickets, 500);
        ViewFinder.click(root, context.getString(R.string.tm_transfer_cancel));
        AppRunner.run(tickets, 500);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The default settings are in force here, so a confirmation dialog is expected instead of
        // the maintenance message.
        assertNotNull(dialog);
        ViewFinder.click(dialog.getWindow().getDecorView(), context.getString(R.string.tm_transfer_cancel_yes));

        // Done once neither the pending label nor the cancel option is left on the screen.
        assertTrue(AppRunner.runUntil(tickets, 30000, () -> !AppRunner.texts(root).contains(pending)
                && !AppRunner.texts(root).contains(context.getString(R.string.tm_transfer_cancel))));
        // Checks the server's copy, where every ticket of the order has to be back to active.
        for (JsonElement ticket : order("ORD-31").getAsJsonArray("tickets")) {
            assertEquals("active", ticket.getAsJsonObject().get("state").getAsString());
        }
    }

    @Test
    public void removingAListingTakesTheTicketOffSaleOnTheServer() throws Exception {
        // Lists seat S1 of ORD-32 for resale at a price of 80.
        call("POST", "member/order/ORD-32/postings", "{\"seat_ids\":[\"S1\"],\"price\":80}");
        Activity list = MyOrderListsFragmentTest.openOrderList();
        // No scroll is needed, because openOrderList already waits until ORD-32 is on the screen.
        ViewFinder.click(list.getWindow().getDecorView(), "Order #ORD-32");
        Activity tickets = Robolectric.buildActivity(MyTicketsActivity.class, shadowOf(list).getNextStartedActivity()).setup().get();
        View root = tickets.getWindow().getDecorView();
        String listed = context.getString(R.string.tm_ticket_resale_listed_for_sale);
        assertTrue(AppRunner.runUntil(tickets, 30000, () -> AppRunner.texts(root).contains(listed)));

        ViewFinder.click(root, listed);
        // No waits between these taps, because ViewFinder.click idles the main looper after each
        // one.
        ViewFinder.click(root, context.getString(R.string.tm_ticket_resale_remove_sale));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ViewFinder.click(dialog.getWindow().getDecorView(), context.getString(R.string.tm_resale_remove_posting));

        assertTrue(AppRunner.runUntil(tickets, 30000, () -> !AppRunner.texts(root).contains(listed)
                && !AppRunner.texts(root).contains(context.getString(R.string.tm_ticket_resale_remove_sale))));
        // Only the first ticket is checked, since only S1 was listed.
        assertEquals("active", order("ORD-32").getAsJsonArray("tickets").get(0).getAsJsonObject().get("state").getAsString());
    }

    private static JsonObject order(String id) throws Exception {
        // Searches the member's orders by id and throws an AssertionError naming the id when none
        // matches.
        for (JsonElement order : call("GET", "member/orders", null).getAsJsonArray("orders")) {
            if (id.equals(order.getAsJsonObject().get("id").getAsString())) {
                return order.getAsJsonObject();
            }
        }
        throw new AssertionError("no order " + id);
    }

    /** A request to the stand-in as the signed-in member, as another device of the member would make it. */
    private static JsonObject call(String method, String path, String body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(API + path).openConnection();
        connection.setRequestMethod(method);
        // Basic authentication with the same member credentials that signIn stores, Base64-encoded
        // as "email:password".
        connection.setRequestProperty("Authorization", "Basic " + Base64.getEncoder()
                .encodeToString("ann@mail.example:ann-pass-1".getBytes(StandardCharsets.UTF_8)));
        // A null body sends no request body and no content type, as the GET in order needs.
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The "\\A" delimiter makes next() return the whole response at once; an empty response
        // becomes "{}", so callers get an empty object. An error status makes getInputStream
        // throw, and the test fails.
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JsonParser.parseString(s.hasNext() ? s.next() : "{}").getAsJsonObject();
        }
    }
}
