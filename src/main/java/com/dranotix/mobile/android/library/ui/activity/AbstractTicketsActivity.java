/*
 * Base activity for screens that list one order's purchased tickets in a grid. It loads the
 * order's tickets from the data services and lets the user open a ticket, cancel a pending
 * transfer, remove a resale posting or edit a payout. PurchasedTicketsHandler fetches the order,
 * replaces the shared order field on success, and caches barcode display dates and section names
 * in preferences. Its onFinish then picks a single outcome: an offline dialog, a voided-order
 * dialog, pending-status polling plus a barcode download, not-available advice, or a high-demand
 * dialog. Retries and polls are queued on a main-thread Handler that onPause empties, and a
 * successful cancel call restarts the ticket load so the grid shows the new state. Subclasses
 * supply the layout and the grid refresh through the two abstract methods.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.snackbar.Snackbar;
import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.model.Artist;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.PurchasedTicket.Eligibility;
import com.obrenor.app.model.Recipient;
import com.obrenor.app.model.TicketTransfer;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.Posting;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.tracking.SharedParams;
import com.dranotix.android.shared.tracking.TicketTransferCancelParams;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.checkout.util.LoginUtil;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.dataservices.GetTAPBarcodeTicketsHandler;
import com.dranotix.mobile.android.library.encode.BarcodeHelper;
import com.dranotix.mobile.android.library.transfer.TransferNotificationAlarmHelper;
import com.dranotix.mobile.android.library.ui.adapter.MyTicketsAdapter;
import com.dranotix.mobile.android.library.ui.views.MyTicketsFireListener;
import com.dranotix.mobile.android.library.ui.views.TicketMetadata;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;

import timber.log.Timber;

public abstract class AbstractTicketsActivity extends AbstractActivity implements AdapterView.OnItemClickListener,
        View.OnTouchListener, View.OnClickListener, MyTicketsFireListener.TicketItemEventListener,
        GetTAPBarcodeTicketsHandler.BarCodeGeneratorListener {

    /**
     * Date pattern for second-precision timestamps with a literal T separator and a trailing
     * literal Z.
     */
    private final String BARCODE_DISPLAY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    /**
     * Request codes passed to startActivityForResult. Both ticket click handlers open the detail
     * screen with the 910 code, so results from that screen arrive under it.
     */
    public static final int TICKET_MY_MOBILE_ACTIVITY_REQUEST_CODE = 910;
    public static final int TICKET_POSTING_ACTIVITY_REQUEST_CODE = 911;
    public static final int TICKET_TRANSFER_ACTIVITY_REQUEST_CODE = 909;
    /**
     * Bound to the layout view with id ticket_listview in onCreated. Every later call assumes
     * onCreated has already run.
     */
    protected GridView myTicketsList;
    protected MyTicketsAdapter myTicketsAdapter;
    /**
     * Kept until a subclass calls setEvent. The ticket fetch, the maintenance-window check, the
     * tracking code and the calendar lookup all read it without a null check.
     */
    private Event event;
    /**
     * Passed to the fetch and then replaced with the server's copy on every successful load. The
     * dialogs, the cancel flows and the detail-screen intents all read this replaced copy.
     */
    private Order order;
    /**
     * Filled by onFailure once the retry budget is spent. onFinish copies it into the view with id
     * advice.
     */
    private CharSequence orderNotAvailableAdviceText = null;
    /**
     * Read only in onFinish, and only on debuggable builds. It is cleared to null after one use,
     * so the debug transfer email is sent at most once per result.
     */
    protected Intent notifyResult = null;
    protected boolean recentPurchase = false;
    protected boolean isVIPTicket = false;
    protected String artistName;
    private String eventVenueAddress;
    protected String vipTicketTypeId;
    protected String artistTapId;
    protected String venueTapId;
    private EventExistsInCalendar eventExistsInCalendarRunnable;
    /**
     * onDataRequestComplete refreshes the grid only when both flags are false. start and
     * startSilently set waitingForDetails to true.
     */
    protected boolean waitingForDetails;
    protected boolean waitingForPurchaseComplete;
    /**
     * As a set of Boolean it holds at most the two values true and false. It records whether any
     * checked ticket is GA and whether any is not, not how many of each.
     */
    private Set<Boolean> checkedTicketGA = new HashSet<>();
    /**
     * Holds one "section-row" key per distinct row among the checked tickets. More than one entry
     * means the selection spans rows and cannot be contiguous.
     */
    private Set<String> sectionRow = new HashSet<>();
    /**
     * Counts the 15-second pending-status reloads already queued. It is capped at
     * PURCHASE_TICKETS_HANDLER_CALLLIMIT and reset in onCreated and whenever no ticket is pending.
     */
    private int pendingStatusRetryCount = 0;
    /**
     * Counts finished ticket animations. onAnimationEnd compares it against a threshold and
     * onAllAnimationsComplete resets it.
     */
    private int aniCount = 0;
    protected String postRequestId;

    public Event getEvent() {
        return this.event;
    }

    protected void setEvent(final Event event) {
        this.event = event;
    }

    protected Order getOrder() {
        return this.order;
    }

    protected void setOrder(final Order order) {
        this.order = order;
    }

    public CharSequence getOrderNotAvailableAdviceText() {
        return orderNotAvailableAdviceText;
    }

    public void setOrderNotAvailableAdviceText(final CharSequence orderNotAvailableAdviceText) {
        this.orderNotAvailableAdviceText = orderNotAvailableAdviceText;
    }

    /**
     * Does nothing here. It is where GetMemberPostingHandler hands over a fetched posting, so
     * overriding it is how a subclass acts on an Edit Payout tap.
     */
    public void startEditPayoutActivity(final PurchasedTicket ticket, final Posting posting) {

    }

    @Override
    protected void onCreated(final Bundle savedInstanceState) {
        // The layout from getTicketLayout must contain views with ids tool_bar and
        // ticket_listview, because both results are used without a null check.
        setContentView(getTicketLayout());
        setToolbar(findViewById(R.id.tool_bar));

        myTicketsList = findViewById(R.id.ticket_listview);
        myTicketsAdapter = new MyTicketsAdapter(this);
        myTicketsList.setAdapter(myTicketsAdapter);
        myTicketsList.setOnItemClickListener(this);
        // Any scroll-state change, including the return to idle, switches off the adapter's
        // recent-purchase animation.
        myTicketsList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
                myTicketsAdapter.animateRecentPurchase(false);
            }

            @Override
            public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {

            }
        });
        myTicketsAdapter.setOnTicketItemEventListener(this);
        // The posting handler is created only here, so onTicketEditPayoutClick depends on
        // onCreated having run first.
        memberPostingHandler = new GetMemberPostingHandler();
        this.pendingStatusRetryCount = 0;
    }

    /**
     * Layout resource for setContentView. It must hold the toolbar and the ticket grid views used
     * in onCreated.
     */
    protected abstract int getTicketLayout();

    /**
     * Empty hook that onDataRequestComplete calls just before dismissing the shield and refreshing
     * the grid.
     */
    protected void updateUI() {

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // The toolbar home button acts as back. The super call still runs and its result is
        // returned for every item.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Drops queued retries and pending-status polls so no reload fires while the activity is
        // paused. A request already in flight is not cancelled here; cancelRequest does that.
        this.mMsgHandler.removeMessages(MSG_START_PURCHASE_TICKETS_HANDLER);
        this.mMsgHandler.removeMessages(MSG_PURCHASE_TICKETS_HANDLER_UPDATE_PENDING);
        super.onPause();
    }

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds the activity. Message 101 runs a full load behind the shield, and message 102 runs a
     * silent reload.
     */
    private final Handler mMsgHandler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            if (msg.what == MSG_START_PURCHASE_TICKETS_HANDLER) {
                getPurchasedTicketsHandler().start();
            } else if (msg.what == MSG_PURCHASE_TICKETS_HANDLER_UPDATE_PENDING) {
                getPurchasedTicketsHandler().startSilently();
            }
        }
    };

    protected static final int MSG_START_PURCHASE_TICKETS_HANDLER = 101;
    protected static final int MSG_PURCHASE_TICKETS_HANDLER_UPDATE_PENDING = 102;
    /**
     * Shared limit of 5 for both the error-code retries in onFailure and the pending-status polls
     * in checkPendingStatus.
     */
    protected static final int PURCHASE_TICKETS_HANDLER_CALLLIMIT = 5;

    private PurchasedTicketsHandler purchasedTicketsHandler;

    /**
     * One lazily created instance is reused for every load, so its callCount and flags carry over
     * between reloads. cancelRequest reads the field directly and does nothing if no load was ever
     * started.
     */
    protected PurchasedTicketsHandler getPurchasedTicketsHandler() {
        if (purchasedTicketsHandler == null) {
            purchasedTicketsHandler = new PurchasedTicketsHandler();
        }
        return purchasedTicketsHandler;
    }

    @Override
    public void onClick(final View v) {
        // Only logs the view's tag. No click action is taken here.
        Timber.i("onClick  " + v.getTag());
    }

    /**
     * Subclass hook that redraws the grid from the given tickets. onDataRequestComplete passes
     * false for clearGrid.
     */
    protected abstract void updateTicketsListView(List<PurchasedTicket> tickets,
                                                  boolean clearGrid);

    /**
     * Callback for the order-ticket request. onSuccess and onFailure set orderRequestSuccessful,
     * hasErrorDialog and callCount, and onFinish picks the screen outcome from those three.
     */
    protected class PurchasedTicketsHandler implements DataCallback<Order> {
        DataActionHandler handler;
        /**
         * Number of retries used for the retryable error codes. It is raised in onFailure and
         * reset to 0 at the end of onFinish.
         */
        private int callCount = 0;
        boolean orderRequestSuccessful = false;
        /**
         * Set once an error dialog or the sign-in screen has been shown. Nothing in this class
         * clears it, so from then on onFinish skips every outcome except the offline dialog.
         */
        boolean hasErrorDialog = false;

        public PurchasedTicketsHandler() {
            super();
        }

        /**
         * Shows the blocking shield and cancels any request still in flight, so only the newest
         * request reports back. It then fetches using the current event and order fields.
         */
        public void start() {
            showShield();
            waitingForDetails = true;
            orderRequestSuccessful = false;

            if (handler != null) {
                cancel();
            }
            Timber.i("Starting PurchasedTicketHandler ByOrder");

            handler = DataServices.getOrderTickets(event, order, this);
        }

        /**
         * Same request as start but without the shield. The pending-status poll uses it so the
         * screen stays usable while it refreshes.
         */
        public void startSilently() {
            waitingForDetails = true;
            orderRequestSuccessful = false;

            if (handler != null) {
                cancel();
            }
            Timber.i("Starting PurchasedTicketHandler ByOrder");

            handler = DataServices.getOrderTickets(event, order, this);
        }

        @Override
        public void onFailure(final Throwable err) {
            Timber.i("AbstractTicketsActivity.PurchasedTicketHandler ByOrder.onFailure()   "
                    + err.getMessage());
            // Only DataOperationException failures are examined. Any other throwable, and any
            // unlisted code, leaves the outcome to onFinish.
            if (err != null) {

                if (err instanceof DataOperationException) {
                    String errorCode = ((DataOperationException) err).getErrorCode();
                    // The last code is checked outside the isEmpty guard. String.equals on a
                    // literal returns false for null, so a missing code matches no branch.
                    if ((!TmUtil.isEmpty(errorCode) && ("10000".equals(errorCode) || ("20197".equals(errorCode)))) || ("140012".equals(errorCode))) {
                        // For example, with callCount at 4 a retryable code raises it to 5 and
                        // queues one more attempt in 2 seconds. At 5, the next such failure stores
                        // the advice text instead. The retry goes through start, so it shows the
                        // shield again.
                        if (callCount < PURCHASE_TICKETS_HANDLER_CALLLIMIT) {
                            callCount++;
                            // Releases the failed request before the delayed message calls start.
                            cancel();
                            Timber.i("AbstractTicketsActivity.PurchasedTicketHandler special case for errorCode  , repeating in 2secs" + errorCode);
                            mMsgHandler.sendEmptyMessageDelayed(MSG_START_PURCHASE_TICKETS_HANDLER, 2 * 1000);
                        } else {
                            String purchase = getString(R.string.tm_transfer_order_not_available_primary_purchase);
                            // Resale orders get the resale advice string and every other order
                            // gets the primary-purchase one.
                            String adviceText = order.isResale()
                                    ? getString(R.string.tm_transfer_order_not_available_resale_purchase) : purchase;
                            setOrderNotAvailableAdviceText(adviceText);
                            forceDismissShield();
                        }
                    } else if (!TmUtil.isEmpty(errorCode) && ("140013".equals(errorCode) || "20015".equals(errorCode))) {
                        forceDismissShield();
                        hasErrorDialog = true;
                        AbstractTicketsActivity.this.displayTicketingError(err);
                    } else if (!TmUtil.isEmpty(errorCode) && "40002".equals(errorCode)) {
                        forceDismissShield();
                        hasErrorDialog = true;
                        AbstractTicketsActivity.this.displayLogin();
                    }
                }
            }
        }

        @Override
        public void onSuccess(final Order order) {
            // The log prints the order field before this callback's result replaces it. The
            // parameter shadows the field, which is why the field is written through the
            // outer-class reference.
            Timber.i("MyTicketsActivity.PurchasedTicketHandler ByOrder.onSuccess() result = %s", AbstractTicketsActivity.this.order);
            // A null result keeps the previous order and leaves orderRequestSuccessful false,
            // which onFinish reads as not loaded when offline.
            if (order != null) {
                orderRequestSuccessful = true;

                AbstractTicketsActivity.this.order = order;

                // Runs before the section names are saved, so tickets missing a date get the
                // cached one before anything else reads them.
                storeBarcodeDisplayDateIfAvaialable(order);

                saveSecnames(AbstractTicketsActivity.this.order.getId(), AbstractTicketsActivity.this.order.getSecnamDescriptorE(),
                        AbstractTicketsActivity.this.order.getSecnamDescriptorF());

                for (PurchasedTicket pt : AbstractTicketsActivity.this.order.getPurchasedTickets()) {
                    // Per-ticket keys are the order number followed directly by the seat id. For
                    // example, order number 123 and seat id 45 give the key 12345.
                    saveSecnames(pt.getOrderNumber() + pt.getSeatId(),
                            pt.getSecnamDescriptorE(),
                            pt.getSecnamDescriptorF());
                }
            }
        }

        /**
         * Uses the first ticket as the sample for the whole order. If that ticket has a barcode
         * display date, the date is cached under its order number. If it has none but a cached
         * date exists, the cached date is copied onto every ticket. If neither exists, nothing
         * changes.
         */
        private void storeBarcodeDisplayDateIfAvaialable(final Order order) {
            if (order.getPurchasedTickets() != null && !order.getPurchasedTickets().isEmpty()) {
                PurchasedTicket pt = order.getPurchasedTickets().get(0);
                String currentBarcodeDisplayDate = pt.getBarcodeDisplayDate();
                // The cached value is read before the branch because it is needed only in the
                // fallback case.
                String lastStoredBarcodeDidplayDate = AppPreference.getLastStoredBarcodeDisplayDateForOrderId(AbstractTicketsActivity.this, pt.getOrderNumber());

                if (pt != null && !TmUtil.isEmpty(currentBarcodeDisplayDate)) {
                    AppPreference.storeBarcodeDisplayDateForOrderId(AbstractTicketsActivity.this, currentBarcodeDisplayDate, pt.getOrderNumber());
                } else if (TmUtil.isEmpty(currentBarcodeDisplayDate) && !TmUtil.isEmpty(lastStoredBarcodeDidplayDate)) {
                    for (PurchasedTicket ticket : order.getPurchasedTickets()) {
                        ticket.setBarcodeDisplayDate(lastStoredBarcodeDidplayDate);
                    }
                }
            }
        }

        /**
         * Empty descriptors are skipped, so a value stored earlier is kept rather than overwritten
         * with an empty one.
         */
        private void saveSecnames(String orderSeatId, String secnamDescriptorE, String secnamDescriptorF) {
            if (!TmUtil.isEmpty(secnamDescriptorE)) {
                MemberPreference.setSecnameE(AbstractTicketsActivity.this, orderSeatId, secnamDescriptorE);
            }

            if (!TmUtil.isEmpty(secnamDescriptorF)) {
                MemberPreference.setSecnameF(AbstractTicketsActivity.this, orderSeatId, secnamDescriptorF);
            }
        }

        @Override
        public void onFinish() {
            Timber.i("MyTicketsActivity.PurchasedTicketHandler ByOrder.onFinish() notifyResult "
                    + notifyResult);
            Timber.i("MyTicketsActivity.PurchasedTicketHandler order.isVoided()  "
                    + order.isVoided());
            Timber.i("MyTicketsActivity.PurchasedTicketHandler !Utils.isEmpty(order.getPurchasedTickets())  "
                    + !TmUtil.isEmpty(order.getPurchasedTickets()));
            Timber.i("MyTicketsActivity.PurchasedTicketHandler order.isVoided()  "
                    + order.isVoided());
            Timber.i("MyTicketsActivity.PurchasedTicketHandler callCount  " + callCount);

            // The first matching branch wins. Being offline without a successful load takes
            // priority because nothing else can be shown; a voided order comes next, then tickets
            // to display, then spent retries, and last the high-demand dialog. The checks after
            // the first read the order field, not a fresh result.
            if (!SharedToolkit.isConnected(getBaseContext()) && !orderRequestSuccessful) {
                forceDismissShield();
                // Dismissing this dialog finishes the activity.
                getUnableToStoreTicketDetailsDialog().show();
            } else if (order.isVoided() && !hasErrorDialog) {
                displayNoResultsFoundDialog(R.string.tm_my_tickets_page_order_voided);
            } else if (!TmUtil.isEmpty(order.getPurchasedTickets()) && !hasErrorDialog) {
                // Polling is queued before the barcode download starts, so a pending ticket is
                // reloaded even if barcode generation takes time.
                checkPendingStatus(order.getPurchasedTickets());
                downloadBarcodes(order.getPurchasedTickets());
            } else if (callCount >= PURCHASE_TICKETS_HANDLER_CALLLIMIT && !hasErrorDialog) {
                TextView advice = findViewById(R.id.advice);
                // The view shows the text that onFailure stored. The same strings are then
                // computed again and stored.
                if (advice != null && getOrderNotAvailableAdviceText() != null) {
                    advice.setText(getOrderNotAvailableAdviceText());
                }
                String purchase = getString(R.string.tm_transfer_order_not_available_primary_purchase);
                String adviceText = order.isResale()
                        ? getString(R.string.tm_transfer_order_not_available_resale_purchase) : purchase;
                setOrderNotAvailableAdviceText(adviceText);
                dismissShield();
            } else if (!hasErrorDialog) {
                String msg = getString(R.string.tm_my_tickets_page_high_demand);
                displayHighDemandDialog(msg);
            }

            // Debug-only path for sending a transfer email. It starts from the sentinel token
            // "token", which sendEmailToRecipient replaces with any token found in the order. If
            // some ticket whose seat id is in the transfer list has a non-empty token, the first
            // such ticket's token and recipient are used. If none has one, the last matching
            // ticket's values remain, and if no ticket matches, the sentinel remains.
            if (notifyResult != null && SharedToolkit.isDebuggable()) {
                Recipient recipient = notifyResult.getParcelableExtra("notify");
                List<String> tickets = notifyResult.getStringArrayListExtra("transferTickets");
                if (recipient != null) {
                    String transferToken = "token";
                    for (PurchasedTicket pTicket : order.getPurchasedTickets()) {
                        if (pTicket.getTransferRequest() == null) {
                            continue;
                        }

                        if (tickets.contains(pTicket.getSeatId())) {
                            transferToken = pTicket.getTransferRequest().getRequestTransferToken();
                            recipient = pTicket.getTransferRequest().getRecipient();
                            if (!TmUtil.isEmpty(transferToken)) {
                                break;
                            }
                        }
                    }
                    sendEmailToRecipient(recipient, transferToken, 227);
                }
                notifyResult = null;
            }
            // Runs after every finish, so the retry count and the request reference start fresh
            // for the next load.
            callCount = 0;
            cancel();
        }


        /**
         * Cancels any request in flight and drops the reference. With no request it only clears
         * the field.
         */
        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }

        @Override
        public void onProgress(final Progress progress) {
            Timber.i("AbstractTicketsActivity.PurchasedTicketHandler ByOrder.onProgress()   "
                    + progress);
        }
    }

    /**
     * Tickets that support barcodes are handed to a barcode handler that reports back to this
     * activity. Otherwise onFinish is called directly, so both cases end in the same hook.
     */
    protected void downloadBarcodes(List<PurchasedTicket> tickets) {
        if (BarcodeHelper.isBarcodeSupportedInPurchasedTickets(tickets)) {
            GetTAPBarcodeTicketsHandler handler = new GetTAPBarcodeTicketsHandler(tickets, this);
            handler.start();
        } else {
            onFinish();
        }
    }

    /**
     * Empty completion hook. downloadBarcodes calls it directly when the tickets need no barcode
     * generation.
     */
    @Override
    public void onFinish() {

    }

    /**
     * Refreshes only when neither the purchase nor the details wait is still open. getOrder must
     * be non-null by then.
     */
    protected void onDataRequestComplete() {
        if (!waitingForPurchaseComplete && !waitingForDetails) {
            updateUI();
            dismissShield();
            Timber.i("onDataRequestComplete() will call updateTicketsListView");
            updateTicketsListView(getOrder().getPurchasedTickets(), false);
        }
    }

    /**
     * Queues one silent reload for every pending ticket while the budget lasts. For example, three
     * pending tickets with the count at 0 queue three 15-second messages and leave the count at 3.
     * Each message calls startSilently, which cancels the previous in-flight request.
     */
    protected void checkPendingStatus(List<PurchasedTicket> purchasedTickets) {
        boolean hasPendingStatus = false;
        for (PurchasedTicket ticket : purchasedTickets) {
            if (hasPendingState(ticket)) {
                hasPendingStatus = true;
                if (pendingStatusRetryCount < PURCHASE_TICKETS_HANDLER_CALLLIMIT) {
                    mMsgHandler.sendEmptyMessageDelayed(MSG_PURCHASE_TICKETS_HANDLER_UPDATE_PENDING, 15 * 1000);
                    pendingStatusRetryCount++;
                }
            }
        }

        // Once nothing is pending the budget resets, so a ticket that becomes pending later gets
        // all five polls again.
        if (!hasPendingStatus) {
            pendingStatusRetryCount = 0;
        }
    }

    /**
     * True when the ticket's eligibility set contains any status from
     * MyMobileETicketsActivity.PENDING_TICKET_TYPES.
     */
    private boolean hasPendingState(final PurchasedTicket ticket) {
        for (Eligibility status : MyMobileETicketsActivity.PENDING_TICKET_TYPES) {
            if (ticket.getEligibilityStatus().contains(status)) {
                return true;
            }
        }

        return false;
    }

    protected void displayLogin() {
        // The local member session is cleared before sign-in opens with request code 210, so the
        // user must sign in again.
        MemberPreference.signOut(getApplicationContext());
        startActivityForResult(LoginUtil.getSignInIntent(this), 210);
    }

    private AlertDialog unableToStoreTicketsDialog;

    /**
     * Built once and reused. Dismissing it by any means, including its button, finishes the
     * activity.
     */
    private AlertDialog getUnableToStoreTicketDetailsDialog() {
        if (unableToStoreTicketsDialog == null) {
            unableToStoreTicketsDialog = AlertDialogBox.adu_unableToStoreTicketsDialog(
                    this, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            dialog.dismiss();
                        }
                    });

            unableToStoreTicketsDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(final DialogInterface dialog) {
                            finish();
                        }
                    });
        }

        return unableToStoreTicketsDialog;
    }

    public void showNoConnectivityDialogBox() {

        final String NETWORK_ERROR = getString(R.string.tm_notifications_no_connectivity_transfer_title);
        String NETWORK_CONNECTIVITY_ERROR = getString(R.string.tm_notifications_no_connectivity_transfer_message);

        // AlertDialogBox.createNotificationDialog takes the message before the title. A new dialog
        // is built on every call.
        AlertDialog dialog = AlertDialogBox.createNotificationDialog(this,
                NETWORK_CONNECTIVITY_ERROR, NETWORK_ERROR,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    public void displayMaintenanceDialog() {
        final String SERVER_MAINTENANCE_NOTIFICATION_TITLE = getString(R.string.tm_server_maintenance_dialog_title);
        String SERVER_MAINTENANCE_NOTIFICATION_MESSAGE = getString(R.string.tm_server_maintenance_dialog_message);

        // Same argument order as the connectivity dialog: message first, then title. A new dialog
        // is built on every call.
        AlertDialog dialog = AlertDialogBox.createNotificationDialog(this,
                SERVER_MAINTENANCE_NOTIFICATION_MESSAGE, SERVER_MAINTENANCE_NOTIFICATION_TITLE,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Uses the event's time-zone id when it is non-empty and the device default otherwise. Java's
     * TimeZone.getTimeZone falls back to GMT for an unknown id. The event must be non-null.
     */
    public boolean isServerMaintenanceWindow() {
        TimeZone timeZone = TimeZone.getDefault();
        return ToolkitHelper.inServerMaintenanceWindow(this,
                !TmUtil.isEmpty(event.getTimeZone())
                        ? TimeZone.getTimeZone(event.getTimeZone()) : timeZone);
    }

    /**
     * Shared by displayNoResultsFoundDialog and displayHighDemandDialog. Whichever call builds it
     * first fixes its message and title, and later calls show that dialog whatever message they
     * pass.
     */
    private AlertDialog noResultsFoundDialog;

    private void displayNoResultsFoundDialog(final int msgId) {
        displayNoResultsFoundDialog(getString(msgId));
    }

    /**
     * Dismissing this dialog finishes the activity. The isFinishing check keeps it from being
     * shown over an activity that is already closing.
     */
    private void displayNoResultsFoundDialog(final String msg) {
        if (noResultsFoundDialog == null) {
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };

            noResultsFoundDialog = AlertDialogBox.createNotificationDialog(this, msg, getString(R.string.tm_ticketing_error), cancelListener);
            noResultsFoundDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });
        }

        if (!isFinishing()) {
            noResultsFoundDialog.show();
        }
    }

    /**
     * Builds into the same field as displayNoResultsFoundDialog, with the high-demand title, and
     * dismissing it also finishes the activity.
     */
    private void displayHighDemandDialog(final String msg) {
        if (noResultsFoundDialog == null) {
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                }
            };

            noResultsFoundDialog = AlertDialogBox.createNotificationDialog(this, msg, getString(R.string.tm_my_tickets_page_high_demand_title),
                    cancelListener);
            noResultsFoundDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(final DialogInterface dialog) {
                    finish();
                }
            });
        }

        if (!isFinishing()) {
            noResultsFoundDialog.show();
        }
    }

    /**
     * Builds a new error dialog from the throwable on every call. Dismissing it finishes the
     * activity.
     */
    private void displayTicketingError(final Throwable err) {
        final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        };

        final AlertDialog alertDialog = AlertDialogBox.createErrorDialog(this, getString(R.string.tm_ticketing_error), err, cancelListener);
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(final DialogInterface dialog) {
                finish();
            }
        });

        if (!isFinishing()) {
            alertDialog.show();
        }
    }

    /**
     * Labels sent to the tracker. trackRateMyAppClickLink also compares against them to choose
     * which tracking call to make.
     */
    public static final String RATE_NOW = "TM_Mob: Rate_Now";
    public static final String RATE_LATER = "TM_Mob: Rate_Later";
    public static final String RATE_NO_THANKS = "TM_Mob: No Thanks";

    /**
     * Skipped once the disable preference is set. When the rating dialog is dismissed or
     * cancelled, the transfer snackbar is offered if shouldPromptUserToTransferRecentPurchase
     * allows it.
     */
    protected void showRateMyAppDialog() {

        final boolean disableAppRatingDialog = AppPreference.getIsDisabledAppRatingDialog(this);

        if (!disableAppRatingDialog && !isFinishing()) {
            final AlertDialog appRatingPopup = AlertDialogBox.createRateAppDialog(this);
            appRatingPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (shouldPromptUserToTransferRecentPurchase()) {
                        showTransferSnackbar();
                    }
                }
            });

            appRatingPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (shouldPromptUserToTransferRecentPurchase()) {
                        showTransferSnackbar();
                    }
                }
            });
            
            if (!isFinishing()) {
                appRatingPopup.show();
                trackRateMyApp();
            }
            // The list is looked up in the dialog's window after show. Row 0 means rate now, row 1
            // later and row 2 no thanks, so the rows in the dialog layout must keep that order.
            final ListView yearList = appRatingPopup.getWindow().findViewById(R.id.rate_list);

            if (yearList != null) {
                yearList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (position == 0) {
                            //rate now
                            appRatingPopup.dismiss();
                            // Opens the app's own store page, built from the package name.
                            final Uri uri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            try {
                                startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Timber.e(e, "No activity to handle market intent");
                            }
                            trackRateMyAppClickLink(RATE_NOW);
                            // Rate now and no thanks both disable the prompt for good. Later
                            // leaves it enabled so the dialog can return.
                            AppPreference.setDisableAppRatingDialog(AbstractTicketsActivity.this, true);
                        } else if (position == 1) {
                            //later
                            appRatingPopup.dismiss();
                            trackRateMyAppClickLink(RATE_LATER);

                        } else if (position == 2) {
                            //no thanks
                            appRatingPopup.dismiss();
                            AppPreference.setDisableAppRatingDialog(AbstractTicketsActivity.this, true);
                            trackRateMyAppClickLink(RATE_NO_THANKS);
                        }
                    }
                });
            }
        }
    }

    /**
     * Sends the dialog-shown event with empty params when a tracker is registered.
     */
    protected void trackRateMyApp() {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams trackerParams = new TrackerParams();
            tracker.trackRateMyAppDialog(trackerParams);
        }
    }

    /**
     * Builds on the base activity's tracker params. A label that is none of the three constants
     * sends nothing.
     */
    private void trackRateMyAppClickLink(String btnClicked) {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams trackerParams = getTrackerParams();
            trackerParams.setRateMyAppButtonClicked(btnClicked);
             if (btnClicked.equals(RATE_NOW)) {
                 tracker.trackRateMyAppOkButtonClicked(trackerParams);
             } else if (btnClicked.equals(RATE_LATER)) {
                 tracker.trackRateMyAppLaterButtonClicked(trackerParams);
             } else if (btnClicked.equals(RATE_NO_THANKS)) {
                 tracker.trackRateMyAppNoThanksButtonClicked(trackerParams);
             }
        }
    }

    protected void setEventAddress(final String address) {
        eventVenueAddress = address;
    }

    protected String getEventAddress() {
        return eventVenueAddress;
    }

    /**
     * Built once with the event current at the first call. A later setEvent does not change the
     * event it checks.
     */
    protected EventExistsInCalendar getEventExistInCalendarRunnable() {
        if (eventExistsInCalendarRunnable == null) {
            eventExistsInCalendarRunnable = new EventExistsInCalendar(event);
        }

        return eventExistsInCalendarRunnable;
    }

    /**
     * Runnable that checks whether the event is in the device calendar and keeps the answer.
     * eventExists returns false until run has finished.
     */
    protected class EventExistsInCalendar implements Runnable {
        private boolean eventExists = false;
        private Event event;

        public EventExistsInCalendar(final Event event) {
            this.event = event;
        }

        private synchronized void updateEvent(final boolean eventExists) {
            this.eventExists = eventExists;
        }

        public boolean eventExists() {
            return eventExists;
        }

        @Override
        public void run() {
            final boolean exists = ToolkitHelper.eventExistsInCalendar(getApplicationContext(),
                    event);
            updateEvent(exists);
        }
    }

    @Override
    protected void cancelRequest() {
        // Cancels the ticket load and the posting lookup. Queued retry messages and any
        // cancel-eligibility request are left as they are.
        Timber.i("AbstractTicketsActivity cancelRequest()");

        if (purchasedTicketsHandler != null) {
            purchasedTicketsHandler.cancel();
        }

        if (memberPostingHandler != null) {
            memberPostingHandler.cancel();
        }
    }


    @Override
    public void onTicketItemCheckedChanged(boolean isChecked, PurchasedTicket ticket, TicketMetadata metadata) {
        Timber.d("MyTicketsNewActivity onTicketItemCheckedChanged : checked:   ticket:   = " + isChecked + ", " + ticket);
        StringBuilder sectionRowAppend = new StringBuilder();
        sectionRowAppend.append(ticket.getSection()).append("-").append(ticket.getRow());
        if (isChecked) {
            checkedTicketGA.add(ticket.isGA());
            sectionRow.add(sectionRowAppend.toString());
        } else {
            checkedTicketGA.remove(ticket.isGA());
            sectionRow.remove(sectionRowAppend.toString());
        }
    }

    /**
     * Union of every ticket's eligibility statuses. It is an empty set when there is no order or
     * no ticket list.
     */
    protected EnumSet<Eligibility> evaluatePurchasedTickets() {
        EnumSet<Eligibility> globalEligibility = EnumSet.noneOf(Eligibility.class);

        if (order != null && order.getPurchasedTickets() != null) {
            for (final PurchasedTicket ticket : order.getPurchasedTickets()) {
                globalEligibility.addAll(ticket.getEligibilityStatus());
            }
        }
        return globalEligibility;
    }

    /**
     * True only when every item has the target status. For example, three tickets where one lacks
     * it give false. A null or empty collection also gives false.
     */
    protected boolean hasGlobalEligibility(Collection<PurchasedTicket> items, Eligibility targetEligibility) {
        if (TmUtil.isEmpty(items)) {
            return false;
        }

        boolean eligibleCount = true;
        for (final PurchasedTicket item : items) {
            eligibleCount &= item.getEligibilityStatus().contains(targetEligibility);
        }
        return eligibleCount;
    }

    /**
     * A selection can be posted when it is all GA or forms one contiguous run of seats.
     */
    protected boolean ticketsAvailableToPost() {
        return this.allTicketsGA() || this.allSeatsContiguous();
    }

    /**
     * False when nothing is checked. Otherwise true only if no checked ticket was recorded as
     * non-GA.
     */
    private boolean allTicketsGA() {
        if (TmUtil.isEmpty(checkedTicketGA)) {
            return false;
        }

        return !checkedTicketGA.contains(false);
    }

    /**
     * Requires at most one section-row key, then sorts the checked tickets and checks that each
     * seat starts where the previous one ends. For example, indices 10, 11 and 12, each with
     * increment 1, end at 11 and 12, which match the next starts, so the result is true; indices
     * 10 and 12 give 11 against 12, so false. With zero or one checked ticket no pair is compared
     * and the result is true.
     */
    private boolean allSeatsContiguous() {
        if (sectionRow.size() > 1) {
            return false;
        }

        // copy in case the adapter clears its checked purchased tickets after
        // myTicketsAdapter.getCheckedPurchasedTickets() is called
        List<PurchasedTicket> sortedTickets = new ArrayList<>(myTicketsAdapter.getCheckedPurchasedTickets());
        Collections.sort(sortedTickets, bySeatIndex);

        int size = sortedTickets.size();
        int[] seatStart = new int[size];
        boolean hasSeatIds = false;

        for (int i = 0; i < size; i++) {
            PurchasedTicket ticket = sortedTickets.get(i);
            int positive = ticket.getSeatIndex();
            hasSeatIds |= positive > 0;

            // A ticket's end is its seat index plus its seat increment, and the next ticket in
            // sorted order must start exactly there.
            int seatEnd = ticket.getSeatIncrement() + positive;
            seatStart[i] = seatEnd;
            if (i != 0 && seatStart[i - 1] != positive) {
                return false;
            }
        }

        return true;
    }

    /**
     * Orders tickets with a null type after all typed ones. Typed tickets are ordered by the
     * type's ordinal and, within one type, by ascending seat index.
     */
    private Comparator<PurchasedTicket> bySeatIndex = new Comparator<PurchasedTicket>() {
        @Override
        public int compare(PurchasedTicket lhs, PurchasedTicket rhs) {
            if (lhs.getType() == null && rhs.getType() == null) {
                return 0;
            }
            if (lhs.getType() == null) {
                return 1;
            }

            if (rhs.getType() == null) {
                return -1;
            }

            int enumOrdinalDiff = lhs.getType().ordinal() - rhs.getType().ordinal();
            if (enumOrdinalDiff == 0) {
                //same type, compare seat index
                return lhs.getSeatIndex() - rhs.getSeatIndex();
            } else {
                return lhs.getType().ordinal() - rhs.getType().ordinal();
            }
        }
    };

    /**
     * Empties the GA and row sets so the next selection starts with no recorded state. The
     * adapter's checked tickets are not touched.
     */
    public void clearIndices() {
        if (checkedTicketGA != null) {
            checkedTicketGA.clear();
        }

        if (sectionRow != null) {
            sectionRow.clear();
        }
    }

    /**
     * Opens the detail screen scrolled to the tapped item's position. CLEAR_TOP removes any copy
     * of that screen already above this one in the stack.
     */
    @Override
    public void onTicketItemClick(PurchasedTicket ticket, TicketMetadata metadata) {
        // put tickets waiting for a listing edit back to listed for sale
        resetWaitingToListed();
        Timber.i("AbstractTicketsActivity onTicketItemClick :  " + ticket);
        final Intent intent = new Intent(this, MyMobileETicketsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_EVENT", event);
        intent.putExtra("BUNDLE_KEY_ORDER", order);
        intent.putExtra("OPEN_ADAPTER_POSITIONED", metadata.getPosition());

        startActivityForResult(intent, TICKET_MY_MOBILE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * The order's ticket list must be non-null whenever an order is set.
     */
    private void resetWaitingToListed() {
        if (order != null) {
            for (final PurchasedTicket ticket : order.getPurchasedTickets()) {
                if (ticket.hasEligibility(Eligibility.WAITING_EDIT_LISTED_FOR_SALE)) {
                    ticket.setResaleStatus(Eligibility.LISTED_FOR_SALE);
                }
            }
        }
    }

    /**
     * Unlike a plain tap, this passes the ticket itself rather than a position, and it does not
     * clear activities above this one.
     */
    @Override
    public void onTicketItemLongClick(PurchasedTicket ticket, TicketMetadata metadata) {
        Timber.i("AbstractTicketsActivity onTicketItemLongClick :  " + ticket);
        final Intent intent = new Intent(this, MyMobileETicketsActivity.class);
        intent.putExtra("BUNDLE_KEY_EVENT", event);
        intent.putExtra("BUNDLE_KEY_ORDER", order);
        intent.putExtra("BUNDLE_KEY_PURCHASED_TICKET", ticket);
        startActivityForResult(intent, TICKET_MY_MOBILE_ACTIVITY_REQUEST_CODE);
    }

    /**
     * Empty hook for subclasses that schedule an event-day reminder.
     */
    protected void scheduleDayOfEventNotification() {

    }

    private AlertDialog ticketCancelTransferPending;
    private AlertDialog ticketRemovePosting;

    /**
     * Counts the tickets sharing this ticket's transfer token to build the plural message, so a
     * transfer of 3 tickets uses the quantity-3 form of the plural resource. Confirming cancels
     * the transfer, closes the dialog and logs the cancellation. The dialog is returned unshown.
     */
    protected AlertDialog ticketCancelTransferPendingDialog(final PurchasedTicket purchasedTicket) {
        List<PurchasedTicket> tickets = ToolkitHelper.getTicketsPerTransferRequestId(purchasedTicket.getTransferRequestToken(), order.getPurchasedTickets());
        int numTickets = tickets.size();

        String cancelTxt = getString(R.string.tm_transfer_cancel_close);
        String confirmTxt = getString(R.string.tm_transfer_cancel_yes);

        final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        };

        final DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                cancelTicket(purchasedTicket);
                dialog.dismiss();
                trackCancelTransfer(purchasedTicket);
            }
        };

        String ticketDesc = getResources().getQuantityString(R.plurals.tm_tickets, numTickets, numTickets);
        final String message = getString(R.string.tm_transfer_cancel_notification_prefix)
                + ticketDesc + getString(R.string.tm_transfer_cancel_notification_postfix);
        final String title = getString(R.string.tm_transfer_cancel);
        ticketCancelTransferPending = AlertDialogBox.createConfirmationDialog(this,
                message, title, cancelTxt, confirmTxt, cancelClickListener, confirmClickListener);

        return ticketCancelTransferPending;
    }

    /**
     * Counts tickets in EDIT_RESALE that share this ticket's posting id. The message is the HTML
     * title, a newline, then the count text, and the positive button removes the posting.
     */
    private AlertDialog ticketRemovePostingDialog(final PurchasedTicket purchasedTicket) {
        List<PurchasedTicket> tickets = ToolkitHelper.getTicketsPerPostingRequestId(Eligibility.EDIT_RESALE, purchasedTicket.getPostRequestId(),
                order.getPurchasedTickets());
        int numTickets = tickets.size();

        final DialogInterface.OnClickListener cancelClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                dialog.dismiss();
            }
        };

        final DialogInterface.OnClickListener confirmClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                Timber.i("AbstractTicketsActivity,ticketRemovePostingDialog,calling cancelPostingTicket");
                cancelPostingTicket(purchasedTicket);
                dialog.dismiss();
            }
        };

        String ticketDesc = getResources().getQuantityString(R.plurals.tm_tickets, numTickets, numTickets);
        Spanned spannedHtml = Html.fromHtml(getString(R.string.tm_resale_remove_description_title));
        final SpannableStringBuilder message = new SpannableStringBuilder(spannedHtml);
        message.append("\n").append(getString(R.string.tm_resale_remove_description_msg, ticketDesc));

        ticketRemovePosting = AlertDialogBox.createUntitledDialog(this, message);
        ticketRemovePosting.setButton(AlertDialog.BUTTON_POSITIVE,
                getString(R.string.tm_resale_remove_posting), confirmClickListener);
        ticketRemovePosting.setButton(AlertDialog.BUTTON_NEGATIVE,
                getString(R.string.tm_transfer_cancel_close), cancelClickListener);
        return ticketRemovePosting;
    }

    /**
     * Marks the selected tickets as ATTEMPT_TO_CANCEL in the adapter. The last two arguments are
     * method names given as strings, so the compiler does not check them against PurchasedTicket.
     */
    @Override
    public void onTicketTransferPendingClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        Timber.i("AbstractTicketsActivity onTicketTransferPendingClick:  " + ticket);
        myTicketsAdapter.updateSelectedEligibilityStatus(ticketMetadata.getEligibility(), Eligibility.ATTEMPT_TO_CANCEL,
                ticket,
                "getTransferRequestToken", "setTransferStatus");
    }

    /**
     * Does nothing when the ticket has no transfer. Otherwise it logs the cancellation if a
     * tracker exists, shows a transparent shield and sends the cancel request for the ticket's
     * order.
     */
    public void cancelTicket(final PurchasedTicket purchasedTicket) {
        final List<PurchasedTicket> tickets = ToolkitHelper.getTicketsPerTransferRequestId(
                purchasedTicket.getTransferRequestToken(),
                order.getPurchasedTickets());

        final TicketTransfer transfer = purchasedTicket.getTransferRequest();
        if (transfer != null) {
            Tracker tracker = SharedToolkit.getTracker();
            if (tracker != null) {
                TrackerParams params = new TrackerParams();
                params.setEventParam(event);
                params.setArtistParam(event.getHeadlinerArtist());
                params.setVenueParam(event.getVenue());
                params.setPurchasedTickets(tickets);
                // resale only when every ticket of the transfer is a resale ticket
                boolean isResale = false;
                // Marks the transfer as resale only when every ticket in it is resale. One primary
                // ticket, or an empty list, leaves it Primary.
                for (PurchasedTicket t : tickets) {
                    if (!t.isResale()) {
                        isResale = false;
                        break;
                    }
                    isResale = true;
                }

                if (isResale) {
                    params.setTicketType("Resale");

                } else {
                    params.setTicketType("Primary");
                }

                tracker.ticketTransferCancelled(params);

            }
            // The shield is removed on failure or a false result. On success the reload started by
            // the cancel handler shows its own shield.
            showTransparentShield();
            getCancelEligibilityRequestHandler().startCancelTransfer(purchasedTicket.getOrderNumber(), transfer);
        }
    }

    public void cancelPostingTicket(final PurchasedTicket purchasedTicket) {

        final List<PurchasedTicket> tickets = ToolkitHelper.getTicketsPerPostingRequestId(Eligibility.EDIT_RESALE,
                purchasedTicket.getPostRequestId(),
                order.getPurchasedTickets());

        // Sends the cancel only when at least one ticket in EDIT_RESALE carries this posting id.
        if (!TmUtil.isEmpty(tickets)) {
            showTransparentShield();
            getCancelEligibilityRequestHandler().startCancelPosting(purchasedTicket.getPostRequestId());
            trackRemovePostingConfirmation(purchasedTicket);
        }
    }

    private void trackRemovePostingConfirmation(PurchasedTicket purchasedTicket) {
        Tracker tracker = SharedToolkit.getTracker();
        Timber.i("AbstractTicketsActivity,trackRemovePostingConfirmation,tracker " + tracker);
        if (tracker != null) {
            TrackerParams trackerParams = new TrackerParams();
            Timber.i("AbstractTicketsActivity,onTicketResaleCancelClick,event  " + event);
            trackerParams.setResale(purchasedTicket.isResale());
            trackerParams.setEventParam(event);
            // Missing venue or headliner data is filled with objects built from venueTapId,
            // artistTapId and artistName. This changes the shared event, so every later reader of
            // the event sees those values.
            if (event != null) {
                if (event.getVenue() == null) {
                    Venue venue = new Venue();
                    venue.setId(venueTapId);
                    event.setVenue(venue);
                }

                if (event.getHeadlinerArtist() == null) {
                    Artist headlinerArtist = new Artist();
                    headlinerArtist.setTapId(artistTapId);
                    headlinerArtist.setArtistName(artistName);
                    List<Artist> artists = new ArrayList<>();
                    artists.add(headlinerArtist);
                    event.setArtists(artists);
                }

                trackerParams.setArtistParam(event.getHeadlinerArtist());
                trackerParams.setVenueParam(event.getVenue());
            }

            trackerParams.setPostingId(purchasedTicket.getPostRequestId());
            tracker.removePostingConfirmation(trackerParams);
        }
    }

    @Override
    public void onTicketTransferCancelClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        // The maintenance check comes before the dialog, so nothing can be cancelled during the
        // window.
        if (isServerMaintenanceWindow()) {
            displayMaintenanceDialog();
            return;
        }
        ticketCancelTransferPendingDialog(ticket).show();
    }

    private GetMemberPostingHandler memberPostingHandler;

    @Override
    public void onTicketEditPayoutClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        // The transparent shield stays up until GetMemberPostingHandler.onFinish dismisses it.
        showTransparentShield();
        memberPostingHandler.start(ticket);
    }

    @Override
    public void onTicketPostResaleClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        Timber.i("MyAbstractTicketsActivity onTicketPostResaleClick:  " + ticket);
        // Puts the selected tickets into EDIT_RESALE, using the same string-named accessors as the
        // transfer case.
        myTicketsAdapter.updateSelectedEligibilityStatus(ticketMetadata.getEligibility(),
                Eligibility.EDIT_RESALE, ticket,
                "getPostRequestId", "setResaleStatus");
    }

    @Override
    public void onTicketResaleCancelClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        Timber.i("MyTicketsActivity onTicketResaleCancelClick:  " + ticket);
        // Same maintenance gate as a transfer cancel, in front of the remove-posting dialog.
        if (isServerMaintenanceWindow()) {
            displayMaintenanceDialog();
            return;
        }
        ticketRemovePostingDialog(ticket).show();
    }

    @Override
    public void onTicketWaitingListedClick(final PurchasedTicket ticket, final TicketMetadata ticketMetadata) {
        Timber.i("MyTicketsActivity onTicketWaitingListedClick:  " + ticket);
        // reset state from edit pending to EDIT_RESALE
        myTicketsAdapter.updateSelectedEligibilityStatus(ticketMetadata.getEligibility(),
                Eligibility.EDIT_RESALE, ticket,
                "getPostRequestId", "setResaleStatus");
    }

    /**
     * Fetches the posting for a ticket and hands it to startEditPayoutActivity. A new start
     * cancels the earlier request and replaces the ticket, so a result is paired with the latest
     * ticket. A null posting or a failure shows a dialog whose button finishes the activity.
     */
    private class GetMemberPostingHandler implements DataCallback<Posting> {

        private DataActionHandler handler;
        private PurchasedTicket ticket;

        public void start(final PurchasedTicket ticket) {
            this.ticket = ticket;
            if (handler != null) {
                cancel();
            }
            handler = DataServices.getMemberPosting(ticket.getPostRequestId(), this);
        }

        @Override
        public void onSuccess(final Posting result) {
            if (result != null) {
                startEditPayoutActivity(ticket, result);
            } else {
                getPostingErrorDialog().show();
            }
        }

        @Override
        public void onFailure(final Throwable error) {
            Timber.i("MyTicketsActivity.GetMemberPostingHandler.onFailure()  " + error);
            getPostingErrorDialog().show();
        }

        @Override
        public void onProgress(final Progress progress) {
            Timber.i("MyTicketsActivity.GetMemberPostingHandler.onProgress( )" + progress);
        }

        @Override
        public void onFinish() {
            dismissShield();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }

            handler = null;
        }
    }

    private CancelEligibilityRequestHandler cancelEligibilityRequestHandler;

    /**
     * Lazily creates one shared handler. Its message field is overwritten by each new cancel.
     */
    private CancelEligibilityRequestHandler getCancelEligibilityRequestHandler() {
        if (cancelEligibilityRequestHandler == null) {
            cancelEligibilityRequestHandler = new CancelEligibilityRequestHandler();
        }
        return cancelEligibilityRequestHandler;
    }

    /**
     * Sends a transfer or posting cancel. The error text is fixed when the request starts, so a
     * failure dialog names the right action. A true result reloads the tickets, and a false result
     * or a failure shows that text.
     */
    private class CancelEligibilityRequestHandler implements DataCallback<Boolean> {

        String message;

        public void startCancelTransfer(final String orderId, final TicketTransfer transfer) {
            Timber.d("CancelTicketTransferRequestHandler.start() orderId:   = " + orderId);

            // The label is the recipient's first name followed by the email in parentheses, with
            // no space between them.
            String transferEmail = transfer.getRecipient().getFname() + "(" + transfer.getRecipient().getEmail() + ")";
            message = getString(R.string.tm_tickets_transfer_cancel_error, transferEmail);
            DataServices.cancelTransferRequest(orderId, transfer.getRequestTransferToken(), this);
        }

        public void startCancelPosting(final String postingRequestId) {
            message = getString(R.string.tm_resale_cancel_posting_error_general);
            Timber.i("CancelTPostingRequestHandler.start() : postingRequestId:  " + postingRequestId);
            DataServices.cancelMemberPosting(postingRequestId, this);
        }

        @Override
        public void onSuccess(final Boolean result) {
            Timber.i("CancelTicketTransferRequestHandler.onSuccess() :  " + result);

            if (result) {
                // need another call for updates (only cancel endpoint is called above)
                purchasedTicketsHandler.start();
            } else {
                dismissShield();
                Timber.i("CancelTicketTransferRequestHandler.onSuccess() showGenericServerErrorDialog");
                showGenericServerErrorDialog("", message);
            }
        }

        @Override
        public void onFailure(final Throwable error) {
            dismissShield();
            Timber.i("CancelTicketTransferRequestHandler.onFailure() showGenericServerErrorDialog");
            showGenericServerErrorDialog("", message);
        }

        @Override
        public void onProgress(final Progress progress) {
            Timber.i("CancelTicketTransferRequestHandler.onProgress() :  " + progress);

        }

        @Override
        public void onFinish() {
            // Cleared after each request so the next start sets its own error text.
            message = "";
        }
    }

    private AlertDialog postingErrorDialog;
    private AlertDialog notificationDialog;

    /**
     * Built once and reused. Its button closes the dialog and finishes the activity.
     */
    private AlertDialog getPostingErrorDialog() {
        if (postingErrorDialog == null) {
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    dialog.dismiss();
                    finish();
                }
            };

            postingErrorDialog = AlertDialogBox.createNotificationDialog(this,
                    getString(R.string.tm_server_unavailable),
                    getString(R.string.tm_dialog_box_title_sorry),
                    cancelListener);
        }

        return postingErrorDialog;
    }

    /**
     * Built once with an empty title and its own button text. The button only closes the dialog.
     */
    public AlertDialog getNotificationDialog() {
        if (notificationDialog == null) {
            final DialogInterface.OnClickListener cancelListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(final DialogInterface dialog, final int which) {
                    notificationDialog.dismiss();
                }
            };

            notificationDialog = AlertDialogBox.createNotificationDialog(this,
                    getString(R.string.tm_tickets_no_contiguous),
                    "",
                    getString(R.string.tm_tickets_no_contiguous_button_text),
                    cancelListener);
        }

        return notificationDialog;
    }

    /**
     * The sentinel "token" is replaced by the first non-empty transfer token found in the order,
     * or by an empty string if there is none. Missing recipient names and email become empty
     * strings, but the recipient itself must be non-null. The chooser result comes back under the
     * given request code.
     */
    public void sendEmailToRecipient(final Recipient recipient, String tranferToken, final int requestCode) {
        if (!TmUtil.isEmpty(tranferToken) && "token".equals(tranferToken)) {
            String transferToken = "";
            for (PurchasedTicket pTicket : this.order.getPurchasedTickets()) {
                if (pTicket.getTransferRequest() == null) {
                    continue;
                }
                Timber.i("TicketTransfer: " + pTicket.getTransferRequest());
                transferToken = pTicket.getTransferRequest().getRequestTransferToken();
                if (!TmUtil.isEmpty(transferToken)) {
                    break;
                }
            }
            tranferToken = transferToken;
        }

        final Uri uri = Uri.parse("http://transfer.vendor.example/ticket/" + tranferToken);
        final String email = !TmUtil.isEmpty(recipient.getEmail()) ? recipient.getEmail() : "";
        final String firstName = !TmUtil.isEmpty(recipient.getFname()) ? recipient.getFname() : "";
        final String lastName = !TmUtil.isEmpty(recipient.getLname()) ? recipient.getLname() : "";

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "You have Tickets!");
        // Positional format: %1 and %2 are the names, %3 is always empty, and %4 is the link, used
        // for both the href and the visible text.
        emailIntent.putExtra(
                android.content.Intent.EXTRA_TEXT,
                Html.fromHtml(String.format(
                        "<h2>%1$s %2$s, You received Tickets!</h2><br/>"
                                + "%3$s<br/><br/>Click this link to Accept your tickets:<br/>"
                                + "<a href='%4$s'>%4$s</a> <br/>", firstName, lastName, "",
                        uri)));
        // The message/rfc822 type narrows the chooser to email apps.
        emailIntent.setType("message/rfc822");
        startActivityForResult(
                Intent.createChooser(emailIntent, "Choose an Email client :"), requestCode);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN can be consumed, and only when the adapter asks for it. Every other
        // action returns false and passes through.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            return myTicketsAdapter.needToConsumeClick();
        }
        return false;
    }

    /**
     * Fires onAllAnimationsComplete once the count reaches the number of tickets capped at 2. For
     * example, with 5 tickets it fires after the second end and sets the count to 5. With 1 ticket
     * it fires after the first end. Because the base hook resets the count, the next run starts
     * again from 0.
     */
    @Override
    public void onAnimationEnd() {
        Timber.i("AbstractTicketsActivity  : onAnimationEnd");
        aniCount++;

        if (getOrder() != null && getOrder().getPurchasedTickets() != null
                && getOrder().getPurchasedTickets().size() != 0) {
            int minimum = Math.min(getOrder().getPurchasedTickets().size(), 2);
            if (aniCount >= minimum) {
                aniCount = getOrder().getPurchasedTickets().size();

                onAllAnimationsComplete();
            }

        }

    }

    /**
     * Resets the count so the next animation round is counted from zero.
     */
    protected void onAllAnimationsComplete() {
        aniCount = 0;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // No action follows in either case. The grid takes item taps through the adapter's own
        // listener.
        if (myTicketsAdapter.needToConsumeClick()) {
            // the adapter consumes the click; nothing else to do
            return;
        }
    }

    /**
     * True when the order has zero or at least two tickets and one of them allows transfer. An
     * empty list has no ticket to check and gives false. getOrder must be non-null.
     */
    protected boolean shouldPromptUserToTransferRecentPurchase() {
        List<PurchasedTicket> purchasedTickets = getOrder().getPurchasedTickets();
        // single-ticket orders are not prompted
        if (purchasedTickets != null && purchasedTickets.size() != 1) {
            for (PurchasedTicket pt : purchasedTickets) {
                if (MyTicketsActivity.getIsTransferEnabledFromEligibilitySet(pt.getEligibilityStatus())) {
                    return true;
                }
            }
        }
        return false;
    }

    protected void showTransferSnackbar() {
        // Anchored to the window's content root, so it shows whatever layout the subclass uses.
        Snackbar.make(findViewById(android.R.id.content), R.string.snackbar_transfer_tickets, Snackbar.LENGTH_LONG).show();
    }

    protected void scheduleTransferNotification() {
        // Schedules the alarm only when the event and its start date are known.
        if (getEvent() != null && getEvent().getStartDate() != null) {
            TransferNotificationAlarmHelper.setAlarm(this, getEvent(), getOrder());
        }
    }

    private void trackCancelTransfer(PurchasedTicket purchasedTicket) {
        // Skipped when the ticket has no delivery option. Each call logs exactly one ticket, so
        // the quantity is always 1.
        if (purchasedTicket != null && purchasedTicket.getDeliveryOption() != null) {
            String deliveryOption = purchasedTicket.getDeliveryOption().getTitle();
            String inventoryType = purchasedTicket.isResale() ? "resale" : "primary";
            String ticketType = purchasedTicket.getTicketTypeId();
            String section = purchasedTicket.getSection();
            String row = purchasedTicket.getRow();
            String seat = purchasedTicket.getSeat();
            String orderId = purchasedTicket.getOrderNumber();
            TicketTransferCancelParams ticketTransferCancelParams =
                    new TicketTransferCancelParams.Builder(getSharedParams())
                            .deliveryType(deliveryOption)
                            .inventoryType(inventoryType)
                            .orderId(orderId)
                            .quantity(1)
                            .ticketType(ticketType)
                            .section(section)
                            .row(row)
                            .seat(seat)
                            .build();
            SharedToolkit.getEventTracker().logEvent(ticketTransferCancelParams);
        }
    }

    /**
     * Builds the shared tracking params from the stored market info and the event's promoter and
     * venue. The event must be non-null.
     */
    private SharedParams getSharedParams() {
        return new SharedParams.MapBuilder()
                .initWithStoredMarketInfo()
                .initWithEvent(event)
                .initWithPromoter(event.getPromoter())
                .initWithVenue(event.getVenue())
                .build();
    }

    public enum TicketView {
        RECENT_PURCHASE,
        RESALE_PURCHASE,
        TICKETS_INVITE,
        RECENT_TRANSFER_ACCEPTED,
        TICKETS_ORDER,
        REDEMPTION_NEWLYCLAIMED,
        REDEMPTION_ALREADYCLAIMED,
        MATLOCK_LEGAL,
        THIRD_PARTY_ORDER
    }
}
