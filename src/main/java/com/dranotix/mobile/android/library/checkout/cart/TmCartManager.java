package com.dranotix.mobile.android.library.checkout.cart;

import android.os.Handler;
import android.os.Looper;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.TAPCertificate;
import com.obrenor.app.model.resale.CartOffer;
import com.dranotix.android.shared.FetchOAuthTask;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.checkout.CheckoutFactory;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;
import com.dranotix.mobile.android.library.checkout.gdpr.UserRestrictionUtil;
import com.dranotix.voltron.NetworkCall;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.Ticketmaster;
import com.dranotix.voltron.datamodel.CartData;
import com.dranotix.voltron.exception.InitializationException;
import com.dranotix.voltron.param.ReserveTicketsParam;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * The cart manager of ticket purchases: reserves the chosen tickets of the event (following the
 * server's poll until the cart is ready, then taking the payment types the event accepts), hands
 * the completed reservation on to an OAuth fetch that starts checkout, releases the cart on cancel,
 * and fetches the member's payment methods and the card encryption certificate when checkout starts.
 */
public class TmCartManager extends AbstractCartManager {

    private static final int HTTP_UNAUTHORIZED = 401;
    private static final int HTTP_NOT_FOUND = 404;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NetworkCall<CartData> cartCall;
    private DataActionHandler<List<PaymentMethod>> paymentMethodsCall;
    private boolean cartHeld;

    public TmCartManager(String sourceEdp) {
        super(sourceEdp);
        registerCartLifecycleReceiver();
    }

    /**
     * Reserves getQuantity() tickets of the ticket type set as the discrete id for the current
     * event. Polls until the cart is ready, then sets it, which starts the hold countdown.
     */
    public void startTicketReservation(boolean isCaptchaRequired, String sourceEdp) {
        Timber.i("TmCartManager.startTicketReservation captcha=" + isCaptchaRequired + " edp=" + sourceEdp);
        if (getEvent() == null) {
            fireNoTicketsFound();
            return;
        }
        ReserveTicketsParam param = new ReserveTicketsParam(getEvent().getTapId());
        param.addTicket(getDiscreteId(), getQuantity());
        try {
            request(Ticketmaster.getInstance().reserveTicketsNewCart(param));
        } catch (InitializationException e) {
            fireCartProcessingError(e);
        }
    }

    private void request(NetworkCall<CartData> call) {
        cartCall = call;
        call.execute(new NetworkCallback<CartData>() {
            @Override
            public void onSuccess(CartData data) {
                cartCall = null;
                if (data == null) {
                    fireNoTicketsFound();
                } else if (data.poll() != null) {
                    poll(data);
                } else {
                    setCart(toCart(data));
                    cartHeld = true;
                    paymentMethodsCall = DataServicesCheckout.getEventPaymentMethods(getEvent().getTapId(),
                            new EventPaymentMethodsHandler());
                }
            }

            @Override
            public void onFail(NetworkFailure failure) {
                cartCall = null;
                onReservationFailure(failure);
            }
        });
    }

    private void poll(final CartData data) {
        firePollingEvent();
        long wait = Math.max(0, data.poll().timeThatPollIsReady() - System.currentTimeMillis());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    request(Ticketmaster.getInstance().requestPoll(data.poll()));
                } catch (InitializationException e) {
                    fireCartProcessingError(e);
                }
            }
        }, wait);
    }

    private void onReservationFailure(NetworkFailure failure) {
        if (UserRestrictionUtil.canHandleUserRestrictionError(failure)) {
            fireUserRestricted(failure);
        } else if (failure.getHttpCode() == HTTP_UNAUTHORIZED) {
            fireUnauthorizedAccess();
        } else if (failure.getHttpCode() == HTTP_NOT_FOUND) {
            fireNoTicketsFound();
        } else {
            fireCartProcessingError(failure);
        }
    }

    /**
     * The held cart: the hold time, the server's total and fees, and an offer for each ticket of the
     * ticket group; setCart carries the chosen quantities over.
     */
    private static Cart toCart(CartData data) {
        Cart cart = new Cart();
        cart.setHoldTime((int) data.holdTime());
        if (data.cartTotal() != null) {
            cart.setTotal(amount(data.cartTotal().grand()));
            cart.setTotalFees(amount(data.cartTotal().fee()));
        }
        List<CartOffer> offers = new ArrayList<>();
        if (data.ticketGroup() != null && data.ticketGroup().tickets() != null) {
            for (CartData.TicketGroupData.CartTicketData ticket : data.ticketGroup().tickets()) {
                CartOffer offer = new CartOffer();
                offer.setDescription(ticket.description());
                offer.setQuantity(ticket.quantity());
                offers.add(offer);
            }
        }
        cart.setOffers(offers);
        return cart;
    }

    private static double amount(String value) {
        return TmUtil.isEmpty(value) ? 0 : Double.parseDouble(value);
    }

    /**
     * Takes the payment types that the event accepts for its tickets; with them the reservation is
     * complete.
     */
    private class EventPaymentMethodsHandler implements DataCallback<List<PaymentMethod>> {
        @Override
        public void onSuccess(List<PaymentMethod> paymentMethods) {
            setPaymentMethods(paymentMethods);
            next(TmCartProgress.TICKETS_RESERVED);
        }

        @Override
        public void onFailure(Throwable throwable) {
            fireCartProcessingError(throwable);
        }

        @Override
        public void onProgress(Progress progress) {
        }

        @Override
        public void onFinish() {
        }
    }

    /**
     * Fetches the member's payment methods, then the certificate for card encryption.
     */
    public void startCheckout() {
        Timber.i("TmCartManager.startCheckout");
        getMemberBillingHandler().start(this);
    }

    /**
     * Releases the held cart on the server and stops the countdown.
     */
    @Override
    public void cancel() {
        Timber.i("TmCartManager.cancel");
        handler.removeCallbacksAndMessages(null);
        if (cartCall != null) {
            cartCall.cancel();
            cartCall = null;
        }
        if (paymentMethodsCall != null) {
            paymentMethodsCall.cancel();
            paymentMethodsCall = null;
        }
        clearCartTimer();
        if (!cartHeld) {
            return;
        }
        cartHeld = false;
        setCart(null);
        try {
            Ticketmaster.getInstance().deleteCurrentCart().execute(new NetworkCallback<Void>() {
                @Override
                public void onSuccess(Void data) {
                    Timber.d("TmCartManager cart released");
                }

                @Override
                public void onFail(NetworkFailure failure) {
                    fireCartProcessingError(failure);
                }
            });
        } catch (InitializationException e) {
            fireCartProcessingError(e);
        }
    }

    /**
     * @param full also forgets the event, order, delivery options and timer listeners
     */
    public void clear(boolean full) {
        handler.removeCallbacksAndMessages(null);
        clear();
        if (full) {
            removeEvent();
            clearOrder();
            setDeliveryOptions(null);
            removeCartTimerListeners();
        }
    }

    @Override
    protected void next(TmCartProgress progress) {
        fireProgressEvent(progress);
        if (TmCartProgress.TICKETS_RESERVED == progress) {
            new FetchOAuthTask(CheckoutFactory.fetchOAuthListener, TmCartManager.class.getSimpleName()).execute();
        } else if (TmCartProgress.MEMBER_BILLING_RECEIVED == progress) {
            getCertHandler().start();
        }
    }

    @Override
    public void gotMemberBillingInfo(List<PaymentMethod> paymentMethods) {
        setMemberPaymentMethods(paymentMethods == null ? new ArrayList<PaymentMethod>() : new ArrayList<>(paymentMethods));
        next(TmCartProgress.MEMBER_BILLING_RECEIVED);
    }

    @Override
    public void gotCertificate(TAPCertificate certificate) {
        setCertificate(certificate);
        next(TmCartProgress.CERTIFICATE_RECEIVED);
    }
}
