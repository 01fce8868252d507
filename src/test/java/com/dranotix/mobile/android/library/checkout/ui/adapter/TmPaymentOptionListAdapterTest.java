/*
 * Checks how TmPaymentOptionListAdapter draws payment rows. It covers the expiry text and its
 * colour for expired cards and for cards the event does or does not accept, how a recycled row is
 * cleared for a wallet entry, and that drawing rows keeps the selected payment. setUp stores
 * member credentials and registers a new TmCartManager with CheckoutFactory. Its listener records
 * progress values, "updated <flag>" for payment updates and "error ..." for processing errors.
 * Each adapter is built over Screen, a themed context that also implements the adapter's listener.
 * tearDown destroys the factory, signs the member out and resets StandInServer.
 */
package com.dranotix.mobile.android.library.checkout.ui.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.checkout.CheckoutFactory;
import com.dranotix.mobile.android.library.checkout.R;
import com.dranotix.mobile.android.library.checkout.cart.TmCartManager;
import com.dranotix.mobile.android.library.checkout.cart.TmCartManagerTest;
import com.dranotix.mobile.android.library.checkout.cart.TmCartProgress;
import com.dranotix.mobile.android.library.checkout.cart.TmCartProgressListener;
import com.dranotix.mobile.android.library.ui.activity.SignInActivity;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TmPaymentOptionListAdapterTest {

    /** The screen context the adapter needs: it hears of card edits. */
    private static class Screen extends ContextThemeWrapper implements TmPaymentOptionListAdapter.TmPaymentOptionsListener {
        /**
         * Wraps the application with the library's AppTheme so the row layouts inflate with themed
         * attributes and colours.
         */
        Screen(Context base) {
            super(base, com.dranotix.mobile.android.library.R.style.AppTheme);
        }

        @Override
        public void onEditCreditCard(PaymentMethod paymentMethod) {
        }
    }

    private final List<Object> events = new CopyOnWriteArrayList<>();
    private TmCartManager manager;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
        // Saves the sign-in details directly instead of signing in through SignInActivity.
        MemberPreference.setMemberCredentials(RuntimeEnvironment.getApplication(), "ann@mail.example", "ann-pass-1");
        manager = new TmCartManager("edp");
        CheckoutFactory.createCartManager(manager);
        manager.addCartProgressListener(new TmCartProgressListener() {
            public void onCartProcessingError(Throwable throwable) {
                events.add("error " + throwable);
            }

            public void orderRemediation(Throwable throwable) {
            }

            public void paymentMethodUpdateComplete(boolean updated, PaymentMethod paymentMethod, Throwable throwable) {
                events.add("updated " + updated);
            }

            public void badPromotionCode(Throwable throwable) {
            }

            public void polling() {
            }

            public void paymentRejected(Throwable throwable) {
            }

            public void paymentRemoved(Throwable throwable) {
            }

            public void setProgress(TmCartProgress progress) {
                events.add(progress);
            }

            public void noTicketsFound() {
            }

            public void userRestricted(Throwable throwable) {
            }

            public void unauthorizedAccess() {
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        CheckoutFactory.destroy();
        MemberPreference.signOut(RuntimeEnvironment.getApplication());
        standin.StandInServer.reset();
    }

    /**
     * Builds a credit-card payment method from the card fields alone, with no id or address.
     */
    private static PaymentMethod card(String issuer, String brand, int month, int year) {
        PaymentCard card = new PaymentCard();
        card.setIssuer(issuer);
        card.setBrand(brand);
        card.setExpirationMonth(month);
        card.setExpirationYear(year);
        PaymentMethod method = new PaymentMethod();
        method.setType(PaymentType.CREDIT_CARD);
        method.setPaymentCard(card);
        return method;
    }

    @Test
    public void cardsOfTheMemberAreMarkedExpiredAllowedOrNotAllowedForTheEvent() throws Exception {
        // the device's clock shows today (Robolectric's starts in 1970)
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // Adds a Visa that expired 01/2020 through the payment update handler and waits for the
        // first "updated true".
        manager.getPaymentUpdateHandler().add(card("VISA", "Visa", 1, 2020), null);
        assertTrue(AppRunner.runUntil(null, 20000, () -> events.contains("updated true")));
        manager.getPaymentUpdateHandler().add(card("AMEX", "Amex", 5, 2029), null);
        // With only one "updated true", lastIndexOf and indexOf are equal, so the wait ends only
        // when the second add, the Amex, reports success too.
        assertTrue(AppRunner.runUntil(null, 20000, () -> events.lastIndexOf("updated true") > events.indexOf("updated true")));
        // a purchase of the event (it takes Visa and Mastercard) as CheckoutFactory's callers start it
        Event event = new Event();
        event.setTapId("EV1001");
        CheckoutFactory.setEvent(event);
        CheckoutFactory.setDiscreteId("1");
        manager.setQuantity(2);
        Robolectric.buildActivity(SignInActivity.class).setup();
        // The purchase runs through the same captcha steps as in TmCartManagerTest, and the wait
        // for the certificate means the member's payment methods have been loaded.
        CheckoutFactory.startTicketSearch(false);
        TmCartManagerTest.solve(TmCartManagerTest.captchaPage());
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains(TmCartProgress.CERTIFICATE_RECEIVED)));
        List<PaymentMethod> methods = manager.getMemberPaymentMethods();
        // Three methods: the two cards added above and the Visa 08/2028 that the assertions below
        // accept.
        assertEquals(3, methods.size());

        Screen screen = new Screen(RuntimeEnvironment.getApplication());
        TmPaymentOptionListAdapter adapter = new TmPaymentOptionListAdapter(screen);
        adapter.setData(methods);
        // Expected colours for each row. Visa 01/2020 has an expired-coloured expiry and a normal
        // address line. Visa 08/2028 is normal on both. Amex 05/2029 uses the disabled colour on
        // both, because only Visa counts as allowed here.
        for (int i = 0; i < methods.size(); i++) {
            View row = adapter.getView(i, null, null);
            TextView expiry = row.findViewById(R.id.credit_card_expiration);
            String shown = expiry.getText().toString();
            boolean expired = shown.equals("Visa  01/2020");
            boolean allowed = shown.startsWith("Visa");
            assertTrue(shown, expired || shown.equals("Visa  08/2028") || shown.equals("Amex  05/2029"));
            int text = screen.getColor(allowed ? R.color.tm_creditcard_text : R.color.tm_creditcard_disabled_text);
            assertEquals(shown, expired ? screen.getColor(R.color.tm_creditcard_expired_text) : text,
                    expiry.getCurrentTextColor());
            // The address line never takes the expired colour, only the allowed or disabled one.
            assertEquals(shown, text, ((TextView) row.findViewById(R.id.credit_card_address_top_line)).getCurrentTextColor());
        }
    }

    @Test
    public void walletWithoutACardDrawsWithoutTheCardAndAddressOfTheRowBefore() {
        // The Visa row fills both the expiry and the address, and the wallet has no card and no
        // address of its own.
        PaymentMethod visa = card("VISA", "Visa", 8, 2028);
        visa.setId("PM1");
        Address address = new Address();
        address.setStreetLine1("1 Harbour St");
        address.setCity("Sydney");
        visa.setAddress(address);
        PaymentMethod wallet = new PaymentMethod();
        wallet.setId("GW");
        wallet.setType(PaymentType.GOOGLE_WALLET);
        TmPaymentOptionListAdapter adapter = new TmPaymentOptionListAdapter(new Screen(RuntimeEnvironment.getApplication()));
        adapter.setData(List.of(visa, wallet));

        View row = adapter.getView(0, null, null);
        assertEquals("Visa  08/2028", ((TextView) row.findViewById(R.id.credit_card_expiration)).getText().toString());
        // the list recycles the row for the wallet
        assertEquals(row, adapter.getView(1, row, null));
        // After the wallet is drawn into the recycled Visa row, both the expiry and the address
        // text must be empty and not the Visa's.
        assertEquals("", ((TextView) row.findViewById(R.id.credit_card_expiration)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.credit_card_address_top_line)).getText().toString());
    }

    @Test
    public void drawingTheAccountsCardsLeavesTheSelectedOneSelected() {
        PaymentMethod visa = card("VISA", "Visa", 8, 2028);
        visa.setId("PM1");
        PaymentMethod amex = card("AMEX", "Amex", 5, 2029);
        amex.setId("PM2");
        TmPaymentOptionListAdapter adapter = new TmPaymentOptionListAdapter(new Screen(RuntimeEnvironment.getApplication()));
        // Account-management mode, with PM1 passed to setData as the selected id.
        adapter.setManagePaymentsFromAccount(true);
        adapter.setData(List.of(visa, amex), "PM1");

        adapter.getView(0, null, null);
        adapter.getView(1, null, null);
        // Drawing the PM2 row after the PM1 row must not move the manager's selection off PM1.
        assertEquals("PM1", manager.getSelectedPayment().getId());
    }
}
