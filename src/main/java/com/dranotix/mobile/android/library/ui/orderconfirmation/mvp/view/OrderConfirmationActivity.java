package com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.view;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.hannesdorfmann.mosby.mvp.MvpActivity;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Order;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.tracking.OrderConfirmationShowTickets;
import com.dranotix.android.shared.tracking.Tracker;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.TmxSdkDelegate;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.databinding.OrderConfirmationBinding;
import com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.presenter.OrderConfirmationPresenter;
import com.dranotix.mobile.android.library.ui.orderconfirmation.mvp.presenter.OrderConfirmationPresenterImpl;
import com.dranotix.presencesdk.login.CompletionCallback;

import timber.log.Timber;

/**
 * Presents the user the order confirmation screen.
 */
public class OrderConfirmationActivity extends MvpActivity<OrderConfirmationView, OrderConfirmationPresenter>
        implements OrderConfirmationView, CompletionCallback {

    /**
     * Inflated once in onCreate and kept for the life of the activity. Every view access in this
     * class goes through it.
     */
    private OrderConfirmationBinding binding;

    /* ************************************ Activity Lifecycle **************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The getPresenter() calls below rely on the presenter that super.onCreate sets up from
        // createPresenter(). The order matters: setDataFromBundle must run before updateUi,
        // fetchVipLegalTextIfNeeded and showRateAppIfNeeded, which read the intent data.
        super.onCreate(savedInstanceState);
        // Databinding. Set content view once.
        if (binding == null) {
            binding = DataBindingUtil.setContentView(this, R.layout.order_confirmation);
        }
        // Initialize order confirmation data
        initUi();
        // Extract data from the bundle
        getPresenter().setDataFromBundle(getIntent());
        // Update the UI to display those bundle information
        getPresenter().updateUi();
        // Fetch vip legal text
        getPresenter().fetchVipLegalTextIfNeeded();
        // Get Rate app if needed
        getPresenter().showRateAppIfNeeded(getApplicationContext());
    }

    /**
     * Runs on every resume, so coming back to this screen (for example from the store page) logs
     * another page view.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //Page track
        SharedToolkit.getTracker().pageViewed(OrderConfirmationActivity.class, new TrackerParams());
    }

    @Override
    public OrderConfirmationPresenter createPresenter() {
        // Each activity instance gets a fresh presenter, so intent data is re-read in every
        // onCreate.
        return new OrderConfirmationPresenterImpl();
    }

    /**
     * Initialize all the UI components that need to be handled by code like click listeners and
     * view properties.
     */
    private void initUi() {
        // Add toolbar to view
        setToolbar();
        // Listen for go to order details.
        binding.viewTicketsButton.setOnClickListener(viewTicketsListener);
    }

    // We don't want user to click the show ticket button multiple times, so we add this bool
    // to check if we were clicked already for this instance
    private boolean isShowTicketsClicked = false;
    /**
     * The flag is set before any work. After the first tap, further taps do nothing until the
     * login callback reports failure, which clears the flag.
     */
    private View.OnClickListener viewTicketsListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (!isShowTicketsClicked) {
                isShowTicketsClicked = true;
                // If we have initialized the activity correctly, go ahead and track clicking on the button
                if (getPresenter().getOrderId() != null && getPresenter().getEventId() != null)
                    trackShowTicketButtonClick();
                // Pass login to the SDK. We have a callback listener that will handle the callback
                TmxSdkDelegate.passLoginToTmxSdk(getApplicationContext(), OrderConfirmationActivity.this);
            }
        }
    };

    /* ************************************ TMX SDK login callback handler **************************************************/

    /**
     * Listener to the callback from the TMX-SDK login
     *
     * @param success true if the user logged in successfully, false otherise
     * @param method  the method that was used to log in
     */
    @Override
    public void onCompletion(boolean success, String method) {
        // The screen closes only on a successful login, with the SDK enabled and an order id
        // present. In every other case the user stays here.
        if (success) {
            Timber.i("Tmx: onLoginSuccessful");

            if (!AppPreference.isTmxSdkDisabled(getApplicationContext()) && getPresenter().getOrderId() != null) {
                // Go to the order
                TmxSdkDelegate.jumpToOrder(getPresenter().getOrderId(), getApplicationContext());
                // Finishing after the jump keeps Back from returning to this confirmation screen.
                finish();
            }
        } else {
            Timber.e("Tmx: login failure");
            isShowTicketsClicked = false;
            // A failed login is only logged; nothing is shown to the user here.
            FirebaseCrashlytics.getInstance().log("Error passing login to TMX");
        }
    }

    /* ************************************ Tracking **************************************************/

    /**
     * Track the click of the show ticket button on the order confirmation page
     */
    private void trackShowTicketButtonClick() {
        Tracker tracker = SharedToolkit.getTracker();
        // Add the order model and the event model to the tracking params. Then track the click.
        TrackerParams params = getOrderTrackingParams();
        // The same params feed both the tracker call and the show-tickets event below, so they
        // report the same order and event.
        tracker.orderConfirmationShowTicketsButtonClicked(params);

        // Log the show tickets event
        OrderConfirmationShowTickets showTickets = new OrderConfirmationShowTickets(params.getEventParam(), params.getOrderParam(), getPresenter().getTicketCount());
        SharedToolkit.getEventTracker().logEvent(showTickets);
    }

    /**
     * Get the tracker params for the order that was just completed.
     *
     * @return the tracker order params (order params and event params)
     */
    private TrackerParams getOrderTrackingParams() {
        // Add the order id to the order params
        Order order = new Order();
        // These Order and Event objects carry only the ids and short title used for tracking. All
        // other fields stay unset.
        order.setId(getPresenter().getOrderId());
        // Add the event params
        Event event = new Event();
        event.setTapId(getPresenter().getEventId());
        event.setShortTitle(getPresenter().getEventName());
        // Compose and return the params
        TrackerParams params = new TrackerParams();
        params.setOrderParam(order);
        params.setEventParam(event);
        return params;
    }

    /* ************************************ Toolbar **************************************************/

    /**
     * Sets the toolbar and sets the methods so that the toolbar can be clicked/handled.
     */
    private void setToolbar() {
        setSupportActionBar(binding.toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Passing null makes the action bar use the theme's default up indicator.
            getSupportActionBar().setHomeAsUpIndicator(null);
        }
    }

    /**
     * We handle up navigation manually.
     *
     * @param item the selected menu item.
     * @return true if the event was fully consumed. False if the event should continue to be handled.
     */
    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // Up is handled by finishing this activity rather than by navigating to a parent.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void setTitle(int ticketCount, String eventName) {
        if (getSupportActionBar() != null) {
            // With a count of zero or less, the existing title is kept. The subtitle is always
            // replaced, even when eventName is null.
            if (ticketCount > 0) {
                final String titleString = getResources().getQuantityString(R.plurals.ism_cart_ticket_ct, ticketCount, ticketCount);
                getSupportActionBar().setTitle(titleString);
            }
            getSupportActionBar().setSubtitle(eventName);
        }
    }

    /* ************************************ Order Confirmation Details (more than ticket count) **************************************************/

    @Override
    public void showConfirmationDetails(String deliveryMethod, boolean isTransferCompleted) {
        // A completed transfer replaces the heading and hides the delivery line set just above.
        binding.deliveryMethod.setText("You chose " + deliveryMethod);

        if (isTransferCompleted) {
            binding.orderCompleteTxt.setText("Transfer Complete");
            binding.deliveryMethod.setVisibility(View.GONE);
        }
    }

    /* ************************************ Matlock **************************************************/

    /**
     * Show the matlock group
     *
     * @param message the matlock generated message
     */
    @Override
    public void showMatlockLegalText(String message) {
        binding.includeMatlock.matlock.setVisibility(View.VISIBLE);
        // This hides only the button inside the included layout. The top-level view tickets button
        // stays visible.
        binding.includeMatlock.viewTicketsButton.setVisibility(View.GONE);
        binding.includeMatlock.matlockLegalText.setTextColor(Color.WHITE);
        binding.includeMatlock.matlockLegalText.setText(message);
        binding.includeMatlock.matlockMoreTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expanding is one-way: the button hides itself and the line limit is lifted for
                // good.
                view.setVisibility(View.GONE);
                binding.includeMatlock.matlockLegalText.setMaxLines(Integer.MAX_VALUE);
            }
        });
    }

    /* ************************************ Animation *********************************************************/

    @Override
    public void animateCheckmark() {
        // No extra animation needed
    }

    /* ************************************ Rate app **************************************************/

    /**
     * Creates a rating app dialog to be displayed.
     */
    @Override
    public void showRateAppDialog() {
        // No dialog when the user has opted out or the activity is closing. The second isFinishing
        // check below guards show() only, so listeners are still attached when it is skipped.
        if (!(AppPreference.getIsDisabledAppRatingDialog(this) || this.isFinishing())) {
            // Create app rating dialog
            final AlertDialog appRatingPopup = AlertDialogBox.createRateAppDialog(this);
            // Set dismiss and cancel listeners for let popup. This isn't tracking.
            appRatingPopup.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
            appRatingPopup.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                }
            });
            // Show dialog, track its appearance.
            if (!this.isFinishing()) {
                appRatingPopup.show();
                trackRateMyApp();
            }
            // Add on click listeners to the dialog
            ListView myListView = appRatingPopup.getWindow().findViewById(R.id.rate_list);
            // The list is looked up in the dialog window after show(), when its content exists. If
            // the dialog was not shown, this can be null and no click handling is attached.
            if (myListView != null) {
                myListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        // Positions must match the order of the dialog's list. 0 and 2 disable
                        // future rate dialogs, while 1 (later) leaves them enabled.
                        if (position == 0) {
                            appRatingPopup.dismiss();
                            final Uri marketUri = Uri.parse("market://details?id=" + getApplicationContext().getPackageName());
                            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
                            try {
                                startActivity(marketIntent);
                            } catch (ActivityNotFoundException e) {
                                Timber.e(e, "No activity to handle market intent");
                            }
                            trackRateMyAppClickLink("TM_Mob: Rate_Now");
                            AppPreference.setDisableAppRatingDialog(OrderConfirmationActivity.this, true);
                        } else if (position == 1) {
                            appRatingPopup.dismiss();
                            trackRateMyAppClickLink("TM_Mob: Rate_Later");
                        } else if (position == 2) {
                            appRatingPopup.dismiss();
                            AppPreference.setDisableAppRatingDialog(OrderConfirmationActivity.this, true);
                            trackRateMyAppClickLink("TM_Mob: No Thanks");
                        }
                    }
                });
            }
        }
    }

    /**
     * Track click on rate app button.
     *
     * @param buttonName the name of the button
     */
    private void trackRateMyAppClickLink(String buttonName) {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            TrackerParams trackerParams = new TrackerParams();
            trackerParams.setRateMyAppButtonClicked(buttonName);
            // Names must match the strings passed from the dialog exactly. Any other name is
            // ignored without tracking.
            if (buttonName.equals("TM_Mob: Rate_Now")) {
                tracker.trackRateMyAppOkButtonClicked(trackerParams);
            } else if (buttonName.equals("TM_Mob: Rate_Later")) {
                tracker.trackRateMyAppLaterButtonClicked(trackerParams);
            } else if (buttonName.equals("TM_Mob: No Thanks")) {
                tracker.trackRateMyAppNoThanksButtonClicked(trackerParams);
            }
        }
    }

    /**
     * Track appearance of the rate app dialog
     */
    protected void trackRateMyApp() {
        Tracker tracker = SharedToolkit.getTracker();
        if (tracker != null) {
            tracker.trackRateMyAppDialog(new TrackerParams());
        }
    }

}
