/*
 * Shows a member's ticket orders in a pull-to-refresh list, and switches to an information panel
 * when there is no member, no orders or no connectivity. On resume it compares the current member
 * with the last one shown and then clears and reloads from the server, loads from the local
 * database, or only recomputes the panel. When online, a database load starts a reachability probe
 * whose result starts the server load. Server results are flattened into one row per order,
 * compared with the rows on screen, and then enriched by two chained discovery calls. Handlers are
 * created in onStart and cancelled in onStop, and cached views are reset in onCreateView because
 * the instance is retained.
 */
package com.dranotix.mobile.android.library.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Canvas;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.obrenor.app.DataOperationException;
import com.obrenor.app.model.Event;
import com.obrenor.app.model.Member;
import com.obrenor.app.model.Order;
import com.obrenor.app.model.Venue;
import com.obrenor.app.model.ui.AdapterItemEvent;
import com.obrenor.app.model.ui.AdapterListEvent;
import com.obrenor.app.model.ui.AdapterOrderEvent;
import com.dranotix.android.shared.FetchOAuthListener;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.util.DateFormatter;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.android.shared.views.InfoView;
import com.dranotix.android.shared.views.ProgressShield;
import com.dranotix.android.shared.views.SignInToViewOrderView;
import com.dranotix.common.TmUtil;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.checkout.util.LoginUtil;
import com.dranotix.mobile.android.library.handlers.OrdersUpdateEventsFromServerHandler;
import com.dranotix.mobile.android.library.handlers.OrdersUpdateFromDbHandler;
import com.dranotix.mobile.android.library.handlers.UpdateCachedEventImagesHandler;
import com.dranotix.mobile.android.library.notification.badge.handler.ActionBarBadgeHandler;
import com.dranotix.mobile.android.library.tracking.FirebaseIndexingUtil;
import com.dranotix.mobile.android.library.ui.activity.AbstractTicketsActivity;
import com.dranotix.mobile.android.library.ui.activity.EventDetailsPageRoutingActivity;
import com.dranotix.mobile.android.library.ui.activity.MyTicketsActivity;
import com.dranotix.mobile.android.library.ui.activity.ShelledEventWebViewActivity;
import com.dranotix.mobile.android.library.ui.adapter.MyOrderListAdapter;
import com.dranotix.mobile.android.library.ui.recylerViewHolders.RedesignEventOrderListViewHolder;
import com.dranotix.mobile.android.library.ui.views.LinearLayoutManagerExt;
import com.dranotix.mobile.android.library.ui.views.OnOrderClickListener;
import com.dranotix.voltron.Discovery;
import com.dranotix.voltron.NetworkCallback;
import com.dranotix.voltron.NetworkFailure;
import com.dranotix.voltron.datamodel.event.DiscoveryEventsContainerData;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import timber.log.Timber;

/**
 * Acts as the listener for adapter order and event clicks, pull-to-refresh, the sign-in button,
 * dialog buttons, both order handlers and OAuth callbacks, so each of those paths comes back into
 * this one object.
 */
public class MyOrderListsFragment extends Fragment implements OnOrderClickListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, DialogInterface.OnClickListener, OrdersUpdateEventsFromServerHandler.OrdersUpdateFromServerListenter, OrdersUpdateFromDbHandler.OrdersUpdateFromDbListener, FetchOAuthListener {

    /**
     * Key for the layout manager's scroll state. It is written in onSaveInstanceState and read in
     * both onViewCreated and onViewStateRestored.
     */
    private static final String BUNDLE_RECYCLER_LAYOUT = "orders.recycler.layout";
    /**
     * When true in the fragment arguments, the member is built from encrypted stored credentials,
     * pull-to-refresh and row swipes are disabled, and the swipe tutorial is never shown.
     */
    public static final String BUNDLE_RESTRICTED_USER_FLAG = "orders.restricted.user.flag";

    /**
     * Wait after a swipe opens event details before the row is redrawn back into place.
     */
    private static final long SWIPE_RESTORE_DELAY_MILLIS =  1000L;

    /**
     * Each value maps in showState to one combination of list and information-panel visibility.
     */
    private enum DisplayState {
        LIST_ONLY, INFORMATION_VIEW_NO_MEMBER, INFORMATION_VIEW_NO_CONNECTIVITY, INFORMATION_VIEW_NO_ORDERS
    }

    private View rootView;
    private RecyclerView ordersRecyclerView;
    private LinearLayoutManagerExt ordersLayoutManager;
    private RelativeLayout informationLayout;

    private MyOrderListAdapter ordersAdapter;
    private SignInToViewOrderView notSignInLayout;
    private InfoView noOrdersLayout, noConnectivityLayout;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Member whose orders were last loaded. onResume compares its email with the current member to
     * detect an account switch.
     */
    private Member myMember;
    private AlertDialog connectivitySignInDialog;
    private ProgressShield dialog;
    private ActionBarBadgeHandler actionBarBadgeHandler;

    private OrdersUpdateEventsFromServerHandler updateFromServerHandler;
    private OrdersUpdateFromDbHandler updateFromDBHandler;
    private UpdateCachedEventImagesHandler updateCachedEventImagesHandler;

    /**
     * Kept so that cancelRequests can cancel a probe still in flight.
     */
    private MyOrderListsFragment.AsyncReachabilityTask networkReachabilityTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so the adapter, member and handlers persist
        // while views are rebuilt; that is why onCreateView clears every cached view field.
        setRetainInstance(true);

        actionBarBadgeHandler = new ActionBarBadgeHandler(this);
    }

    /**
     * Allows left swipes only and no dragging. Every hook reads an Integer day count from the tag
     * on inHowManyDaysTv, so the holder must set that tag before it is bound, because unboxing a
     * null tag throws. Only rows with a positive tag draw the swipe. onSwiped treats any tag that
     * is not negative as upcoming, so a tag of 0 draws nothing but still opens the event.
     */
    private ItemTouchHelper.SimpleCallback ordersSwipeCallbake = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        @Override
        public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final RecyclerView.ViewHolder target) {
            // Whether to allow vertical dragging
            return false;
        }

        @Override
        public void onChildDraw(final Canvas c, final RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            // Only the card view is translated, not the whole item view, so the options menu laid
            // out under it shows as the card slides away.
            if( viewHolder instanceof  RedesignEventOrderListViewHolder) {
                RedesignEventOrderListViewHolder orderHolder = (RedesignEventOrderListViewHolder)viewHolder;
                int daysGone = (Integer)orderHolder.inHowManyDaysTv.getTag();
                if( daysGone > 0 ) {
                    // Elevation is available only from API 21, and it is raised only while the
                    // finger is still down.
                    if( isCurrentlyActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ){
                        orderHolder.cardView.setElevation(2);
                    }
                    // A negative dX means a leftward drag, and only then is the menu under the
                    // card revealed.
                    if (dX < 0) {
                        orderHolder.orderSwipeOptionsMenu.setVisibility(View.VISIBLE);
                    }
                    getDefaultUIUtil().onDraw(c, recyclerView, orderHolder.cardView, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }

        // Repeats the onChildDraw logic in the draw-over pass, with the same positive-tag rule and
        // the same card-only translation.
        @Override
        public void onChildDrawOver(final Canvas c, final RecyclerView recyclerView, final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
            if( viewHolder instanceof  RedesignEventOrderListViewHolder ) {
                RedesignEventOrderListViewHolder orderHolder = (RedesignEventOrderListViewHolder)viewHolder;
                int daysGone = (Integer)orderHolder.inHowManyDaysTv.getTag();
                if( daysGone > 0 ) {
                    if( isCurrentlyActive && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                        orderHolder.cardView.setElevation(2);
                    }
                    if (dX < 0) {
                        orderHolder.orderSwipeOptionsMenu.setVisibility(View.VISIBLE);
                    }
                    getDefaultUIUtil().onDraw(c, recyclerView, orderHolder.cardView, dX, dY, actionState, isCurrentlyActive);
                }
            }
        }

        @Override
        public void onSelectedChanged(final RecyclerView.ViewHolder viewHolder, final int actionState) {
            // viewHolder is null when a selection ends. Starting a swipe on an upcoming row also
            // hides the tutorial row.
            if (viewHolder != null && viewHolder instanceof RedesignEventOrderListViewHolder) {
                RedesignEventOrderListViewHolder orderHolder = (RedesignEventOrderListViewHolder)viewHolder;
                int daysGone = (Integer)orderHolder.inHowManyDaysTv.getTag();
                if( daysGone > 0 ) {
                    getDefaultUIUtil().onSelected(orderHolder.cardView);
                    getAdapter().setShowTutorialView(false);
                }
            }
        }

        @Override
        public void clearView(RecyclerView myRecyclerView, RecyclerView.ViewHolder viewHolder) {
            // Puts the card back to its rest position and hides the menu again, whether the swipe
            // finished or was abandoned.
            super.clearView(myRecyclerView, viewHolder);
            if (viewHolder instanceof RedesignEventOrderListViewHolder) {
                RedesignEventOrderListViewHolder orderHolder = ((RedesignEventOrderListViewHolder) viewHolder);
                getDefaultUIUtil().clearView(orderHolder.cardView);
                orderHolder.orderSwipeOptionsMenu.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, final int i) {
            if (viewHolder instanceof RedesignEventOrderListViewHolder) {
                final MyOrderListAdapter adapter = getAdapter();
                RedesignEventOrderListViewHolder orderHolder = (RedesignEventOrderListViewHolder) viewHolder;
                // A negative day count marks a past event, which opens nothing on swipe.
                boolean isEventPast = (Integer) orderHolder.inHowManyDaysTv.getTag() < 0;
                // The adapter position comes from the card's tag, so the adapter must store it
                // there when it binds the row.
                final int position = (int) orderHolder.cardView.getTag();
                if (!isEventPast) {
                    // For an upcoming event a swipe acts as a tap and opens its details.
                    // ItemTouchHelper leaves a swiped row off-screen, so the row is redrawn after
                    // the delay to make it slide back rather than vanish.
                    final Event event = adapter.getItem(position).getEvent();
                    onEventClick(event);
                    orderHolder.cardView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            adapter.notifyItemChanged(position);
                        }
                    }, SWIPE_RESTORE_DELAY_MILLIS);
                } else {
                    // A past event only restores its row, at once.
                    adapter.notifyItemChanged(position);
                }
            }
        }
    };

    /**
     * Shows the tutorial at most once, because the flag is stored as soon as it is shown.
     * Restricted displays neither show it nor set the flag, so a later normal session can still
     * show it.
     */
    private void showTutorialView() {
        boolean userEducated = AppPreference.getUserEducatedAboutOrderSwipes(SharedToolkit.getApplicationContext());
        if ( !userEducated && !isDisplayedForRestrictedUser() ) {
            getAdapter().setShowTutorialView(true);
            AppPreference.setUserEducatedAboutOrderSwipes(SharedToolkit.getApplicationContext(), true);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the sign-in button is handled. When offline a dialog is shown instead of the
        // sign-in screen; otherwise the result comes back to onActivityResult under request code
        // 210.
        if (v == getNotSignInLayout().getNotSignInButton()) {
            if (!SharedToolkit.isConnected()) {
                getNoConnectivitySignInDialog().show();
            } else {
                startActivityForResult(LoginUtil.getSignInIntent(getActivity()), 210);
            }
        }
    }

    public View getRootView(){
        return rootView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment manager attaches the returned view.
        View view = inflater.inflate(R.layout.listlayout_swiperefresh, null, false);
        rootView = view;
        // Views cached from an earlier layout are dropped so they are looked up again in this one.
        ordersRecyclerView = null;
        ordersLayoutManager = null;
        informationLayout = null;
        swipeRefreshLayout = null;
        notSignInLayout = null;
        noOrdersLayout = null;
        noConnectivityLayout = null;

        // The toolbar is wired again for every new view because the old one is discarded.
        setupDrawerToolbar(view);

        return view;
    }

    private void setupDrawerToolbar(View view) {
        Toolbar toolbar = (Toolbar)view.findViewById(R.id.toolbar);
        actionBarBadgeHandler.setActionBar(toolbar);
        actionBarBadgeHandler.setHome();
        actionBarBadgeHandler.setTitle(getString(R.string.tm_navigation_drawer_events_text));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Builds and caches the recycler view, its layout manager, its adapter and, unless
        // restricted, the swipe helper. This must wait until getView() is non-null.
        getOrdersRecyclerView();
        // Restricted displays cannot pull to refresh.
        getSwipeRefreshLayout().setEnabled(!isDisplayedForRestrictedUser());

        // Restores the scroll position that onSaveInstanceState saved.
        if (savedInstanceState != null) {
            Parcelable ordersRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            getOrdersLayoutManager().onRestoreInstanceState(ordersRecyclerLayoutState);
        }
    }

    @Override
    public void onStart() {
        // The handlers are rebuilt on every start because onStop cancels them. onResume and
        // onRefresh use them without null checks, so they must not run before this.
        super.onStart();

        //Create handlers for updated orders
        updateFromServerHandler = new OrdersUpdateEventsFromServerHandler(this);
        updateFromDBHandler = new OrdersUpdateFromDbHandler(this);

        //Create handler for updating cached ticket images
        updateCachedEventImagesHandler = new UpdateCachedEventImagesHandler();
    }

    @Override
    public void onResume() {
        // Picks one of four paths. If the display is restricted, or the email changed while rows
        // are shown, the rows are cleared and a server load starts. For example, switching from
        // account A to account B with three rows on screen clears them and loads B from the
        // server. If no member was seen before, the spinner shows and the database load starts. If
        // a member is known but there are no rows, the database load runs without the spinner.
        // Otherwise the panel is only recomputed and the spinner stops.
        super.onResume();
        Timber.i("onFragmentResume()");
        SharedToolkit.getTracker().pageViewed(getClass(), new TrackerParams());
        Member nowMember = getMember();
        if (isDisplayedForRestrictedUser() ||
                (nowMember != null &&
                myMember != null &&
                !myMember.getEmail().equals(nowMember.getEmail()) && !TmUtil.isEmpty(getAdapter().getList()))) {
            getAdapter().clear();
            getAdapter().notifyDataSetChanged();
            myMember = nowMember;
            updateUI();
            showState(DisplayState.LIST_ONLY);
            showShield();
            updateFromServerHandler.start(myMember);
        } else if (myMember == null && nowMember != null) {
            updateUI();
            showState(DisplayState.LIST_ONLY);
            showShield();
            myMember = nowMember;
            updateFromDBHandler.start(nowMember);
        } else if (nowMember != null && getAdapter().getItemCount() == 0) {
            myMember = nowMember;
            updateFromDBHandler.start(nowMember);
        } else {
            updateUI();
            dismissShield();
        }
    }

    /**
     * For a restricted display this builds a member from the encrypted stored email and password,
     * so the result is never null in that case. Otherwise it returns the stored member, which may
     * be null.
     */
    private Member getMember() {
        Member member;
        if (!isDisplayedForRestrictedUser()) {
            member = MemberPreference.getMember(getActivity());
        } else {
            member = new Member();
            member.setEmail(MemberPreference.getEncryptedMemberEmail(getActivity()));
            member.setPassword(MemberPreference.getEncryptedMemberPassword(getActivity()));
        }
        return member;
    }

    private boolean isDisplayedForRestrictedUser() {
        //restricted users are flagged in the fragment arguments
        Bundle args = getArguments();
        return args != null && args.getBoolean(BUNDLE_RESTRICTED_USER_FLAG);
    }

    @Override
    public void onOrdersUpdateFromDbSuccess(AdapterListEvent currentList) {
        if (SharedToolkit.getInstance() != null && SharedToolkit.isConnected()) {
            if (currentList != null && currentList.getList().size() != 0) {
                Timber.i("UpdateMyEventsHandler.onSuccess has   results." + currentList.getList().size());
                // Cached hi-res image flags are applied before the rows are flattened and shown.
                getAdapter().setUsingCachedHiResImages(currentList);
                updateMyAdapter(getEventOrders(currentList));
            } else {
                showShield();
            }
            // The probe uses the member in preferences, not getMember, so for a restricted display
            // it runs only if a regular member is also stored.
            Member member = MemberPreference.getMember(getActivity().getApplicationContext());
            if (member != null) {
                networkReachabilityTask = new AsyncReachabilityTask(member);
                networkReachabilityTask.execute();
            }
        } else {
            dismissShield();
            if (currentList != null) {
                getAdapter().setUsingCachedHiResImages(currentList);
                updateMyAdapter(getEventOrders(currentList));
            }
        }
    }

    @Override
    public void onOrdersUpdateFromDbFailure(Throwable throwable) {
        dismissShield();
        AlertDialogBox.createErrorDialog(getActivity(), null, throwable, null).show();
    }


    private RecyclerView getOrdersRecyclerView() {
        if (ordersRecyclerView == null) {
            // Needs the view to exist, so this is only valid from onViewCreated on. It is built
            // once per view and then cached.
            ordersRecyclerView = (RecyclerView) getView().findViewById(R.id.list);
            ordersRecyclerView.setHasFixedSize(true);
            ordersRecyclerView.setLayoutManager(getOrdersLayoutManager());
            ordersRecyclerView.setAdapter(getAdapter());
            // The swipe helper is attached only once per view, so restricted displays never get
            // row swipes.
            if (!isDisplayedForRestrictedUser()) {
                ItemTouchHelper myOrdersSwipeLefthelper = new ItemTouchHelper(ordersSwipeCallbake);
                myOrdersSwipeLefthelper.attachToRecyclerView(ordersRecyclerView);
            }
        }
        return ordersRecyclerView;
    }


    /**
     * Checks run in order, and the last one overrides the others. A missing member or a signed-out
     * user gets the sign-in panel, a restricted display gets the list, and otherwise the list or
     * the no-orders panel is chosen by row count. Then, with no rows and no connection, a member
     * present switches to the offline panel. For example, a signed-in user with 0 rows who is
     * offline sees NO_ORDERS replaced by NO_CONNECTIVITY.
     */
    public void updateUI() {
        int itemsCount = getAdapter().getItemCount();
        if (getActivity() != null && !getActivity().isFinishing()) {
            Member member = getMember();
            if (member == null) {
                showState(DisplayState.INFORMATION_VIEW_NO_MEMBER);
            } else if (isDisplayedForRestrictedUser()) {
                showState(DisplayState.LIST_ONLY);
            } else if (!MemberPreference.isSignedIn(getActivity().getApplicationContext())) {
                showState(DisplayState.INFORMATION_VIEW_NO_MEMBER);
            } else {
                if (itemsCount > 0) {
                    showState(DisplayState.LIST_ONLY);
                } else {
                    showState(DisplayState.INFORMATION_VIEW_NO_ORDERS);
                }
            }
            if (itemsCount < 1 && !SharedToolkit.isConnected()) {
                if (member != null) {
                    showState(DisplayState.INFORMATION_VIEW_NO_CONNECTIVITY);
                }
            }
        }
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            Parcelable ordersRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            getOrdersLayoutManager().onRestoreInstanceState(ordersRecyclerLayoutState);
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the scroll position so a recreated view can restore it.
        outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, getOrdersLayoutManager().onSaveInstanceState());
    }

    /**
     * Replaces every row, redraws the whole list, recomputes the panel and may show the tutorial.
     * Every list update in this fragment goes through here.
     */
    public void updateMyAdapter(List<AdapterOrderEvent> list) {
        Timber.i("MyEventHandler.updateMyAdapter()");
        getAdapter().setList(list);
        getAdapter().notifyDataSetChanged();
        updateUI();
        showTutorialView();
    }

    public void showNotSignInLayout() {
        //open information view
        getInfomationLayout().setVisibility(View.VISIBLE);
        // The info views are cached and reused, and adding a view that already has a parent
        // throws, so the panel is emptied before each add. That leaves exactly one info view in
        // it.
        getInfomationLayout().removeAllViews();
        getInfomationLayout().addView(getNotSignInLayout());

        //hide list view
        getSwipeRefreshLayout().setVisibility(View.GONE);
        getOrdersRecyclerView().setVisibility(View.GONE);
    }

    /**
     * When discovery images are disabled, the server rows are shown as they are. Otherwise the
     * distinct tap ids start the discovery calls, the new rows are compared with the old ones, and
     * the spinner stops before any discovery reply arrives.
     */
    private void fetchDiscoveryDetailsForEvents(final AdapterListEvent adapterListEvent) {
        if (AppPreference.isDiscoverApiImagesDisabled( getContext() )){
            updateMyAdapter(getEventOrders(adapterListEvent));
            dismissShield();
            return;
        }

        List<String> discoveryTapIds = new ArrayList<String>();
        List<AdapterOrderEvent> userOrdersForEvent = getEventOrders( adapterListEvent );
        // Keeps each tap id once, in first-seen order. For example, rows with ids X, X and Y give
        // [X, Y]. Rows without an event or tap id are skipped.
        for ( AdapterOrderEvent adapterOrderEvent : userOrdersForEvent ){
            if (adapterOrderEvent.getEvent() != null && adapterOrderEvent.getEvent().getTapId() != null 
                && !discoveryTapIds.contains( adapterOrderEvent.getEvent().getTapId() ) ) {
                discoveryTapIds.add(adapterOrderEvent.getEvent().getTapId());
            }
        }

        // This call runs asynchronously. Its results later patch images into whatever rows the
        // adapter holds at that time.
        getDiscoveryIds(discoveryTapIds);

        List<AdapterOrderEvent> oldList = getAdapter().getList();

        // When the new list has the same length as the old one, the adapter is only replaced if
        // some event matched by tap id moved its start or end date. Example: old 5 rows, new 5 rows
        // with the same dates means no redraw. New 4 or 6 rows means a full replace. Changes other
        // than dates are not picked up while the row count stays the same.
        if (oldList != null && userOrdersForEvent.size() == oldList.size()) {
            HashMap<String, AdapterOrderEvent> oldMap = getIdMap(oldList);
            boolean changedEvent = false;
            for (AdapterOrderEvent newAdapterEvent : userOrdersForEvent) {
                Event nEvent = newAdapterEvent.getEvent();
                // Section-header rows carry a placeholder event with no tap id. The map skips null
                // ids, so those rows and new ids never match and are never compared.
                if( oldMap.containsKey( nEvent.getTapId() ) ){
                    AdapterOrderEvent oldAdapterEvent = oldMap.get( nEvent.getTapId() );
                    if (hasChangedDate(nEvent, oldAdapterEvent.getEvent()) ){
                        changedEvent = true;
                        break;
                    }
                }
            }
            if( changedEvent ){
                updateMyAdapter(userOrdersForEvent);
            }
        } else {
            updateMyAdapter(userOrdersForEvent);
        }

        // Runs on every path that gets this far, whether or not the rows were replaced.
        dismissShield();
    }

    /**
     * This second call loads full events for the discovery ids. An empty reply changes nothing.
     * Otherwise images and series data are merged into the current rows, which are redrawn, and
     * images are cached in the background while the activity is alive. A failure is only logged,
     * and the rows keep their current images.
     */
    private void getDiscoveryEventDetails( List<String> discoveryEventIds ) {

        Discovery.getInstance().getEventsList( discoveryEventIds ).execute(new NetworkCallback<DiscoveryEventsContainerData>() {
            @Override
            public void onSuccess(DiscoveryEventsContainerData response) {
                if( response != null && !TmUtil.isEmpty(response.events())) {
                    getAdapter().updateEventImages( response.events(), null );
                    getAdapter().updateMasterSeriesEvents( response.events() );
                    getAdapter().notifyDataSetChanged();

                    List<Event> temp = getAdapter().getEvents();

                    //start updating cached event images in the background
                    if( getActivity() != null && !getActivity().isFinishing() && getAdapter() != null && !TmUtil.isEmpty( temp ) ) {
                        getUpdateCachedEventImagesHandler().start(temp);
                    }
                }
            }

            @Override
            public void onFail(NetworkFailure error) {
                Timber.i("failure");
            }
        });

    }

    /**
     * This first call maps tap ids to discovery ids and passes the response body straight on to
     * the detail call. A failure is only logged, and the chain stops there.
     */
    private void getDiscoveryIds(List<String> tapIds) {
        Discovery.getInstance().getDiscoveryIds(tapIds).enqueue(new Callback<List<String>>() {
            @Override
            public void onResponse(Call<List<String>> call, Response<List<String>> response) {
                Timber.i("onResponse");
                getDiscoveryEventDetails(response.body());
            }

            @Override
            public void onFailure(Call<List<String>> call, Throwable t) {
                Timber.i("onFailure");
            }
        });
    }

    private boolean hasChangedDate( Event newEvent, Event oldEvent ) {
        boolean hasChanged = false;
        // A null new start date counts as unchanged. End dates are compared only when the start
        // dates are equal; two null end dates count as equal.
        if( newEvent.getStartDate() == null ){
            return hasChanged;
        } else if( !newEvent.getStartDate().equals( oldEvent.getStartDate() ) ) {
            hasChanged = true;
        } else if( newEvent.getEndDate() == null ? oldEvent.getEndDate() != null : !newEvent.getEndDate().equals(oldEvent.getEndDate() ) ){
            hasChanged = true;
        }
        return hasChanged;
    }

    /**
     * Keys rows by tap id, so with duplicate ids the later row wins. Each row's event must be
     * non-null, which header placeholders also satisfy.
     */
    private HashMap<String, AdapterOrderEvent> getIdMap(List<AdapterOrderEvent> eventList) {
        HashMap<String, AdapterOrderEvent> adapterOrderEventHashMap = new HashMap<String, AdapterOrderEvent>();
        Iterator<AdapterOrderEvent> iter = eventList.iterator();

        while (iter.hasNext()) {
            AdapterOrderEvent adapterOrderEvent = iter.next();
            if (adapterOrderEvent.getEvent().getTapId() != null) {
                adapterOrderEventHashMap.put(adapterOrderEvent.getEvent().getTapId(), adapterOrderEvent);
            }
        }
        return adapterOrderEventHashMap;
    }

    /**
     * Flattens items into one row per order. An event with k orders gives k rows that share the
     * event, each with the ticket count for its order id. A section header becomes a placeholder
     * event carrying its title, with a null order and 0 tickets. Other items without an event are
     * dropped. For example, a header plus an event with 2 orders gives 3 rows.
     */
    private List<AdapterOrderEvent> getEventOrders( AdapterListEvent adapterListEvent ) {
        List<AdapterItemEvent> myEventList = adapterListEvent.getList();
        List<AdapterOrderEvent> orderList = new ArrayList<AdapterOrderEvent>();
        for (AdapterItemEvent ae : myEventList) {
            Event e = ae.getEvent();
            if (e != null) {
                for (int i = 0; i < e.getOrders().size(); i++) {
                    Order order = e.getOrders().get(i);
                    AdapterOrderEvent adapterOrderEvent = new AdapterOrderEvent(e, order, ae.getNumberOfTickets(order.getId()));
                    orderList.add(adapterOrderEvent);
                }
            } else {
                if (ae.isSectionHeader()) {
                    String title = ae.getSection();
                    Event temp = new Event();
                    temp.setTitle(title);
                    orderList.add(new AdapterOrderEvent(temp, null, 0));
                }
            }
        }

        return orderList;
    }

    /**
     * cancelRequests sets this field to null, so it is rebuilt on first use after a stop.
     */
    private UpdateCachedEventImagesHandler getUpdateCachedEventImagesHandler() {
        if (updateCachedEventImagesHandler == null) {
            updateCachedEventImagesHandler = new UpdateCachedEventImagesHandler();
        }
        return updateCachedEventImagesHandler;
    }


    /**
     * This leaves the pull-to-refresh container visible, so the user can still pull to retry.
     */
    public void showNoOrdersLayout() {
        //open information view
        getInfomationLayout().setVisibility(View.VISIBLE);
        getInfomationLayout().removeAllViews();
        getInfomationLayout().addView(getInfoLayoutNoOrders());

        //hide list view
        getOrdersRecyclerView().setVisibility(View.GONE);
    }

    public void showNoConnectivityInfoLayout() {
        //open information view
        getInfomationLayout().setVisibility(View.VISIBLE);
        getInfomationLayout().removeAllViews();
        getInfomationLayout().addView(getInfoLayoutNoConnectivity());

        //hide list view
        getOrdersRecyclerView().setVisibility(View.GONE);
    }


    /**
     * Only the sign-in request 210 is handled. Result 417 shows the sign-in panel, but only if the
     * user is still signed out. Result 301 hides the information panel. Any other result changes
     * nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.i("onActivityResult()");
        if (requestCode == 210) {
            //after sign in complete
            if (resultCode == 417 && !MemberPreference.isSignedIn(getActivity())) {
                showNotSignInLayout();
            } else if (resultCode == 301) {
                getInfomationLayout().setVisibility(View.GONE);
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looked up once per view and cleared in onCreateView.
     */
    public RelativeLayout getInfomationLayout() {
        if (informationLayout == null) {
            informationLayout = (RelativeLayout) getView().findViewById(R.id.infomation_layout);
        }
        return informationLayout;
    }

    /**
     * LIST_ONLY is the only state that makes the pull-to-refresh container visible. NO_MEMBER
     * hides it through showNotSignInLayout, and the other two states leave it as it was.
     */
    public void showState(DisplayState displayState) {
        switch (displayState) {
            case LIST_ONLY:
                getSwipeRefreshLayout().setVisibility(View.VISIBLE);
                getOrdersRecyclerView().setVisibility(View.VISIBLE);
                getInfomationLayout().setVisibility(View.GONE);
                break;

            case INFORMATION_VIEW_NO_MEMBER:
                getOrdersRecyclerView().setVisibility(View.GONE);
                getInfomationLayout().setVisibility(View.VISIBLE);
                showNotSignInLayout();
                break;

            case INFORMATION_VIEW_NO_ORDERS:
                getOrdersRecyclerView().setVisibility(View.GONE);
                getInfomationLayout().setVisibility(View.VISIBLE);
                showNoOrdersLayout();
                break;

            case INFORMATION_VIEW_NO_CONNECTIVITY:
                getOrdersRecyclerView().setVisibility(View.GONE);
                getInfomationLayout().setVisibility(View.VISIBLE);
                showNoConnectivityInfoLayout();
                break;
        }
    }

    @Override
    public void onOrderClick(Order order, Event event) {

        if (order != null) {
            Calendar today = Calendar.getInstance();
            Calendar eventDate = Calendar.getInstance();
            today.setTime(new Date());
            //Check for 'Date TBA' edge cases
            boolean isDateTBA;
            if (event == null || TmUtil.isEmpty(event.getEventDateText())) {
                isDateTBA = false;
            } else {
                // These are exact comparisons against display text, so any other wording counts as
                // neither TBA nor multi-day.
                isDateTBA = event.getEventDateText().equals("Date TBA");
            }

            boolean isMultidayEvent;
            if (event == null || TmUtil.isEmpty(event.getEventDateText()) || isDateTBA) {
                isMultidayEvent = false;
            } else {
                isMultidayEvent = event.getEventDateText().equals("Multiple Dates and Times");
            }

            if (event.getStartDate() != null) {
                eventDate.setTime(event.getStartDate());
                // A multi-day label wins. Otherwise the duration test decides, and a multi-day
                // event is dated by its end date.
                isMultidayEvent = (isMultidayEvent) ? isMultidayEvent : isMultidayEvent(event);
                if (isMultidayEvent) {
                    eventDate.setTime(event.getEndDate());
                }
                if (today.get(Calendar.YEAR) > eventDate.get(Calendar.YEAR) && !isDateTBA && !isMultidayEvent) {
                    return;
                } else if (eventDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) && eventDate.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)  && !isDateTBA && !isMultidayEvent) {
                    return;
                } else if (isDateTBA && event.getStartDate().getTime() != 0) {
                    if (eventDate.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                        eventDate.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR)) {
                        return;
                    }
                }
            }
            Intent indent = new Intent(getActivity(), MyTicketsActivity.class);
            indent.putExtra("BUNDLE_KEY_EVENT", event);
            indent.putExtra("BUNDLE_KEY_ORDER", order);

            if (event.getTapId().length() == 13) {
                //13-character TAP ids open MyTicketsActivity in third party mode
                indent.putExtra("BUNDLE_KEY_MY_TICKET_VIEW", AbstractTicketsActivity.TicketView.THIRD_PARTY_ORDER);
            } else {
                indent.putExtra("BUNDLE_KEY_MY_TICKET_VIEW", AbstractTicketsActivity.TicketView.TICKETS_ORDER);
            }

            startActivity(indent);
        }
    }

    private boolean isPastEvent(Date eventDate) {

        Calendar today = Calendar.getInstance();
        Calendar eventDateCal = Calendar.getInstance();
        today.setTime(new Date());
        eventDateCal.setTime(eventDate);
        // An epoch-zero date counts as unknown and is never past. A date in a previous year, or an
        // earlier day of the current year, is past.
        if( eventDate.getTime() != 0){
            if (eventDateCal.get(Calendar.YEAR) < today.get(Calendar.YEAR) ||
                    eventDateCal.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    eventDateCal.get(Calendar.DAY_OF_YEAR) < today.get(Calendar.DAY_OF_YEAR) ) {
                return true; //Date event is in the past -Do not index event
            }
        }

        return false;
    }

    private boolean isMultidayEvent(Event event) {
        if (event.getStartDate() == null || event.getEndDate() == null) return false;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        start.setTime(event.getStartDate());
        end.setTime(event.getEndDate());
        // 23*60*60*1000 is 82,800,000 ms, which is 23 hours. Any event whose end is more than 23
        // hours after its start counts as multi-day here. For example, a 19:00 to 21:00 show
        // (7,200,000 ms) does not qualify. Null start or end means not multi-day.
        return ((end.getTimeInMillis() - start.getTimeInMillis()) > 23*60*60*1000);
    }

    @Override
    public void onEventClick(Event event) {
        if (event != null) {
            Timber.i("requesting event details for event: " + event);
            Bundle bundle = new Bundle();
            bundle.putString("EVENT_ID", event.getId());
            bundle.putString("EVENT_TAP_ID", event.getTapId());
            bundle.putString("EVENT_TITLE", event.getTitle());
            bundle.putString("EVENT_SHORT_TITLE", event.getShortTitle());
            if (event.getStartDate() != null) {
                bundle.putLong("EVENT_START_DATE", event.getStartDate().getTime());
            }
            bundle.putSerializable("ORDERS", event.getOrders());
            bundle.putString("IMAGE_URL", event.getImageURL());

            Venue venue = event.getVenue();
            Timber.i("***event has venue: " + venue);
            if (venue != null) {
                Timber.i("***venue name: " + venue.getVenueName());
                bundle.putString("VENUE_ID", venue.getId());
                bundle.putString("VENUE_NAME", venue.getVenueName());

            }
            // The tap id must be non-null, because its length picks the path.
            if (event.getTapId().length() == 13) {
                //third party event (TAP IDs of length 13)
                startShellEventWebviewActivity(event);
            } else {
                final Intent intent = new Intent(getActivity(), EventDetailsPageRoutingActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    /**
     * Does nothing when there is no shell URL. Otherwise a link parameter is appended. For
     * example, ".../e?x=1" becomes ".../e?x=1&&tm_link=tm_android", and ".../e" becomes
     * ".../e?&tm_link=tm_android".
     */
    private void startShellEventWebviewActivity(Event event) {
        if (!TmUtil.isEmpty(event.getShellURL())) {
            Intent intent = new Intent(getActivity(), ShelledEventWebViewActivity.class);
            String url = event.getShellURL();
            if (url.contains("?")) {
                url = url.concat("&").concat("&tm_link=tm_android");
            } else {
                url = url.concat("?").concat("&tm_link=tm_android");
            }
            intent.putExtra("URL", url);
            intent.putExtra("PAGE_TITLE", event.getTitle());
            // A missing venue passes a null venue name.
            intent.putExtra("VENUE_NAME", event.getVenue() != null ? event.getVenue().getVenueName() : null);
            intent.putExtra("EVENT_START_DATE", DateFormatter.getFormattedDate(event));
            // No branch in this fragment's onActivityResult handles request 221.
            startActivityForResult(intent, 221);
        }
    }

    /**
     * Created once and kept across view rebuilds by the retained instance, so rows survive
     * rotation. Each new recycler view is given this same adapter.
     */
    private MyOrderListAdapter getAdapter() {
        if (ordersAdapter == null) {
            ordersAdapter = new MyOrderListAdapter(getActivity(), this);
        }
        return ordersAdapter;
    }

    /**
     * Set to null in onCreateView, so every view gets a new manager, which then restores the saved
     * state.
     */
    private LinearLayoutManagerExt getOrdersLayoutManager() {
        if (ordersLayoutManager == null) {
            ordersLayoutManager = new LinearLayoutManagerExt(getActivity());
        }
        return ordersLayoutManager;
    }

    /**
     * Built once and reused, with an empty subtitle.
     */
    public InfoView getInfoLayoutNoOrders() {
        if (noOrdersLayout == null) {
            noOrdersLayout = new InfoView(getActivity());
            noOrdersLayout.getMainTextView().setText(getString(R.string.tm_no_concerts_in_order_history));
            noOrdersLayout.getSubTextView().setText("");
        }
        return noOrdersLayout;
    }

    /**
     * Built once, and its button sends clicks to onClick(View).
     */
    public SignInToViewOrderView getNotSignInLayout() {
        if (notSignInLayout == null) {
            notSignInLayout = new SignInToViewOrderView(getActivity());
            notSignInLayout.getNotSignInTextView().setText(getString(R.string.tm_signin_to_view_order));
            notSignInLayout.getNotSignInButton().setText(R.string.tm_log_in_button_label);
            notSignInLayout.getNotSignInButton().setOnClickListener(this);
        }

        return notSignInLayout;
    }

    /**
     * A button on the progress shield dismisses it and goes back out of the screen. Any other
     * dialog, such as the offline sign-in dialog, is only dismissed.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (dialog == getProgressShield()) {
            getProgressShield().dismiss();
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } else {
            dialog.dismiss();
        }
    }

    /**
     * Built once, with this fragment handling its buttons.
     */
    private AlertDialog getNoConnectivitySignInDialog() {
        if (connectivitySignInDialog == null) {
            connectivitySignInDialog = AlertDialogBox.adu_offlineModeSignDialog(getActivity(), this);
        }
        return connectivitySignInDialog;
    }

    public InfoView getInfoLayoutNoConnectivity() {
        if (noConnectivityLayout == null) {
            noConnectivityLayout = new InfoView(getActivity());
            noConnectivityLayout.getMainTextView().setText(getString(R.string.tm_adu_unable_to_store_ticket_details));
            noConnectivityLayout.getSubTextView().setText("");
        }
        return noConnectivityLayout;
    }

    /**
     * Looked up once per view. Setting the refresh listener here connects pulls to onRefresh.
     */
    public SwipeRefreshLayout getSwipeRefreshLayout() {
        if (swipeRefreshLayout == null) {
            swipeRefreshLayout = (SwipeRefreshLayout)getView().findViewById(R.id.swiperefresh);
            swipeRefreshLayout.setColorSchemeResources(R.color.tm_rebrand_blue, R.color.tm_rebrand_resale_magenta);
            swipeRefreshLayout.setOnRefreshListener(this);

        }
        return swipeRefreshLayout;
    }

    /**
     * cancel pending requests
     */
    public void cancelRequests() {
        if (updateFromServerHandler != null) {
            updateFromServerHandler.cancel();
        }
        if (updateFromDBHandler != null) {
            updateFromDBHandler.cancel();
        }

        if (networkReachabilityTask != null) {
            networkReachabilityTask.cancel(true);
            networkReachabilityTask = null;
        }

        if (updateCachedEventImagesHandler != null) {
            updateCachedEventImagesHandler.removeCallbacksAndMessages(null);
            updateCachedEventImagesHandler = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        cancelRequests();
    }

    private ProgressShield getProgressShield() {
        if (dialog == null) {
            dialog = new ProgressShield(getActivity(), this);
        }
        return dialog;
    }

    /**
     * Uses the member from preferences. With no member, only the panel is recomputed; otherwise a
     * server load starts with the spinner shown.
     */
    @Override
    public void onRefresh() {
        Member member = MemberPreference.getMember(getActivity().getApplicationContext());
        if (member != null) {
            updateFromServerHandler.start(member);
            getSwipeRefreshLayout().setRefreshing(true);
        } else {
            updateUI();
        }
    }

    @Override
    public void onOrdersFromServerSuccess(AdapterListEvent adapterListEvent) {
        fetchDiscoveryDetailsForEvents(adapterListEvent);
        updateUI();
        storeOrdersInFirebaseAppIndixing(adapterListEvent);
        addAppShortcutToOrders();
    }

    private void addAppShortcutToOrders() {
        // ShortcutManager exists only from API 25. The activity must still be alive to build the
        // shortcut.
        if (Build.VERSION.SDK_INT > 24 && getActivity() != null && !getActivity().isFinishing()) {
            ShortcutManager shortcutManager = getActivity().getSystemService(ShortcutManager.class);

            ShortcutInfo yourOrders = new ShortcutInfo.Builder(getActivity(), "orders")
                    .setShortLabel("Your Tickets")
                    .setLongLabel("View Your Tickets")
                    .setIcon(Icon.createWithResource(getActivity(), R.drawable.ticket_icon_white))
                    .setIntent(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("ticketmaster://m.dranotix.com/app/drawer/DRAWER_MAIN_ORDERLIST")))
                    .build();

            // Replaces every dynamic shortcut with this single one, so repeated loads never pile
            // up duplicates.
            shortcutManager.setDynamicShortcuts(Arrays.asList(yourOrders));
        }
    }

    /**
     * Indexes orders for events that have not passed and removes the rest. A row whose start date
     * is null is removed. Header rows have no order, so they are skipped.
     */
    private void storeOrdersInFirebaseAppIndixing(AdapterListEvent adapterListEvent) {
        List<AdapterOrderEvent> userOrdersForEvent = getEventOrders(adapterListEvent);
        Calendar now = Calendar.getInstance(); //current date/time

        for (AdapterOrderEvent adapterOrderEvent : userOrdersForEvent) {
            if (adapterOrderEvent.getEvent() != null && adapterOrderEvent.getOrder() != null) {
                Event event = adapterOrderEvent.getEvent();

                if (event.getStartDate() != null && !isPastEvent(event.getStartDate())) {
                    //pass to indexable
                    FirebaseIndexingUtil.updateIndexableFromOrderEvent(adapterOrderEvent.getOrder(), adapterOrderEvent.getEvent());
                } else {
                    //delete from indexable when the event is in the past, if it exists
                    FirebaseIndexingUtil.removeIndexableFromOrderEvent(adapterOrderEvent.getOrder(), adapterOrderEvent.getEvent());
                }
            }
        }
    }

    @Override
    public void onOrdersFromServerFailure(Throwable throwable) {
        dismissShield();
        if (throwable != null && throwable instanceof DataOperationException) {
            String errorCode = ((DataOperationException) throwable).getErrorCode();
            if (!TmUtil.isEmpty(errorCode) && "40002".equals(errorCode)) {
                // unsigned. need to authentication to TM
                displayLogin();
            }
        } else if (getAdapter().getItemCount() == 0) {
            showNoConnectivityInfoLayout();
        }
    }

    @Override
    public void onOrdersFromServerFinish() {
        // Stops the spinner however the server load ended.
        dismissShield();
    }

    @Override
    public void onOAuthFetched() {
        // Both OAuth outcomes go back to the plain list.
        showState(DisplayState.LIST_ONLY);
    }

    @Override
    public void onOAuthFailure() {
        showState(DisplayState.LIST_ONLY);
    }

    /**
     * Here the "shield" is the pull-to-refresh spinner, not the ProgressShield dialog.
     */
    public void showShield() {
        getSwipeRefreshLayout().setRefreshing(true);
    }

    public void dismissShield() {
        getSwipeRefreshLayout().setRefreshing(false);
    }

    /**
     * If the server cannot be reached, the spinner stops and the offline panel appears only when
     * there are no rows. If it can, the server load starts and the spinner keeps running until
     * that load ends.
     */
    private void updateResultsBasedOnReachability(boolean isReachable, Member myMember) {

        if (!isReachable) {
            dismissShield();
            if (getAdapter().getItemCount() == 0) {
                showNoConnectivityInfoLayout();
            }
        } else {
            updateFromServerHandler.start(myMember);
        }
    }

    //sign out and ask the user to sign in again
    private void displayLogin() {
        // Signing out first makes the later result check find the user signed out, so the sign-in
        // panel appears if sign-in is abandoned.
        MemberPreference.signOut(getActivity().getApplicationContext());
        startActivityForResult(LoginUtil.getSignInIntent(getActivity()), 210);
    }

    /**
     * An inner class, so it keeps a reference to this fragment until it completes or is cancelled.
     */
    public class AsyncReachabilityTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * The probe endpoint. Only a 204 reply counts as reachable.
         */
        private static final String mWalledGardenUrl = "https://clients3.google.com/generate_204";
        Member myMember;

        public AsyncReachabilityTask(Member member) {
            myMember = member;
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            HttpURLConnection urlConnection = null;
            try {
                URL url = new URL(mWalledGardenUrl);
                try {
                    urlConnection = (HttpURLConnection) url.openConnection();
                    // With redirects off, a redirecting network returns its 3xx code instead of
                    // 204, so it counts as unreachable.
                    urlConnection.setInstanceFollowRedirects(false);
                    // The worst case is about 3 s to connect plus 5 s to read before the probe
                    // gives up as unreachable.
                    urlConnection.setConnectTimeout(3000);
                    urlConnection.setReadTimeout(5000);
                    urlConnection.setUseCaches(false);
                    // Opening the stream sends the request. An error status or a network error
                    // throws IOException, which yields false.
                    urlConnection.getInputStream();
                    return urlConnection.getResponseCode() == 204;
                } catch (IOException e) {
                    return false;
                }
            } catch (IOException e) {
                return false;
            } finally {
                // Runs even after the return statements above, so the connection is released on
                // every path.
                if (urlConnection != null) {
                    urlConnection.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(Boolean reachability) {
            // Runs on the main thread. AsyncTask skips it for a cancelled task, so cancelRequests
            // also stops the follow-up server load.
            updateResultsBasedOnReachability(reachability, myMember);
        }
    }
}
