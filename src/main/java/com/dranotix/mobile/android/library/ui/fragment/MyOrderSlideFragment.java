/*
 * Shows one ticket of an order as a page: a front with seat details, branding or grey footprint
 * styling, a barcode or ready countdown and status buttons, and a back listing ticket details.
 * newInstance packs the page index, event and order into arguments, and onCreate reads them before
 * prepareAllItTakes precomputes density, animations and the hologram window. onCreateView inflates
 * once, updateUI binds everything from the eligibility that getTicketViewType derives, and
 * onActivityCreated then runs updateBarcodeView. Button taps pass connectivity, maintenance and
 * optional two-factor checks, write new statuses into the shared ticket list and ask
 * MyMobileETicketsActivity to refresh.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.obrenor.app.DataOperationException;
import com.obrenor.app.Utils;
import com.obrenor.app.model.BrandingDetail;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.DeliveryServiceType;
import com.obrenor.app.model.ETicketDeliveryMethod;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.PurchasedTicket.Eligibility;
import com.obrenor.app.model.TicketTransfer;
import com.obrenor.app.model.TicketType;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.helios.AuthRequest;
import com.obrenor.app.model.helios.AuthRequestResponse;
import com.obrenor.app.model.resale.FeeType;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.TmApplicationInterface;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.imagecache.PicassoImageView;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.resource.DeliveryServiceImageResource;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.android.shared.views.DeliveryOptionSection;
import com.dranotix.android.shared.widget.DrawableSpan;
import com.dranotix.common.TmUtil;
import com.dranotix.hologram.android.HologramView;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.authentication.TwoFactorAuthenticationUtils;
import com.dranotix.mobile.android.library.encode.BarcodeHelper;
import com.dranotix.mobile.android.library.handlers.RequestTwoFactorAuthorizationHandler;
import com.dranotix.mobile.android.library.listener.RequestTwoFactorAuthorizationListener;
import com.dranotix.mobile.android.library.resource.TicketTypeImageResource;
import com.dranotix.mobile.android.library.ui.activity.AbstractActivity;
import com.dranotix.mobile.android.library.ui.activity.MyMobileETicketsActivity;
import com.dranotix.mobile.android.library.ui.activity.WebViewActivity;
import com.dranotix.mobile.android.library.ui.adapter.ItemViewTypeEnumPair;
import com.dranotix.mobile.android.library.ui.adapter.TicketItemBacksideAdapter;
import com.dranotix.mobile.android.library.ui.animations.CustomAnimation;
import com.dranotix.mobile.android.library.ui.views.BarcodeView;
import com.dranotix.mobile.android.library.ui.views.BrandingCreator;
import com.dranotix.mobile.android.library.ui.views.EligibilityStatusButton;
import com.dranotix.mobile.android.library.ui.views.TicketMetadata;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

import static com.obrenor.app.model.PurchasedTicket.Eligibility.AVAILABLE;
import static com.obrenor.app.model.PurchasedTicket.Eligibility.AVAILABLE_RESALE;
import static com.obrenor.app.model.PurchasedTicket.Eligibility.NOT_AVAILABLE;
import static com.obrenor.app.model.PurchasedTicket.Eligibility.NOT_AVAILABLE_RESALE;
import static com.obrenor.app.model.PurchasedTicket.Eligibility.SOLD;

/**
 * Fragment displaying a single ticket of an order.
 */

public class MyOrderSlideFragment extends Fragment implements Animation.AnimationListener, DialogInterface.OnClickListener, RequestTwoFactorAuthorizationListener {

    private static final String ARG_PAGE = "page";
    /**
     * Ticket states sent to trackTicketReady: OFFSET when the countdown is shown, BARCODE_VIEW
     * when the barcode is shown, TBA for the to-be-announced notice and NO_BARCODE when the ticket
     * has no supported barcode or its barcode view was hidden.
     */
    private static final String OFFSET = "My Tickets: Offset Date";
    private static final String BARCODE_VIEW = "My Tickets: Barcode View";
    private static final String TBA = "My Tickets: TBA";
    private static final String NO_BARCODE = "My Tickets: No Barcode";

    // Used for presenting transfer/resale ticket status in the eligibility statuses
    public static final Set<Eligibility> FOOTPRINT_TYPES = EnumSet.of(
            Eligibility.VOIDED,
            Eligibility.PENDING,
            Eligibility.ATTEMPT_TO_CANCEL,
            Eligibility.COMPLETE,
            Eligibility.WAITING_LISTED_FOR_SALE,
            Eligibility.LISTED_FOR_SALE,
            Eligibility.EDIT_RESALE,
            Eligibility.PENDING_CANCELED,
            Eligibility.REMOVE_RESALE,
            Eligibility.SOLD,
            Eligibility.WAITING_EDIT_LISTED_FOR_SALE,
            Eligibility.PENDING_SOLD
    );

    public static final Set<Eligibility> TICKET_TYPES = EnumSet.of(
            Eligibility.AVAILABLE,
            Eligibility.NOT_AVAILABLE,
            Eligibility.AVAILABLE_RESALE
    );

    /**
     * Pattern for parsing PurchasedTicket.getBarcodeDisplayDate; the quoted T and Z are matched as
     * literal characters, and a value such as TBD does not parse.
     */
    private static final String BARCODE_DISPLAY_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss'Z'";
    private static final String ORDER = "order";
    private static final String EVENT = "event";
    // Durations of the eligibility animations
    private static final int ELIGIBILITY_TRANSITION_DURATION = 50; // milliseconds
    /**
     * The 50 ms pause sits between the transfer label finishing its fade-in and the resale label
     * starting; the 2000 ms span is how long the labels stay before fading out. onAnimationEnd
     * runs both as one-shot CountDownTimers.
     */
    private static final int ELIGIBILITY_OPTIONS_VIEW_DURATION = 2000; // milliseconds

    /**
     * Order's purchased tickets, assigned in updateUI; getPurchasedTicket, getTicketViewType, the
     * dialogs and the status updaters index into it, so they need updateUI to have run first.
     */
    List<PurchasedTicket> tickets;
    /**
     * Ticket shown on this page, tickets.get(mTicketNumber); the click handlers, dialogs and
     * two-factor requests act on it.
     */
    private PurchasedTicket mTicket;
    /**
     * Zero-based index of this page's ticket within the order, read from ARG_PAGE.
     */
    private int mTicketNumber;
    Order mOrder;
    Event mEvent;
    /**
     * Starts true and is replaced from AppPreference in prepareAllItTakes; when true
     * getTicketViewType forces NOT_AVAILABLE and getTicketEligibility reports no transfer.
     */
    private boolean disableTicketTransfer = true;
    /**
     * Display density in pixels per dp, multiplied into the hard-coded dp values used for margins
     * and padding.
     */
    private float dipScale;
    /**
     * Built on the first branded render and then reused, so every later call keeps the filter made
     * from the first branding color it saw.
     */
    private ColorMatrixColorFilter brandingColorFilter = null;
    /**
     * Posts countdownTimerRunnable on the main thread so the runnable can change views directly.
     */
    private Handler countdownTimerHandler = new Handler(Looper.getMainLooper());
    /**
     * Set once countdownTimerRunnable has run; onPause checks it before removing pending posts of
     * the runnable.
     */
    private boolean countdonwTimerHandlerExecuted = false;
    /**
     * Produces barcode bitmaps into a BarcodeView; its cache is emptied in onCreate.
     */
    private BarcodeHelper barcodeHelper = new BarcodeHelper();
    /**
     * Milliseconds until event start from getOffsetBeforeEntry; it must be set before
     * getTimeBeforeBarcodeDisappears, which subtracts from it.
     */
    private long timeBeforeEventStarts;
    /**
     * Delay in milliseconds before countdownTimerRunnable swaps the countdown for the barcode; the
     * runnable reposts itself with this same delay.
     */
    private long timeBeforeBarcodeDisappears;
    private Animation countdownTimerFadeIn;
    private Animation countdownTimerFadeOut;
    /**
     * Loaded fresh in showTicketEligibilityAnimation; onAnimationEnd tells the steps apart by
     * comparing against these exact instances, so each step must be started with the instance held
     * in its field.
     */
    private Animation transferFadeIn;
    private Animation resaleFadeIn;
    private Animation eligibilityFadeOut;
    /**
     * Live countdown; cancelled before a new one starts and in onDestroyView so two timers never
     * write the same fields.
     */
    private CountDownTimer countDownTimer;
    /**
     * Hosting activity, captured in prepareAllItTakes; used for strings, resources, preferences
     * and dialogs throughout the fragment.
     */
    private Context context;
    /**
     * Dialogs built lazily on first request and reused afterwards; onClick(DialogInterface, int)
     * tells them apart by identity.
     */
    private AlertDialog noConnectivityDialog;
    private AlertDialog maintenanceDialog;
    private AlertDialog ticketTransferPendingDialog;
    private AlertDialog ticketRemovePostingDialog;
    /**
     * Style id for upsell row and seat values; stays -1 when the theme has no
     * textAppearanceSmallInverse attribute.
     */
    private int upsellTextAppearance = -1; // Initialize to illegal value
    /**
     * Set when startCountDownTimer shows the TBA notice, so onResume can lay that notice out
     * again.
     */
    private boolean isTBANoticeShown = false;
    /**
     * Created on first use by getRequestTwoFactorAuthorizationHandler and cancelled in onStop.
     */
    private RequestTwoFactorAuthorizationHandler requestTwoFactorAuthorizationHandler;
    HologramView hologramView;
    private View.OnClickListener itemOnClickListener;
    /**
     * Holder for the barcode area, stored by updateBarcodeView and read by the animation
     * callbacks, countdownTimerRunnable and the lifecycle methods; null until updateBarcodeView
     * runs.
     */
    private ViewHolder mViewHolder;
    /**
     * Ticket view built by updateUI, kept so onActivityCreated can bind the barcode into the same
     * view.
     */
    private View mConvertView;
    /**
     * Hologram window bounds in epoch milliseconds; both stay 0 when the event lacks a start or
     * end date, which keeps shouldShowHologram false.
     */
    private long securityHologramRollTime = 0;
    private long securityHologramCutTime = 0;
    private boolean hasSecurityHologramEnabled = false;
    /**
     * Encodes an (Eligibility, TicketType) pair as one int view type and decodes it back;
     * getTicketViewType encodes, updateUI and getItemViewEligibility decode.
     */
    private ItemViewTypeEnumPair<Eligibility, TicketType> ticketItemViewType = new ItemViewTypeEnumPair<>(Eligibility.class, TicketType.class);
    ViewGroup mContainer;
    /**
     * Inflated once in onCreateView and returned again on later calls, so the binding in updateUI
     * runs only on first inflation.
     */
    ViewGroup mRootView;
    /**
     * 600 ms slide animations for flipping: animateOverIn brings the back in from the info button,
     * animateOverOut takes it out from the done button.
     */
    private Animation animateOverIn;
    private Animation animateOverOut;
    /**
     * Receives flip events from triggerFlipEvent; updateUI installs one that sets the window
     * brightness.
     */
    private TicketFlipListener flipListener;
    /**
     * Sell-button listener created by the first prepareSellButton call and shared by later calls.
     */
    private View.OnClickListener sellButtonClickListener;
    /**
     * Fee types passed to the back-side adapter; created as an empty EnumSet in prepareAllItTakes,
     * which the EnumSet cast in prepareTicketBackside relies on.
     */
    private Set<FeeType> suppressedItems;

    /**
     * Stores page index, event and order in the argument Bundle so they come back when the system
     * re-creates the fragment; event and order go in through putSerializable.
     */
    public static MyOrderSlideFragment newInstance(int page, Event event, Order order) {
        MyOrderSlideFragment fragmentFirst = new MyOrderSlideFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_PAGE, page);
        args.putSerializable(EVENT, event);
        args.putSerializable(ORDER, order);
        fragmentFirst.setArguments(args);
        return fragmentFirst;
    }

    /**
     * When creating, retrieve this instance's number from its arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTicketNumber = getArguments().getInt(ARG_PAGE);
        mEvent = (Event) getArguments().getSerializable(EVENT);
        // mEvent is read before prepareAllItTakes runs, because that method needs the event's
        // start and end dates for the hologram window.
        mOrder = (Order) getArguments().getSerializable(ORDER);
        // Empties the helper's barcode cache before any bitmap is requested for this page.
        barcodeHelper.clearBarcodeCache();
        // init
        prepareAllItTakes(getActivity());
    }

    /**
     * Finds the hologram view the first time and caches it; later calls ignore rootView.
     */
    private HologramView getHologramView(View rootView) {
        if (hologramView == null) {
            hologramView = (HologramView) rootView.findViewById(R.id.hologram);
        }
        return hologramView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // No view is returned while the fragment is detached from its activity.
        if (isDetached()) {
            return null;
        }
        // Inflates and binds only the first time; a second onCreateView returns the already bound
        // tree with its state.
        if (mRootView == null) {
            mRootView = (ViewGroup) inflater.inflate(R.layout.vertical_ticket_adapteritem, container, false);
            mContainer = container;
            if(mRootView != null && mContainer != null)
                resizeMRootView(mRootView, mContainer);
            updateUI(mRootView, mContainer);
        }
        return mRootView;
    }

    public void resizeMRootView(ViewGroup mRootView, ViewGroup container){
        mRootView.getLayoutParams().width = container.getWidth() * 0;
    }

    /**
     * Lazily picks this page's ticket; needs tickets from updateUI, otherwise the list lookup
     * throws.
     */
    public PurchasedTicket getPurchasedTicket() {
        if (mTicket == null) {
            mTicket = tickets.get(mTicketNumber);
        }
        return mTicket;
    }

    /**
     * Falls back to the arguments when mEvent has not been set yet.
     */
    private Event getEvent() {
        if (mEvent == null) {
            mEvent = (Event) getArguments().getSerializable(EVENT);
        }
        return mEvent;
    }

    /**
     * Binds the whole page for mTicketNumber: derives the eligibility, prepares the view and its
     * holder, styles the front as footprint, branded or upsell, sets up the back, builds the
     * button tray, fills seat or upsell text, portal display, hologram and footer status, applies
     * locale-specific section descriptors and hides row and seat for general admission.
     */
    public void updateUI(ViewGroup mRootView, ViewGroup container) {
        // Nothing to do once the fragment is detached or the activity is finishing
        if (isDetached() || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Ticket list and this page's ticket are re-read from the order on every bind.
        tickets = mOrder.getPurchasedTickets();
        mTicket = tickets.get(mTicketNumber);
        final Eligibility eligibility;
        int position = mTicketNumber;
        final int itemViewType = getTicketViewType(position);

        // Reads the eligibility back out of the combined view type; every later branch in this
        // method depends on it.
        eligibility = (Eligibility) ticketItemViewType.get(itemViewType, NOT_AVAILABLE);

        // createView registers a ViewHolder on the ticket front and a TicketMetadata on the root;
        // ViewHolder.getHolder below and in the tray helpers finds the holder only after this
        // call.
        View view = createView(mRootView, container);

        // Saves the view for onActivityCreated, which binds the barcode after this method has
        // finished.
        setBarcodeViewContainer(view);

        final ViewHolder viewHolder = ViewHolder.getHolder(view);

        // Prepare the Ticket Front
        if (FOOTPRINT_TYPES.contains(eligibility)) {
            // event_details and header date should be gray if it's in footprint view.
            prepareFootprintView(mTicketNumber, mTicket, view);
            // Adjust places top text to align with event image
            if (!mEvent.isBranded()) {
                // Padding is 6 or 3 times dipScale times 160/72, truncated to int; at dipScale 2.0
                // that gives 26 px for the 6 sides and 13 px for the 3 side.
                viewHolder.primaryPicassoImageView.setPadding((int) (6 * dipScale * 160 / 72),
                        (int) (6 * dipScale * 160 / 72),
                        (int) (3 * dipScale * 160 / 72),
                        (int) (6 * dipScale * 160 / 72));
            }
        } else if (mEvent.isBranded()) {
            // Branding applies only to non-footprint tickets, because the footprint branch above
            // is checked first.
            prepareBrandingView(view, mEvent.getBrandingDetail());
        }

        // Back side is set up for every eligibility.
        prepareTicketBackside(mTicketNumber, view);

        // Upsell ticket types get the single-column value layout from prepareUpsellView.
        if (TicketType.UPSELL_TYPES.contains(mTicket.getType())) {
            prepareUpsellView(mTicketNumber, view);
        }

        TextView statusTextBox;
        // Button tray per eligibility: static trays become grey status text, AVAILABLE offers
        // transfer plus sell when resale is enabled, AVAILABLE_RESALE offers sell and also
        // transfer when AVAILABLE is set, listing states get taps that move the posting to
        // EDIT_RESALE, and EDIT_RESALE or REMOVE_RESALE show edit payout and a red remove button.
        // Eligibilities without a case, such as NOT_AVAILABLE_RESALE, keep the tray as inflated.
        switch (eligibility) {
            case VOIDED:
                prepareStaticButtonTray(view);
                // Hiding the barcode also hides the hologram further down and sends
                // updateBarcodeView into its no-barcode branch, since both check this view's
                // visibility.
                viewHolder.barCodeView.setVisibility(View.INVISIBLE);
                break;
            case ATTEMPT_TO_CANCEL:
                prepareSingleButtonTray(mTicketNumber, view, container);
                prepareCancelTransferButton(view);
                break;
            case PENDING:
                preparePendingButtonTray(view);
                break;
            case AVAILABLE:

                Timber.i("case Available");
                // Sell is added only when the ticket also carries AVAILABLE_RESALE and neither
                // isDisableTAPV2 nor isDisableResale is set in preferences.
                if (mTicket.hasEligibility(PurchasedTicket.Eligibility.AVAILABLE_RESALE)
                        && !AppPreference.isDisableTAPV2(context)
                        && !AppPreference.isDisableResale(context)) {
                    Timber.i("has Available_Resale");
                    prepareDoubleButtonTray(view);
                    prepareSellButton(view);
                }
                // Transfer sits on the left button in both cases; prepareDoubleButtonTray only
                // reveals the right one.
                prepareTransferButtonTray(view);
                break;
            case NOT_AVAILABLE:
                Timber.i("case Not_Available");
                if (mTicket.hasEligibility(Eligibility.AVAILABLE_RESALE)
                        && !AppPreference.isDisableTAPV2(context)
                        && !AppPreference.isDisableResale(context)) {
                    Timber.i("has Available_Resale");
                    prepareSellButton(view);
                } else {
                    statusTextBox = prepareStaticButtonTray(view);
                    // Without resale the left button becomes an empty grey status box.
                    statusTextBox.setText("");
                }
                break;
            case AVAILABLE_RESALE:
                Timber.i("case Available_Resale");
                // With resale switched off, a transfer button is added only when the ticket is
                // also AVAILABLE; otherwise the tray keeps its inflated state.
                if (AppPreference.isDisableResale(context) ||
                        AppPreference.isDisableTAPV2(context)) {
                    if (mTicket.hasEligibility(Eligibility.AVAILABLE)) {
                        prepareTransferButtonTray(view);
                    }
                } else {
                    if (mTicket.hasEligibility(Eligibility.AVAILABLE)) {
                        Timber.i("has Available");
                        prepareDoubleButtonTray(view);
                        prepareTransferButtonTray(view);
                        prepareSellButton(view);
                    } else {
                        // Resale-only ticket: sell on the right, left button removed from the
                        // layout.
                        prepareSellButton(view);
                        viewHolder.buttonLeft.setVisibility(View.GONE);
                    }
                }

                break;
            case SOLD:
            case COMPLETE:
                prepareStaticButtonTray(view);
                viewHolder.barCodeView.setVisibility(View.INVISIBLE);
                break;
            case LISTED_FOR_SALE:
                prepareListedForSaleButtonTray(view);
                break;
            case WAITING_LISTED_FOR_SALE:
                prepareWaitingListedForSaleButtonTray(view);
                break;
            case EDIT_RESALE:
                prepareDoubleButtonTray(view);
                prepareEditPayoutButtonTray(view);
                prepareRemovePayoutButtonTray(view);
                break;
            // REMOVE_RESALE shows the same edit-payout and remove-sale tray as EDIT_RESALE.
            case REMOVE_RESALE:
                prepareDoubleButtonTray(view);
                prepareEditPayoutButtonTray(view);
                prepareRemovePayoutButtonTray(view);
                break;

            case WAITING_EDIT_LISTED_FOR_SALE:
            case PENDING_CANCELED:
            case PENDING_SOLD:
                prepareStaticButtonTray(view).setTextColor(Color.WHITE);

                break;

        }

        //set the position to set the metadata when scrolling.
        ((TicketMetadata) view.getTag()).setPosition(mTicketNumber);
        // Counter is one-based: index 0 of a three-ticket order reads as ticket 1 of 3.
        TextView ticketOfTotal = (TextView) view.findViewById(R.id.ticketOfTotal);
        ticketOfTotal.setText(context.getString(R.string.tm_ticket_counter, (mTicketNumber + 1), (tickets.size())));
        // Seated ticket types show section (upper-cased when present), row and seat.
        if (TicketType.TICKET_TYPES.contains(mTicket.getType())) {
            if (mTicket.getSection() != null)
                viewHolder.sectionValueTextView.setText(mTicket.getSection().toUpperCase());
            viewHolder.rowValueTextView.setText(mTicket.getRow());
            viewHolder.seatValueTextView.setText(mTicket.getSeat());
            // Adjust places top text to align with event image
            if (!mEvent.isBranded() || FOOTPRINT_TYPES.contains(eligibility)) {
                // Same padding as the footprint branch, applied to unbranded tickets and to every
                // footprint ticket.
                viewHolder.primaryPicassoImageView.setPadding((int) (6 * dipScale * 160 / 72),
                        (int) (6 * dipScale * 160 / 72),
                        (int) (3 * dipScale * 160 / 72),
                        (int) (6 * dipScale * 160 / 72));
            }
        } else if (TicketType.UPSELL_TYPES.contains(mTicket.getType())) {
            // Enum.valueOf throws IllegalArgumentException when TicketTypeImageResource has no
            // constant with the ticket type's name, so each upsell TicketType needs a matching
            // image constant.
            TicketTypeImageResource ticketTypeImageResource = TicketTypeImageResource.valueOf(
                    mTicket.getType().name());
            if (!mEvent.isBranded()) {
                // Unbranded upsell tickets show the type's icon with 4, 2, 2 and 4 dp padding,
                // e.g. 8, 4, 4 and 8 px at dipScale 2.
                viewHolder.primaryPicassoImageView.setPadding((int) (4 * dipScale),
                        (int) (2 * dipScale),
                        (int) (2 * dipScale),
                        (int) (4 * dipScale));
                viewHolder.primaryPicassoImageView.setImageResource(ticketTypeImageResource.getResourceId());
            }

            // A null type description shows as empty; the short and long descriptions are
            // upper-cased without a null check, so they must be present for upsell tickets.
            String ticketDescription = mTicket.getTicketTypeDescription();
            if (ticketDescription == null) {
                ticketDescription = "";
            }
            viewHolder.sectionValueTextView.setText(ticketDescription.toUpperCase());
            viewHolder.rowValueTextView.setText(mTicket.getShortDescription().toUpperCase());
            viewHolder.seatValueTextView.setText(mTicket.getLongDescription().toUpperCase());
        }

        // Portal display text is shown only when the ticket has one; otherwise it is cleared and
        // collapsed with GONE.
        if (mTicket.hasPortalDisplay()) {
            viewHolder.portalDisplayTextView.setText(
                    mTicket.getPortalDisplay().toUpperCase());
            viewHolder.portalDisplayTextView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.portalDisplayTextView.setText("");
            viewHolder.portalDisplayTextView.setVisibility(View.GONE);
        }

        //hologram
        if (!BarcodeHelper.isBarcodeSupportedInTicket(mTicket)
                || viewHolder.barCodeView.getVisibility() != View.VISIBLE) {
            // Hologram is hidden when the ticket has no supported barcode or the tray step above
            // hid the barcode view.
            getHologramView(mRootView).setVisibility(View.GONE);
        } else {
            // Shown through the hosting MyMobileETicketsActivity only inside the window computed
            // in prepareAllItTakes; the cast expects that activity to host this fragment.
            if (shouldShowHologram()) {
                ((MyMobileETicketsActivity) getActivity()).showHologram(getHologramView(mRootView));
            } else {
                getHologramView(mRootView).setVisibility(View.GONE);
            }
        }

        // Prepare the Ticket Footer
        switch (eligibility) {
            // Footer text per eligibility, written onto the left button after the tray step;
            // eligibilities not listed keep whatever text the tray gave them. The pending label
            // gets the badge icon and the recipient name appended.
            case PENDING:
                setIconTextSpan(viewHolder.buttonLeft, R.drawable.tm_badge_pending,
                        context.getString(R.string.tm_transfer_pending)
                                + EligibilityStatusButton.getToRecipientName(getActivity(), mTicket.getTransferRequest()));
                break;
            case NOT_AVAILABLE:
                Timber.i("2nd case Not_Available");
                // Left button is hidden for NOT_AVAILABLE; a sell button placed on the right by
                // the tray step stays visible.
                viewHolder.buttonLeft.setVisibility(View.GONE);
                break;
            case COMPLETE: {
                // The recipient name is shown in a smaller font after the status
                SpannableStringBuilder completeText = new SpannableStringBuilder(context.getString(R.string.tm_transfer_complete));
                int nameStart = completeText.length();
                completeText.append(EligibilityStatusButton.getToRecipientName(context, mTicket.getTransferRequest()));
                // Only the appended name is shrunk: the span starts at the length of the status
                // text, so with a 17-character status the name from index 17 on is drawn at 75%
                // size.
                completeText.setSpan(new RelativeSizeSpan(0.75f), nameStart, completeText.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                viewHolder.buttonLeft.setMaxLines(2);
                viewHolder.buttonLeft.setHorizontallyScrolling(true);
                viewHolder.buttonLeft.setText(completeText);
                break;
            }
            case VOIDED:
                // Without a voided date the left button keeps the text it already had.
                if (null != mTicket.getVoidedDate())
                    viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_voided_date,
                            Utils.getMonthDayYearFormatter().format(mTicket.getVoidedDate())));
                break;
            case LISTED_FOR_SALE:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_resale_listed_for_sale));
                break;
            case WAITING_LISTED_FOR_SALE:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_will_be_listed));
                break;
            case REMOVE_RESALE:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_will_be_removed));
                break;

            case WAITING_EDIT_LISTED_FOR_SALE:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_will_be_updated_soon));
                break;

            case PENDING_CANCELED:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_sale_pending));
                break;
            case SOLD:
                viewHolder.buttonLeft.setText(context.getString(R.string.tm_ticket_resale_sold));
                break;
        }

        // Sold, complete, voided and the pending or waiting-edit states get dark grey footer text;
        // every other state gets white.
        if (eligibility.equals(SOLD) || eligibility.equals(Eligibility.COMPLETE) || eligibility.equals(Eligibility.VOIDED) ||
                eligibility.equals(Eligibility.PENDING_CANCELED) || eligibility.equals(Eligibility.PENDING_SOLD)
                || eligibility.equals(Eligibility.WAITING_EDIT_LISTED_FOR_SALE))
            (viewHolder.buttonLeft).setTextColor(getResources().getColor(R.color.tm_rebrand_dark_grey));
        else
            (viewHolder.buttonLeft).setTextColor(Color.WHITE);

        // Section descriptors apply only when the geocoder locale is en_GB, en_IE or en_AU.
        String locale = ((TmApplicationInterface) SharedToolkit.getApplicationContext()).getGeoCoderLocale().toString();
        if (locale.equals("en_GB") || locale.equals("en_IE") || locale.equals("en_AU")) {
            // Order-level values, keyed by order id, are applied first; ticket-level values, keyed
            // by order number plus seat id, then overwrite them when non-empty, and empty values
            // leave the existing text.
            String tmpDescriptorForE = MemberPreference.getSecnameE(context, mOrder.getId());
            if (!TmUtil.isEmpty(tmpDescriptorForE)) {
                viewHolder.secnamDescriptorE.setText(tmpDescriptorForE);
            }
            String tmpDescriptorForF = MemberPreference.getSecnameF(context, mOrder.getId());
            if (!TmUtil.isEmpty(tmpDescriptorForF)) {
                viewHolder.secnamDescriptorF.setText(tmpDescriptorForF);
            }
            tmpDescriptorForE = MemberPreference.getSecnameE(context, mTicket.getOrderNumber() + mTicket.getSeatId());
            if (!TmUtil.isEmpty(tmpDescriptorForE)) {
                viewHolder.secnamDescriptorE.setText(tmpDescriptorForE);
            }
            tmpDescriptorForF = MemberPreference.getSecnameF(context, mTicket.getOrderNumber() + mTicket.getSeatId());
            if (!TmUtil.isEmpty(tmpDescriptorForF)) {
                viewHolder.secnamDescriptorF.setText(tmpDescriptorForF);
            }
        }

        // On the front the window goes to full brightness only when the ticket has a supported
        // barcode; on the back isFront is false, which hands brightness back to the system
        // setting.
        setOnTicketFlipListener(isFront -> setWindowBrightness(isFront ? isBarcodeDisplayInGallery() : isFront));

        // General admission hides row and seat; INVISIBLE keeps their space so the layout does not
        // shift.
        int visibility = mTicket.isGA() ? View.INVISIBLE : View.VISIBLE;
        viewHolder.rowLabelTextView.setVisibility(visibility);
        viewHolder.seatLabelTextView.setVisibility(visibility);
        viewHolder.seatValueTextView.setVisibility(visibility);

    }

    /**
     * True only strictly between roll and cut time with the feature enabled; with both bounds left
     * at 0 the current time is never below the cut time, so the hologram stays hidden.
     */
    private boolean shouldShowHologram() {
        long currentTime = System.currentTimeMillis();
        return currentTime > getSecurityHologramRollTime()
                && currentTime < getSecurityHologramCutTime()
                && hasSecurityHologramEnabled;
    }

    /**
     * 1.0f forces full screen brightness; a negative value such as -1.0f returns control to the
     * user's brightness setting.
     */
    private void setWindowBrightness(boolean isMax) {
        WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        params.screenBrightness = isMax ? 1.0f : -1.0f;
        getActivity().getWindow().setAttributes(params);
    }

    public void setOnTicketFlipListener(TicketFlipListener flipListener) {
        this.flipListener = flipListener;
    }

    /**
     * True when a ticket is bound and its barcode type is supported.
     */
    private boolean isBarcodeDisplayInGallery() {
        return mTicket != null && BarcodeHelper.isBarcodeSupportedInTicket(mTicket);
    }

    /**
     * Helper method sets up items that only need to be computed once, like animations and the hologram time window.
     */
    public void prepareAllItTakes(Context context) {
        // Transfer switch is read here, so getTicketViewType sees the real preference only after
        // this runs.
        disableTicketTransfer = AppPreference.isDisableTicketTransfer(context);
        dipScale = context.getResources().getDisplayMetrics().density;
        // context becomes the hosting activity rather than the argument; the rest of the fragment
        // uses this field.
        this.context = getActivity();
        // The pair's first animation is the slide-out used by the done button, the second the
        // slide-in used by the info button, both lasting 600 ms.
        Pair<Animation, Animation> pair = CustomAnimation.createPairedSlideDownUpAnimations(600);
        animateOverOut = pair.first;
        animateOverIn = pair.second;

        countdownTimerFadeIn = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ticket_eligibility_fade_in);
        // Empty set, so the back-side adapter suppresses no fee types.
        suppressedItems = EnumSet.noneOf(FeeType.class);
        hasSecurityHologramEnabled = AppPreference.isTicketShouldShowHologram(this.context);
        if (hasSecurityHologramEnabled) {
            // Window spans from hologramWindow hours before start to the same number of hours
            // after end; e.g. a 2-hour window with a 20:00 start and 23:00 end shows the hologram
            // from 18:00 until 01:00.
            if (mEvent.getStartDate() != null && mEvent.getEndDate() != null) {
                int hologramWindow = AppPreference.getTicketHologramTimeWindow(this.context);
                long rollTime = mEvent.getStartDate().getTime() - (hologramWindow * 60 * 60 * 1000);//ms
                setSecurityHologramRollTime(rollTime);

                long cutTime = mEvent.getEndDate().getTime() + (hologramWindow * 60 * 60 * 1000);//ms
                setSecurityHologramCutTime(cutTime);
            }
        }

        // Resolves the theme's small inverse text appearance to a style id for upsell values; when
        // unresolved the field keeps -1.
        TypedValue typedValue = new TypedValue();
        if (context.getTheme().resolveAttribute(android.R.attr.textAppearanceSmallInverse, typedValue, true)) {
            upsellTextAppearance = typedValue.resourceId;
        }
    }

    /**
     * Derives the eligibility that decides this ticket's layout and packs it with the ticket type
     * into one view type.
     */
    public int getTicketViewType(int position) {
        final PurchasedTicket ticket = tickets.get(position);
        Eligibility e = null;


        // Resale pass: in the order of PurchasedTicket.resaleFeature, each eligibility the ticket
        // holds replaces the previous one, so the last match wins and hasResale records that any
        // matched.
        boolean hasResale = false;
        // Look for resale eligibilities first
        for (Eligibility eligibility : PurchasedTicket.resaleFeature) {
            if (ticket.hasEligibility(eligibility)) {
                Timber.i("eligibility found  " + eligibility);
                hasResale = true;
                e = eligibility;
            }
        }

        // With transfer disabled the result is NOT_AVAILABLE, discarding any resale match, unless
        // the voided check below overrides it.
        if (disableTicketTransfer) {
            e = Eligibility.NOT_AVAILABLE;
        } else {
            // Transfer pass, last match wins. With a resale match of AVAILABLE_RESALE, AVAILABLE
            // stays AVAILABLE_RESALE, NOT_AVAILABLE becomes NOT_AVAILABLE_RESALE and other
            // transfer states replace it; with any other resale match, transfer matches are
            // skipped. E.g. AVAILABLE_RESALE plus AVAILABLE gives AVAILABLE_RESALE, while a
            // listing state plus AVAILABLE keeps the listing state.
            for (Eligibility eligibility : PurchasedTicket.transferFeature) {
                if (ticket.hasEligibility(eligibility)) {
                    if (hasResale) {
                        /* Case when a ticket is eligible for both transfer and resale */
                        if (e == AVAILABLE_RESALE) {
                            if (eligibility == AVAILABLE) {
                                eligibility = AVAILABLE_RESALE;
                            } else if (eligibility == NOT_AVAILABLE) {
                                eligibility = NOT_AVAILABLE_RESALE;
                            }
                        } else {
                            continue;
                        }
                    }
                    e = eligibility;
                }
            }
        }


        if (ticket.isVoided()) {
            // If the ticket is voided, this trumps all other eligibilities
            e = Eligibility.VOIDED;
        }

        // If we have no eligibility, assume not available
        if (e == null) {
            e = Eligibility.NOT_AVAILABLE;
        }

        // Same eligibility with different ticket types yields different view types.
        return ticketItemViewType.getItemViewType(e, ticket.getType());
    }

    /**
     * Greys out a ticket whose eligibility is in FOOTPRINT_TYPES: transparent card, wider margins,
     * grey band and text, a void stamp for voided tickets, and emptied advice text for completed,
     * sold, listed or removing tickets.
     */
    private void prepareFootprintView(int position, final PurchasedTicket ticket, View rootView) {
        Timber.i("updateAdapter.prepareFootprintView() position " + position);
        // Building a holder re-registers it as the ticket front's tag, replacing the one from
        // createView; both read the same views.
        final ViewHolder viewHolder = new ViewHolder(rootView);
        ViewGroup rectoView = (ViewGroup) rootView.findViewById(R.id.ticket_recto);
        if (rectoView != null) {
            // The ticket front white background (that is in a card view) needs to be converted
            // back to a plain view
            // Also set the text to grey colour to match the footprint feel of the line
            ((CardView) rectoView).setCardBackgroundColor(Color.TRANSPARENT);

            // Trawl through every viewGroup in the design to set the padding and colours so
            // that the footprint look is achieved
            for (int i = 0; i < rectoView.getChildCount(); i++) {
                final View viewGroup = rectoView.getChildAt(i);
                viewGroup.setBackgroundColor(Color.TRANSPARENT);
                if (viewGroup.getId() == R.id.ticket_animatable) {
                    // Widen the margins of the animatable ticket content
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewGroup.getLayoutParams();
                    // Margins grow by 2, 3 and 2 dp; at dipScale 3 that adds 6, 9 and 6 px to
                    // left, right and bottom.
                    lp.leftMargin = (int) (lp.leftMargin + 2 * dipScale);
                    lp.rightMargin = (int) (lp.rightMargin + 3 * dipScale);
                    lp.bottomMargin = (int) (lp.bottomMargin + 2 * dipScale);
                    viewGroup.setLayoutParams(lp);
                    // Use a plain grey colour band
                    ImageView colorBandView = (ImageView) viewGroup.findViewById(R.id.ticket_mimic_colorband);
                    colorBandView.setImageResource(R.drawable.ticket_barcode_line_gray);
                    // Set the foreground text in the viewGroup to go grey
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.section_label));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.row_label));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.seat_label));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.section_value));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.row_value));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.seat_value));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.advice_title));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.advice_description));
                    setFootprintTextView((TextView) viewGroup.findViewById(R.id.ticketOfTotal));
                }
            }

            // Voided tickets replace the advice text with the large void stamp drawn as
            // background.
            if (ticket.isVoided()) {
                TextView adviceDescriptionTextView = (TextView) rectoView.findViewById(R.id.advice_description);
                adviceDescriptionTextView.setBackgroundResource(R.drawable.tm_stamp_void_large);
                adviceDescriptionTextView.setText("");
                ((TextView) rectoView.findViewById(R.id.advice_title)).setText("");
            }

            // getItemViewEligibility recomputes the full view type on each call, so this condition
            // chain may derive it up to four times.
            if (getItemViewEligibility(position) == PurchasedTicket.Eligibility.COMPLETE ||
                    getItemViewEligibility(position) == PurchasedTicket.Eligibility.SOLD) {
                TextView adviceDescriptionTextView = (TextView) rectoView.findViewById(R.id.advice_description);
                adviceDescriptionTextView.setVisibility(View.VISIBLE);
                adviceDescriptionTextView.setText("");
                ((TextView) rectoView.findViewById(R.id.advice_title)).setText("");
            } else if (getItemViewEligibility(position) == PurchasedTicket.Eligibility.LISTED_FOR_SALE ||
                    getItemViewEligibility(position) == PurchasedTicket.Eligibility.REMOVE_RESALE) {
                ((TextView) rectoView.findViewById(R.id.advice_description)).setText("");
                ((TextView) rectoView.findViewById(R.id.advice_title)).setText("");
            }

            // Setting the Button textcolour to White because it in the grey bar which should have White text
            viewHolder.buttonLeft.setTextColor(Color.WHITE);

            // Setting the "i" button to grey 'i'
            ImageButton imageButton = (ImageButton) rectoView.findViewById(R.id.btn_info);
            imageButton.setBackgroundResource(R.drawable.info);
        }
    }

    /**
     * Applies event branding: the color band tinted through a color-matrix filter, optional top
     * and bottom banner images, and branded label colors. A null branding detail leaves the
     * default look.
     */
    private void prepareBrandingView(View rootView, BrandingDetail brandingDetail) {
        if (brandingDetail == null) {
            return;
        }

        ViewGroup rectoView = (ViewGroup) rootView.findViewById(R.id.ticket_recto);
        ViewHolder viewHolder = new ViewHolder(rootView);

        int brandingColor = brandingDetail.getColor();
        if (brandingColorFilter == null) {
            // The brandingColorFilter paints every pixel in the branding color, keeping its alpha
            float[] colorTransferMatrix = {0, 0, 0, 0, Color.red(brandingColor),// RED
                    0, 0, 0, 0, Color.green(brandingColor), // GREEN
                    0, 0, 0, 0, Color.blue(brandingColor), // BLUE
                    0, 0, 0, 1, 0 // ALPHA
            };
            // For a branding color of (200, 30, 30) every pixel becomes (200, 30, 30) with its own
            // alpha, because each RGB row has zero weights and only the offset.
            brandingColorFilter = new ColorMatrixColorFilter(new ColorMatrix(colorTransferMatrix));
        }

        if (rectoView != null) {
            BrandingCreator brandingCreator = new BrandingCreator(getActivity(), brandingDetail);
            for (int i = 0; i < rectoView.getChildCount(); i++) {
                final View viewGroup = rectoView.getChildAt(i);
                if (viewGroup.getId() == R.id.ticket_mimic_bg_holder) {
                    // Check and update the top of ticket for branding
                    if (!TmUtil.isEmpty(brandingDetail.getBannerTopImgUrl())) {
                        viewHolder.primaryPicassoImageView.setPadding(0, 0, 0, 0);
                        viewHolder.primaryPicassoImageView.setBackgroundColor(Color.BLACK);
                        viewHolder.primaryPicassoImageView.skipDefaultFetchingImage(false);
                        viewHolder.primaryPicassoImageView.loadImage(brandingDetail.getBannerTopImgUrl());
                        viewHolder.primaryPicassoImageView.setBackgroundColor(Color.BLACK);

                        viewHolder.bottomBannerImageView.setPadding(0, 0, 0, 0);
                        viewHolder.bottomBannerImageView.skipDefaultFetchingImage(false);
                        viewHolder.bottomBannerImageView.loadImage(brandingDetail.getBannerBottomImgUrl());

                        View topFootPrint = viewGroup.findViewById(R.id.top_foot_print);
                        if (topFootPrint != null) {
                            topFootPrint.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (viewGroup.getId() == R.id.ticket_animatable) {
                    // Loading branding data into layout.
                    if (brandingColorFilter != null) {
                        View v = viewGroup.findViewById(R.id.ticket_mimic_colorband);
                        if (v != null) {
                            // Adjust colour band color of ticket
                            ((ImageView) v).setColorFilter(brandingColorFilter);
                        }
                    }
                    // set the foreground text in the viewGroup to associated branding color
                    brandingCreator.setBrandedTextColor((TextView) viewGroup.findViewById(R.id.section_label));
                    brandingCreator.setBrandedTextColor((TextView) viewGroup.findViewById(R.id.row_label));
                    brandingCreator.setBrandedTextColor((TextView) viewGroup.findViewById(R.id.seat_label));
                }
            }
        }
    }

    /**
     * Grey footprint text color; null views are ignored because the id lookups may find nothing in
     * a given layout.
     */
    private void setFootprintTextView(TextView textView) {
        if (textView != null) {
            textView.setTextColor(getResources().getColor(R.color.footprint_text));
        }
    }

    /**
     * Status-box style: the header text appearance is applied first and the dark grey set after
     * it, so the explicit color wins over any color in the style.
     */
    private void setDarkerFootprintTextView(TextView textView) {
        if (textView != null) {
            textView.setTextAppearance(
                    context,
                    R.style.TextAppearance_Style_REBRAND_Event_list_header);

            textView.setTextColor(getResources().getColor(
                    R.color.tm_rebrand_dark_grey));
        }
    }

    /**
     * Eligibility for any page position, recomputed through getTicketViewType.
     */
    public Eligibility getItemViewEligibility(int position) {
        int itemViewType = getTicketViewType(position);
        return (Eligibility) ticketItemViewType.get(itemViewType, NOT_AVAILABLE);
    }

    /**
     * Sets up the back: ViewAnimator child 0 is the front and child 1 the details list. The info
     * button flips to the back and the done button to the front, each updating the TicketMetadata
     * side and notifying the flip listener.
     */
    private void prepareTicketBackside(int position, @NonNull View rootView) {
        ViewAnimator viewAnimator = (ViewAnimator) rootView.findViewById(R.id.ticket_animator);
        viewAnimator.setPersistentDrawingCache(ViewGroup.PERSISTENT_SCROLLING_CACHE);
        ListView listView = (ListView) rootView.findViewById(R.id.listview);
        // Venue link on the back opens directions and is drawn without underline.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                startDirectionActivity();
            }

            @Override
            public void updateDrawState(TextPaint ds) {// override updateDrawState
                ds.setUnderlineText(false); // set to false to remove underline
            }
        };

        // Adapter gets the ticket at position straight from the order, the event, the directions
        // span and the suppressed set; the cast holds because that set is created by
        // EnumSet.noneOf.
        TicketItemBacksideAdapter ticketItemBacksideAdapter
                = new TicketItemBacksideAdapter(context, mOrder.getPurchasedTickets().get(position), mEvent, clickSpan,
                (EnumSet<FeeType>) suppressedItems);
        listView.setAdapter(ticketItemBacksideAdapter);

        ImageButton infoButton = (ImageButton) rootView.findViewById(R.id.btn_info);
        // The tag carries the page root so the listener finds the animator and list from the
        // clicked view.
        infoButton.setTag(rootView);
        infoButton.setOnClickListener(v -> {
            View view1 = (View) v.getTag();
            ViewAnimator viewAnimator1 = (ViewAnimator) view1.findViewById(R.id.ticket_animator);
            ListView listView1 = (ListView) view1.findViewById(R.id.listview);
            viewAnimator1.setInAnimation(animateOverIn);
            viewAnimator1.setOutAnimation(CustomAnimation.fadeOutAnimation(1200, getActivity()));
            listView1.setVerticalScrollBarEnabled(false);

            // The back side is reported again when the slide-in ends; triggerFlipEvent(false) also
            // runs right away below, so brightness changes at once and is re-applied at the end.
            animateOverIn.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (view1 != null) {
                        // Flip event should change brightness
                        triggerFlipEvent(false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });

            TicketMetadata data = ViewHolder.getTicketMetadata(view1);
            data.setTicketSide(TicketMetadata.TicketSide.BACK);
            // Child 1 is the back list.
            viewAnimator1.setDisplayedChild(1);
            triggerFlipEvent(false);
        });

        Button doneButton = (Button) rootView.findViewById(R.id.btn_done);
        doneButton.setTag(rootView);
        doneButton.setOnClickListener(v -> {
            View view1 = (View) v.getTag();
            ViewAnimator viewAnimator1 = (ViewAnimator) view1.findViewById(R.id.ticket_animator);
            viewAnimator1.setInAnimation(CustomAnimation
                    .fadeInAnimation(400, getActivity()));
            viewAnimator1.setOutAnimation(animateOverOut);
            Timber.d("ViewAnimator:  cur:  = " + viewAnimator1 + ", " + viewAnimator1.getDisplayedChild());
            // Flips back to child 0 with a 400 ms fade-in and the slide-out; the listener then
            // gets isFront true, which restores barcode brightness.
            viewAnimator1.setDisplayedChild(0);
            TicketMetadata data = ViewHolder.getTicketMetadata(view1);
            data.setTicketSide(TicketMetadata.TicketSide.FRONT);
            triggerFlipEvent(true);
        });
    }

    /**
     * Reformats upsell tickets: labels removed, values stacked vertically and pulled up, and row
     * and seat values given a text appearance that suits the background.
     */
    private void prepareUpsellView(int position, @NonNull View rootView) {
        ViewGroup rectoView = (ViewGroup) rootView.findViewById(R.id.ticket_recto);
        if (rectoView != null) {
            // Find the animatable ticket content
            for (int i = 0; i < rectoView.getChildCount(); i++) {
                final View viewGroup = rectoView.getChildAt(i);
                if (viewGroup.getId() == R.id.ticket_animatable) {
                    ViewGroup ticketAnimatable = (ViewGroup) viewGroup;
                    // Remove the labels for the section, row, and seat. The values will be pushed up.
                    View seatingInfoLabels = ticketAnimatable.findViewById(R.id.seating_info_labels);
                    // Removing the labels lets the values move up into their place.
                    ticketAnimatable.removeView(seatingInfoLabels);

                    // Change the LinearLayout holding section, row, and seat values so they're all
                    // in one column. (This prevents the case where two of the three go on one row
                    // then the third goes on a different row.)
                    LinearLayout seatingInfoValues = (LinearLayout) ticketAnimatable.findViewById(R.id.seating_info_values);
                    seatingInfoValues.setOrientation(LinearLayout.VERTICAL);
                    if (seatingInfoValues.getParent() instanceof LinearLayout) {
                        LinearLayout.LayoutParams llParams = (LinearLayout.LayoutParams) seatingInfoValues.getLayoutParams();
                        // A negative 6 dp top margin pulls the values up, -12 px at dipScale 2;
                        // applied only when the parent is a LinearLayout, since the params are
                        // cast to LinearLayout.LayoutParams.
                        int topMarginAdjustment = (int) (-6 * dipScale);
                        llParams.setMargins(llParams.leftMargin, topMarginAdjustment,
                                llParams.rightMargin, llParams.bottomMargin);
                        seatingInfoValues.setLayoutParams(llParams);

                        // Half of the original left padding goes on both sides, e.g. 24 px becomes
                        // 12 px left and right, with no vertical padding.
                        seatingInfoValues.setPadding(seatingInfoValues.getPaddingLeft() / 2, 0,
                                seatingInfoValues.getPaddingLeft() / 2, 0);
                    }

                    int textAppearance = upsellTextAppearance; // Start off with the default
                    // Footprint tickets use the shadowed style; others the theme style resolved in
                    // prepareAllItTakes.
                    if (FOOTPRINT_TYPES.contains(getItemViewEligibility(position))) {
                        // Shadow text appearance is good for dark backgrounds
                        textAppearance = R.style.upsell_description_text_appearance_shadow_medium;
                    }

                    // Update each of the three text views (section, row, and seat)
                    int[] textViewIds = new int[]{R.id.section_value, R.id.seat_value, R.id.row_value};
                    for (int j = 0; j < textViewIds.length; j++) {
                        TextView textView = (TextView) seatingInfoValues.findViewById(textViewIds[j]);
                        if (textViewIds[j] != R.id.section_value) {
                            // All but section should get this text appearance
                            textView.setTextAppearance(context, textAppearance);
                        }
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                        // Zero weight with MATCH_PARENT width gives each value a full line, so
                        // ellipsizing cuts at the line end.
                        params.weight = 0;
                        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                        textView.setLayoutParams(params);
                    }
                }
            }
        }
    }

    /**
     * Row View data bindings for each type
     *
     * @param ticket
     * @param rootView
     */
    private void updateBarcodeView(final PurchasedTicket ticket, @NonNull View rootView) {
        // Nothing to do once the fragment is detached or the activity is finishing
        if (this.isDetached() || getActivity() == null || getActivity().isFinishing()) {
            // Nothing is bound once the fragment is detached or the activity is finishing.
            return;
        }

        // The new holder becomes mViewHolder, which the animation callbacks,
        // countdownTimerRunnable and lifecycle methods read afterwards.
        final ViewHolder viewHolder = new ViewHolder(rootView);
        setViewHolderBarcodeView(viewHolder);

        // Barcode path needs an event, a supported barcode and a barcode view that updateUI left
        // visible.
        if (mEvent != null && BarcodeHelper.isBarcodeSupportedInTicket(ticket)
                && viewHolder.barCodeView.getVisibility() == View.VISIBLE) {
            // Barcode shows at once when the event has no start date, tickets-ready is disabled,
            // the ticket has no display date, or the display time has passed; isTicketReadyEvent
            // is tested before readyToViewBarcode, so the latter only parses a non-empty date.
            if (mEvent.getStartDate() == null
                    || isDisableTicketsReady()
                    || !isTicketReadyEvent()
                    || readyToViewBarcode()) {
                // Display the barcode right away
                trackTicketReady(BARCODE_VIEW);

                viewHolder.barcodeRibbon.setVisibility(View.INVISIBLE);
                viewHolder.countDownTimer.setVisibility(View.INVISIBLE);
                viewHolder.barCodeView.setBarcodeIdText(ticket.getBarcodeId());
                barcodeHelper.getBarcodeBitmap(viewHolder.barCodeView, mEvent, ticket);
                viewHolder.adviceTitleTextView.setVisibility(View.INVISIBLE);
                viewHolder.adviceDescriptionTextView.setVisibility(View.INVISIBLE);

            } else { // We'll show the "ticket is ready" animation and countdown.

                // timeBeforeEventStarts is assigned first because getTimeBeforeBarcodeDisappears
                // subtracts from it.
                timeBeforeEventStarts = getOffsetBeforeEntry();
                timeBeforeBarcodeDisappears = getTimeBeforeBarcodeDisappears();
                // Barcode stays hidden behind the ribbon until countdownTimerRunnable reveals it.
                viewHolder.barCodeView.setVisibility(View.INVISIBLE);
                viewHolder.barcodeRibbon.setVisibility(View.VISIBLE);
                showTicketEligibilityAnimation(viewHolder);

            }
        } else {
            trackTicketReady(NO_BARCODE);

            DeliveryOption deliveryMethod = ticket.getDeliveryOption();
            // getmViewHolder returns the holder stored just above.
            getmViewHolder().barCodeView.setVisibility(View.GONE);


            // Delivery info appears only for tickets that are not voided, completed or sold; those
            // get empty advice text and a hidden info button instead.
            if ((!ticket.getEligibilityStatus().contains(PurchasedTicket.Eligibility.VOIDED))
                    && (!ticket.getEligibilityStatus().contains(PurchasedTicket.Eligibility.COMPLETE))
                    && (!ticket.getEligibilityStatus().contains(PurchasedTicket.Eligibility.SOLD))
                    ) {
                if (deliveryMethod != null) {

                    viewHolder.adviceDescriptionTextView.setText(R.string.tm_ticket_advice_description);
                    String serviceLevel = deliveryMethod.getServiceLevel();
                    String titleDescription = deliveryMethod.getTitle();
                    String carrier = deliveryMethod.getCarrier();

                    // E-tickets list one section per sub-delivery method; methods without an image
                    // are skipped because the factory returns null for them.
                    if (DeliveryServiceType.isETicket(serviceLevel)) {
                        List<ETicketDeliveryMethod> eDTMList = deliveryMethod.getDeliveryOptionServiceLevels();
                        if (!TmUtil.isEmpty(eDTMList)) {

                            for (ETicketDeliveryMethod eDeliveryMethod : eDTMList) {

                                String shortDesc = eDeliveryMethod.getShortDescription();
                                DeliveryOptionSection v = createETicketDeliveryOptionSectionView(eDeliveryMethod.getServiceLevelType(), shortDesc);
                                if (v != null) {
                                    viewHolder.mobleEntryLayout.addView(v);
                                }
                            }
                        } else {
                            viewHolder.adviceDescriptionTextView.setText(R.string.tm_ticket_advice_description_default);
                            Timber.e("MyMobileETicketsActivity$TicketItemAdapter.updateBarcodeView() eTicket has no subdelivery methods");
                        }


                    } else {
                        // Other delivery methods get one section built from carrier, service level
                        // and title.
                        DeliveryOptionSection v = createOptionSectionView(carrier, serviceLevel, titleDescription);
                        if (v != null) {
                            viewHolder.mobleEntryLayout.addView(v);
                        }
                    }
                } else {
                    viewHolder.adviceDescriptionTextView.setText(R.string.tm_ticket_advice_description_default);
                }
            } else {
                ViewGroup rectoView = (ViewGroup) rootView.findViewById(R.id.ticket_recto);

                ((TextView) rectoView.findViewById(R.id.advice_description)).setText("");
                ((TextView) rectoView.findViewById(R.id.advice_title)).setText("");
                ((ImageButton) rectoView.findViewById(R.id.btn_info)).setVisibility(View.INVISIBLE);

            }
        }

        // Asks the activity to set brightness from barcode support, whichever branch ran above.
        MyMobileETicketsActivity mobileETicketsActivity = (MyMobileETicketsActivity) getActivity();
        if (mobileETicketsActivity != null) {
            mobileETicketsActivity.setWindowBrightness(BarcodeHelper.isBarcodeSupportedInTicket(ticket));
        }
    }

    /**
     * True when the ticket has any barcode display date, including the TBD marker.
     */
    private boolean isTicketReadyEvent() {
        return !TmUtil.isEmpty(getPurchasedTicket().getBarcodeDisplayDate());
    }

    /**
     * Reports the ticket display state only when a tracker is configured.
     */
    private void trackTicketReady(String state) {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams params = new TrackerParams();
            params.setTicketState(state);
            tracker.trackTicketState(params);
        }
    }

    /**
     * Return whether the tickets-ready feature is disabled
     */
    public boolean isDisableTicketsReady() {
        return AppPreference.isDisableTicketsReady(getActivity().getApplicationContext());
    }

    /**
     * Starts the reveal sequence: hides the advice text, loads fresh animation instances,
     * schedules the barcode swap, and plays the eligibility labels for the current transfer/resale
     * state or goes straight to the countdown.
     */
    private void showTicketEligibilityAnimation(final ViewHolder viewHolder) {
        viewHolder.adviceTitleTextView.setVisibility(View.GONE);
        viewHolder.adviceDescriptionTextView.setVisibility(View.GONE);

        transferFadeIn = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ticket_eligibility_fade_in);
        resaleFadeIn = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ticket_eligibility_fade_in);
        eligibilityFadeOut = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ticket_eligibility_fade_out);
        countdownTimerFadeOut = AnimationUtils.loadAnimation(getActivity(),
                R.anim.ticket_eligibility_fade_out);

        // countdownTimerRunnable is scheduled right after this, independently of the label
        // animation chain, using the delay from getTimeBeforeBarcodeDisappears.
        TicketState ticketState = getTicketEligibility();
        // start a countdown timer for animation for barcode disappearance
        countdownTimerHandler.postDelayed(countdownTimerRunnable, timeBeforeBarcodeDisappears);
        switch (ticketState) {
            // both transfer and resale eligible
            case ELIGIBLE_FOR_TRANSFER_RESALE:
                showAnimForTransferAndResale(viewHolder, transferFadeIn, resaleFadeIn, eligibilityFadeOut);
                break;
            // only transfer eligible
            case ELIGIBLE_FOR_TRANSFER_ONLY:
                showAnimForTransfer(viewHolder, transferFadeIn, eligibilityFadeOut);

                break;
            // only resale eligible
            case ELIGIBLE_FOR_RESALE_ONLY:
                showAnimForResale(viewHolder, resaleFadeIn, eligibilityFadeOut);
                break;
            // neither transfer or resale eligible
            case NOT_ELIGIBLE_FOR_TRANSFER_RESALE:
                startCountDownTimer(viewHolder);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the countdown to event start, the barcode view directly when the start has passed, or
     * the TBA notice when the display date is TBD.
     */
    private void startCountDownTimer(final ViewHolder viewHolder) {
        if (countDownTimer != null) {
            // A previous timer is cancelled so two never update the same fields.
            countDownTimer.cancel();
        }

        viewHolder.countDownTimer.startAnimation(countdownTimerFadeIn);

        if (!isTBAEvent()) {
            viewHolder.adviceTitleTextView.setVisibility(View.GONE);
            viewHolder.adviceDescriptionTextView.setVisibility(View.GONE);
            viewHolder.countDownTimer.setVisibility(View.VISIBLE);

            trackTicketReady(OFFSET);

            // Counts down the time until event start, updating the fields each second.
            if (timeBeforeEventStarts > 0) {


                countDownTimer = new CountDownTimer(timeBeforeEventStarts, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        long days = TimeUnit.MILLISECONDS.toDays(millisUntilFinished);
                        // Each unit subtracts the next larger unit; e.g. 90,061,000 ms gives 1
                        // day, 1 hour, 1 minute and 1 second, shown as 01 01 01 01.
                        long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished));
                        long mins = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished));
                        long secs = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished));
                        // %02d pads to two digits; a day count above 99 prints in full.
                        viewHolder.daysValue.setText(String.format("%02d", days));
                        viewHolder.hoursValue.setText(String.format("%02d", hours));
                        viewHolder.minsValue.setText(String.format("%02d", mins));
                        viewHolder.secsValue.setText(String.format("%02d", secs));

                    }

                    @Override
                    public void onFinish() {
                    }
                };

                countDownTimer.start();
            } else {
                // Start time already reached: ribbon and countdown are hidden and the barcode view
                // is shown.
                viewHolder.barcodeRibbon.setVisibility(View.INVISIBLE);
                viewHolder.countDownTimer.setVisibility(View.INVISIBLE);
                viewHolder.barCodeView.setVisibility(View.VISIBLE);

                trackTicketReady(BARCODE_VIEW);
            }
        } else {
            // TBA event, show a static view with information
            Resources r = context.getResources();
            // 30 dp converted to pixels, e.g. 60 px at density 2.0.
            final int topMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());
            final int leftMarginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, r.getDisplayMetrics());

            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            // Setting the parameters on the TextView
            lp.setMargins(leftMarginPx, topMarginPx, 0, 0);
            // TBA layout: the notice is moved by these margins, the timer and ready notice are
            // hidden and the reminder is shown; the flag lets onResume restore this.
            viewHolder.hangTightNotice.setLayoutParams(lp);
            viewHolder.timer.setVisibility(View.GONE);
            viewHolder.ticketReadyNotice.setVisibility(View.GONE);
            viewHolder.countDownTimer.setVisibility(View.VISIBLE);
            viewHolder.ticketReadyReminderNotice.setVisibility(View.VISIBLE);
            isTBANoticeShown = true;

            trackTicketReady(TBA);
        }
    }

    /**
     * TBA is marked by the literal display date TBD.
     */
    private boolean isTBAEvent() {
        return (null != mTicket.getBarcodeDisplayDate() &&
                mTicket.getBarcodeDisplayDate().equals("TBD"));
    }

    /**
     * Milliseconds from now until event start; both instants pass through convertToGMT before
     * subtracting, so a past start gives a negative value.
     */
    private long getOffsetBeforeEntry() {

        Date startDate = getEvent().getStartDate();

        if (startDate.toString().contains("PST"))

            startDate = new Date(startDate.getTime() - (1 * 60 * 60 * 1000));


        Date now = new Date(System.currentTimeMillis());

        startDate = convertToGMT(startDate);
        now = convertToGMT(now);

        return startDate.getTime() - now.getTime();

    }

    /**
     * Delay until the barcode display time: timeBeforeEventStarts minus the gap between event
     * start and display date. E.g. a start 5 h away with a display date 3 h before start gives 2
     * h. An unparseable or null date string falls back to the current time.
     */
    private long getTimeBeforeBarcodeDisappears() {

        Date barCodeDisplayDate;

        barCodeDisplayDate = new Date();
        SimpleDateFormat gmtFormat = new SimpleDateFormat(
                BARCODE_DISPLAY_DATE_FORMAT);

        gmtFormat.setTimeZone(TimeZone.getTimeZone("GMT"));

        try {

            barCodeDisplayDate = new SimpleDateFormat(BARCODE_DISPLAY_DATE_FORMAT)
                    .parse(getPurchasedTicket()
                            .getBarcodeDisplayDate());


        } catch (ParseException e) {
            e.printStackTrace();
            Timber.i("getTimeBeforeBarcodeDisappears in MyOrderSlideFragment, barCodeDisplayDate =  "
                    + barCodeDisplayDate.toString());
        } catch (NullPointerException npe) {
            barCodeDisplayDate = new Date();
        }

        // Get start date of event
        Date startDate = getEvent().getStartDate();

        startDate = convertToGMT(startDate);

        return this.timeBeforeEventStarts - (startDate.getTime() - barCodeDisplayDate.getTime());
    }

    // to convert the current time zone date to GMT date time-zone

    private Date convertToGMT(Date date) {
        // Shifts an instant back by the default zone's raw offset, and by its DST savings when
        // both the shifted and the backed-off instants fall in daylight time; e.g. a zone at +1 h
        // with 1 h DST moves a summer instant back 2 h. A null date becomes the current time,
        // which still gets the DST check but no raw offset.
        TimeZone tz;
        tz = TimeZone.getDefault();
        if (date != null) {
            date = new Date(date.getTime() - tz.getRawOffset());
        } else {
            date = new Date();
        }

        // if we are now in DST, back off by the delta
        if (tz.inDaylightTime(date)) {
            Date dstDate = new Date(date.getTime() - tz.getDSTSavings());
            // check to make sure we have not crossed back into standard time
            if (tz.inDaylightTime(dstDate)) {
                date = dstDate;
            }
        }
        return date;
    }

    /**
     * True once the display time has passed and the event is not TBA. Subtracting
     * getOffsetBeforeEntry, start minus now, from the start-to-display gap leaves roughly now
     * minus the display date, so a positive result means the display time is behind us. An
     * unparseable date such as TBD leaves the display date at the current time.
     */
    private boolean readyToViewBarcode() {


        Date barCodeDisplayDate = new Date();
        boolean readyToViewBarcode = false;

        try {
            barCodeDisplayDate = new SimpleDateFormat(BARCODE_DISPLAY_DATE_FORMAT)
                    .parse(getPurchasedTicket()
                            .getBarcodeDisplayDate());
        } catch (ParseException e) {

            Timber.i("readyToViewBarcode in MyOrderSlideFragment, barCodeDisplayDate =  "
                    + barCodeDisplayDate.toString());
        }


        Date startDate = getEvent().getStartDate();

        long eventStartTimeRemaining = convertToGMT(startDate).getTime() - barCodeDisplayDate.getTime() - getOffsetBeforeEntry();

        if (eventStartTimeRemaining > 0 && !isTBAEvent()) {
            readyToViewBarcode = true;
        } else {
            readyToViewBarcode = false;
        }

        return readyToViewBarcode;
    }

    /**
     * Folds resale and transfer eligibility into one of four states; resale needs AVAILABLE_RESALE
     * with neither preference switched off, transfer needs AVAILABLE with transfer enabled.
     */
    private TicketState getTicketEligibility() {
        final PurchasedTicket ticket = getPurchasedTicket();
        TicketState state = TicketState.NOT_ELIGIBLE_FOR_TRANSFER_RESALE;
        boolean isEligibleForResale = ticket.hasEligibility(Eligibility.AVAILABLE_RESALE)
                && !AppPreference.isDisableTAPV2(context)
                && !AppPreference.isDisableResale(context);

        boolean isEligibleForTransfer = !disableTicketTransfer && ticket.hasEligibility(Eligibility.AVAILABLE);

        if (isEligibleForResale && isEligibleForTransfer) { // both are eligible
            state = TicketState.ELIGIBLE_FOR_TRANSFER_RESALE;
        } else if (!isEligibleForResale && isEligibleForTransfer) { // only transfer eligible
            state = TicketState.ELIGIBLE_FOR_TRANSFER_ONLY;
        } else if (isEligibleForResale && !isEligibleForTransfer) { // only resale eligible
            state = TicketState.ELIGIBLE_FOR_RESALE_ONLY;
        } else if (!isEligibleForResale && !isEligibleForTransfer) { // neither are eligible
            state = TicketState.NOT_ELIGIBLE_FOR_TRANSFER_RESALE;
        }
        return state;
    }

    /**
     * Only the transfer label starts here; because this fragment listens to all three animations,
     * onAnimationEnd starts the resale label 50 ms after transfer finishes.
     */
    private void showAnimForTransferAndResale(ViewHolder viewHolder,
                                              Animation transferFadeIn, Animation resaleFadeIn, Animation eligibilityFadeOut) {
        viewHolder.countDownTimer.setVisibility(View.GONE);
        viewHolder.ticketEligibilityOptions.setVisibility(View.VISIBLE);
        transferFadeIn.setAnimationListener(this);
        resaleFadeIn.setAnimationListener(this);
        eligibilityFadeOut.setAnimationListener(this);

        viewHolder.eligibleForTransfer.startAnimation(transferFadeIn);

    }

    /**
     * Transfer only: the transfer label fades in, then onAnimationEnd waits 2000 ms and fades the
     * options out.
     */
    private void showAnimForTransfer(ViewHolder viewHolder, Animation transferFadeIn, Animation eligibilityFadeOut) {
        viewHolder.countDownTimer.setVisibility(View.GONE);
        viewHolder.ticketEligibilityOptions.setVisibility(View.VISIBLE);
        viewHolder.eligibleForTransfer.startAnimation(transferFadeIn);
        transferFadeIn.setAnimationListener(this);
        eligibilityFadeOut.setAnimationListener(this);

    }

    /**
     * Resale only: onAnimationEnd handles resaleFadeIn by showing the label, fading out after 2000
     * ms and then starting the countdown.
     */
    private void showAnimForResale(ViewHolder viewHolder, Animation resaleFadeIn, Animation eligibilityFadeOut) {
        viewHolder.countDownTimer.setVisibility(View.GONE);
        viewHolder.ticketEligibilityOptions.setVisibility(View.VISIBLE);
        viewHolder.eligibleForResale.startAnimation(resaleFadeIn);
        resaleFadeIn.setAnimationListener(this);
        eligibilityFadeOut.setAnimationListener(this);
    }


    private void setViewHolderBarcodeView(ViewHolder rootView) {
        mViewHolder = rootView;
    }

    private ViewHolder getmViewHolder() {
        return mViewHolder;
    }

    /**
     * Drives the chain by identity: transfer done shows its label, then starts the resale fade-in
     * after 50 ms when both are eligible, or fades the options out after 2000 ms otherwise; resale
     * done shows its label and fades out after 2000 ms; fade-out done hides the options and starts
     * the countdown. Animations not listed here fall through.
     */
    @Override
    public void onAnimationEnd(Animation animation) {
        if (animation == transferFadeIn) {
            if (getTicketEligibility() == TicketState.ELIGIBLE_FOR_TRANSFER_RESALE) {

                getmViewHolder().eligibleForTransfer.setVisibility(View.VISIBLE);
                // CountDownTimer serves as a one-shot delay: only onFinish does work.
                new CountDownTimer(ELIGIBILITY_TRANSITION_DURATION, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        // do nothing
                    }

                    @Override
                    public void onFinish() {
                        getmViewHolder().eligibleForResale.startAnimation(resaleFadeIn);

                    }
                }.start();
            } else if (getTicketEligibility() == TicketState.ELIGIBLE_FOR_TRANSFER_ONLY
                    || getTicketEligibility() == TicketState.ELIGIBLE_FOR_RESALE_ONLY) {
                getmViewHolder().eligibleForTransfer.setVisibility(View.VISIBLE);
                new CountDownTimer(ELIGIBILITY_OPTIONS_VIEW_DURATION, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        getmViewHolder().ticketEligibilityOptions.startAnimation(eligibilityFadeOut);

                    }
                }.start();
            }
        } else if (animation == resaleFadeIn) {
            getmViewHolder().eligibleForResale.setVisibility(View.VISIBLE);
            new CountDownTimer(ELIGIBILITY_OPTIONS_VIEW_DURATION, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                }

                @Override
                public void onFinish() {
                    getmViewHolder().ticketEligibilityOptions.startAnimation(eligibilityFadeOut);

                }
            }.start();
        } else if (animation == eligibilityFadeOut) {
            getmViewHolder().ticketEligibilityOptions.setVisibility(View.GONE);
            startCountDownTimer(getmViewHolder());
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        // not using this yet
    }

    @Override
    public void onAnimationStart(Animation animation) {
        // not using this yet
    }

    /**
     * Result of getTicketEligibility, choosing which eligibility labels animate before the
     * countdown.
     */
    private enum TicketState {
        ELIGIBLE_FOR_TRANSFER_RESALE,
        ELIGIBLE_FOR_TRANSFER_ONLY,
        ELIGIBLE_FOR_RESALE_ONLY,
        NOT_ELIGIBLE_FOR_TRANSFER_RESALE;
    }

    /**
     * Builds an e-ticket delivery row with icon and description, returning null when the service
     * level has no image. One service level adds a help link to WebViewActivity; the others get
     * the e-ticket description style.
     */
    public DeliveryOptionSection createETicketDeliveryOptionSectionView(
            String serviceLevel, String optionDescription) {

        DeliveryOptionSection section = new DeliveryOptionSection(context);
        int imageResId = DeliveryServiceImageResource.getDrawableETicketImage(serviceLevel);
        if (imageResId > 0) {
            setFootprintTextView(section);
            section.setIcon(imageResId);
            section.setText(optionDescription);
            // add for icon image tapping to open the help link
            if (serviceLevel.equals(DeliveryServiceType.ETICKET_TICKETFAST)) {
                // Help link opens the web view with the URL from getDeliveryUrl and a fixed page
                // title.
                Intent intent = new Intent(getActivity(),
                        WebViewActivity.class);
                intent.putExtra("URL",
                        getDeliveryUrl());
                intent.putExtra("PAGE_TITLE", "What is Print at Home?");
                section.setMoreInfoLink(getActivity(),
                        intent);
            } else {

                int textStyle = R.style.tm_REBRAND_deliveryoptions_eticket_description;

                section.setTextAppearance(context, textStyle);
            }
            return section;
        }


        return null;
    }

    /**
     * The preference URL, with its first http replaced by https when it starts with http:, is used
     * only on international builds and only when non-empty; otherwise the built-in default is
     * returned.
     */
    private String getDeliveryUrl(){

        String deliveryMoreInfo = AppPreference.getURLDeliveryMoreInfo(SharedToolkit.getApplicationContext());
        String deliveryUrl = "http://help.example/what-is-print-at-home/";

        if(!TextUtils.isEmpty(deliveryMoreInfo) && deliveryMoreInfo.startsWith("http:")){
            deliveryMoreInfo = deliveryMoreInfo.replaceFirst("http", "https");
        }
        if(SharedToolkit.isInternationalBuild() && !TextUtils.isEmpty(deliveryMoreInfo)) {
            deliveryUrl = deliveryMoreInfo;
        }

        return deliveryUrl;

    }

    public void setBarcodeViewContainer(View view) {
        mConvertView = view;
    }

    public View getBarcodeViewContainer() {
        return mConvertView;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removes pending posts of the runnable once it has run, so the barcode swap does not fire
        // while paused.
        if (countdonwTimerHandlerExecuted) {
            countdownTimerHandler.removeCallbacks(countdownTimerRunnable);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Cancels a running two-factor request when the fragment stops.
        cancelRequests();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so mTicket and the stored view come from updateUI.
        View userView = getBarcodeViewContainer();
        updateBarcodeView(mTicket, userView);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restores the TBA notice layout when it was shown before the pause.
        if (isTBANoticeShown && isTBAEvent()) {
            getmViewHolder().timer.setVisibility(View.GONE);
            getmViewHolder().barCodeView.setVisibility(View.GONE);
            getmViewHolder().barcodeRibbon.setVisibility(View.VISIBLE);
            getmViewHolder().countDownTimer.setVisibility(View.VISIBLE);
            getmViewHolder().ticketReadyReminderNotice.setVisibility(View.GONE);
            getmViewHolder().ticketReadyReminderNotice.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown, the pending barcode swap and the view animations so no callback
        // touches views after they are destroyed.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countdownTimerHandler.removeCallbacks(countdownTimerRunnable);
        if (getmViewHolder() != null) {
            if (null != getmViewHolder().eligibleForTransfer) {
                getmViewHolder().eligibleForTransfer.clearAnimation();
            }
            if (null != getmViewHolder().eligibleForResale) {
                getmViewHolder().eligibleForResale.clearAnimation();
            }
            if (null != getmViewHolder().ticketEligibilityOptions) {
                getmViewHolder().ticketEligibilityOptions.clearAnimation();
            }
            if (null != getmViewHolder().countDownTimer) {
                getmViewHolder().countDownTimer.clearAnimation();
            }
        }
    }

    /**
     * Builds a delivery row for non-e-ticket methods; it always returns a row and adds the icon
     * and style only when an image exists.
     */
    public DeliveryOptionSection createOptionSectionView(
            String carrier, String serviceLevel, String optionDescription) {

        DeliveryOptionSection section = new DeliveryOptionSection(context);
        int imageResId = DeliveryServiceImageResource.getDeliveryImage(carrier, serviceLevel);
        setFootprintTextView(section);

        section.setText(optionDescription);

        if (imageResId > 0) {
            section.setIcon(imageResId);
            int textStyle = R.style.tm_REBRAND_deliveryoptions_eticket_description;

            section.setTextAppearance(context, textStyle);
        }

        return section;
    }

    /**
     * Click listener that disables the clicked view for three seconds so repeated taps are
     * ignored, and checks connectivity and server maintenance before an action.
     */
    public class GuardedOnClickListener implements View.OnClickListener {

        /**
         * Subclasses call super.onClick first, so the button is disabled before any dialog or
         * request starts; it re-enables 3000 ms later through postDelayed on the same view.
         */
        @Override
        public void onClick(final View v) {
            // Just Disable the button immediately
            v.setEnabled(false);

            // Then wait 3 second and try to re-enable
            v.postDelayed(new Runnable() {
                @Override
                public void run() {
                    v.setEnabled(true);
                }
            }, 3000);
        }

        /**
         * Shows the no-connectivity dialog, else the maintenance dialog, and returns true only
         * when neither applies.
         */
        public boolean checkServerReady(boolean isTransferTicket) {
            if (!SharedToolkit.isConnected(context)) {
                getNoConnectivityDialog(isTransferTicket).show();
            } else if (isServerMaintenanceWindow()) {
                getMaintenanceDialog().show();
            } else {
                return true;
            }

            return false;
        }
    }

    /**
     * Notified when the ticket is flipped between its front and back.
     */
    public interface TicketFlipListener {
        void onTicketFlipListener(boolean isFront);
    }

    /**
     * Does nothing until a listener is set; updateUI sets one on each bind.
     */
    private void triggerFlipEvent(boolean isFront) {
        if (flipListener != null) {
            this.flipListener.onTicketFlipListener(isFront);
        }
    }


    /**
     * Opens directions to the venue's formatted address; skipped without event, venue or context,
     * or while the activity is finishing.
     */
    public void startDirectionActivity() {
        Event theEvent = mEvent;
        if (theEvent != null && theEvent.getVenue() != null && context != null && !getActivity().isFinishing()) {
            Venue v = theEvent.getVenue();
            Timber.d("getting venue directions: ,   = " + v.getLatitude() + ", "
                    + v.getLongitude());
            String address = v.getFormattedAddress();
            ToolkitHelper.directions(context, address);
        }
    }

    /**
     * Swaps the countdown for the barcode: fades the countdown out, then hides options, ribbon and
     * countdown, shows the barcode view and loads the bitmap. It reposts itself with
     * timeBeforeBarcodeDisappears, so it repeats until onPause or onDestroyView removes it.
     */
    private Runnable countdownTimerRunnable = new Runnable() {
        @Override
        public void run() {

            countdownTimerFadeOut.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // do nothing
                }

                @Override
                public void onAnimationEnd(Animation animation) {


                    // Uses the shared mViewHolder stored by updateBarcodeView.
                    MyOrderSlideFragment.this.getmViewHolder()
                            .ticketEligibilityOptions.setVisibility(View.GONE);
                    MyOrderSlideFragment.this.getmViewHolder()
                            .barcodeRibbon.setVisibility(View.GONE);
                    MyOrderSlideFragment.this.getmViewHolder()
                            .countDownTimer.setVisibility(View.GONE);
                    MyOrderSlideFragment.this.getmViewHolder().barCodeView
                            .setVisibility(View.VISIBLE);
                    MyOrderSlideFragment.this.getmViewHolder().barCodeView
                            .setBarcodeIdText(MyOrderSlideFragment.this.getPurchasedTicket()
                                    .getBarcodeId());
                    MyOrderSlideFragment.this.barcodeHelper.getBarcodeBitmap(
                            MyOrderSlideFragment.this.getmViewHolder()
                                    .barCodeView,
                            MyOrderSlideFragment.this.mEvent,
                            MyOrderSlideFragment.this.getPurchasedTicket());

                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // do nothing
                }
            });

            MyOrderSlideFragment.this.getmViewHolder().countDownTimer.startAnimation(countdownTimerFadeOut);

            // re use this runnable, with updated timeBeforeBarcodeDisappears
            countdownTimerHandler
                    .postDelayed(this, timeBeforeBarcodeDisappears);

            countdonwTimerHandlerExecuted = true;
        }
    };

    /**
     * Hologram window bounds in epoch milliseconds, written by prepareAllItTakes and read by
     * shouldShowHologram.
     */
    public void setSecurityHologramRollTime(long securityHologramRollTime) {
        this.securityHologramRollTime = securityHologramRollTime;
    }

    public long getSecurityHologramRollTime() {
        return this.securityHologramRollTime;
    }

    public void setSecurityHologramCutTime(long securityHologramCutTime) {
        this.securityHologramCutTime = securityHologramCutTime;
    }

    public long getSecurityHologramCutTime() {
        return this.securityHologramCutTime;
    }

    /**
     * Prepares the inflated root: registers a ViewHolder on the ticket front, loads the event
     * image and tags the root with TicketMetadata marking the front. The holder lives on the
     * ticket_recto tag and the metadata on the root tag, so both coexist.
     */
    private View createView(ViewGroup view, ViewGroup parent) {

        // The holder registers itself as the tag of the ticket front
        new ViewHolder(view);
        PicassoImageView iv = (PicassoImageView) view.findViewById(R.id.picassoimageview);
        if (iv != null) {
            iv.setBackgroundColor(Color.TRANSPARENT);
            iv.loadImage(mEvent);
        }
        TicketMetadata data = new TicketMetadata();
        data.setDiscard(false);
        data.setTicketSide(TicketMetadata.TicketSide.FRONT);
        view.setTag(data);

        return view;
    }

    /**
     * Turns the left button into a transparent, two-line, dark grey status label and returns it
     * for the caller to fill.
     */
    private Button prepareStaticButtonTray(View rootView) {
        Timber.i("updateAdapter.prepareStaticButtonTray()");
        Button statusTextBox = (Button) rootView.findViewById(R.id.btn_left);
        statusTextBox.setBackgroundDrawable(null);
        statusTextBox.setBackgroundColor(Color.TRANSPARENT);
        setDarkerFootprintTextView(statusTextBox);
        statusTextBox.setLines(2);
        return statusTextBox;
    }

    /**
     * Red cancel button; after connectivity and maintenance checks a tap opens the cancel-transfer
     * confirmation dialog.
     */
    private void prepareCancelTransferButton(View rootView) {
        Button statusTextBox = (Button) rootView.findViewById(R.id.btn_left);
        statusTextBox.setBackgroundResource(R.drawable.tm_bg_button_brightred);
        statusTextBox.setText(new SpannableStringBuilder(context.getString(R.string.tm_transfer_cancel)));

        if (itemOnClickListener != null) {
            statusTextBox.setOnClickListener(itemOnClickListener);
        }

        statusTextBox.setTag(rootView);
        statusTextBox.setOnClickListener(v -> {
            if (!SharedToolkit.isConnected(context)) {
                getNoConnectivityDialog(true).show();
            } else if (isServerMaintenanceWindow()) {
                getMaintenanceDialog().show();
            } else {
                getTicketTransferPendingDialog(mTicket).show();
            }
        });
    }

    public void setOnTicketDetailsClickListener(View.OnClickListener listener) {
        this.itemOnClickListener = listener;
    }

    /**
     * Routes dialog buttons by dialog identity. For the transfer-cancel dialog, close reverts the
     * transfer group to PENDING and yes cancels the transfer; for the remove-posting dialog, close
     * moves the posting's EDIT_RESALE tickets back to LISTED_FOR_SALE and confirm cancels the
     * posting. Any other dialog is just dismissed. The getters build a dialog if it does not exist
     * yet.
     */
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        if (dialog == getTicketTransferPendingDialog(mTicket)) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    updateSelectedTicketTransferStatus(Eligibility.PENDING);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    cancelTicket(mTicket);
                    dialog.dismiss();
                    break;
            }
        } else if (dialog == getTicketRemovePostingDialog(mTicket)) {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    updateSelectedTicketPostingStatus(Eligibility.EDIT_RESALE, Eligibility.LISTED_FOR_SALE);
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    cancelPostingTicket(mTicket);
                    dialog.dismiss();
                    break;
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Built once; the title chosen by the first call's flag is kept for every later call.
     */
    public AlertDialog getNoConnectivityDialog(boolean isTransferTicket) {
        if (noConnectivityDialog == null) {
            String title = getString(R.string.tm_notifications_no_connectivity_transfer_title);

            if (!isTransferTicket) {
                title = getString(R.string.tm_notifications_no_connectivity_sell_title);
            }
            String message = (isTransferTicket) ? getString(R.string.tm_notifications_no_connectivity_transfer_message) :
                    getString(R.string.tm_notifications_no_connectivity_transfer_message);
            noConnectivityDialog = AlertDialogBox.createNotificationDialog(context, message, title);
        }
        return noConnectivityDialog;
    }

    public AlertDialog getMaintenanceDialog() {
        if (maintenanceDialog == null) {
            String title = getString(R.string.tm_server_maintenance_dialog_title);
            String message = getString(R.string.tm_server_maintenance_dialog_message);
            maintenanceDialog = AlertDialogBox.createNotificationDialog(context, message, title);
        }
        return maintenanceDialog;
    }

    /**
     * Confirmation for cancelling a transfer, with the fragment as listener for both buttons; the
     * count in the message is the size of the whole ticket list when the dialog is first built.
     */
    private AlertDialog getTicketTransferPendingDialog(PurchasedTicket ticket) {
        if (ticketTransferPendingDialog == null) {
            String negative = getString(R.string.tm_transfer_cancel_close);
            String positive = getString(R.string.tm_transfer_cancel_yes);

            String quantity = getResources().getQuantityString(R.plurals.tm_tickets,
                    tickets.size(), tickets.size());
            String message = getString(R.string.tm_transfer_cancel_notification_prefix) +
                    quantity + getString(R.string.tm_transfer_cancel_notification_postfix);
            String title = getString(R.string.tm_transfer_cancel);
            ticketTransferPendingDialog = AlertDialogBox.createConfirmationDialog(context, message, title,
                    positive, negative, this, this);
        }
        return ticketTransferPendingDialog;
    }

    /**
     * Confirmation for removing a listing; the count is the tickets in EDIT_RESALE sharing this
     * ticket's post request id, e.g. 2 of 4 tickets gives the plural for 2. The local tickets
     * shadows the field, and the dialog is built once, so the first count is kept.
     */
    private AlertDialog getTicketRemovePostingDialog(final PurchasedTicket ticket) {
        if (ticketRemovePostingDialog == null) {

            List<PurchasedTicket> ticketList = ToolkitHelper.getTicketsPerPostingRequestId(
                    Eligibility.EDIT_RESALE, ticket.getPostRequestId(), tickets);
            int size = ticketList.size();
            String tickets = getResources().getQuantityString(R.plurals.tm_tickets, size, size);

            SpannableStringBuilder builder = new SpannableStringBuilder(
                    Html.fromHtml(getString(R.string.tm_resale_remove_description_title)))
                    .append("\n")
                    .append(getString(R.string.tm_resale_remove_description_msg, tickets));

            ticketRemovePostingDialog = AlertDialogBox.createUntitledDialog(getActivity(), builder);
            ticketRemovePostingDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.tm_resale_remove_posting), this);
            ticketRemovePostingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.tm_transfer_cancel_close), this);
        }
        return ticketRemovePostingDialog;
    }

    /**
     * Uses the event's time zone when set, else the device zone; TimeZone.getTimeZone returns GMT
     * for an unrecognised ID.
     */
    public boolean isServerMaintenanceWindow() {
        TimeZone timeZone = TimeZone.getDefault(); // default device time zone

        if (!TmUtil.isEmpty(mEvent.getTimeZone())) {
            timeZone = TimeZone.getTimeZone(mEvent.getTimeZone());
        }
        return ToolkitHelper.inServerMaintenanceWindow(context, timeZone);
    }

    /**
     * Sets the transfer status on every ticket whose transfer token matches this ticket's by
     * Utils.stringsMatch, then asks the activity to rebuild its pages. Pending tray taps pass
     * ATTEMPT_TO_CANCEL, and closing the cancel dialog passes PENDING back.
     */
    public void updateSelectedTicketTransferStatus(Eligibility eligibility) {
        String refCode = mTicket.getTransferRequestToken();
        int size = tickets.size();
        for (int i = 0; i < size; i++) {
            PurchasedTicket ticket = tickets.get(i);
            if (Utils.stringsMatch(refCode, ticket.getTransferRequestToken())) {
                ticket.setTransferStatus(eligibility);
            }
        }
        ((MyMobileETicketsActivity) getActivity()).updateAdapter();
    }

    /**
     * Starts cancellation only when the ticket has a transfer request: reports it to the tracker,
     * then shows the shield and hands the order number and request to the activity's cancel
     * handler.
     */
    public void cancelTicket(PurchasedTicket t) {

        TicketTransfer tt = t.getTransferRequest();
        if (null != tt) {
            Tracker tracker = SharedToolkit.getTracker();
            if (null != tracker) {
                TrackerParams params = new TrackerParams();
                params.setEventParam(mEvent);
                params.setArtistParam(mEvent.getHeadlinerArtist());
                params.setVenueParam(mEvent.getVenue());
                params.setPurchasedTickets(tickets);
                // "Resale" only when every ticket of the order is a resale ticket
                boolean allResale = false;
                // The loop stops at the first non-resale ticket; e.g. resale, resale, primary
                // gives Primary, and an empty list leaves false, which also gives Primary.
                for (PurchasedTicket pt : tickets) {
                    if (pt.isResale()) {
                        allResale = true;
                    } else {
                        allResale = false;
                        break;
                    }
                }
                if (allResale) {
                    params.setTicketType("Resale");
                } else {
                    params.setTicketType("Primary");
                }
                tracker.ticketTransferCancelled(params);
            }

            MyMobileETicketsActivity activity = (MyMobileETicketsActivity) getActivity();
            activity.showTransparentShield();
            activity.getCancelEligibilityRequestHandler().startCancelTransfer(t.getOrderNumber(), tt);
        }
    }


    private void prepareDoubleButtonTray(View rootView) {
        Button statusTextBox = (Button) rootView.findViewById(R.id.btn_right);
        statusTextBox.setVisibility(View.VISIBLE);
    }

    /**
     * A missing toolkit instance counts as connected.
     */
    private boolean hasConnectivity() {
        return SharedToolkit.getInstance() == null || SharedToolkit.isConnected();
    }

    /**
     * Shows the right button as a Sell label with badge, bound to the shared listener; without
     * connectivity it is unbound and hidden.
     */
    private Button prepareSellButton(View rootView) {
        Button statusTextBox = ViewHolder.getHolder(rootView).buttonRight;
        statusTextBox.setVisibility(View.VISIBLE);
        statusTextBox.setText(R.string.tm_lable_sell);
        setIconTextSpan(statusTextBox, R.drawable.tm_badge_sell_tickets, statusTextBox.getText());
        statusTextBox.setTag(rootView);

        // create if it hasn't been created
        if (sellButtonClickListener == null) {
            // After the guard and server checks, resale goes through two-factor authorization
            // unless that is disabled.
            sellButtonClickListener = new GuardedOnClickListener() {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (checkServerReady(false)) {
                        if (!TwoFactorAuthenticationUtils.isTwoFactorAuthenticationDisabled(getActivity().getApplicationContext())) {
                            requestAuthorization(RequestTwoFactorAuthorizationHandler.Operation.RESALE);
                        } else {
                            startResalePayoutActivity();
                        }
                    }
                }
            };
        }

        // if we have no connectivity, disable the button
        if (!hasConnectivity()) {
            statusTextBox.setOnClickListener(null);
            statusTextBox.setVisibility(View.INVISIBLE);
        } else {
            statusTextBox.setOnClickListener(sellButtonClickListener);
        }

        return statusTextBox;
    }

    /**
     * Prefixes two spaces and replaces the first with the icon; the drawable takes the button
     * background's state and is sized textSize + 8, e.g. 50 x 50 px at 42 px text. The view needs
     * a background for that state copy.
     */
    public TextView setIconTextSpan(TextView tv, int icon, CharSequence text) {
        SpannableStringBuilder builder = new SpannableStringBuilder("  " + text);
        Drawable drawable = context.getResources().getDrawable(icon);
        if (drawable != null) {
            // Need to set the drawable state to new Enabled state since the Drawable is a StateListDrawable
            drawable.setState(tv.getBackground().getState());
            drawable.setBounds(0, 0, (int) (tv.getTextSize() + 8), (int) (tv.getTextSize() + 8));
        }
        builder.setSpan(new DrawableSpan(drawable, ImageSpan.ALIGN_BOTTOM, 8), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(builder);
        return tv;
    }

    /**
     * Left button becomes Transfer with its icon and a guarded listener; without connectivity it
     * is unbound and hidden.
     */
    private Button prepareTransferButtonTray(View rootView) {
        Button statusTextBox = ViewHolder.getHolder(rootView).buttonLeft;
        statusTextBox.setText(R.string.tm_lable_transfer);
        setIconTextSpan(statusTextBox, R.drawable.icon_transfer_arrow_enabled, statusTextBox.getText());
        statusTextBox.setTag(rootView);
        statusTextBox.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (checkServerReady(true)) {
                    if (!TwoFactorAuthenticationUtils.isTwoFactorAuthenticationDisabled(getActivity().getApplicationContext())) {
                        requestAuthorization(RequestTwoFactorAuthorizationHandler.Operation.TRANSFER);
                    } else {
                        startTransferActivity();
                    }
                }
            }
        });

        // if we have no connectivity, disable the button
        if (!hasConnectivity()) {
            statusTextBox.setOnClickListener(null);
            statusTextBox.setVisibility(View.INVISIBLE);
        }

        return statusTextBox;
    }


    /**
     * Adds the pending badge to the left button; a tap, after the checks, marks the transfer group
     * ATTEMPT_TO_CANCEL so the refreshed page shows the red cancel button.
     */
    private Button preparePendingButtonTray(View rootView) {
        ViewHolder holder = ViewHolder.getHolder(rootView);

        Button statusTextBox = holder.buttonLeft;

        setIconTextSpan(statusTextBox, R.drawable.tm_badge_pending, statusTextBox.getText());
        holder.buttonLeft.setTag(rootView);
        holder.buttonLeft.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(View v) {
                super.onClick(v);
                if (checkServerReady(true)) {
                    updateSelectedTicketTransferStatus(Eligibility.ATTEMPT_TO_CANCEL);
                }

            }

        });
        return holder.buttonLeft;
    }

    /**
     * A tap moves the posting's WAITING_LISTED_FOR_SALE tickets to EDIT_RESALE.
     */
    private Button prepareWaitingListedForSaleButtonTray(View rootView) {
        ViewHolder holder = ViewHolder.getHolder(rootView);
        holder.buttonLeft.setTag(rootView);
        holder.buttonLeft.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (checkServerReady(true)) {
                    updateSelectedTicketPostingStatus(Eligibility.WAITING_LISTED_FOR_SALE, Eligibility.EDIT_RESALE);
                }
            }
        });
        return holder.buttonLeft;
    }

    /**
     * Changes the resale status from oldEligibility to newEligibility on tickets sharing this
     * ticket's post request id; tickets without oldEligibility are untouched. E.g. two tickets of
     * one listing, both LISTED_FOR_SALE, both become EDIT_RESALE. The activity then rebuilds its
     * pages.
     */
    public void updateSelectedTicketPostingStatus(Eligibility oldEligibility, Eligibility newEligibility) {
        String refCode = mTicket.getPostRequestId();

        for (int i = 0; i < tickets.size(); i++) {
            PurchasedTicket ticket = tickets.get(i);
            if (ticket.hasEligibility(oldEligibility) && Utils.stringsMatch(refCode, ticket.getPostRequestId())) {
                ticket.setResaleStatus(newEligibility);
            }
        }
        ((MyMobileETicketsActivity) getActivity()).updateAdapter();

    }

    /**
     * A tap moves the listing's LISTED_FOR_SALE tickets to EDIT_RESALE, whose tray shows edit and
     * remove buttons.
     */
    private Button prepareListedForSaleButtonTray(View rootView) {
        Button statusTextBox = ViewHolder.getHolder(rootView).buttonLeft;
        statusTextBox.setTag(rootView);
        statusTextBox.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(View view) {
                super.onClick(view);
                if (checkServerReady(false)) {
                    updateSelectedTicketPostingStatus(Eligibility.LISTED_FOR_SALE, Eligibility.EDIT_RESALE);
                }
            }
        });
        return statusTextBox;
    }

    /**
     * Right button edits the payout: after the checks it shows the shield and asks the activity to
     * load the member's posting for this ticket.
     */
    private Button prepareEditPayoutButtonTray(View rootView) {
        Button ticketEditPayout = ViewHolder.getHolder(rootView).buttonRight;
        ticketEditPayout.setText(context.getString(R.string.tm_ticket_resale_edit_payout));
        ticketEditPayout.setTag(rootView);
        ticketEditPayout.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(final View v) {
                super.onClick(v);
                if (checkServerReady(false)) {
                    ((MyMobileETicketsActivity) getActivity()).showTransparentShield();
                    ((MyMobileETicketsActivity) getActivity()).CallGetMemberPostingHandler(mTicket);
                }
            }
        });
        return ticketEditPayout;
    }

    /**
     * Red left button: shows the remove-listing confirmation and reports the tap to the tracker;
     * the dialog's buttons are handled in onClick(DialogInterface, int).
     */
    private Button prepareRemovePayoutButtonTray(View rootView) {
        Button ticketRemoveSale = ViewHolder.getHolder(rootView).buttonLeft;
        ticketRemoveSale.setBackgroundResource(R.drawable.tm_bg_button_brightred);
        ticketRemoveSale.setText(context.getString(R.string.tm_ticket_resale_remove_sale));
        ticketRemoveSale.setTag(rootView);
        ticketRemoveSale.setOnClickListener(new GuardedOnClickListener() {
            @Override
            public void onClick(final View v) {
                super.onClick(v);
                if (checkServerReady(false)) {

                    getTicketRemovePostingDialog(mTicket).show();
                    removePostingClick(mTicket);
                }
            }
        });
        return ticketRemoveSale;
    }

    /**
     * Tracks the remove tap with event, artist, venue and posting id when a tracker exists.
     */
    private void removePostingClick(final PurchasedTicket ticket) {
        Tracker tracker = SharedToolkit.getTracker();

        Timber.i("MyMobileETicketsActivity,onTicketResaleCancelClick,tracker " + tracker);

        if (tracker != null) {
            TrackerParams params = new TrackerParams();

            Timber.i("MyMobileETicketsActivity,onTicketResaleCancelClick,event " + mEvent);
            params.setEventParam(mEvent);

            if (mEvent != null) {
                params.setArtistParam(mEvent.getHeadlinerArtist());
                params.setVenueParam(mEvent.getVenue());

            }
            String postId = ticket.getPostRequestId();
            params.setPostingId(postId);

            tracker.removePosting(params);

        }
    }

    /**
     * Asks the activity's cancel handler to cancel the posting when the ticket list is non-empty;
     * tracking runs in either case.
     */
    public void cancelPostingTicket(PurchasedTicket t) {
        if (!TmUtil.isEmpty(tickets)) {
            ((MyMobileETicketsActivity) getActivity()).showTransparentShield();
            ((MyMobileETicketsActivity) getActivity()).getCancelEligibilityRequestHandler().startCancelPosting(t.getPostRequestId());
        }
        trackRemovePostingConfirmation(t);
    }

    private void trackRemovePostingConfirmation(final PurchasedTicket ticket) {
        Tracker tracker = SharedToolkit.getTracker();

        Timber.i("MyMobileETickets ,trackRemovePostingConfirmation,tracker " + tracker);

        if (tracker != null) {
            TrackerParams params = new TrackerParams();

            Timber.i("MyMobileETicketsActivity, resaleCancelClick,event  " + mEvent);
            params.setResale(ticket.isResale());
            params.setEventParam(mEvent);

            if (mEvent != null) {
                params.setArtistParam(mEvent.getHeadlinerArtist());
                params.setVenueParam(mEvent.getVenue());

            }
            String postId = ticket.getPostRequestId();
            params.setPostingId(postId);
            tracker.removePostingConfirmation(params);
        }
    }

    /**
     * Builds an auth request for the ticket's order, shows the shield and starts the handler for
     * the operation; the result comes back through the success, failure and finish callbacks
     * below.
     */
    private void requestAuthorization(RequestTwoFactorAuthorizationHandler.Operation operation) {
        AuthRequest authRequest = TwoFactorAuthenticationUtils.prepareAuthRequest(getActivity().getApplicationContext(), mTicket.getOrderNumber());
        ((AbstractActivity) getActivity()).showShield();
        getRequestTwoFactorAuthorizationHandler().start(authRequest, operation);
    }

    private void cancelRequests() {
        if (requestTwoFactorAuthorizationHandler != null) {
            this.requestTwoFactorAuthorizationHandler.cancel();
        }
    }

    private RequestTwoFactorAuthorizationHandler getRequestTwoFactorAuthorizationHandler() {
        if (requestTwoFactorAuthorizationHandler == null) {
            requestTwoFactorAuthorizationHandler = new RequestTwoFactorAuthorizationHandler(this);
        }
        return requestTwoFactorAuthorizationHandler;
    }

    /**
     * Authenticated results continue to transfer or resale according to the requested operation;
     * otherwise the two-factor sent dialog is shown.
     */
    @Override
    public void onRequestTwoFactorAuthorizationSuccess(AuthRequestResponse result, RequestTwoFactorAuthorizationHandler.Operation operation) {

        Timber.i("onRequestTwoFactorAuthorizationSuccess result " + result);
        ((AbstractActivity) getActivity()).dismissShield();
        if (TwoFactorAuthenticationUtils.isAuthenticated(result.getStatus())) {
            if (operation.equals(RequestTwoFactorAuthorizationHandler.Operation.TRANSFER)) {
                startTransferActivity();
            } else {
                startResalePayoutActivity();
            }
        } else {
            showTwoFactorAuthenticationSentDialog();
        }
    }

    @Override
    public void onRequestTwoFactorAuthorizationFailure(Throwable e) {
        Timber.i("onRequestTwoFactorAuthorizationFailure throwable " + e);
        showTwoFactorAuthenticationErrorDialog(e);
    }

    /**
     * Dismisses the shield when a request ends.
     */
    @Override
    public void onRequestTwoFactorAuthorizationFinish() {
        ((AbstractActivity) getActivity()).dismissShield();
    }

    /**
     * Maps the service info code of a DataOperationException to a string resource; the
     * token-in-flight code gets its own dialog, and everything else, including other exceptions,
     * gets the general error dialog.
     */
    private void showTwoFactorAuthenticationErrorDialog(Throwable e) {
        Integer errorCodeString = null;
        if (e != null && e instanceof DataOperationException) {
            errorCodeString = AlertDialogBox.getTwoFactorAuthenticationErrorMap()
                    .get(((DataOperationException) e).getServiceInfoCode());
        }

        if (errorCodeString != null && errorCodeString.equals(R.string.tm_2fa_error_token_in_flight)) {
            showTwoFactorAuthenticationTokenInFlightDialog(e);
        } else {
            AlertDialogBox.createTwoFactorAuthGeneralErrorDialog(getActivity(), e).show();
        }
    }

    private void showTwoFactorAuthenticationTokenInFlightDialog(Throwable e) {

        DialogInterface.OnClickListener listener = (dialog, which) -> {
            launchTwoFactorAuthMoreInfo();
        };
        AlertDialog dialog = AlertDialogBox.createTwoFactorAuthTokenInFlightDialog(getActivity(), e, listener);
        dialog.show();
    }

    private void showTwoFactorAuthenticationSentDialog() {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            launchTwoFactorAuthMoreInfo();
        };

        AlertDialog dialog = AlertDialogBox.createTwoFactorAuthSentDialog(getActivity(), listener);
        dialog.show();
    }

    private void launchTwoFactorAuthMoreInfo() {
    }

    private void prepareSingleButtonTray(int position, @NonNull View rootView, ViewGroup parent) {
        return;
    }

    private void startTransferActivity() {
        return;
    }

    private void startResalePayoutActivity() {
        return;
    }

    /**
     * Hold a reference to the parent and child views for faster access.
     */
    private static class ViewHolder {
        PicassoImageView primaryPicassoImageView;
        PicassoImageView bottomBannerImageView;

        ViewGroup ticketContentLayout;
        TextView sectionValueTextView;
        TextView rowValueTextView;
        TextView rowLabelTextView;
        TextView seatLabelTextView;
        TextView seatValueTextView;
        TextView portalDisplayTextView;

        BarcodeView barCodeView;
        ImageView barcodeRibbon;

        LinearLayout countDownTimer;
        LinearLayout days;
        TextView daysValue;
        LinearLayout hours;
        TextView hoursValue;
        LinearLayout mins;
        TextView minsValue;
        LinearLayout secs;
        TextView secsValue;
        TextView hangTightNotice;
        TextView ticketReadyNotice;
        TextView ticketReadyReminderNotice;

        LinearLayout timer;

        LinearLayout ticketEligibilityOptions;
        TextView ticketIsReadyTo;
        TextView eligibleForTransfer;
        TextView eligibleForResale;


        TextView adviceTitleTextView;
        TextView adviceDescriptionTextView;
        Button buttonLeft;
        Button buttonRight;
        LinearLayout mobleEntryLayout;
        TextView secnamDescriptorE;
        TextView secnamDescriptorF;

        /**
         * Looks up every view by id and registers itself as the tag of ticket_recto; the layout
         * must contain ticket_recto, since setTag is called on the lookup result.
         */
        protected ViewHolder(View root) {
            primaryPicassoImageView = (PicassoImageView) root.findViewById(R.id.picassoimageview);
            bottomBannerImageView = (PicassoImageView) root.findViewById(R.id.event_title1);
            ticketContentLayout = (ViewGroup) root.findViewById(R.id.ticket_animatable);
            sectionValueTextView = (TextView) root.findViewById(R.id.section_value);
            rowValueTextView = (TextView) root.findViewById(R.id.row_value);
            rowLabelTextView = (TextView) root.findViewById(R.id.row_label);
            seatLabelTextView = (TextView) root.findViewById(R.id.seat_label);
            seatValueTextView = (TextView) root.findViewById(R.id.seat_value);
            portalDisplayTextView = (TextView) root.findViewById(R.id.portal_display);

            barCodeView = (BarcodeView) root.findViewById(R.id.barcode);
            barcodeRibbon = (ImageView) root.findViewById(R.id.barcodeRibbon);

            countDownTimer = (LinearLayout) root.findViewById(R.id.countDownTimer);
            days = (LinearLayout) root.findViewById(R.id.days);
            daysValue = (TextView) root.findViewById(R.id.daysValue);
            hours = (LinearLayout) root.findViewById(R.id.hours);
            hoursValue = (TextView) root.findViewById(R.id.hoursValue);
            mins = (LinearLayout) root.findViewById(R.id.mins);
            minsValue = (TextView) root.findViewById(R.id.minsValue);
            secs = (LinearLayout) root.findViewById(R.id.secs);
            secsValue = (TextView) root.findViewById(R.id.secsValue);
            hangTightNotice = (TextView) root.findViewById(R.id.hangTightNotice);
            ticketReadyNotice = (TextView) root.findViewById(R.id.ticketReadyNotice);
            ticketReadyReminderNotice = (TextView) root.findViewById(R.id.ticketReadyReminderNotice);
            timer = (LinearLayout) root.findViewById(R.id.timer);
            ticketEligibilityOptions = (LinearLayout) root.findViewById(R.id.ticketEligibilityOptions);
            ticketIsReadyTo = (TextView) root.findViewById(R.id.ticketIsReadyTo);
            eligibleForTransfer = (TextView) root.findViewById(R.id.eligibleForTransfer);
            eligibleForResale = (TextView) root.findViewById(R.id.eligibleForResale);


            adviceTitleTextView = (TextView) root.findViewById(R.id.advice_title);
            adviceDescriptionTextView = (TextView) root.findViewById(R.id.advice_description);
            buttonLeft = (Button) root.findViewById(R.id.btn_left);
            buttonRight = (Button) root.findViewById(R.id.btn_right);
            mobleEntryLayout = (LinearLayout) root.findViewById(R.id.mobleentrylayout);
            secnamDescriptorE = (TextView) root.findViewById(R.id.secnam_descriptor_e);
            secnamDescriptorF = (TextView) root.findViewById(R.id.secnam_descriptor_f);

            // Register this holder on the ticket front so getHolder can find it
            View ticketView = root.findViewById(R.id.ticket_recto);
            ticketView.setTag(this);
        }

        /**
         * Returns the holder registered on ticket_recto, or null when no ViewHolder was built for
         * this view.
         */
        static ViewHolder getHolder(View v) {
            View holder = v.findViewById(R.id.ticket_recto);
            return (ViewHolder) holder.getTag();
        }

        /**
         * Reads the TicketMetadata that createView set as the root's tag.
         */
        static TicketMetadata getTicketMetadata(View view) {
            return (TicketMetadata) view.getTag();
        }
    }
}
