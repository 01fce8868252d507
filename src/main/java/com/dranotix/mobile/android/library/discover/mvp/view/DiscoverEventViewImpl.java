/*
 * Base fragment for one Discover tab, built on Mosby's MvpFragment. The tab name from the
 * arguments picks the presenter: "UPCOMING" gets the upcoming presenter and app indexing, and any
 * other name gets the popular presenter. It inflates a data-bound layout and keeps the list's
 * scroll position across recreation through the layout manager that subclasses create. It also
 * registers the connectivity and location-preference listeners that subclasses assign, and
 * unregisters them in onStop. RecyclerOnScroll asks the presenter for more events near the list's
 * end and expands the activity's app bar when the list settles at the top, using
 * isScrolledToBottom as a guard that subclasses and showOfflineError reset.
 */
package com.dranotix.mobile.android.library.discover.mvp.view;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.obrenor.app.model.Event;
import com.obrenor.app.ws.ConnectivityStatus;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.listeners.UserLocationPreferenceListener;
import com.dranotix.android.shared.preferences.AppPreference;
import com.dranotix.android.shared.system.ConnectivityListener;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.activity.MainActivity;
import com.dranotix.mobile.android.library.databinding.FragmentPlaceholderFramelayoutBinding;
import com.dranotix.mobile.android.library.delegate.IndexingDelegate;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverNavigation;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverNavigationDelegate;
import com.dranotix.mobile.android.library.discover.delegate.DiscoverTrackingDelegate;
import com.dranotix.mobile.android.library.discover.mvp.model.DiscoverModelImpl;
import com.dranotix.mobile.android.library.discover.mvp.presenter.DiscoverEventPresenter;
import com.dranotix.mobile.android.library.discover.mvp.presenter.DiscoverPopularPresenter;
import com.dranotix.mobile.android.library.discover.mvp.presenter.DiscoverUpcomingPresenter;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.ui.behavior.AppbarBehavior;
import com.dranotix.mobile.android.library.ui.views.CustomLinearLayoutManager;
import com.dranotix.mobile.android.library.ui.views.HomeAppBarLayout;
import com.dranotix.mobile.android.library.util.ConnectivityHelper;

import java.util.concurrent.TimeUnit;

public abstract class DiscoverEventViewImpl extends MvpFragment<DiscoverEventView, DiscoverEventPresenter>
        implements DiscoverEventView {

    /**
     * Bundle key under which onSaveInstanceState stores the layout manager state and
     * onViewStateRestored reads it back.
     */
    protected static final String BUNDLE_RECYCLER_LAYOUT = "discover.recycler.layout";
    protected static final String KEY_TAB_NAME = "key_tab_name";
    /**
     * Five minutes, or 300000 ms; the subclass compares it with lastTimeLaunched on resume to
     * decide on a full refresh.
     */
    public static final long TIME_BETWEEN_FRAG_LAUNCHES_MS = TimeUnit.MINUTES.toMillis(5);
    /**
     * How long the spinner stays up after an offline error before showOfflineError hides it.
     */
    protected static final long OFFLINE_SPINNER_DURATION_MS = 2500;
    /**
     * Distance from the end of the list, in items, at which RecyclerOnScroll asks for more events.
     */
    protected static final int NUM_OF_EVENTS_FROM_BOTTOM = 3;

    protected final int TAB_UPCOMING_POSITION = 0;

    /**
     * Set while a load-more request is pending so further scrolling near the end does not request
     * again; cleared when events arrive or the offline delay ends.
     */
    protected boolean isScrolledToBottom;
    /**
     * Set when the fragment is constructed, so the first resume is not treated as stale.
     */
    protected long lastTimeLaunched = System.currentTimeMillis();

    protected String tabName;
    protected DiscoverNavigation navigationDelegate;
    private View rootView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    protected CustomLinearLayoutManager layoutManager;
    protected FragmentPlaceholderFramelayoutBinding binding;
    private ConnectivityHelper connectivityHelper;
    private IndexingDelegate discoverIndexingDelegate;
    protected UserLocationPreferenceListener locationPreferenceListener;
    protected String locationText;
    protected ConnectivityStatus currentNetStatus;
    protected ConnectivityListener connectivityListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tabName and navigationDelegate are set only when arguments exist, and both
        // createPresenter and the subclass call equals on tabName.
        if (getArguments() != null) {
            tabName = getArguments().getString(KEY_TAB_NAME);
            navigationDelegate = new DiscoverNavigationDelegate(getActivity());
            // Only the upcoming tab creates an indexing delegate; on other tabs it stays null,
            // which onStop checks.
            if (tabName.equals("UPCOMING")) {
                setupIndexing();
            }
        }

        // Shared-element window transitions exist from API 21, so older devices skip the image
        // exit transition.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity().getWindow().setSharedElementExitTransition(TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The collapsing toolbar belongs to the host activity, not this layout; the
        // toolbar-collapse methods below change its scroll flags.
        collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_placeholder_framelayout, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Null on first creation. On recreation the subclass has already built layoutManager in
        // onViewCreated, which runs before this callback.
        if (savedInstanceState != null) {
            Parcelable savedRecyclerLayoutState = savedInstanceState.getParcelable(BUNDLE_RECYCLER_LAYOUT);
            layoutManager.onRestoreInstanceState(savedRecyclerLayoutState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Listeners are dropped on stop; the subclass registers them again in onResume.
        unregisterForUpdates();
        if (discoverIndexingDelegate != null) {
            discoverIndexingDelegate.stopGoogleAppIndexing(getActivity());
        }
    }

    protected void showUserDrawer() {
        boolean userHasNotOpenedDrawerBefore = !AppPreference.getUserEducatedAboutDrawer(SharedToolkit.getApplicationContext());
        if (userHasNotOpenedDrawerBefore) {
            // The Handler posts on the main looper and opens the drawer after 1000 ms; the null
            // check covers a fragment detached during the wait, and the cast requires MainActivity
            // as host.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity activity = (MainActivity) getActivity();
                    if (activity != null) {
                        activity.openDrawer();
                    }
                }
            }, 1000);
        }
    }

    private void setupIndexing() {
        discoverIndexingDelegate = new IndexingDelegate();
        discoverIndexingDelegate.setup(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // layoutManager is null after cleanUp, and then nothing is saved.
        if (layoutManager != null) {
            outState.putParcelable(BUNDLE_RECYCLER_LAYOUT, layoutManager.onSaveInstanceState());
        }
    }

    protected void trackLoadTime() {
        DiscoverTrackingDelegate.getInstance().trackLoadTime();
    }

    @Override
    public DiscoverEventPresenter createPresenter()
    {
        // Each presenter gets its own new model instance.
        if(tabName.equals("UPCOMING")){
            return new DiscoverUpcomingPresenter(new DiscoverModelImpl());
        } else {
            return new DiscoverPopularPresenter(new DiscoverModelImpl());
        }
    }

    @Override
    public void registerForUpdates() {
        // The helper is created once and reused, so it keeps the listener that was set at first
        // registration.
        if (connectivityHelper == null) {
            connectivityHelper = new ConnectivityHelper(connectivityListener);
        }
        connectivityHelper.register(getContext());
        UserLocationPreferenceManager.getInstance().registerListenerForUpdates(locationPreferenceListener);
    }

    @Override
    public void unregisterForUpdates() {
        if (connectivityHelper != null) {
            connectivityHelper.unregister(getContext());
        }
        UserLocationPreferenceManager.getInstance().unregisterListenerFromUpdateList(locationPreferenceListener);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        cleanUp();
    }

    /**
     * Drops references when the view goes away; onSelectedEvent rebuilds navigationDelegate on
     * demand, and onSaveInstanceState tolerates a null layoutManager.
     */
    private void cleanUp() {
        navigationDelegate = null;
        discoverIndexingDelegate = null;
        layoutManager = null;
    }

    @Override
    public void hideError() {
        binding.rvEvents.hideEmptyResultsBody();
    }

    @Override
    public void showOfflineError() {
        // After 2.5 s the load-more guard is cleared and the spinner and footer are hidden, so
        // scrolling to the end can request again.
        rootView.postDelayed(new Runnable() {
            @Override
            public void run() {
                isScrolledToBottom = false;
                hideLoading();
            }
        }, OFFLINE_SPINNER_DURATION_MS);
    }

    protected void disableToolBarCollapse() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // Zero flags pin the toolbar; isToolBarCollapseDisabled tests for exactly this value.
        layoutParams.setScrollFlags(0);
        collapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    protected void enableToolBarCollapse() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        // The toolbar scrolls away with the content and re-enters, collapsed first, on any
        // downward scroll.
        layoutParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS |
                AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED);
        collapsingToolbarLayout.setLayoutParams(layoutParams);
    }

    protected boolean isToolBarCollapseDisabled() {
        AppBarLayout.LayoutParams layoutParams = (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        return layoutParams.getScrollFlags() == 0;
    }

    protected HomeAppBarLayout getHomeAppBar() {
        // Expects the fragment's view to sit two levels below a CoordinatorLayout whose first
        // child is the app bar, and returns null when the view is detached or the hierarchy
        // differs.
        if (rootView.getParent() != null &&
                rootView.getParent().getParent() != null &&
                ((CoordinatorLayout)rootView.getParent().getParent()).getChildAt(0) != null &&
                ((CoordinatorLayout)rootView.getParent().getParent()).getChildAt(0) instanceof  AppBarLayout){
            return (HomeAppBarLayout)((CoordinatorLayout)rootView.getParent().getParent()).getChildAt(0);
        }
        return null;
    }

    public boolean isAppBarCollapsed(AppBarLayout appBarLayout) {

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams)
                appBarLayout.getLayoutParams();

        AppbarBehavior behavior =
                (AppbarBehavior) params.getBehavior();
        // The offset is zero when fully expanded and grows more negative as the bar scrolls up.
        int offset = behavior.getTopAndBottomOffset();

        int minHeight = appBarLayout.getChildAt(0).getMinimumHeight();
        int totalScrollRange = appBarLayout.getTotalScrollRange();

        // Collapsed means scrolled by the full range minus the first child's minimum height.
        // Example: range 300 and min height 56 count as collapsed at offset -244, since 300 == 244
        // + 56.
        return totalScrollRange == -offset + minHeight;
    }

    public void expandAppBar(HomeAppBarLayout appBarLayout) {
        CoordinatorLayout.LayoutParams params =
                (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppbarBehavior behavior = (AppbarBehavior) params.getBehavior();
        // Animating to offset 0 expands the bar fully.
        behavior.animateScroll(appBarLayout, 0);
    }

    protected void onSelectedEvent(Event event){
        if(navigationDelegate == null){
            navigationDelegate = new DiscoverNavigationDelegate(getActivity());
        }
        navigationDelegate.handleEventClick(event);
    }

    public abstract void showFooter();

    /**
     * Inner class that reads and writes the outer fragment's isScrolledToBottom flag and calls its
     * presenter.
     */
    protected final class RecyclerOnScroll extends RecyclerView.OnScrollListener {

        public RecyclerOnScroll() {}

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            int lastVisibleItem = layoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = layoutManager.getItemCount();

            // True once the last fully visible position is within three of the end.
            // Example: with 20 items, it fires at position 17 or later.
            boolean isScrolledToBottom = (lastVisibleItem >= totalItemCount - NUM_OF_EVENTS_FROM_BOTTOM);
            boolean isScrolledToTop = (layoutManager.findFirstVisibleItemPosition() == 0);

            // Requests more only when the first item is not visible, which keeps short lists that
            // fit on screen from loading more, when no request is pending, and when the list is
            // near the end.
            if(!isScrolledToTop && !DiscoverEventViewImpl.this.isScrolledToBottom & isScrolledToBottom){
                onScrollToBottom();
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                // Acts only once scrolling has stopped with the first item fully visible.
                if (((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition() == 0) {
                    HomeAppBarLayout appBarLayout = getHomeAppBar();
                    if (appBarLayout != null) {
                        if (isAppBarCollapsed(appBarLayout)) {
                            expandAppBar(appBarLayout);
                        }
                    }
                }
            }
        }

        protected void onScrollToBottom(){
            // The flag is set before the presenter call, so later scroll events do not repeat the
            // request until a response or offline timeout clears it.
            isScrolledToBottom = true;
            presenter.onScrollToBottom();
        }
    }

    /**
     * Requires currentNetStatus to be set already; the subclass's connectivity listener sets it
     * before calling this.
     */
    protected boolean wasOffline(){
        return !currentNetStatus.isOnline();
    }
}
