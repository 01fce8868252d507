package com.dranotix.mobile.android.library.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obrenor.app.model.MobileAd;
import com.dranotix.android.shared.tracking.TrackerParams;
import com.dranotix.android.shared.views.AlertDialogBox;
import com.dranotix.android.shared.views.ProgressShield;

/**
 * Base of the detail tab screens: inflates getFragmentViewId(), then calls setupHeaderPanel() and
 * onInitView() once the view exists, onFragmentResume() on every resume, and cancelRequest() when
 * the view goes away.
 */
public abstract class AbstractTabFragment extends Fragment {

    private ProgressShield shield;

    public abstract int getFragmentViewId();

    /**
     * The data this screen shows: its arguments, unless a subclass takes them from elsewhere.
     */
    public Bundle getDataBundle() {
        return getArguments();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getFragmentViewId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupHeaderPanel();
        onInitView();
    }

    @Override
    public void onResume() {
        super.onResume();
        onFragmentResume();
    }

    @Override
    public void onDestroyView() {
        cancelRequest();
        dismissShield();
        super.onDestroyView();
    }

    public void setupHeaderPanel() {
    }

    public void onInitView() {
    }

    public void onFragmentResume() {
    }

    /**
     * Subclasses cancel their pending data requests here.
     */
    public void cancelRequest() {
    }

    public void setTitle(String title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    public void setToolBarTitle(String title, AppCompatActivity activity, ActionBar actionBar) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        } else {
            activity.setTitle(title);
        }
    }

    public <T extends View> T findViewById(int id) {
        return getView().findViewById(id);
    }

    public Context getFragmentContext() {
        return getActivity();
    }

    /**
     * Shows a progress shield; backing out of it leaves the screen.
     */
    public void showShield() {
        if (shield == null) {
            shield = new ProgressShield(getActivity(), (dialog, which) -> {
                if (getActivity() != null) {
                    getActivity().onBackPressed();
                }
            });
        }
        shield.show();
    }

    public void dismissShield() {
        if (shield != null) {
            shield.dismiss();
        }
    }

    /**
     * Ad slots per screen. No ad is configured for any DisplayKey in this build, so nothing is shown.
     */
    public void showMobileAdIfAvailable(View view, MobileAd.DisplayKey key) {
    }

    protected TrackerParams getTrackerParams() {
        return new TrackerParams();
    }

    public void showDateTimeDiscrepancyDialog() {
        if (getActivity() != null) {
            AlertDialogBox.dateTimeDiscrepancyDialog(getActivity(), (dialog, which) -> dialog.dismiss()).show();
        }
    }
}
