/*
 * Drives the order confirmation screen under Robolectric: each test starts it with an intent
 * carrying the order extras, then checks what it renders. Each test opens the activity through the
 * open helpers and lets AppRunner run it, either for a set time or until a condition holds. It
 * then reads the action bar or the texts of the window's view tree. The VIP tests first start the
 * server through AppRunner and store an app server URL in AppPreference, because the legal text is
 * fetched from there. The last test checks that the tickets button stays usable across a failed
 * and then a successful sign-in.
 */
package com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.presenter.OrderConfirmationPresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class OrderConfirmationActivityTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Shortcut for orders without a VIP password; the VIP extra is then put with a null value.
     */
    private AppCompatActivity open(int ticketCount, boolean transferCompleted) {
        return open(ticketCount, transferCompleted, null);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist on return.
     * The order id, event and delivery method are fixed and shared by every test.
     */
    private AppCompatActivity open(int ticketCount, boolean transferCompleted, String vipPassword) {
        Intent intent = new Intent(context, OrderConfirmationActivity.class)
                .putExtra(OrderConfirmationPresenter.EXTRA_ORDER_ID, "ORD-31")
                .putExtra(OrderConfirmationPresenter.EXTRA_EVENT_ID, "EV1001")
                .putExtra(OrderConfirmationPresenter.EXTRA_EVENT_NAME, "The Tin Lanterns - Lamp Light Tour")
                .putExtra(OrderConfirmationPresenter.EXTRA_TICKET_COUNT, ticketCount)
                .putExtra(OrderConfirmationPresenter.EXTRA_DELIVERY_METHOD, "Mobile Ticket")
                .putExtra(OrderConfirmationPresenter.EXTRA_TRANSFER_COMPLETED, transferCompleted)
                .putExtra(OrderConfirmationPresenter.EXTRA_VIP_PASSWORD, vipPassword);
        return Robolectric.buildActivity(OrderConfirmationActivity.class, intent).setup().get();
    }

    @Test
    public void confirmationShowsTheTicketCountAndTheEvent() {
        AppCompatActivity activity = open(2, false);
        // Runs the activity's pending work for 300 ms so the presenter has filled in the views
        // before they are read.
        AppRunner.run(activity, 300);
        // The title follows the count: 2 gives "2 Tickets", while the next test's 1 gives "1
        // Ticket".
        assertEquals("2 Tickets", activity.getSupportActionBar().getTitle().toString());
        assertEquals("The Tin Lanterns - Lamp Light Tour", activity.getSupportActionBar().getSubtitle().toString());
        List<String> texts = AppRunner.texts(activity.getWindow().getDecorView());
        // The whole list is passed as the failure message, so a failing run shows every text that
        // was found.
        assertTrue(texts.toString(), texts.contains("You chose Mobile Ticket"));
    }

    @Test
    public void completedTransferReplacesTheHeadingAndHidesTheDelivery() {
        AppCompatActivity activity = open(1, true);
        AppRunner.run(activity, 300);
        assertEquals("1 Ticket", activity.getSupportActionBar().getTitle().toString());
        List<String> texts = AppRunner.texts(activity.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Transfer Complete"));
        assertFalse(texts.toString(), texts.contains("You chose Mobile Ticket"));
    }

    @Test
    public void vipOrderShowsTheLegalTextFromTheAppServer() {
        AppRunner.startServer();
        // the app server the stand-in's app settings name, as the start-up stores it
        AppPreference.setAppServerUrl(context, "https://ias.prod.example/ias");
        AppCompatActivity activity = open(2, false, "vip-gold");
        // Polls for up to 20 s, because the text arrives from a network call rather than within a
        // fixed delay.
        assertTrue(AppRunner.runUntil(activity, 20000, () -> AppRunner.texts(activity.getWindow().getDecorView())
                .contains("VIP package holders must show photo ID with their tickets. Packages cannot be resold or refunded.")));
    }

    @Test
    public void anotherPasswordUnlocksNoLegalText() {
        AppRunner.startServer();
        AppPreference.setAppServerUrl(context, "https://ias.prod.example/ias");
        AppCompatActivity activity = open(2, false, "vip-silver");
        // A fixed 6 s run, since an absent result cannot be polled for: the test waits and then
        // checks that nothing was shown.
        AppRunner.run(activity, 6000);
        // The legal block stays hidden and its text empty for a password other than the one in the
        // previous test.
        assertEquals(View.GONE, activity.findViewById(R.id.matlock).getVisibility());
        assertEquals("", ((TextView) activity.findViewById(R.id.matlock_legal_text)).getText().toString());
    }

    @Test
    public void showTicketsCanBeTappedAgainAfterAFailedSignIn() throws Exception {
        AppCompatActivity activity = open(2, false);
        AppRunner.run(activity, 300);
        // With no signed-in user, the first tap leaves the screen open.
        activity.findViewById(R.id.view_tickets_button).performClick();
        assertFalse(activity.isFinishing());
        com.dranotix.mobile.android.library.ui.fragment.MyOrderListsFragmentTest.signIn(context);
        activity.findViewById(R.id.view_tickets_button).performClick();
        // After the sign-in, the same button still responds, and this time it finishes the
        // activity.
        assertTrue(activity.isFinishing());
    }
}
