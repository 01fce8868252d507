/*
 * Holds the state of one checkout session and tells registered timer and progress listeners what
 * happens to it. That state covers the event, order, cart, delivery and payment choices, and the
 * encryption certificate. The cancel and next steps are left to subclasses. Setting a cart with a
 * positive hold time starts a one-second countdown: each tick goes to timer listeners and is saved
 * for the abandonment check. A local broadcast receiver, registered by subclasses and unregistered
 * by clear(), watches cart screen actions; a pause with no new cart screen starting schedules a
 * delayed cancel(), and a later resume disarms it. Payment helpers check member cards against the
 * allowed methods, and inner handlers run DataServicesCheckout calls and turn their results into
 * listener notifications.
 */
package com.dranotix.mobile.android.library.checkout.cart;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.format.Time;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.obrenor.app.DataCallback;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Address;
import com.obrenor.app.model.Cart;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.EventPartnerMarketing;
import com.obrenor.app.model.Insurance;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PaymentCard;
import com.obrenor.app.model.PaymentMethod;
import com.obrenor.app.model.PaymentType;
import com.obrenor.app.model.ReserveTicketsParams;
import com.obrenor.app.model.TAPCertificate;
import com.obrenor.app.model.resale.AvailableOffers;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.CheckoutPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.CountryCodeHelper;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.checkout.R;
import com.dranotix.mobile.android.library.checkout.dataservices.DataServicesCheckout;
import com.dranotix.mobile.android.library.checkout.gdpr.UserRestrictionUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import timber.log.Timber;

/**
 * Subclasses supply cancel() and next(). The manager itself takes data results as a
 * TmCartDataCallbackResultListener, and its certificate handler passes each fetched certificate to
 * gotCertificate.
 */
public abstract class AbstractCartManager implements TmCartDataCallbackResultListener {

    /**
     * Created once in the constructor and reused across register and unregister cycles; its
     * newActivityStarting flag lasts until reset() runs in clear().
     */
    protected CartLifecycleReceiver cartLifecycleReceiver;

    /**
     * Created lazily by addCartTimerListener as a CopyOnWriteArrayList. Unlike progress listeners,
     * duplicates are not filtered.
     */
    private List<TmCartTimerListener> timerlisteners;
    /**
     * Progress listeners, created lazily. Every fire method returns early while this is still
     * null, and clear() empties the list without dropping it.
     */
    private CopyOnWriteArrayList<TmCartProgressListener> listeners;
    /**
     * Every runnable posted by userAbandonedCart is kept here so a resume or a reset can flip the
     * flag on all of them at once.
     */
    private List<AbandonedCartRunnable> abandonedCartRunnables;
    /**
     * The member's saved methods, as opposed to paymentMethods, the methods the tickets accept.
     * addMemberPaymentMethod and deleteMemberPaymentMethodFromCardList change this list in place,
     * so it must be modifiable.
     */
    private List<PaymentMethod> memberPaymentMethods;
    private List<PaymentMethod> paymentMethods;
    private PaymentMethod selectedPayment;
    /**
     * Set to true by the constructor whenever an application context exists. That makes
     * isCVVRequired return true for every selected payment except PaymentType.GOOGLE_WALLET.
     */
    private boolean alwaysRequireCINForPayment = false;
    /**
     * The constructor sets this to true, but clear() puts it back to false.
     */
    private boolean isDisableV2Captcha = false;

    private Event event;
    private String discreteId;

    private Order order;

    private Cart cart;

    private List<DeliveryOption> deliveryOptions;
    private DeliveryOption selectedDelivery;

    private TAPCertificate certificate;

    private CountDownTimer cartTimer;

    private boolean hasUpsell = false;

    private String sourceEdp;

    /**
     * Protected so subclasses can store the offered insurance and the user's choice; clear()
     * resets both.
     */
    protected Insurance insuranceOffered;
    protected String insuranceChosen;

    private ReserveTicketsParams reserveTicketsParams;

    private List<ReserveTicketsParams> reserveTicketsParamsList;

    private boolean isCartTransferTransaction = false;
    /**
     * Minutes and seconds left at the last timer tick; userAbandonedCart reads them to decide how
     * long to wait before cancelling. Both stay 0 until the first tick.
     */
    private int min, sec;

    private EventPartnerMarketing eventPartnerMarketing;

    /**
     * Resource-based settings are read only when the shared application context is available.
     * Otherwise hasUpsell, CVV enforcement and the captcha flag keep their false defaults.
     */
    protected AbstractCartManager(String sourceEdp) {
        event = null;

        discreteId = null;

        order = null;

        deliveryOptions = null;
        selectedDelivery = null;

        insuranceOffered = null;
        insuranceChosen = null;

        reserveTicketsParams = null;
        reserveTicketsParamsList = null;

        Context context = SharedToolkit.getApplicationContext();
        if (null != context) {
            hasUpsell = context.getResources().getBoolean(R.bool.tm_show_cart_upsells);
            enabledCVVValidation(true);
            setV2CaptchaIsDisabled(true);
        }

        this.sourceEdp = sourceEdp;
        cartLifecycleReceiver = new CartLifecycleReceiver();
        eventPartnerMarketing = new EventPartnerMarketing();
    }

    public List<DeliveryOption> getDeliveryOptions() {
        return deliveryOptions;
    }

    public void setDeliveryOptions(List<DeliveryOption> deliveryOptions) {
        this.deliveryOptions = deliveryOptions;
    }

    public DeliveryOption getSelectedDelivery() {
        return selectedDelivery;
    }

    public void setSelectedDelivery(DeliveryOption selectedDelivery) {
        this.selectedDelivery = selectedDelivery;
    }

    /**
     * This will clear all objects that don't get persisted from virtual memory. Any object which is safe to recreate when you restore the application.
     */
    public synchronized void clear() {
        Timber.d("AbstractCartManager.clear() unregistering cartLifecycleReceiver");
        // Disarms every pending abandonment runnable before the receiver goes away. A delayed post
        // that fires later then finds its flag false and does not cancel.
        cartLifecycleReceiver.reset();
        LocalBroadcastManager.getInstance(SharedToolkit.getApplicationContext()).unregisterReceiver(cartLifecycleReceiver);
        // Event, order, discrete id and delivery options survive the clear; only the objects
        // listed below are dropped.
        clearListeners();
        selectedPayment = null;
        paymentMethods = null;
        memberPaymentMethods = null;
        isDisableV2Captcha = false;
        certificate = null;
        selectedDelivery = null;
        //deliveryOptions are not cleared here.
        if (null != cartTimer) {
            cartTimer.cancel();
            cartTimer = null;
        }
        // After this getQuantity reports 0, and the next setQuantity or getAvailableQuantity
        // starts from a fresh Cart.
        cart = null;
        reserveTicketsParams = null;
        reserveTicketsParamsList = null;
        insuranceOffered = null;
        insuranceChosen = null;
        eventPartnerMarketing.removeAllEventPartners();
    }

    /**
     * Stops the ticks and the expiry callback without touching the cart; min and sec keep their
     * last values.
     */
    public void clearCartTimer() {
        if (null != cartTimer) {
            cartTimer.cancel();
            cartTimer = null;
        }
    }

    /**
     * Sets the selected payment.
     *
     * @param payment PaymentMethod selected by the user.
     * @return Always true.
     */
    public boolean updateSelectedPayment(PaymentMethod payment) {
        Timber.d("updateSelectedPayment(" + payment + ")");
        setSelectedPayment(payment);
        return true;
    }

    /**
     * Finds the first member method whose id equals the given method's current id. It then sets
     * paymentId on the given method and puts that object in its place. Nothing happens unless a
     * selected payment with a non-empty id exists and the member list is loaded.
     */
    public void updateMemberPaymentMethod(PaymentMethod paymentMethod, String paymentId) {
        if (getSelectedPayment() == null || TmUtil.isEmpty(getSelectedPayment().getId())) {
            return;
        }
        if (getMemberPaymentMethods() == null) {
            return;
        }
        for (int i = 0; i < getMemberPaymentMethods().size(); i++) {
            if (getMemberPaymentMethods().get(i).getId().equals(paymentMethod.getId())) {
                paymentMethod.setId(paymentId);
                getMemberPaymentMethods().set(i, paymentMethod);
                break;
            }
        }
    }

    /**
     * Returns whether a payment method can be used: validated when CVV is required, not expired and allowed for the tickets.
     *
     * @return True if the payment method is usable.
     */
    public boolean isPaymentValid(PaymentMethod pm, boolean requiresCVV) {
        // Only a card validated earlier counts. A method with no card is never CVV-valid, so it
        // fails here whenever requiresCVV is true.
        boolean cvvValid = ((pm.getPaymentCard() != null) && pm.getPaymentCard().isCinValidated());
        if (false == cvvValid && requiresCVV) {
            return false;
        }
        // A method without a card is reported as expired, so it fails here even when CVV is not
        // required.
        if (AbstractCartManager.isPaymentExpired(pm)) {
            return false;
        }
        if (false == isPaymentTypeAllowedForTickets(pm)) {
            return false;
        }
        return true;
    }

    /**
     * Returns null if none available or 1st one if multiple
     *
     * @param cin whether a validated CVV is required
     * @return the first valid member payment method, or null
     */
    public PaymentMethod getValidPaymentMethod(boolean cin) {
        Timber.d("findValidPayment");
        // Both lists must be non-empty: an empty allowed list would make every member method fail
        // isPaymentTypeAllowedForTickets, and with no member methods there is nothing to pick.
        if (TmUtil.isEmpty(getPaymentMethods()) || TmUtil.isEmpty(getMemberPaymentMethods())) {
            return null;
        }

        // Member methods are tried in list order, and addMemberPaymentMethod puts
        // PaymentType.GOOGLE_WALLET entries first, so such an entry is returned first when valid.
        for (PaymentMethod pm : getMemberPaymentMethods()) {

            if (this.isPaymentValid(pm, cin)) {
                return pm;
            }
        }
        return null;
    }

    /**
     * A new member's method is sent with the certificate as an add; otherwise it is sent as an
     * update without one. Either way the outcome arrives through firePaymentMethodUpdateComplete
     * from a new PaymentUpdateHandler.
     */
    public void updatePaymentMethod(PaymentMethod paymentMethod, TAPCertificate certificate, boolean newMember) {
        if (newMember) {
            getPaymentUpdateHandler().add(paymentMethod, certificate);
        } else {
            getPaymentUpdateHandler().update(paymentMethod);
        }
    }

    /**
     * Picks a billing country, with -1 meaning unknown, then maps it to a delivery region code. A
     * selected payment's address overrides the stored preference even when the preference is set.
     * The first member method's address is tried only while the code is still -1, and the resource
     * default comes last. Example: preference -1, no selected payment and a first member method
     * with country 5 give billingCode 5, which is then passed to getDeliveryRegionCountryCode.
     */
    public int getBillingDeliveryRegionCode() {
        //get first choice.
        int billingCode = MemberPreference.getBillingCountryCode(SharedToolkit.getApplicationContext());

        if (null != getSelectedPayment() && null != getSelectedPayment().getAddress()) {
            billingCode = getSelectedPayment().getAddress().getCountryId();
        }

        //if still no code, try for member list member billing.
        if (-1 == billingCode && !TmUtil.isEmpty(getMemberPaymentMethods()) && null != getMemberPaymentMethods().get(0).getAddress()) {
            billingCode = getMemberPaymentMethods().get(0).getAddress().getCountryId();
        }

        //If still no code, use the default country.
        if (-1 == billingCode) {
            billingCode = SharedToolkit.getApplicationContext().getResources().getInteger(R.integer.tm_default_selected_country);
        }

        //Now we have a billing code of some kind. 
        int deliveryCountryCode = CountryCodeHelper.getDeliveryRegionCountryCode(billingCode);
        // A region code of 3 is replaced by the configured default delivery code.
        if (3 == deliveryCountryCode) {
            deliveryCountryCode = CountryCodeHelper.getDefaultDeliveryCode(SharedToolkit.getApplicationContext());
        }
        return deliveryCountryCode;
    }

    /**
     * THis is for managing the amount the cart is held by Ticketmaster We run it in 1 second tics.
     *
     * @param timetime hold time in seconds
     */
    protected void startTimer(int timetime) {
        // Only one countdown runs at a time, so a new hold time restarts it from the full value.
        if (null != cartTimer) {
            cartTimer.cancel();
        }
        final int time = timetime;
        // The long multiplier keeps the milliseconds out of int arithmetic; a hold time of 90
        // gives a 90000 ms countdown ticking every 1000 ms.
        cartTimer = new CountDownTimer(time * 1000L, 1000L) {

            public void onTick(long millisUntilFinished) {

                // Example: 125000 ms left gives min 2 and sec 5, shown as 2:05. Both values are
                // also stored in the fields read by userAbandonedCart.
                min = (int) (millisUntilFinished / (60 * 1000));
                sec = (int) (millisUntilFinished % (60 * 1000) / 1000);
                String text = min + ":" + String.format("%02d", sec);

                fireOnTick(text);

            }

            public void onFinish() {
                // Listeners hear about expiry before tracking runs. The tracking block reads
                // getEvent(), its headliner and its venue, so it relies on an event being set
                // while the timer runs.
                fireOnTimerExpired();
                Tracker tracker = SharedToolkit.getTracker();
                if (tracker != null) {
                    TrackerParams params = new TrackerParams();
                    params.setEventParam(getEvent());
                    params.setArtistParam(getEvent().getHeadlinerArtist());
                    params.setVenueParam(getEvent().getVenue());
                    params.setOrderParam(getOrder());
                    params.setCartParam(getCart());
                    params.setSelectedDeliveryOption(getSelectedDelivery());
                    tracker.cartTimeLimitExceeded(params);
                }
            }
        };
        Timber.d("Cartmanger Setting timer to " + time);
        cartTimer.start();
    }

    /**
     * Must be paired with clear(), which unregisters the receiver. The LOADING_GOOGLE_WALLET and
     * FINISHING actions are admitted but fall to the default branch in onReceive and change
     * nothing.
     */
    protected void registerCartLifecycleReceiver() {
        Timber.d("AbstractCartManager.registerCartLifecycleReceiver()");
        IntentFilter filter = new IntentFilter();
        filter.addAction(TmCartActivityAction.CART_ACTIVITY_LOADING_GOOGLE_WALLET.toString());
        filter.addAction(TmCartActivityAction.CART_ACTIVITY_PAUSING.toString());
        filter.addAction(TmCartActivityAction.CART_ACTIVITY_FINISHING.toString());
        filter.addAction(TmCartActivityAction.CART_ACTIVITY_RESUMING.toString());

        filter.addAction(TmCartActivityAction.CART_ACTIVITY_RESUMED.toString());
        filter.addAction(TmCartActivityAction.CART_ACTIVITY_STARTING.toString());
        LocalBroadcastManager.getInstance(SharedToolkit.getApplicationContext()).registerReceiver(cartLifecycleReceiver, filter);
    }

    public String getSourceEdp() {
        return sourceEdp;
    }

    /**
     * This method gets called when a user reverts to another activity without completing the current transaction.If the user waits long enough, it will cancel any outstanding transaction.
     */

    private void userAbandonedCart() {
        // Schedules a cancel for when the hold would run out anyway, using the time left at the
        // last tick: min 1 and sec 30 give a 90000 ms delay. The no-argument Handler binds to the
        // calling thread's looper. When no time is left, the runnable is recorded but never
        // posted.
        Timber.d("AbstractCartManager.CartLifecycleReceiver.userAbandonedCart()");
        Handler handler = new Handler();
        AbandonedCartRunnable abandonedCartRunnable = new AbandonedCartRunnable(this);
        if (abandonedCartRunnables == null) {
            abandonedCartRunnables = new ArrayList<AbstractCartManager.AbandonedCartRunnable>();
        }
        abandonedCartRunnables.add(abandonedCartRunnable);

        int waitOfTime = (min * 60 * 1000) + (sec * 1000);
        if (waitOfTime > 0) {
            handler.postDelayed(abandonedCartRunnable, waitOfTime);
        }
    }

    public Event getEvent() {
        return event;
    }

    public void setEvent(Event event) {
        this.event = event;
    }

    public void setDiscreteId(String discreteId) {
        this.discreteId = discreteId;
    }

    public String getDiscreteId() {
        return discreteId;
    }

    public void removeEvent() {
        this.event = null;
    }

    public boolean hasEvent() {
        return (event != null);
    }

    public void addEventOrder(Order order) {
        // Orders are attached to the current event, so this is ignored when no event is set.
        if (getEvent() == null) {
            return;
        }
        getEvent().addOrder(order);
    }

    public Order getOrder() {
        return this.order;
    }

    public void clearOrder() {
        this.order = null;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public PaymentMethod getSelectedPayment() {
        return selectedPayment;
    }

    public void setSelectedPayment(PaymentMethod selectedPayment) {
        this.selectedPayment = selectedPayment;
    }

    public boolean hasSelectedPaymentMethod() {
        if (selectedPayment != null) {
            return true;
        } else {
            return false;
        }
    }

    public List<PaymentMethod> getMemberPaymentMethods() {
        return memberPaymentMethods;
    }

    public void setMemberPaymentMethods(List<PaymentMethod> memberPaymentMethods) {
        this.memberPaymentMethods = memberPaymentMethods;
    }

    public synchronized void addMemberPaymentMethod(PaymentMethod paymentMethod) {
        // Has no effect until a member list has been set. PaymentType.GOOGLE_WALLET methods go to
        // index 0, and all others are appended.
        if (getMemberPaymentMethods() == null) {
            return;
        }
        //Google Wallet payment methods go first in the list
        if (paymentMethod.getType() != null) {
            if (paymentMethod.getType().equals(PaymentType.GOOGLE_WALLET)) {
                getMemberPaymentMethods().add(0, paymentMethod);
                return;
            }
        }
        getMemberPaymentMethods().add(paymentMethod);
    }

    public synchronized void deleteMemberPaymentMethod(PaymentMethod paymentMethod) {
        // Only requests the remote deletion; the local member list is left as is. The result
        // reaches listeners through firePaymentMethodUpdateComplete with updated true or false.
        if (null == paymentMethod) {
            return;
        }
        MemberPaymentDeleteHandler memberPaymentDeleteHandler = new MemberPaymentDeleteHandler();
        memberPaymentDeleteHandler.start(paymentMethod);
    }

    public void deleteMemberPaymentMethodFromCardList(String paymentId) {
        // Removes, locally and without any remote call, only the first entry whose id matches.
        if (null == paymentId) {
            return;
        }
        if (TmUtil.isEmpty(getMemberPaymentMethods())) {
            return;
        }
        Iterator<PaymentMethod> itr = getMemberPaymentMethods().iterator();
        while (itr.hasNext()) {
            if (paymentId.equals(itr.next().getId())) {
                itr.remove();
                break;
            }
        }
    }

    public PaymentMethod getMemberPaymentMethod(String paymentId) {
        // Linear search by id; returns null for a null id, a missing or empty list, or no match.
        if (null == paymentId) {
            return null;
        }
        if (TmUtil.isEmpty(getMemberPaymentMethods())) {
            return null;
        }
        for (PaymentMethod pm : getMemberPaymentMethods()) {
            if (paymentId.equals(pm.getId())) {
                Timber.d("getMemberPaymentMethod paymentMethod={}" + null);
                return pm;
            }
        }
        return null;
    }

    public static boolean isPaymentExpired(PaymentMethod paymentMethod) {
        // A card stays valid through its whole expiration month. With the current month 6 of year
        // Y, a card ending 5/Y is expired while one ending 6/Y is not. A null method or one
        // without a card counts as expired before the GOOGLE_WALLET test, so that test only spares
        // wallet methods that have a card.
        if (paymentMethod == null || paymentMethod.getPaymentCard() == null) {
            return true;
        }
        if (PaymentType.GOOGLE_WALLET.equals(paymentMethod.getType())) {
            return false;
        }
        int month = paymentMethod.getPaymentCard().getExpirationMonth();
        int year = paymentMethod.getPaymentCard().getExpirationYear();

        Time timeNow = new Time();
        timeNow.setToNow();

        int nowYear = timeNow.year;
        // Time.month is zero-based, hence the +1 to compare with the card's 1-based month.
        int nowMonth = timeNow.month + 1;

        if (year < nowYear) {
            return true;
        } else if (year == nowYear) {
            if (month < nowMonth) {
                return true;
            }
        }

        return false;
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = paymentMethods;
    }

    public List<PaymentMethod> getPaymentMethods() {
        return paymentMethods;
    }

    /**
     * Returns true if one of the allowed payment methods has the same type (or no type) and its card issuer matches the issuer or
     * sub-issuer of the given payment method's card. Google Wallet is checked separately. Returns false if no payment methods are
     * allowed. This doesn't check the expiration of the card.
     *
     * @param paymentMethod payment method to check
     * @return whether the payment method may be used for the tickets
     */
    public boolean isPaymentTypeAllowedForTickets(PaymentMethod paymentMethod) {
        boolean allowed = false;
        if (TmUtil.isEmpty(getPaymentMethods())) {
            return allowed;
        }
        if (paymentMethod.getType() != null) {
            // The wallet type skips the issuer comparison entirely, and isGoogleWalletTypeAllowed
            // returns true.
            if (paymentMethod.getType().equals(PaymentType.GOOGLE_WALLET)) {
                return isGoogleWalletTypeAllowed();
            }
        }
        for (PaymentMethod other : getPaymentMethods()) {
            // An allowed method with a null type matches a target of any type.
            if (other.getType() == paymentMethod.getType() || other.getType() == null) {
                PaymentCard pcOther = other.getPaymentCard();
                PaymentCard pcTarget = paymentMethod.getPaymentCard();
                if (pcOther != null && pcTarget != null) {
                    String issuerO = pcOther.getIssuer();
                    String subIssuerP = pcTarget.getIssuer();
                    if (issuerO != null && subIssuerP != null) {
                        allowed = (issuerO.equals(subIssuerP));//default case.
                        // A failed comparison can set allowed to false, but the loop goes on, so
                        // the result is true only when some allowed method matched and broke out.
                        if (allowed) {
                            break;
                        }
                    }
                    //Fall back to the sub issuer of the card.
                    subIssuerP = pcTarget.getSubIssuer();
                    if (issuerO != null && subIssuerP != null) {
                        allowed = (issuerO.equals(subIssuerP));//check alternate sub issuer case.
                        if (allowed) {
                            break;
                        }
                    }
                }
            }
        }
        return allowed;
    }

    private boolean isGoogleWalletTypeAllowed() {
        // Always true, so the wallet branches in isCVVRequired and isPaymentTypeAllowedForTickets
        // depend only on the payment's type.
        boolean allowed = true;
        return allowed;
    }

    public void enabledCVVValidation(boolean toBeEnabled) {
        // True means CVV entry is always demanded by isCVVRequired; false leaves it to whether the
        // selected card was validated earlier.
        alwaysRequireCINForPayment = toBeEnabled;
    }

    public void setV2CaptchaIsDisabled(boolean isDisableV2Captcha) {
        this.isDisableV2Captcha = isDisableV2Captcha;
    }

    /**
     * Returns true if we can't do stuff without entry of the cin.
     *
     * @return whether the CVV must be entered
     */
    public boolean isCVVRequired() {
        Timber.d("isCINRequired() alwaysRequireCINForPayment=" + alwaysRequireCINForPayment + " isPaymentCINValid()=" + isPaymentMethodCVVValid());

        // Returns false for a selected wallet payment. Otherwise it returns true when CVV entry is
        // forced or the selected card was not validated, which includes having no selection at
        // all.
        if (true == isGoogleWalletTypeAllowed() && null != getSelectedPayment() && null != getSelectedPayment().getType() && getSelectedPayment().getType().equals(PaymentType.GOOGLE_WALLET)) {
            return false; //no need to check if user has selected gwp
        }

        if (alwaysRequireCINForPayment || !isPaymentMethodCVVValid()) {
            return true;
        } else {
            return false;
        }
    }

    public boolean isDisableV2Captcha() {
        return isDisableV2Captcha;
    }

    /**
     * THis doesn't tell you if a CIN has been entered, but if the card has previously been validated
     *
     * @return whether the selected card has been validated
     */
    public boolean isPaymentMethodCVVValid() {
        // Without a selected payment the card counts as not validated.
        if (getSelectedPayment() != null && getSelectedPayment().getPaymentCard() != null) {
            return getSelectedPayment().getPaymentCard().isCinValidated();
        }

        return false;
    }

    /**
     * Fetches the member's saved payment methods and hands them to the listener given to start().
     * start must run first, because onSuccess uses that listener.
     */
    public class MemberBillingHandler implements DataCallback<List<PaymentMethod>> {
        TmCartDataCallbackResultListener cartCallback;

        public void start(TmCartDataCallbackResultListener callback) {
            this.cartCallback = callback;
            Timber.d("MemberBillingHandler.start()");
            DataServicesCheckout.getMemberPaymentOptions(this);
        }

        @Override
        public void onSuccess(List<PaymentMethod> paymentMethods) {
            Timber.d(getClass().getSimpleName() + " MemberBillingHandler.onSuccess()-GOT_MEMBER_BILLING_INFO");
            cartCallback.gotMemberBillingInfo(paymentMethods);
        }

        public void onFailure(Throwable throwable) {
            Timber.d(getClass().getSimpleName() + ".onFailure()");
            // User restriction errors get their own notification; any other failure is reported as
            // a generic processing error.
            if (UserRestrictionUtil.canHandleUserRestrictionError(throwable)) {
                fireUserRestricted(throwable);
            } else {
                fireCartProcessingError(throwable);
            }
        }

        public void onProgress(Progress progress) {
            Timber.d(getClass().getSimpleName() + ".onProgress()");
        }

        @Override
        public void onFinish() {
            // do nothing for now
        }
    }

    /**
     * Fetches the certificate used to encrypt card data. A null result and a failure are both
     * reported as the same IllegalStateException, so the original throwable does not reach
     * listeners.
     */
    public class CertificateHandler implements DataCallback<TAPCertificate> {
        private String errorText = "Unable to get certificate for credit card encryption.";

        public void start() {
            Timber.i("TmCartDataCallbackManager.CertificateHandler start()");
            DataServicesCheckout.getCertificate(this);
        }


        @Override
        public void onSuccess(TAPCertificate certificate) {
            Timber.i("TmCartDataCallbackManager.CertificateHandler onSuccess()");
            if (null != certificate) {
                gotCertificate(certificate);
            } else {
                fireCartProcessingError(new IllegalStateException(errorText));
            }
        }

        public void onFailure(Throwable throwable) {
            fireCartProcessingError(new IllegalStateException(errorText));
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onProgress(Progress progress) {
        }

    }

    public void setCertificate(TAPCertificate certificate) {
        this.certificate = certificate;
    }

    public TAPCertificate getCertificate() {
        return this.certificate;
    }

    // ------------------------------------------------------------------------
    // Timer callback
    // ------------------------------------------------------------------------
    public void addCartTimerListener(TmCartTimerListener listener) {
        // The same listener added twice receives each tick twice; a remove takes out one
        // occurrence.
        if (null == timerlisteners) {
            timerlisteners = new CopyOnWriteArrayList<TmCartTimerListener>();
        }
        timerlisteners.add(listener);
    }

    public void removeCartTimerListener(TmCartTimerListener listener) {
        if (null == timerlisteners) {
            return;
        }
        timerlisteners.remove(listener);
    }

    public void removeCartTimerListeners() {
        if (null != timerlisteners) {
            timerlisteners.clear();
        }
    }

    public void fireOnTick(String timeString) {
        if (null == timerlisteners) {
            return;
        }
        if (TmUtil.isEmpty(timeString)) {
            return;
        }
        // Iterates a snapshot of the copy-on-write list, so a listener may unregister itself
        // inside onTick.
        Iterator<TmCartTimerListener> itr = this.timerlisteners.iterator();
        while (itr.hasNext()) {
            TmCartTimerListener tmTimer = itr.next();
            tmTimer.onTick(timeString);
        }
    }

    public void fireOnTimerExpired() {
        if (null == timerlisteners) {
            return;
        }
        // Walks back from the most recently added listener and notifies only the first one whose
        // activity is not finishing, so at most one screen reacts to expiry. Each timer listener
        // is cast to Activity, so only activities may be registered.
        for (int i = (this.timerlisteners.size() - 1); i >= 0; i--) {
            TmCartTimerListener tmTimer = this.timerlisteners.get(i);
            if (((Activity) tmTimer).isFinishing() == false) {
                tmTimer.onExpired();
                return;
            }
        }
    }

    @Override
    public void gotResaleOffers(AvailableOffers ao) {

    }

    public int getQuantity() {
        // Unlike getAvailableQuantity, this does not create a cart when none exists.
        if (cart != null) {
            return cart.getQuantity();
        }
        return 0;
    }

    public void setQuantity(int quantity) {
        // Creates an empty cart when needed so the chosen quantity can be kept before a full cart
        // arrives; setCart later copies it onto that cart.
        if (null == this.cart) {
            this.cart = new Cart();
        }

        this.cart.setQuantity(quantity);
    }

    public int getAvailableQuantity() {
        // Creating an empty cart here is a side effect of reading.
        if (null == this.cart) {
            this.cart = new Cart();
        }

        return this.cart.getAvailableQuantity();
    }

    public Cart getCart() {
        return cart;
    }

    public void setCart(Cart cart) {
        // Passing null drops the cart but leaves the timer running. A positive hold time restarts
        // the countdown. Quantity and available quantity are read from the current cart before it
        // is replaced, so earlier values carry over. The new cart's event partners are added to
        // those already held.
        if (cart == null) {
            this.cart = null;
            return;
        }
        if (cart.getHoldTime() > 0) {
            startTimer(cart.getHoldTime());
        }
        cart.setQuantity(getQuantity());
        cart.setAvailableQuantity(getAvailableQuantity());
        this.eventPartnerMarketing.addEventPartners(cart.getEventPartners());
        this.cart = cart;
    }

    public void updateCart(Cart updatedCart) {

        // For a mixed-inventory cart, the current offers, total fees and flag are copied onto the
        // update before it replaces the current cart. updatedCart must then be non-null.
        if (this.cart != null) {
            if (this.cart.isMixedInventory()) {
                updatedCart.setOffers(this.cart.getOffers());
                updatedCart.setTotalFees(this.cart.getTotalFees());
                updatedCart.setMixedInventory(true);
            }
        }
        setCart(updatedCart);
    }

    public boolean hasUpsell() {
        return hasUpsell;
    }

    public ReserveTicketsParams getReserveTicketsParams() {
        if (null != reserveTicketsParams) {
            Timber.d("ReserveTicketsParams : getReserveTicketsParams() : ticket count : " + reserveTicketsParams.getTicketCount() + " : section : " + reserveTicketsParams.getSection());
        }
        return reserveTicketsParams;
    }

    public List<ReserveTicketsParams> getReserveTicketsParamsList() {
        return reserveTicketsParamsList;
    }

    /**
     * Tracks cart screen transitions. STARTING marks that another cart screen is coming, so the
     * next PAUSING is a hand-over rather than abandonment; RESUMED ends that window, and RESUMING
     * disarms any pending cancel.
     */
    private class CartLifecycleReceiver extends BroadcastReceiver {
        private boolean newActivityStarting = false;

        @Override
        public void onReceive(Context context, Intent intent) {


            if (null == intent) {
                return;
            }
            String action = intent.getAction();
            Timber.d("AbstractCartManager.CartLifecycleReceiver onReceive() START action=" + action + ", newActivityStarting=" + newActivityStarting);

            if (TmUtil.isEmpty(action)) {
                return;
            }

            // valueOf throws for a name outside the enum, and the registered filter admits only
            // enum names.
            TmCartActivityAction activityAction = TmCartActivityAction.valueOf(action);
            if (activityAction == null) {
                return;
            }

            switch (activityAction) {
                case CART_ACTIVITY_PAUSING:
                    if (newActivityStarting) {
                        //we don't need to track this event. just leave
                        break;
                    }
                    userAbandonedCart();

                    break;
                case CART_ACTIVITY_RESUMING:
                    // Clears the flag on every runnable posted so far and the stored abandonment
                    // preference, so any delayed cancel becomes a no-op.
                    setCartAbandoned(false);

                    Timber.d("AbstractCartManager.CartLifecycleReceiver onReceive() CART_ACTIVITY_RESUMING  userAbandonedCart=" + CheckoutPreference.getUserAbandonedCart(SharedToolkit.getApplicationContext()));
                    CheckoutPreference.setUserAbandonedCart(SharedToolkit.getApplicationContext(), false);
                    break;
                case CART_ACTIVITY_RESUMED:
                    newActivityStarting = false;
                    break;
                case CART_ACTIVITY_STARTING:
                    newActivityStarting = true;
                    break;
                default:
            }
            Timber.d("AbstractCartManager.CartLifecycleReceiver onReceive() END action=" + action + ", newActivityStarting=" + newActivityStarting);
        }

        private void reset() {
            // Called from clear(), so a later registration starts with no hand-over in progress
            // and no armed runnables.
            newActivityStarting = false;
            setCartAbandoned(false);
        }

        private void setCartAbandoned(boolean cartAbandoned) {
            if (null == abandonedCartRunnables) {
                return;
            }
            for (AbandonedCartRunnable abandonedCartRunnable : abandonedCartRunnables) {
                abandonedCartRunnable.setCartAbandoned(cartAbandoned);
            }
        }
    }

    /**
     * Static, with a weak reference, so a pending delayed post does not keep the manager alive.
     * cartAbandoned starts true, so the runnable cancels unless a resume or reset flips it first.
     */
    private static class AbandonedCartRunnable implements Runnable {
        private boolean cartAbandoned = true;
        private final WeakReference<AbstractCartManager> abstractCartManager;

        public AbandonedCartRunnable(AbstractCartManager abstractCartManager) {
            this.abstractCartManager = new WeakReference<>(abstractCartManager);
        }

        @Override
        public void run() {
            if (cartAbandoned) {
                AbstractCartManager abstractCartManagerTmp = this.abstractCartManager.get();
                if (null != abstractCartManagerTmp) {
                    abstractCartManagerTmp.cancel();
                }
                // The preference is set even when the manager has already been collected.
                CheckoutPreference.setUserAbandonedCart(SharedToolkit.getApplicationContext(), true);
            }
        }

        public void setCartAbandoned(boolean cartAbandoned) {
            this.cartAbandoned = cartAbandoned;
        }
    }

    public void clearListeners() {
        // Empties only progress listeners; timer listeners stay registered.
        if (null != listeners) {
            listeners.clear();
        }
    }

    public void setCartTransferTransaction(boolean isCartTransferTransaction) {
        this.isCartTransferTransaction = isCartTransferTransaction;
    }

    /**
     * Invoked by an abandonment runnable once its delay has passed and the user has not come back.
     */
    public abstract void cancel();

    protected abstract void next(TmCartProgress progress);


    public CertificateHandler getCertHandler() {
        // Each call returns a new handler bound to this manager.
        return new CertificateHandler();
    }

    public MemberBillingHandler getMemberBillingHandler() {
        return new MemberBillingHandler();
    }

    public PaymentUpdateHandler getPaymentUpdateHandler() {
        return new PaymentUpdateHandler();
    }

    public class PaymentUpdateHandler implements DataCallback<PaymentMethod> {
        public void add(PaymentMethod paymentMethod, TAPCertificate certificate) {
            DataServicesCheckout.addPaymentMethod(paymentMethod, certificate, this);
        }

        public void update(PaymentMethod paymentMethod) {
            DataServicesCheckout.updatePaymentMethod(paymentMethod, this);
        }

        @Override
        public void onSuccess(PaymentMethod paymentMethod) {
            firePaymentMethodUpdateComplete(true, paymentMethod, null);
        }

        @Override
        public void onFailure(Throwable throwable) {
            firePaymentMethodUpdateComplete(false, null, throwable);
        }

        @Override
        public void onProgress(Progress progress) {
            // do nothing yet
        }

        @Override
        public void onFinish() {
            // do nothing for now
        }
    }

    /**
     * On success, the throwable given to the constructor is passed unchanged to paymentRemoved.
     * start does nothing unless a payment is selected, and the id it sends is the one passed in.
     */
    public class DeleteCartPaymentMethodHandler implements DataCallback<Boolean> {
        private Throwable t;

        public DeleteCartPaymentMethodHandler() {
        }

        public DeleteCartPaymentMethodHandler(Throwable throwable) {
            this.t = throwable;
        }

        public void start(String paymentId) {
            if (!hasSelectedPaymentMethod()) {
                return;
            }

            DataServicesCheckout.deleteCartPaymentMethod(paymentId, this);
        }

        @Override
        public void onSuccess(Boolean success) {
            firePaymentDeleted(t);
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
            // do nothing
        }
    }

    public class MemberPaymentDeleteHandler implements DataCallback<Boolean> {
        public void start(PaymentMethod paymentMethod) {
            DataServicesCheckout.deleteMemberPaymentMethod(paymentMethod, this);
        }

        @Override
        public void onSuccess(Boolean success) {
            firePaymentMethodUpdateComplete(true, null, null);
        }

        @Override
        public void onFailure(Throwable throwable) {
            firePaymentMethodUpdateComplete(false, null, throwable);
        }

        @Override
        public void onProgress(Progress progress) {
            // ignore for now
        }

        @Override
        public void onFinish() {
            // do nothing for now
        }
    }

    // ------------------------------------------------------------------------
    // Cart listeners
    // Just fire notifications and let the activity sort out the response.
    // ------------------------------------------------------------------------
    public void addCartProgressListener(TmCartProgressListener listener) {
        // Duplicates are ignored, so a listener registered repeatedly is notified once per event.
        if (null == listeners) {
            listeners = new CopyOnWriteArrayList<TmCartProgressListener>();
        }
        Timber.i("TmCartDataCallbackManager.addCartProgressListener = {}, already added={}" + listener.getClass() + " " + listeners.contains(listener));
        if (false == listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCartProgressListener(TmCartProgressListener listener) {
        if (null == listeners) {
            return;
        }
        Timber.i("TmCartDataCallbackManager.removeCartProgressListener = {}" + listener.getClass());
        listeners.remove(listener);
    }

    public void fireCartProcessingError(Throwable throwable) {
        if (null == listeners) {
            return;
        }

        // Every fire method iterates a snapshot of the copy-on-write list, so a listener may
        // remove itself from inside its callback.
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().onCartProcessingError(throwable);
        }
    }

    public void fireOrderRemediation(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().orderRemediation(throwable);
        }
    }

    public void firePaymentMethodUpdateComplete(boolean updated, PaymentMethod paymentMethod, Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().paymentMethodUpdateComplete(updated, paymentMethod, throwable);
        }
    }

    public void fireBadPromotionCode(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().badPromotionCode(throwable);
        }
    }

    public void fireSelectedSeatNotAvailable(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        // Reported through onCartProcessingError, the same callback fireCartProcessingError uses.
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().onCartProcessingError(throwable);
        }
    }

    public void firePollingEvent() {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().polling();
        }
    }

    /**
     * Notifies listeners that the payment method was rejected.
     */
    public void firePaymentRejected(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().paymentRejected(throwable);
        }
    }

    public void firePaymentDeleted(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().paymentRemoved(throwable);
        }
    }

    public void fireProgressEvent(TmCartProgress progress) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().setProgress(progress);

        }
        // Once PURCHASE_COMPLETED has reached every listener, all progress listeners are removed;
        // later notifications reach none until new ones register.
        if (TmCartProgress.PURCHASE_COMPLETED == progress) {
            listeners.clear();
        }
    }

    public void fireNoTicketsFound() {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().noTicketsFound();
        }
    }

    public void fireUserRestricted(Throwable throwable) {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().userRestricted(throwable);
        }
    }

    public void fireUnauthorizedAccess() {
        if (null == listeners) {
            return;
        }
        Iterator<TmCartProgressListener> itr = listeners.iterator();
        while (itr.hasNext()) {
            itr.next().unauthorizedAccess();
        }
    }

    public void removeCartProgressListeners() {
        clearListeners();
    }

    public EventPartnerMarketing getEventPartnerMarketing() {
        // Created in the constructor. Partners build up through setCart and are removed in
        // clear().
        return eventPartnerMarketing;
    }
}
