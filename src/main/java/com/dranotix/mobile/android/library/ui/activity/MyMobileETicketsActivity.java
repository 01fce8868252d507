/*
 * Shows the purchased tickets of one order as swipeable pages, with the event title, date and
 * venue in a custom action bar and a blocking shield while data loads. The event and order arrive
 * as intent extras. Event details and branding details are then fetched at the same time, and the
 * event-details request falls back to a second source if it fails. The callbacks share a set of
 * open constraints, and dismissShield only drops the shield once that set is empty. Reloads of the
 * order rebuild the pages through updateAdapter, and debug builds add buttons that cycle a
 * ticket's eligibility and delivery option in memory.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.legacy.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.obrenor.app.DataCallback;
import com.obrenor.app.DataOperationException;
import com.obrenor.app.Progress;
import com.obrenor.app.Utils;
import com.obrenor.app.model.BrandingDetail;
import com.obrenor.app.model.DeliveryOption;
import com.obrenor.app.model.ETicketDeliveryMethod;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.PurchasedTicket;
import com.obrenor.app.model.PurchasedTicket.Eligibility;
import com.obrenor.app.model.TicketTransfer;
import com.obrenor.app.model.TicketType;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.resale.Posting;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.ToolkitHelper;
import com.dranotix.android.shared.dataservices.DataActionHandler;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.common.TmUtil;
import com.dranotix.hologram.android.HologramHelper;
import com.dranotix.hologram.android.HologramView;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.checkout.util.LoginUtil;
import com.dranotix.mobile.android.library.dataservices.DataServices;
import com.dranotix.mobile.android.library.dataservices.GetTAPBarcodeTicketsHandler;
import com.dranotix.mobile.android.library.encode.BarcodeHelper;
import com.dranotix.mobile.android.library.ui.adapter.ItemViewTypeEnumPair;
import com.dranotix.mobile.android.library.ui.fragment.MyOrderSlideFragment;
import com.dranotix.mobile.android.library.ui.viewpagerindicator.CirclePageIndicator;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

import static com.obrenor.app.model.DeliveryServiceType.BOXOFFICE;
import static com.obrenor.app.model.DeliveryServiceType.CREDITCARD;
import static com.obrenor.app.model.DeliveryServiceType.ETICKET;
import static com.obrenor.app.model.DeliveryServiceType.ETICKET_MOBILE;
import static com.obrenor.app.model.DeliveryServiceType.ETICKET_PAPERLESS;
import static com.obrenor.app.model.DeliveryServiceType.ETICKET_TICKETFAST;
import static com.obrenor.app.model.DeliveryServiceType.MAIL;
import static com.obrenor.app.model.DeliveryServiceType.PRINTER;
import static com.obrenor.app.model.PurchasedTicket.Eligibility.*;

/**
 * Listens for view clicks from the page fragments and the debug buttons, and for dialog button
 * clicks from the posting error dialog. Both listener roles land in the two onClick overloads
 * below.
 */
public class MyMobileETicketsActivity extends AbstractActivity implements View.OnClickListener, DialogInterface.OnClickListener {

    private static final int CIRCULAR_PAGE_INDICATOR_RADIUS = 10;

    private static final int PURCHASE_TICKETS_HANDLER_CALLLIMIT = 5 ;

    private Event event;
    private Order order;

    private ViewPager mViewPager;
    CirclePageIndicator mIndicator;

    private TicketsSlidePagerAdapter mViewPagerAdapter;

    /**
     * A value of -1 means no page position was restored; updateUI only prefers this over the
     * intent extra when it is 0 or more.
     */
    private int startingPosition = -1;
    /**
     * Starts true and is only replaced from preferences in updateUI. Until then, getItemViewType
     * treats every ticket as NOT_AVAILABLE for transfer.
     */
    private boolean disableTicketTransfer =true;
    private Button  debugToggleEligibilityStateButton, debugToggleDeliveryOptions;

    /**
     * Maps each (eligibility, ticket type) pair to one integer view type and back, so that pages
     * can be told apart by both values.
     */
    private ItemViewTypeEnumPair<Eligibility, TicketType> ticketItemViewType =
            new ItemViewTypeEnumPair<Eligibility, TicketType>(Eligibility.class, TicketType.class);

    private AlertDialog noConnectivityDialog;

    private AlertDialog maintenanceDialog;

    private Animation animateReplaceTop, animateRemoveTop, animateFadeIn, animateFadeOut;

    private PurchasedTicketsHandler    purchasedTicketsHandler;
    private GetTapEventDetailsHandler  getTapEventDetailsHandler;
    private GetS3EventDetailsHandler   getS3EventDetailsHandler;
    private GetBrandingEventDetailHandler brandingDetailHandler;

    private CancelEligibilityRequestHandler cancelEligibilityRequestHandler;

    private Timer retryPendingStatusTimer;
    /**
     * Counts the reloads fired by checkPendingStatus timers and caps them at
     * PURCHASE_TICKETS_HANDLER_CALLLIMIT. It goes back to 0 once a check finds no pending ticket.
     */
    private int pendingStatusRetryCount = 0;

    private AlertDialog postingErrorDialog;

    long securityAnimationThreshold = 43200000;
    long securityAnimationStartTimeMillis = -1;
    int  securityAnimationId = 0;
    private long securityAnimationRollTime;
    private long securityAnimationCutTime;

    private HologramHelper hologramHelper;
    private HologramView hologramView;

    /**
     * Holds the conditions that must still clear before the loading shield may be dismissed.
     * Handlers remove their entry when they report, and dismissShield checks for an empty set.
     */
    private Set<DropShieldConstraints> dropShieldsConstraints = EnumSet.noneOf( DropShieldConstraints.class );

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The custom action bar view must be installed before setTitle, because the overridden
		// setTitle writes into that view's title TextView and does nothing if no custom view is
		// set.
		View layout = getLayoutInflater().inflate( R.layout.tm_action_bar,
                null);
		if( this.getSupportActionBar() != null ){
			this.getSupportActionBar().setCustomView(layout);
			this.getSupportActionBar().setDisplayShowCustomEnabled( true );
			this.getSupportActionBar().setDisplayShowTitleEnabled(false);
			setTitle(getString(R.string.tm_events_tab_text));
        }
        pendingStatusRetryCount = 0;
	}

    private TicketsSlidePagerAdapter getAdapter(){
	    if (mViewPagerAdapter == null) {
            mViewPagerAdapter = new TicketsSlidePagerAdapter(getFragmentManager(), event, order, this);
        }
        return mViewPagerAdapter;
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Read before super restores the view state. The value is used later, when updateUI runs
        // after the branding request finishes, to reopen the same page.
        startingPosition =savedInstanceState.getInt("position", startingPosition);
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
	public void setTitle(CharSequence titleId) {
		View tabsRoot = getSupportActionBar().getCustomView();
		if (tabsRoot != null) {
			final TextView title = (TextView) tabsRoot.findViewById(R.id.title);
			title.setText(titleId);
		}
	}

	@Override
    public void setSubtitle(CharSequence titleId) {
		View tabsRoot = getSupportActionBar().getCustomView();
		if (tabsRoot != null) {
			if( titleId != null ) {
				final TextView title = (TextView) tabsRoot.findViewById(R.id.subtitle);
				title.setText(titleId);
			}
		}
	}

	@Override
	protected void onCreated(Bundle savedInstanceState) {

		setContentView(R.layout.my_mobile_etickets);
        setToolbar(findViewById(R.id.tool_bar));
		// Both values are read from the launching intent before the adapter is built, because the
		// adapter's page count comes from the order.
		event = (Event) getIntent().getSerializableExtra("BUNDLE_KEY_EVENT");
		order = (Order) getIntent().getSerializableExtra("BUNDLE_KEY_ORDER");


        getTicketViewPager().setAdapter(getAdapter());
        getTicketViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The options menu is rebuilt on each page change so that it can reflect the
                // ticket now showing.
                invalidateOptionsMenu();
            }
        });

        mIndicator = (CirclePageIndicator) findViewById(R.id.adu_walkthrough_indicator);
        mIndicator.setViewPager(getTicketViewPager());
        mIndicator.setSnap(true);
        mIndicator.setRadius(CIRCULAR_PAGE_INDICATOR_RADIUS);
        mIndicator.setClickable(true);

        // The shield waits for exactly two results: the event details (from either source) and the
        // branding details. Success and failure of each clear the same entry.
        dropShieldsConstraints.addAll(DropShieldConstraints.INITIAL_CONSTRAINTS);
        Timber.i(String.format("dropShieldsConstraints: %s", dropShieldsConstraints));

        // initUI must run first because it creates the handler objects used on the next two lines;
        // starting them earlier would dereference null fields.
        initUI();

        getS3EventDetailsHandler.start(event);
        brandingDetailHandler.start(event);

        // FLAG_SECURE stops screenshots and keeps the window off non-secure displays while tickets
        // and barcodes are on screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The helper is only null here after onPause has released it, so this re-registers the
        // last view shown without adding a second registration. Before any showHologram call, the
        // view is null and nothing happens.
        if (hologramHelper == null && hologramView != null) {
            hologramHelper = getHologramHelper(hologramView);
            hologramHelper.register(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (hologramHelper != null) {
            hologramHelper.unregister();
            hologramHelper = null;
        }
    }

    private HologramHelper getHologramHelper(HologramView hologramView) {
        return new HologramHelper(hologramView);
    }

    /**
     * Registers the hologram only for a live activity with a real view. onPause undoes this and
     * onResume registers the last view again.
     */
    public void showHologram(HologramView hologramView) {
        if (!isFinishing() && hologramView != null) {
            this.hologramView = hologramView;
            hologramHelper = getHologramHelper(hologramView);
            hologramHelper.register(this);

            if (event != null) {
                SharedToolkit.getTracker().dayOfEventBarcodeSecurityShown(event.getShortTitle());
            }
        }
    }

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			break;
		}

		return super.onOptionsItemSelected(item);
	}

    @Override
    protected void cancelRequest() {
        if (getS3EventDetailsHandler != null) {
            getS3EventDetailsHandler.cancel();
        }
        if (purchasedTicketsHandler != null) {
            purchasedTicketsHandler.cancel();
        }
        if (brandingDetailHandler != null) {
            brandingDetailHandler.cancel();
        }

        if (retryPendingStatusTimer != null) {
            retryPendingStatusTimer.cancel();
        }
        if (getTapEventDetailsHandler != null) {
            getTapEventDetailsHandler.cancel();
        }
    }

    /**
     * Builds the subtitle from the first date source that applies: the event's date text, else a
     * formatted date for timed events, else the day-month-year of the start date. A non-empty
     * venue name is then appended, so date text D and venue V give "D - V". The subtitle is only
     * made visible when the result is non-empty.
     */
    private void setActionBar(Event event) {
        View tabsRoot = getSupportActionBar().getCustomView();
        if (tabsRoot != null) {
            final TextView title = (TextView) tabsRoot.findViewById(R.id.title);
            final TextView subtitle = (TextView) tabsRoot.findViewById(R.id.subtitle);

            title.setText(event.getTitle());

            String subTitleValue = "";
            if (event.getEventDateText() != null && !TmUtil.isEmpty(event.getEventDateText())){
                subTitleValue += event.getEventDateText();
            }else if (!event.isAllDayEvent()) {
                subTitleValue += Utils.formatDate(event);
            } else {
                subTitleValue += Utils.getDayMonthYearDateFormatter().format(event.getStartDate());
            }

            if (event.getVenue() != null && event.getVenue().getVenueName() != null && !event.getVenue().getVenueName().isEmpty()) {
                subTitleValue += " - " + event.getVenue().getVenueName();
            }

            if (!subTitleValue.isEmpty()) {
                subtitle.setText(subTitleValue);
                subtitle.setVisibility(View.VISIBLE);
            }
        }
	}

	public void initUI() {
        // All four handlers are recreated here, so calling initUI again drops references to any
        // earlier handler without cancelling it.
        this.getS3EventDetailsHandler = new GetS3EventDetailsHandler();
        this.getTapEventDetailsHandler = new GetTapEventDetailsHandler();
        this.purchasedTicketsHandler = new PurchasedTicketsHandler();
        this.brandingDetailHandler = new GetBrandingEventDetailHandler();
        if (event!=null) {
            // The first subtitle is "venue, date", for example venue V and date text D give "V,
            // D"; setActionBar later replaces it with the "D - V" form once full details arrive.
            StringBuilder builder = new StringBuilder();
            if (event.getVenue() != null) {
                builder.append(event.getVenue().getVenueName()).append(", ");
            }

            if (event.getEventDateText() != null) {
                builder.append(event.getEventDateText());
            } else {
                builder.append(event.getShortFormattedEventDateTime());
            }
            setSubtitle(builder.toString());
        }
	}

	@Override
    public void dismissShield(){
	    Timber.i("dismissShield: "+dropShieldsConstraints );
	    if( dropShieldsConstraints.isEmpty() ){
	        super.dismissShield();
        }
    }

	private void updateUI() {

        animateReplaceTop = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_in_up);
        animateRemoveTop  = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_out_down);
        animateFadeIn = new AlphaAnimation(0.2f, 1.0f);
        animateFadeIn.setDuration(animateRemoveTop.getDuration());
        animateFadeIn.setInterpolator(getApplication(), android.R.anim.accelerate_interpolator);

        disableTicketTransfer = AppPreference.isDisableTicketTransfer(getApplicationContext());

        // The saved instance position wins over the intent extra. Position 0 is skipped because it
        // is already the pager's current page, and anything at or past the count is ignored. For
        // example, a saved 2 with 3 tickets opens the third page.
        int position = getIntent().getIntExtra("OPEN_ADAPTER_POSITIONED", 0);
        if(startingPosition>=0) {
            position = startingPosition;
        }
        if (position > 0 && position < getAdapter().getCount()) {
            getTicketViewPager().setCurrentItem(position, false);
        }

        if (SharedToolkit.isDebuggable()) {
            getDebugToggleEligibilityStateButton();
            getDebugToggleDeliveryOptions();
        }
	}

    /**
     * Keeps the user on the same page across a data refresh. Re-setting the adapter makes the
     * pager discard its pages and call getItem again, so fragments receive the new event and
     * order. If the old index no longer fits, for example page 3 of a now two-ticket order, the
     * pager stays where setAdapter left it.
     */
    public void updateAdapter() {
        int position = getTicketViewPager().getCurrentItem();
        getAdapter().setData(event, order);
        getTicketViewPager().setAdapter(getAdapter());
        if (position > -1 && position < getAdapter().getCount()) {
            getTicketViewPager().setCurrentItem(position, false);
        }
    }

    public ViewPager getTicketViewPager() {
        if (mViewPager == null) {
            mViewPager = (ViewPager) findViewById(R.id.viewPager);
            // With clipping off and 20 px side padding, neighbouring pages can draw into the
            // padding. The negative margin of 20 dp (40 px at a density of 2) pulls them closer so
            // their edges peek in at the sides.
            mViewPager.setClipToPadding(false);
            mViewPager.setPadding(20, 0, 20, 0);
            int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
            mViewPager.setPageMargin(-pageMargin);
        }

        return mViewPager;
    }

    /**
     * The dialog is built once and cached, so the flag only picks the title on that first build.
     * Later calls return the same dialog whatever flag they pass. The message is the transfer
     * message in both cases.
     */
    public AlertDialog getNoConnectivityDialog(boolean isTicketTransfer) {
        String title = "";
        if(noConnectivityDialog == null) {
            title = isTicketTransfer
                    ? getString(R.string.tm_notifications_no_connectivity_transfer_title)
                    : getString(R.string.tm_notifications_no_connectivity_sell_title);
            noConnectivityDialog = AlertDialogBox.createNotificationDialog(this, getString(R.string.tm_notifications_no_connectivity_transfer_message),title);
        }
        return noConnectivityDialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Serves as the button listener of the posting error dialog, which is created with this
        // activity as its listener.
        dialog.dismiss();
    }

    /**
     * Ticket fragments tag their clickable views with these values so that the single
     * onClick(View) below can route them.
     */
    public static enum TICKET_ONCLICK_TAG{TRANSFER, SEATMAP, VENUE, EVENT, TERMS, MAP, POST_RESALE}

    @Override
    public void onClick(View v) {
        Timber.i("onClick  " + v.getTag());
        if (v.getTag() != null) {
            if (TICKET_ONCLICK_TAG.VENUE.equals(v.getTag())) {
                Bundle bundle = new Bundle();
                bundle.putString("VENUE_ID", event.getVenue().getId());
                bundle.putString("VENUE_NAME", event.getVenue().getVenueName());
                bundle.putString("VENUE_STREET", event.getVenue().getStreet());
                bundle.putString("VENUE_CITY_STATE_ZIP", event.getVenue().getFormattedCityStateZip());
                bundle.putInt("VENUE_CONCERT_COUNT", event.getVenue().getUpcomingConcertCount());
                bundle.putString("BUNDLE_KEY_MARKET_ID", event.getVenue().getMarketId());
            } else if (TICKET_ONCLICK_TAG.TRANSFER.equals(v.getTag())) {
                preventDoubleClick(v, 3000);
                // The ticket is chosen by the pager's current page, which relies on pages being in
                // the same order as the order's ticket list.
                PurchasedTicket ticket = order.getPurchasedTickets().get(getTicketViewPager().getCurrentItem());
                if (!SharedToolkit.isConnected(getApplicationContext())) {
                    getNoConnectivityDialog(true).show();
                } else if (ticket != null) {
                    // Only reached when online and a ticket exists; inside the server maintenance
                    // window the maintenance dialog is shown instead of proceeding.
                    if (isServerMaintenanceWindow()) {
                        getMaintenanceDialog().show();
                    }
                }
            } else if (TICKET_ONCLICK_TAG.EVENT.equals(v.getTag())) {
                Timber.i("Open Calendar");
            } else if (TICKET_ONCLICK_TAG.SEATMAP.equals(v.getTag())) {
            } else if (TICKET_ONCLICK_TAG.TERMS.equals(v.getTag())) {
                Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                intent.putExtra("URL", AppPreference.getMobileDeliveryTermsUrl(getApplicationContext()));
                intent.putExtra("PAGE_TITLE", getApplicationContext().getString(R.string.tm_sign_up_span_text_terms));
                startActivity(intent);
            } else if (TICKET_ONCLICK_TAG.MAP.equals(v.getTag())){
            }
        } else if (v == debugToggleEligibilityStateButton) {
            toggleTicketEligibilityState(getTicketViewPager().getCurrentItem());
        } else if (v == debugToggleDeliveryOptions) {
            toggleDeliveryOptionsForTicket(getTicketViewPager().getCurrentItem());
        }
    }

    public boolean isServerMaintenanceWindow(){
        // The window is judged in the event's own time zone when the event names one, otherwise in
        // the device's default zone. TimeZone.getTimeZone returns GMT for an id it does not
        // recognise.
        final TimeZone timeZone;
        timeZone = TimeZone.getDefault();
        TimeZone eventTimeZone = timeZone;
        if (!TmUtil.isEmpty(event.getTimeZone())) {
            eventTimeZone = TimeZone.getTimeZone(event.getTimeZone());
        }
        return ToolkitHelper.inServerMaintenanceWindow(getApplication(), eventTimeZone);
    }

    public AlertDialog getMaintenanceDialog(){
        if(maintenanceDialog == null) {
            String title = getString(R.string.tm_server_maintenance_dialog_title);
            String message = getString(R.string.tm_server_maintenance_dialog_message);
            maintenanceDialog = AlertDialogBox.createNotificationDialog(this, message,title);
        }
        return maintenanceDialog;
    }

    @Override
    public void onBackPressed() {
        // The result carries the current intent, which onActivityResult may have replaced with
        // data from an edit-posting result. The parent's back handling is not called.
        setResult(307, getIntent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("MyMobileETicketsActivity onActivityResult" + "  order:  " + order);
        Timber.d("MyMobileETicketsActivity onActivityResult  requestCode ,resultCode  = " + requestCode + ", " + resultCode);
        boolean editPosting = false;
        // Both request codes reload the order's tickets. The added constraint keeps the shield up
        // until PurchasedTicketsHandler.onFinish removes it, so the cancel inside the handler's
        // start cannot drop it early.
        if (requestCode == 909) {
            showShield();
            dropShieldsConstraints.add(DropShieldConstraints.PURCHASED_TICKETS_HANDLER_FINISHED);
            purchasedTicketsHandler.start();
        } else if (requestCode == 911) {
            showShield();
            // A successful edit result with the edit flag becomes the activity's intent, and the
            // flag is passed on so the reloaded matching listings are marked as awaiting edit.
            if(resultCode == RESULT_OK && data != null) {
                editPosting = data.getBooleanExtra("BUNDLE_EDIT_POSTING", false);
                if (editPosting){
                    setIntent(data);
                }
            }
            dropShieldsConstraints.add(DropShieldConstraints.PURCHASED_TICKETS_HANDLER_FINISHED);
            purchasedTicketsHandler.start(editPosting);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void displayLogin(){
        //sign the member out and open the sign-in page to get a new auth token
        MemberPreference.signOut(getApplicationContext());
        startActivityForResult(LoginUtil.getSignInIntent(this), 210);
    }

    public void setWindowBrightness(boolean set){
        WindowManager.LayoutParams layout = getWindow().getAttributes();
        // 1f forces full brightness. -1f hands brightness back to the system setting instead of
        // fixing a value.
        layout.screenBrightness = set ? 1f : -1f;
        getWindow().setAttributes(layout);
    }

    /**
     * Schedules one reload five seconds later for each pending ticket found while the count is
     * below the limit. Two pending tickets in one call therefore start two timers and add 2 to the
     * count. The TimerTask runs on the Timer's own background thread, not the main thread. A check
     * with no pending tickets resets the count, so the next pending state gets a fresh set of
     * retries.
     */
    protected void checkPendingStatus(List<PurchasedTicket> purchasedTickets) {
        boolean pendingFound = false;
        for (PurchasedTicket ticket : purchasedTickets) {
            if (hasPendingState(ticket)) {
                pendingFound = true;
                if (pendingStatusRetryCount < PURCHASE_TICKETS_HANDLER_CALLLIMIT) {
                    retryPendingStatusTimer = new Timer();
                    retryPendingStatusTimer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            purchasedTicketsHandler.start();
                            pendingStatusRetryCount++;
                        }

                    }, 5000);
                }
            }
        }
        if (!pendingFound){
            pendingStatusRetryCount = 0;
        }
    }

	/**
	 * True as soon as the ticket's eligibility set holds any state from PENDING_TICKET_TYPES. The
	 * loop stops at the first match, and an empty set yields false.
	 */
	private boolean hasPendingState( PurchasedTicket ticket){
	    boolean found = false;
        for (Eligibility pendingState : PENDING_TICKET_TYPES) {
            found = ticket.getEligibilityStatus().contains(pendingState);
            if( found ){
               break;
            }
        }
        return found;
    }

    /**
     * Created on first use and then reused, so recipientInfo holds the recipient of the last
     * transfer started through it.
     */
    public CancelEligibilityRequestHandler getCancelEligibilityRequestHandler() {
        if (cancelEligibilityRequestHandler == null) {
            cancelEligibilityRequestHandler = new CancelEligibilityRequestHandler();
        }
        return cancelEligibilityRequestHandler;
    }

    /**
     * Transfer canceling Request handler
     */
    public class CancelEligibilityRequestHandler implements DataCallback<Boolean>{

        String recipientInfo;

        public void startCancelTransfer(String orderId, TicketTransfer transferObj) {
            Timber.d("CancelTicketTransferRequestHandler.start() orderId:   transferToken:   = " + orderId + ", "+ transferObj.getRequestTransferToken());
            // Kept as "first name(email)" so that both the false result and the failure path can
            // name the recipient in the error message.
            recipientInfo = transferObj.getRecipient().getFname()+"("+transferObj.getRecipient().getEmail()+")";
            DataServices.cancelTransferRequest(orderId, transferObj.getRequestTransferToken(), this);
        }

        public void startCancelPosting(String postingRequestId){
            Timber.i("CancelTPostingRequestHandler.start() : postingRequestId:  " + postingRequestId );
            DataServices.cancelMemberPosting(postingRequestId, this);
        }

        @Override
        public void onSuccess(Boolean result) {
            Timber.i("CancelTicketTransferRequestHandler.onSuccess() : " + " " + result);
            // On true, the order is reloaded, and that handler's cancel dismisses the shield when
            // it finishes. On false, the shield is dismissed here and an error dialog is shown.
            if (result) {
                purchasedTicketsHandler.start();
            } else {
                dismissShield();
                Timber.i("CancelTicketTransferRequestHandler.onSuccess() showGenericServerErrorDialog");
                showGenericServerErrorDialog("", getString(R.string.tm_tickets_transfer_cancel_error, recipientInfo ));
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            if( throwable instanceof DataOperationException ) {
                String errorCode = ((DataOperationException) throwable).getErrorCode();
                // Only this error code adds the no-connectivity dialog; the generic cancel error
                // below is shown for every failure, including this one.
                if ("android_4000".equals(errorCode)) {
                    getNoConnectivityDialog(true).show();
                }
            }
            dismissShield();
            Timber.i("CancelTicketTransferRequestHandler.onSuccess() showGenericServerErrorDialog");
            showGenericServerErrorDialog("", getString(R.string.tm_tickets_transfer_cancel_error, recipientInfo ));
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i("CancelTicketTransferRequestHandler.onProgress()");
        }

        @Override
        public void onFinish() {
            Timber.i("CancelTicketTransferRequestHandler.onFinish()");
        }
    }

    private class PurchasedTicketsHandler implements DataCallback<Order> {
        DataActionHandler<?> handler;

        private boolean editPostingSuccess = false;

        /**
         * Stores the edit flag before delegating, so onFinish knows whether to mark listings from
         * the edited posting.
         */
        public void start(boolean editPostingSuccess) {
            this.editPostingSuccess = editPostingSuccess;
            start();
        }

        public void start() {
            // Any request already running is cancelled first, so at most one ticket load is
            // tracked at a time.
            if (handler != null) {
                cancel();
            }

            Timber.d("Starting PurchasedTicketHandler ByOrder" + " event:   order:   = " + event + ", " + order);
            handler = DataServices.getOrderTickets(event, order,this);
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i(".PurchasedTicketHandler ByOrder.onFailure()" + throwable);
        }

        @Override
        public void onSuccess(Order order) {
            Timber.i(".PurchasedTicketHandler ByOrder.onSuccess()");
            if (order != null) {
                // A null result keeps the previous order, so onFinish still renders the old
                // tickets.
                MyMobileETicketsActivity.this.order = order;
            }
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i(".PurchasedTicketHandler ByOrder.onProgress()");
        }

        @Override
        public void onFinish() {
            Timber.i("MyMobileETicketsActivity.PurchasedTicketHandler ByOrder.onFinish()");
            // The constraint is removed before cancel runs at the end, so the dismissShield inside
            // cancel can actually hide the shield.
            dropShieldsConstraints.remove(DropShieldConstraints.PURCHASED_TICKETS_HANDLER_FINISHED);
            if (order != null && !TmUtil.isEmpty(order.getPurchasedTickets())) {
                if (BarcodeHelper.isBarcodeSupportedInPurchasedTickets(order.getPurchasedTickets())) {
                    new GetTAPBarcodeTicketsHandler(order.getPurchasedTickets(), null).start();
                }
                String requestId;
                if (editPostingSuccess) {
                    // The request id comes from the ticket on the current page. Every ticket
                    // listed for sale under that same id is then marked as awaiting edit. For
                    // example, if pages 0 and 1 share id R and the user is on page 0, both are
                    // marked.
                    requestId = order.getPurchasedTickets().get(getTicketViewPager().getCurrentItem()).getPostRequestId();
                    if (!TmUtil.isEmpty(requestId)) {
                        for (PurchasedTicket ticket : order.getPurchasedTickets()) {
                            if (ticket.hasEligibility(Eligibility.LISTED_FOR_SALE) &&
                                    Utils.stringsMatch(requestId, ticket.getPostRequestId())) {
                                ticket.setResaleStatus(Eligibility.WAITING_EDIT_LISTED_FOR_SALE);
                            }
                        }
                    }
                }
                updateAdapter();
            }
            cancel();
        }

        /**
         * Besides stopping the request, this dismisses the shield and clears the edit flag, so
         * each load's flag applies to that load only.
         */
        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
            dismissShield();
            editPostingSuccess = false;
        }
    }

    private class GetBrandingEventDetailHandler implements DataCallback<BrandingDetail> {
        DataActionHandler<?> handler;

        public void start(Event event) {
            if (handler != null) {
                cancel();
            }
            // The branding request is keyed by the event's tap id, the same key the two
            // event-detail requests use.
            handler = DataServices.getBrandingDetailEvent(event.getTapId(), this);
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i("onFailure throwable=" + throwable);
            // Failure clears the same constraint as success, so a missing branding never keeps the
            // shield up.
            dropShieldsConstraints.remove(DropShieldConstraints.BRANDING_DETAILS_HANDLER_SUCCEEDED);
            dismissShield();
        }

        @Override
        public void onSuccess(BrandingDetail brandingDetail) {
            if (brandingDetail != null) {
                event.setBrandingDetail(brandingDetail);
            }
            dropShieldsConstraints.remove(DropShieldConstraints.BRANDING_DETAILS_HANDLER_SUCCEEDED);
            dismissShield();
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i("GetBrandingEventDetailHandler.onProgress()");
        }

        @Override
        public void onFinish() {
            // The first page refresh happens here. updateUI applies preferences and the starting
            // page, and updateAdapter passes the event, now carrying branding, to the pages.
            cancel();
            updateUI();
            updateAdapter();
            dropShieldsConstraints.remove( DropShieldConstraints.BRANDING_DETAILS_HANDLER_FINISHED);
            dismissShield();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }
    }

    private class GetTapEventDetailsHandler implements DataCallback<Event> {
        DataActionHandler<?> handler;

        public void start(Event leanEvent) {
            if (handler != null) {
                cancel();
            }

            handler = DataServices.getTAPEventDetails(leanEvent.getTapId(), this);
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i("onFailure throwable " + throwable);
            if (throwable != null && throwable instanceof DataOperationException) {
                DataOperationException exception = (DataOperationException) throwable;
                String errorCode = exception.getErrorCode();
                // This error code signs the member out and opens sign-in. Every failure still
                // clears the event-details constraint so the shield can drop.
                if (!TmUtil.isEmpty(errorCode) && ("40002".equals(errorCode))) {
                    displayLogin();
                }
            }
            dropShieldsConstraints.remove(DropShieldConstraints.GET_S3_EVENT_DETAILS_HANDLER_SUCCEEDED);
            dismissShield();
        }

        @Override
        public void onSuccess(Event event) {
            Timber.i("onSuccess() venue " + event);
            // The current venue is kept unless it is missing or has no time zone, in which case
            // the fetched event's venue replaces it.
            Venue venue = MyMobileETicketsActivity.this.event.getVenue();

            if (event != null && (venue == null || venue.getTimeZone() == null)) {
                venue = event.getVenue();
            }

            // Branding and date text are copied from the event being replaced, so branding already
            // set by the branding handler survives the swap to the fetched event.
            BrandingDetail brandingDetail = MyMobileETicketsActivity.this.event.getBrandingDetail();
            String eventDateText = MyMobileETicketsActivity.this.event.getEventDateText();

            if (event != null) {
                MyMobileETicketsActivity.this.event = event;
                MyMobileETicketsActivity.this.event.setVenue(venue);
                MyMobileETicketsActivity.this.event.setBrandingDetail(brandingDetail);
                MyMobileETicketsActivity.this.event.setEventDateText(eventDateText);
                setActionBar(MyMobileETicketsActivity.this.event);
            }
            dropShieldsConstraints.remove(DropShieldConstraints.GET_S3_EVENT_DETAILS_HANDLER_SUCCEEDED);
            dismissShield();
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i("GetTAPEventDetailsHandler.onProgress()");
        }

        @Override
        public void onFinish() {
            cancel();
            dropShieldsConstraints.remove( DropShieldConstraints.GET_S3_EVENT_DETAILS_HANDLER_FINISHED);
            dismissShield();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }
    }

    private class GetS3EventDetailsHandler implements DataCallback<Event> {
        DataActionHandler<?> handler;
        /**
         * Remembers the event this request was started with so that a failure can hand the same
         * event to the other details source.
         */
        Event s3Detailsevent;

        public void start(Event leanEvent) {
            if (handler != null) {
                cancel();
            }
            s3Detailsevent = leanEvent;
            handler = DataServices.getS3EventDetails(leanEvent.getTapId(), false, this);
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i("onFailure throwable " + throwable);
            // The event-details constraint is left in place here, because the fallback request
            // clears it when it reports. The onFinish that follows therefore cannot drop the
            // shield early.
            getTapEventDetailsHandler.start(s3Detailsevent);
        }

        @Override
        public void onSuccess(Event event) {
            Timber.i("onSuccess() venue " + event);
            // Same merge as the other details handler: the fetched event replaces the current one,
            // while the existing venue, branding and date text are carried over as described
            // there.
            Venue venue = MyMobileETicketsActivity.this.event.getVenue();

            if (event != null && (venue == null || venue.getTimeZone() == null)) {
                venue = event.getVenue();
            }

            BrandingDetail brandingDetail = MyMobileETicketsActivity.this.event.getBrandingDetail();
            String eventDateText = MyMobileETicketsActivity.this.event.getEventDateText();

            if (event != null) {
                MyMobileETicketsActivity.this.event = event;
                MyMobileETicketsActivity.this.event.setVenue(venue);
                MyMobileETicketsActivity.this.event.setBrandingDetail(brandingDetail);
                MyMobileETicketsActivity.this.event.setEventDateText(eventDateText);
                setActionBar(MyMobileETicketsActivity.this.event);
            }
            dropShieldsConstraints.remove(DropShieldConstraints.GET_S3_EVENT_DETAILS_HANDLER_SUCCEEDED);
            dismissShield();
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i("GetTAPEventDetailsHandler.onProgress()");
        }

        @Override
        public void onFinish() {
            cancel();
            dropShieldsConstraints.remove( DropShieldConstraints.GET_S3_EVENT_DETAILS_HANDLER_FINISHED);
            dismissShield();
        }

        public void cancel() {
            if (handler != null) {
                handler.cancel();
            }
            handler = null;
        }
    }

    private Animation.AnimationListener updateAdpaterOnAnimationEnded = new Animation.AnimationListener(){

        @Override
        public void onAnimationEnd(Animation animation) {
            // The listener detaches itself so that a later run of the same animation does not call
            // it again.
            animation.setAnimationListener(null);
            Timber.i("animation: done, updateDataSet");
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
            //do nothing.
        }

        @Override
        public void onAnimationStart(Animation animation) {
            //do nothing.
        }
    };
    private int toggleEligibilityIndex=0;
    private int toggleDeliveryOptionsIndex=0;

    /**
     * Picks the last resale state the ticket has, in the order of PurchasedTicket.resaleFeature.
     * When transfer is enabled, a transfer state then overrides it, except when the ticket has a
     * resale state other than AVAILABLE_RESALE, in which case transfer states are skipped.
     * Alongside AVAILABLE_RESALE, AVAILABLE becomes AVAILABLE_RESALE and NOT_AVAILABLE becomes
     * NOT_AVAILABLE_RESALE. Disabled transfer forces NOT_AVAILABLE, voided tickets force VOIDED,
     * and no match falls back to NOT_AVAILABLE. For example, AVAILABLE_RESALE plus AVAILABLE with
     * transfer on gives AVAILABLE_RESALE.
     */
    public int getItemViewType(int position) {
        PurchasedTicket ticket = order.getPurchasedTickets().get(position);

        Eligibility eligibility = null;
        boolean ticketHasResaleFeature = false;
        for (Eligibility resaleFeature : PurchasedTicket.resaleFeature) {
            if (ticket.hasEligibility(resaleFeature)) {
                Timber.i("eligibility found  " + resaleFeature);
                ticketHasResaleFeature = true;
                eligibility = resaleFeature;
            }
        }

        if (!disableTicketTransfer) {
            for (Eligibility transferFeature : PurchasedTicket.transferFeature) {
                if (ticket.hasEligibility(transferFeature)) {
                    if (ticketHasResaleFeature) {
                        if (eligibility == AVAILABLE_RESALE) {
                            if(transferFeature == AVAILABLE){
                                transferFeature = AVAILABLE_RESALE;
                            } else if(transferFeature == NOT_AVAILABLE){
                                transferFeature = NOT_AVAILABLE_RESALE;
                            }
                        } else {
                            continue;
                        }
                    }
                    eligibility = transferFeature;
                }
            }
        } else {
            eligibility = NOT_AVAILABLE;
        }

        if (ticket.isVoided()) {
            eligibility = VOIDED;
        }

        if (eligibility == null) {
            eligibility = NOT_AVAILABLE;
        }
        return ticketItemViewType.getItemViewType(eligibility, ticket.getType());
    }

    public Eligibility getItemViewEligibility(int position) {
        int viewTypeId = getItemViewType(position);
        // Reads the eligibility half of the pair back from the view type, passing NOT_AVAILABLE as
        // the fallback value.
        return (Eligibility) ticketItemViewType.get(viewTypeId, NOT_AVAILABLE);
    }

    public void CallGetMemberPostingHandler(PurchasedTicket ticket){
        new GetMemberPostingHandler().start(ticket);
    }

    public void startEditPayoutActivity(PurchasedTicket ticket, Posting posting) {
    }

    public class GetMemberPostingHandler implements DataCallback<Posting> {
        private PurchasedTicket ticket;
        public void start(PurchasedTicket ticket) {
            this.ticket = ticket;
            // The posting is looked up by the ticket's post request id. A posting result goes to
            // startEditPayoutActivity, while a null result or a failure shows the posting error
            // dialog.
            DataServices.getMemberPosting(ticket.getPostRequestId(), this);
        }

        @Override
        public void onSuccess(Posting  posting ) {
            if (posting!=null) {
                startEditPayoutActivity(ticket, posting);
            }else{
                getPostingErrorDialog().show();
            }
        }

        @Override
        public void onFailure(Throwable throwable) {
            Timber.i("MyTicketsActivity.GetMemberPostingHandler.onFailure()" + throwable);
            getPostingErrorDialog().show();
        }

        @Override
        public void onProgress(Progress progress) {
            Timber.i("MyTicketsActivity.GetMemberPostingHandler.onProgress( )" + progress);
        }

        @Override
        public void onFinish() {
            // The shield is dismissed on finish whatever the outcome, but only if no other
            // constraint is still open.
            dismissShield();
        }
    }

    private AlertDialog getPostingErrorDialog(){
        if(postingErrorDialog == null) {
            // Built once, with this activity as the button listener, so the dialog's button
            // dismisses it.
            postingErrorDialog = AlertDialogBox.createNotificationDialog(this,
                    getString(R.string.tm_server_unavailable),getString(R.string.tm_dialog_box_title_sorry), this);
        }
        return postingErrorDialog;
    }

    private Button  getDebugToggleEligibilityStateButton(){
        if(debugToggleEligibilityStateButton == null){
            // Looked up, made visible and wired on first call only; updateUI calls this solely in
            // debuggable builds.
            debugToggleEligibilityStateButton = (Button) findViewById(R.id.debug_toggle);
            debugToggleEligibilityStateButton.setVisibility(View.VISIBLE);
            debugToggleEligibilityStateButton.setOnClickListener(this);
        }
        return debugToggleEligibilityStateButton;
    }

     private Button  getDebugToggleDeliveryOptions(){
        if(debugToggleDeliveryOptions== null){
             debugToggleDeliveryOptions = (Button) findViewById(R.id.debug_toggle_delivery_options);
             debugToggleDeliveryOptions.setVisibility(View.VISIBLE);
             debugToggleDeliveryOptions.setOnClickListener(this);
         }
        return debugToggleDeliveryOptions;
    }

    private void toggleTicketEligibilityState(int currentItemPosition) {

        List<PurchasedTicket> purchasedTickets= order.getPurchasedTickets();
        PurchasedTicket     purchasedTicket= purchasedTickets.get(currentItemPosition);
        // Cycles through every Eligibility value, one per click. With N values, clicks 1 to N
        // apply values 0 to N-1, and click N+1 only resets the index without changing the ticket.
        if (toggleEligibilityIndex == PurchasedTicket.Eligibility.values().length) {
            toggleEligibilityIndex = 0;
        }else {
            purchasedTicket.replaceEligibility(getNextEligibilityState());
            toggleEligibilityIndex += 1;
        }
        // The edited list is written back to both the event and the order, and the adapter is
        // rebuilt so the page shows the new state at once.
        purchasedTickets.set(currentItemPosition, purchasedTicket);
        event.setPurchasedTickets(purchasedTickets);
        order.setPurchasedTickets(purchasedTickets);

        updateAdapter();
    }

    private EnumSet<Eligibility> getNextEligibilityState(){
        // The new state replaces the old set as a single-element set, and a toast names it so the
        // tester knows which state is showing.
        EnumSet<Eligibility> newEligibility = EnumSet.of(PurchasedTicket.Eligibility.values()[toggleEligibilityIndex]);
        Toast toast =  Toast.makeText(this, PurchasedTicket.Eligibility.values()[toggleEligibilityIndex].toString(), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.BOTTOM, 0, 0);
        toast.show();
        return newEligibility;
    }

    private void toggleDeliveryOptionsForTicket(int itemPosition) {

        List<PurchasedTicket> purchasedTickets= order.getPurchasedTickets();
        PurchasedTicket     purchasedTicket= purchasedTickets.get(itemPosition);

        DeliveryOption newDeliveryOption = new DeliveryOption();
        List<ETicketDeliveryMethod>   eTicketDeliveryMethods= new ArrayList<ETicketDeliveryMethod>();
        // Barcode id and URL are cleared before each switch, so a new delivery option never shows
        // the barcode from the previous one.
        purchasedTicket.setBarcodeId(null);
        purchasedTicket.setBarcodeURL(null);

        // Seven delivery setups in turn: mail, print-at-home, paperless card, box office, e-ticket
        // with one method, then two, then three methods. setServiceLevel takes an enum in some
        // cases and a string in others.
        switch (toggleDeliveryOptionsIndex){
           case 0:
               //set MAIL
               newDeliveryOption.setCarrier("USPS");
               newDeliveryOption.setDescription(MAIL.toString());
               newDeliveryOption.setTitle(MAIL.toString());
               newDeliveryOption.setServiceLevel(MAIL.toString());
               break;
           case 1:
               //print_at_home PRINTER
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(PRINTER.toString());
               newDeliveryOption.setTitle(PRINTER.toString());
               newDeliveryOption.setServiceLevel(ETICKET_TICKETFAST);
               break;
           case 2:
               //paperless credit_card
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(CREDITCARD.toString());
               newDeliveryOption.setTitle(CREDITCARD.toString());
               newDeliveryOption.setServiceLevel(ETICKET_PAPERLESS);
               break;
           case 3:
               //BOXOFFICE
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(BOXOFFICE.toString());
               newDeliveryOption.setTitle(BOXOFFICE.toString());
               newDeliveryOption.setServiceLevel("WILLCALL");
               break;
           case 4:
               //print_at_home ETicket
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(ETICKET.toString());
               newDeliveryOption.setTitle(ETICKET.toString());
               newDeliveryOption.setServiceLevel(ETICKET.toString());
               ETicketDeliveryMethod  ticketDeliveryMethods = new ETicketDeliveryMethod();
               ticketDeliveryMethods.setServiceLevel(ETICKET_TICKETFAST);
               ticketDeliveryMethods.setShortDescription("Print-at-Home");
               ticketDeliveryMethods.setLongDescription("Print-at-Home");
               eTicketDeliveryMethods.add(ticketDeliveryMethods);
               newDeliveryOption.setDeliveryOptionServiceLevels(eTicketDeliveryMethods);
               break;
           case 5:
               //DM with PaH (print at home) and MoE (mobile entry) ETicket
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(ETICKET.toString());
               newDeliveryOption.setTitle(ETICKET.toString());
               newDeliveryOption.setServiceLevel(ETICKET);
               ETicketDeliveryMethod  ticketDeliveryMethodPah = new ETicketDeliveryMethod();
               ETicketDeliveryMethod  ticketDeliveryMethodMobi = new ETicketDeliveryMethod();
               ticketDeliveryMethodPah.setServiceLevel(ETICKET_TICKETFAST);
               ticketDeliveryMethodPah.setShortDescription("Print-at-Home");
               ticketDeliveryMethodPah.setLongDescription("Print-at-Home");
               ticketDeliveryMethodMobi.setServiceLevel(ETICKET_MOBILE);
               ticketDeliveryMethodMobi.setShortDescription("Mobile Entry");
               ticketDeliveryMethodMobi.setLongDescription("Mobile Entry");
               eTicketDeliveryMethods.add(ticketDeliveryMethodPah);
               eTicketDeliveryMethods.add(ticketDeliveryMethodMobi);
               newDeliveryOption.setDeliveryOptionServiceLevels(eTicketDeliveryMethods);
               break;
           case 6:
               //DM with PaH (print at home) and MoE (mobile entry) and CCE (credit card entry) ETicket
               newDeliveryOption.setCarrier("TICKETMASTER");
               newDeliveryOption.setDescription(ETICKET.toString());
               newDeliveryOption.setTitle(ETICKET.toString());
               newDeliveryOption.setServiceLevel(ETICKET);
               ETicketDeliveryMethod  ticketDeliveryMethodPaH = new ETicketDeliveryMethod();
               ETicketDeliveryMethod  ticketDeliveryMethodMoE = new ETicketDeliveryMethod();
               ETicketDeliveryMethod  ticketDeliveryMethodCCE = new ETicketDeliveryMethod();
               ticketDeliveryMethodPaH.setServiceLevel(ETICKET_TICKETFAST);
               ticketDeliveryMethodPaH.setShortDescription("Print-at-Home");
               ticketDeliveryMethodPaH.setLongDescription("Print-at-Home");
               ticketDeliveryMethodMoE.setServiceLevel(ETICKET_MOBILE);
               ticketDeliveryMethodMoE.setShortDescription("Mobile Entry");
               ticketDeliveryMethodMoE.setLongDescription("Mobile Entry");
               ticketDeliveryMethodCCE.setServiceLevel(ETICKET_PAPERLESS);
               ticketDeliveryMethodCCE.setShortDescription("Credit Card Entry");
               ticketDeliveryMethodCCE.setLongDescription("Credit Card Entry");
               eTicketDeliveryMethods.add(ticketDeliveryMethodPaH);
               eTicketDeliveryMethods.add(ticketDeliveryMethodMoE);
               eTicketDeliveryMethods.add(ticketDeliveryMethodCCE);
               newDeliveryOption.setDeliveryOptionServiceLevels(eTicketDeliveryMethods);
               break;
        }

        // The index runs 0 to 6 and wraps. For example, at 6 the three-method option is applied
        // and the next click starts again at case 0.
        if(toggleDeliveryOptionsIndex < 6){
           toggleDeliveryOptionsIndex +=1;
        } else {
           toggleDeliveryOptionsIndex = 0;
        }

        purchasedTicket.setDeliveryOption(newDeliveryOption);
        purchasedTickets.set(itemPosition, purchasedTicket);
        event.setPurchasedTickets(purchasedTickets);
        order.setPurchasedTickets(purchasedTickets);

        updateAdapter();
    }

    /**
     * Conditions that keep the loading shield up. Only the two in INITIAL_CONSTRAINTS are set at
     * start, and onActivityResult adds the ticket-load one. The other members are only ever
     * removed, and removing an absent element from an EnumSet leaves it unchanged.
     */
    private enum DropShieldConstraints {
        PURCHASED_TICKETS_HANDLER_FINISHED,
        BRANDING_DETAILS_HANDLER_FINISHED,
        BRANDING_DETAILS_HANDLER_SUCCEEDED,
        GET_S3_EVENT_DETAILS_HANDLER_SUCCEEDED,
        GET_S3_EVENT_DETAILS_HANDLER_FINISHED,
        TICKET_VIEW_CREATED,
        CANCEL_ELIGIBILITY_REQUEST_HANDLER_FINISHED;

        private static final Set<DropShieldConstraints> INITIAL_CONSTRAINTS = EnumSet.of(
            GET_S3_EVENT_DETAILS_HANDLER_SUCCEEDED,
            BRANDING_DETAILS_HANDLER_SUCCEEDED
        );
    }

    public static final Set<Eligibility> FOOTPRINT_TYPES = EnumSet.of(VOIDED, PENDING, ATTEMPT_TO_CANCEL, COMPLETE,
            WAITING_LISTED_FOR_SALE, LISTED_FOR_SALE, EDIT_RESALE, PENDING_CANCELED, REMOVE_RESALE, SOLD, WAITING_EDIT_LISTED_FOR_SALE, THIRD_PARTY_INVENTORY,
            PENDING_SOLD);

    public static final Set<Eligibility> TICKET_TYPES = EnumSet.of(AVAILABLE, NOT_AVAILABLE, AVAILABLE_RESALE);

    public static final Set<Eligibility> NOT_YOUR_TICKETS_ANYMORE_TYPES = EnumSet.of(COMPLETE, NOT_AVAILABLE, VOIDED, SOLD);

    /**
     * hasPendingState checks against this set, and through it checkPendingStatus decides whether
     * to schedule reloads.
     */
    public static final Set<Eligibility> PENDING_TICKET_TYPES = EnumSet.of(PENDING_CANCELED, WAITING_EDIT_LISTED_FOR_SALE);

    private static  class TicketsSlidePagerAdapter extends FragmentStatePagerAdapter {
        private Event event;
        private Order order;

        /**
         * A weak reference does not keep the activity reachable. getItem only sets the click
         * listener when the activity is still there.
         */
        private WeakReference<MyMobileETicketsActivity> activityWeakReference;

        public TicketsSlidePagerAdapter(FragmentManager fm, Event event, Order order,MyMobileETicketsActivity activity) {
            super(fm);
            this.event = event;
            this.order = order;
            activityWeakReference = new WeakReference<>(activity);
        }

        public void setData(Event event, Order order){
            this.event = event;
            this.order = order;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page fragment gets its index together with the current event and order, which
            // setData replaces on each refresh.
            MyOrderSlideFragment fragment = MyOrderSlideFragment.newInstance(position, event, order);
            MyMobileETicketsActivity  activity = activityWeakReference.get();
            if( activity != null) {
                fragment.setOnTicketDetailsClickListener( activity);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows the order's ticket count, so it changes only after setData
            // and a new setAdapter.
            return order.getPurchasedTicketCount();
        }
    }

}
