/*
 * Exercises TmCartManager's ticket reservation against AppRunner's server, after setUp has signed
 * the member in through SignInActivity. setUp also plants a Timber tree that copies every log
 * message into logs, and registers a progress listener and a timer listener that append to events.
 * A reservation sets the event, ticket type and quantity, starts while a SignInActivity is in
 * front, and waits for the captcha dialog. It then fetches the dialog's page over HTTP, loads it
 * into the web view and hands the page's link to the web view client. Tests then wait on events or
 * logs for progress values, ticks, errors, a no-tickets result or the cart release. captchaPage
 * and solve are public and static, and TmPaymentOptionListAdapterTest reuses them.
 */
package com.dranotix.mobile.android.library.checkout.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ViewSwitcher;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.dranotix.android.shared.FetchOAuthListener;
import com.dranotix.android.shared.FetchOAuthTask;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.checkout.CheckoutFactory;
import com.dranotix.mobile.android.library.ui.activity.SignInActivity;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Ticketmaster;
import com.obrenor.app.Utils;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class TmCartManagerTest {

    /**
     * events mixes String markers ("polling", "tick ...", "error ...", "no tickets", "expired")
     * with TmCartProgress values. Copy-on-write lists let the checks stream over them while
     * callbacks keep adding.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private TmCartManager manager;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
        // the stand-in's member signs in; the finished sign-in screen goes
        ActivityController<SignInActivity> controller = Robolectric.buildActivity(SignInActivity.class).setup();
        Activity signIn = controller.get();
        ((EditText) signIn.findViewById(R.id.sign_in_email)).setText("ann@mail.example");
        ((EditText) signIn.findViewById(R.id.sign_in_password)).setText("ann-pass-1");
        signIn.findViewById(R.id.sign_in_button).performClick();
        // Sign-in is complete once the screen finishes. Its controller is then paused, stopped and
        // destroyed so that this screen is gone before the cart work begins.
        assertTrue(AppRunner.runUntil(signIn, 30000, signIn::isFinishing));
        controller.pause().stop().destroy();
        // The tree receives every Timber message, which is how the tests see "cart released" and
        // the OAuth fetch, neither of which reaches a listener. tearDown uproots it.
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logs.add(message);
            }
        });
        // The manager is handed to CheckoutFactory, so CheckoutFactory.getCartManager and the
        // factory's static calls act on this same instance and report to its listeners.
        manager = new TmCartManager("edp");
        CheckoutFactory.createCartManager(manager);
        manager.addCartProgressListener(new Recorder());
        manager.addCartTimerListener(new TmCartTimerListener() {
            @Override
            public void onTick(String timeLeft) {
                events.add("tick " + timeLeft);
            }

            @Override
            public void onExpired() {
                events.add("expired");
            }
        });
    }

    @After
    public void tearDown() {
        CheckoutFactory.destroy();
        Timber.uprootAll();
    }

    /**
     * Runs the whole reservation: start it, wait for the captcha page, and solve it.
     */
    private void reserve(String eventId, String ticketTypeId, int quantity) throws Exception {
        startReserving(eventId, ticketTypeId, quantity);
        solve(captchaPage());
    }

    /** Starts the reservation over a screen in front, where the captcha shows when it is needed. */
    private void startReserving(String eventId, String ticketTypeId, int quantity) {
        // The activity built here is not kept in a variable, and the captcha dialog attaches to
        // whatever screen is current.
        Robolectric.buildActivity(SignInActivity.class).setup();
        Event event = new Event();
        event.setTapId(eventId);
        manager.setEvent(event);
        manager.setDiscreteId(ticketTypeId);
        manager.setQuantity(quantity);
        manager.startTicketReservation(false, "edp");
    }

    @Test
    public void reserveHoldsCartWithTimerAndCancelReleasesIt() throws Exception {
        // Reserves two tickets of type 1 for EV1001.
        reserve("EV1001", "1", 2);
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains(TmCartProgress.TICKETS_RESERVED)));
        assertTrue(events.contains("polling"));
        int hold = manager.getCart().getHoldTime();
        // The hold is read after the cart arrives, so the accepted range 591..600 leaves room for
        // some of it to have elapsed already.
        assertTrue("hold " + hold, hold > 590 && hold <= 600);
        assertEquals(2, manager.getQuantity());
        // A tick starting "9:5" shows the timer counting down from the 600 hold within the first
        // ten seconds.
        assertTrue(AppRunner.runUntil(null, 10000, () -> events.stream().anyMatch(e -> e.toString().startsWith("tick 9:5"))));

        manager.cancel();
        // The release is visible only in the log, so the test waits for that exact message.
        assertTrue(AppRunner.runUntil(null, 20000, () -> logs.contains("TmCartManager cart released")));
        assertFalse(events.stream().anyMatch(e -> e.toString().startsWith("error")));
        // Deleting the current cart directly must fail with HTTP 404, which proves the server no
        // longer holds a cart after cancel.
        try {
            Ticketmaster.getInstance().deleteCurrentCart().executeNow();
            fail("the stand-in still holds a cart");
        } catch (NetworkFailure expected) {
            assertEquals(404, expected.getHttpCode());
        }
    }

    @Test
    public void reservationOfTwoTicketsHoldsTheServersTotalAndCheckoutFollows() throws Exception {
        // as CheckoutFactory's callers start a purchase
        Event event = new Event();
        event.setTapId("EV1001");
        // Sets the purchase up through CheckoutFactory's static setters instead of through the
        // manager itself.
        CheckoutFactory.setEvent(event);
        CheckoutFactory.setDiscreteId("1");
        CheckoutFactory.getCartManager().setQuantity(2);
        Robolectric.buildActivity(SignInActivity.class).setup();
        CheckoutFactory.startTicketSearch(false);
        solve(captchaPage());

        // Only the TmCartProgress entries are compared, and they must arrive exactly in this
        // order: reserved, billing received, certificate received.
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains(TmCartProgress.CERTIFICATE_RECEIVED)));
        assertEquals(List.of(TmCartProgress.TICKETS_RESERVED, TmCartProgress.MEMBER_BILLING_RECEIVED,
                TmCartProgress.CERTIFICATE_RECEIVED), events.stream().filter(e -> e instanceof TmCartProgress).collect(Collectors.toList()));
        // 2 x (89.90 + 6.50 fee)
        assertEquals(192.80, manager.getCart().getTotal(), 0.001);
        // The fee share of the 192.80 total is 2 × 6.50 = 13.00, which leaves 179.80 for the two
        // 89.90 tickets.
        assertEquals(13.00, manager.getCart().getTotalFees(), 0.001);
        // Both tickets arrive as one offer line with quantity 2.
        assertEquals("Standard Admission", manager.getCart().getOffers().get(0).getDescription());
        assertEquals(2, manager.getCart().getOffers().get(0).getQuantity());
        // the OAuth fetch after the reservation started the checkout, for the member that sign-in named
        assertTrue(logs.contains("FetchOAuthTask TmCartManager fetched=true"));
        // The member id saved in MemberPreference comes from the server's answer for the member
        // who signed in during setUp.
        assertEquals("M100", MemberPreference.getTmMemberHmacid(context));
        // With false passed, the manager's valid payment method is the account's PM1.
        assertEquals("PM1", manager.getValidPaymentMethod(false).getId());
    }

    @Test
    public void wrongStoredPasswordFailsTheOAuthFetch() throws Exception {
        // Replaces the stored credentials with an encrypted password that differs from the
        // "ann-pass-1" used at sign-in.
        MemberPreference.setMemberCredentials(context, Utils.encrypt("ann@mail.example"), Utils.encrypt("old-pass"));
        List<String> outcome = new CopyOnWriteArrayList<>();
        new FetchOAuthTask(new FetchOAuthListener() {
            @Override
            public void onOAuthFetched() {
                outcome.add("fetched");
            }

            @Override
            public void onOAuthFailure() {
                outcome.add("failed");
            }
        }, "test").execute();
        // Waits for the first callback, and the check then requires that exactly one arrived and
        // that it was the failure.
        assertTrue(AppRunner.runUntil(null, 20000, () -> !outcome.isEmpty()));
        assertEquals(List.of("failed"), outcome);
    }

    @Test
    public void reserveOfUnknownEventFindsNoTickets() throws Exception {
        // EV9999 is an event the server has no tickets for. The listener reports "no tickets", and
        // the cart's hold time stays 0.
        reserve("EV9999", "1", 2);
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains("no tickets")));
        assertEquals(0, manager.getCart().getHoldTime());
    }

    /** Runs until the captcha dialog shows and loads the stand-in's page as its web view does. */
    public static WebView captchaPage() throws Exception {
        // Waits for a dialog that contains the captcha web view.
        assertTrue(AppRunner.runUntil(null, 20000, () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.vtm_captcha_webview) != null));
        WebView page = ShadowDialog.getLatestDialog().findViewById(R.id.vtm_captcha_webview);
        // Robolectric's WebView fetches nothing, so the test reads the URL the app asked it to
        // load.
        String url = shadowOf(page).getLastLoadedUrl();
        assertTrue(url, url.endsWith("/captcha.html?callbackScheme=ticketmaster-g-recaptcha-response://"));
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // Copies the extra headers the app passed with loadUrl, so the server receives the same
        // request the web view would have made.
        shadowOf(page).getLastAdditionalHttpHeaders().forEach(connection::setRequestProperty);
        assertEquals(200, connection.getResponseCode());
        // Fires the page-load client callbacks so the dialog's WebViewClient acts as it would
        // after a real load.
        shadowOf(page).performSuccessfulPageLoadClientCallbacks();
        try (InputStream in = connection.getInputStream()) {
            // Loading the fetched body with loadDataWithBaseURL is what lets solve read the HTML
            // back from the shadow.
            page.loadDataWithBaseURL(url, new String(in.readAllBytes(), StandardCharsets.UTF_8),
                    "text/html", "UTF-8", null);
        }
        AppRunner.run(null, 100);
        // After the load, the dialog's view switcher must be showing the web view.
        assertEquals(page, ((ViewSwitcher) ShadowDialog.getLatestDialog()
                .findViewById(R.id.vtm_view_switcher)).getCurrentView());
        return page;
    }

    /** Taps the page's link, which hands its solution to the callback scheme. */
    public static void solve(WebView page) {
        // Only the first href in the loaded HTML is used, and find fails the test if the page has
        // no link.
        Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(shadowOf(page).getLastLoadDataWithBaseURL().data);
        assertTrue(link.find());
        // Calls the client's override hook directly with that link, just as a tap on it would.
        page.getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
    }

    @Test
    public void captchaLeftWithBackGivesNoServiceTokenAndNoCart() throws Exception {
        // Shows the captcha but never solves it. Pressing back on the dialog must end in an error
        // event and no reservation.
        startReserving("EV1001", "1", 2);
        captchaPage();
        ShadowDialog.getLatestDialog().onBackPressed();
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.stream().anyMatch(e -> e.toString().startsWith("error"))));
        assertFalse(events.contains(TmCartProgress.TICKETS_RESERVED));
    }

    /**
     * Records only errors, polling, progress values and the no-tickets result, and leaves the
     * other callbacks empty.
     */
    private class Recorder implements TmCartProgressListener {
        @Override
        public void onCartProcessingError(Throwable throwable) {
            // The "error " prefix lets tests match any error with startsWith.
            events.add("error " + throwable);
        }

        @Override
        public void orderRemediation(Throwable throwable) {
        }

        @Override
        public void paymentMethodUpdateComplete(boolean updated, PaymentMethod paymentMethod, Throwable throwable) {
        }

        @Override
        public void badPromotionCode(Throwable throwable) {
        }

        @Override
        public void polling() {
            events.add("polling");
        }

        @Override
        public void paymentRejected(Throwable throwable) {
        }

        @Override
        public void paymentRemoved(Throwable throwable) {
        }

        @Override
        public void setProgress(TmCartProgress progress) {
            events.add(progress);
        }

        @Override
        public void noTicketsFound() {
            events.add("no tickets");
        }

        @Override
        public void userRestricted(Throwable throwable) {
        }

        @Override
        public void unauthorizedAccess() {
        }
    }
}
