package com.dranotix.mobile.android.library.checkout.cart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dranotix.mobile.android.library.AppRunner;
import com.dranotix.mobile.android.library.checkout.CheckoutFactory;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Ticketmaster;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.PaymentMethod;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import timber.log.Timber;

@RunWith(RobolectricTestRunner.class)
public class TmCartManagerTest {

    private final List<Object> events = new CopyOnWriteArrayList<>();
    private final List<String> logs = new CopyOnWriteArrayList<>();
    private TmCartManager manager;

    @Before
    public void setUp() throws Exception {
        AppRunner.startServer();
        standin.StandInServer.reset();
        Timber.plant(new Timber.Tree() {
            @Override
            protected void log(int priority, String tag, String message, Throwable t) {
                logs.add(message);
            }
        });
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

    private void reserve(String eventId, String ticketTypeId, int quantity) {
        Event event = new Event();
        event.setTapId(eventId);
        manager.setEvent(event);
        manager.setDiscreteId(ticketTypeId);
        manager.setQuantity(quantity);
        manager.startTicketReservation(false, "edp");
    }

    @Test
    public void reserveHoldsCartWithTimerAndCancelReleasesIt() throws Exception {
        reserve("EV1001", "1", 2);
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains(TmCartProgress.TICKETS_RESERVED)));
        assertTrue(events.contains("polling"));
        int hold = manager.getCart().getHoldTime();
        assertTrue("hold " + hold, hold > 590 && hold <= 600);
        assertEquals(2, manager.getQuantity());
        assertTrue(AppRunner.runUntil(null, 10000, () -> events.stream().anyMatch(e -> e.toString().startsWith("tick 9:5"))));

        manager.cancel();
        assertTrue(AppRunner.runUntil(null, 20000, () -> logs.contains("TmCartManager cart released")));
        assertFalse(events.stream().anyMatch(e -> e.toString().startsWith("error")));
        try {
            Ticketmaster.getInstance().deleteCurrentCart().executeNow();
            fail("the stand-in still holds a cart");
        } catch (NetworkFailure expected) {
            assertEquals(404, expected.getHttpCode());
        }
    }

    @Test
    public void reserveOfUnknownEventFindsNoTickets() {
        reserve("EV9999", "1", 2);
        assertTrue(AppRunner.runUntil(null, 30000, () -> events.contains("no tickets")));
        assertEquals(0, manager.getCart().getHoldTime());
    }

    private class Recorder implements TmCartProgressListener {
        @Override
        public void onCartProcessingError(Throwable throwable) {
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
