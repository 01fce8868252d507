/*
 * Abstract Mosby fragment base shared by the recommendation tabs. The tab index read from the
 * fragment arguments in onCreate decides which presenter createPresenter builds, and whether
 * indexing is set up. onCreateView inflates the data-binding layout. onViewCreated then configures
 * the RecyclerView inside it, so binding must exist before setupRecView runs. A scroll listener
 * sets isScrolledToBottom once the list nears its end. Location-preference updates are
 * unregistered in onStop.
 */
package com.dranotix.mobile.android.library.recommendations.view;

import android.os.Build;
import android.os.Bundle;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.hannesdorfmann.mosby.mvp.MvpFragment;
import com.obrenor.app.Utils;
import com.dranotix.android.shared.listeners.UserLocationPreferenceListener;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.android.library.databinding.FragmentPlaceholderFramelayoutBinding;
import com.dranotix.mobile.android.library.delegate.IndexingDelegate;
import com.dranotix.mobile.android.library.location.UserLocationPreferenceManager;
import com.dranotix.mobile.android.library.recommendations.presenter.ForYouPresenter;
import com.dranotix.mobile.android.library.recommendations.presenter.RecommendationsPresenter;
import com.dranotix.mobile.android.library.recommendations.presenter.ThisWeekPresenter;
import com.dranotix.mobile.android.library.ui.adapter.RecommendedArtistsAdapter;
import com.dranotix.mobile.android.library.ui.views.CustomLinearLayoutManager;

public abstract class RecommendationsViewImpl extends MvpFragment<RecommendationsFragmentView, RecommendationsPresenter> implements RecommendationsFragmentView {

    /**
     * Key for storing the RecyclerView layout state in a Bundle.
     */
    protected static final String BUNDLE_RECYCLER_LAYOUT = "discover.recycler.layout";
    /**
     * How many items from the end count as "at the bottom" in RecyclerOnScroll.
     */
    protected static final int NUM_OF_EVENTS_FROM_BOTTOM = 3;
    protected static final String KEY_TAB_POSITION = "key_tab_position";

    /**
     * Stays -1 when the fragment has no arguments. createPresenter then takes the else branch and
     * builds a ThisWeekPresenter.
     */
    protected int tabPosition = -1;
    protected final int TAB_FOR_YOU = 0;
    protected final int TAB_THIS_WEEK = 1;

    protected RecommendedArtistsAdapter recommendedArtistsAdapter;
    protected CustomLinearLayoutManager layoutManager;
    protected UserLocationPreferenceListener locationPreferenceListener;
    /**
     * Set to true once by RecyclerOnScroll.onScrollToBottom. No shown code sets it back to false.
     */
    protected boolean isScrolledToBottom;
    protected String locationText;
    protected FragmentPlaceholderFramelayoutBinding binding;
    private View rootView;
    private CollapsingToolbarLayout collapsingToolbarLayout;
    /**
     * Only created for the for-you tab, in onCreate.
     */
    private IndexingDelegate discoverIndexingDelegate;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The tab index must be known before createPresenter runs, because that method branches on
        // it.
        if (getArguments() != null) {
            tabPosition = getArguments().getInt(KEY_TAB_POSITION);
            if (tabPosition == TAB_FOR_YOU) {
                setupIndexing();
            }
        }

        // Shared-element window transitions exist from API 21 on, so older devices skip this.
        if (Build.VERSION.SDK_INT >= 21) {
            Transition changeImageTransform = TransitionInflater.from(getContext()).inflateTransition(R.transition.change_image_transform);
            getActivity().getWindow().setSharedElementExitTransition(changeImageTransform);
        }
    }

    private void setupIndexing() {
        discoverIndexingDelegate = new IndexingDelegate();
        discoverIndexingDelegate.setup(getActivity());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecView();
    }

    /**
     * Depends on binding, which onCreateView has already inflated by the time onViewCreated calls
     * this.
     */
    private void setupRecView() {
        layoutManager = new CustomLinearLayoutManager(getActivity());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Extra layout space makes the layout manager lay out views beyond the visible area. The
        // amount comes from Utils.
        layoutManager.setExtraLayoutSpace(Utils.getHeightForCachingRecyclerView(getActivity()));

        RecyclerView recyclerView = binding.rvEvents.getRecyclerView();
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        recyclerView.setVerticalScrollBarEnabled(false);
        // This affects view type 0 only: with a pool size of zero, scrapped views of that type are
        // not kept for reuse.
        recyclerView.getRecycledViewPool().setMaxRecycledViews(0, 0); //deactivate recycler pool cache
        ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Each call adds a new listener. It runs once per onViewCreated, and each call also builds
        // a fresh layout manager and adapter.
        recyclerView.addOnScrollListener(new RecyclerOnScroll());
        recyclerView.setAdapter(recommendedArtistsAdapter = new RecommendedArtistsAdapter(getActivity()));
    }

    @Override
    public RecommendationsPresenter createPresenter() {
        RecommendationsPresenter presenter;
        // For example, arguments with tab 0 give a ForYouPresenter, while tab 1, or no arguments
        // at all (-1), give a ThisWeekPresenter.
        if (tabPosition == TAB_FOR_YOU) {
            presenter = new ForYouPresenter();
        } else {
            presenter = new ThisWeekPresenter();
        }
        return presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Looked up in the host activity, not in this fragment's layout, so it depends on the
        // activity's view tree.
        collapsingToolbarLayout = getActivity().findViewById(R.id.collapsing_toolbar);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_placeholder_framelayout, container, false);
        rootView = binding.getRoot();
        return rootView;
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops location-preference callbacks while the fragment is not visible.
        // registerForUpdates must be called again to resume them.
        unregisterForUpdates();
    }

    @Override
    public void showLoading() {
        // Does nothing if called before onCreateView has set binding.
        if (binding != null) {
            binding.rvEvents.showBodyLoading();
        }
    }

    @Override
    public void hideLoading() {
        binding.rvEvents.hideBodyLoading();
    }

    @Override
    public void registerForUpdates() {
        // Registers whatever object the locationPreferenceListener field holds at call time.
        UserLocationPreferenceManager.getInstance().registerListenerForUpdates(locationPreferenceListener);
    }

    @Override
    public void unregisterForUpdates() {
        UserLocationPreferenceManager.getInstance().unregisterListenerFromUpdateList(locationPreferenceListener);
    }

    /**
     * Clearing all scroll flags stops the collapsing toolbar from scrolling or collapsing with the
     * content. This needs collapsingToolbarLayout, which is found in onCreateView.
     */
    protected void disableToolBarCollapse() {
        AppBarLayout.LayoutParams params =
                (AppBarLayout.LayoutParams) collapsingToolbarLayout.getLayoutParams();
        params.setScrollFlags(0);
        collapsingToolbarLayout.setLayoutParams(params);
    }

    /**
     * Used to handle Recycler view when Scrolled
     */
    protected final class RecyclerOnScroll extends RecyclerView.OnScrollListener {

        /**
         * Non-static inner class, so it reads and writes the fragment's isScrolledToBottom.
         */
        public RecyclerOnScroll() {}

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // The cast assumes the RecyclerView uses a LinearLayoutManager. The
            // CustomLinearLayoutManager set in setupRecView is used this way here.
            LinearLayoutManager linearLayoutManager = ((LinearLayoutManager) recyclerView.getLayoutManager());
            int lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            int totalItemCount = recyclerView.getLayoutManager().getItemCount();
            // True when item 0 is still on screen. Bottom detection is then suppressed, so a short
            // list that fits entirely on screen never triggers it.
            boolean isSwipedUp = linearLayoutManager.findFirstVisibleItemPosition() == 0;
            // At or past the threshold. With 20 items this is true once the last completely visible
            // position reaches 17.
            boolean isSwipedToBottom = (lastVisibleItem >= (totalItemCount - NUM_OF_EVENTS_FROM_BOTTOM));
            // Fires at most once while the flag stays set. For example, with 20 items, first
            // visible 5 and last fully visible 17, the flag is false and onScrollToBottom runs.
            // After that, the flag blocks it.
            if (!isSwipedUp && (!isScrolledToBottom) & isSwipedToBottom) {
                onScrollToBottom();
            }
        }

        protected void onScrollToBottom() {
            isScrolledToBottom = true;
        }
    }
}
