/*
 * Holds the manage-payments screen's state as LiveData: the offline flag, the sign-in flag, the
 * URL to load, the home flag and one-off actions. refresh reads connectivity and sign-in state on
 * demand, and onConnectivityChange updates the offline flag as connectivity events arrive.
 * refreshToken runs a FetchOAuthTask. When the task succeeds, it posts TOKEN_REFRESHED and then
 * sets the current URL again so observers reload the page. LiveData.setValue must be called on the
 * main thread.
 */
package com.dranotix.mobile.android.library.iccp.manage_payments;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.obrenor.app.ws.ConnectivityStatus;
import com.dranotix.android.shared.FetchOAuthListener;
import com.dranotix.android.shared.FetchOAuthTask;
import com.dranotix.android.shared.SharedToolkit;
import com.dranotix.android.shared.preferences.MemberPreference;
import com.dranotix.android.shared.system.ConnectivityListener;

/**
 * State of the manage-payments screen: whether the device is offline, whether the member is
 * signed in, the URL to show, and whether the root page is shown (home). Hears connectivity
 * changes.
 */
public class ICCPManagePaymentsViewModel extends AndroidViewModel implements ConnectivityListener {

    private final MutableLiveData<Boolean> offline = new MutableLiveData<>();
    private final MutableLiveData<Boolean> signIn = new MutableLiveData<>();
    private final MutableLiveData<String> url = new MutableLiveData<>();
    private final MutableLiveData<Boolean> home = new MutableLiveData<>();
    private final MutableLiveData<ICCPManagePaymentsViewAction> action = new MutableLiveData<>();
    private FetchOAuthTask oAuthTask;

    public ICCPManagePaymentsViewModel(@NonNull Application application) {
        super(application);
    }

    public boolean isOffline() {
        // A null value, before the first refresh or connectivity event, counts as online.
        return Boolean.TRUE.equals(offline.getValue());
    }

    public boolean hasUserSignedIn() {
        // Read from the stored member preference on each call, not from the signIn LiveData, so it
        // is current even before refresh runs.
        return MemberPreference.isSignedIn(getApplication());
    }

    /**
     * Reads the connectivity and the sign-in state again.
     */
    public void refresh() {
        // Offline is the negation of the connected check, e.g. no network gives offline = true.
        offline.setValue(!SharedToolkit.isConnected(getApplication()));
        signIn.setValue(hasUserSignedIn());
    }

    public LiveData<Boolean> offline() {
        return offline;
    }

    public LiveData<Boolean> signIn() {
        return signIn;
    }

    public LiveData<String> url() {
        return url;
    }

    public void url(String newUrl) {
        url.setValue(newUrl);
    }

    public LiveData<Boolean> home() {
        return home;
    }

    /**
     * @return this view model, to hear connectivity changes
     */
    public ICCPManagePaymentsViewModel home(boolean isHome) {
        home.setValue(isHome);
        return this;
    }

    public LiveData<ICCPManagePaymentsViewAction> action() {
        return action;
    }

    /**
     * Fetches a new token for the member, then loads the current URL again.
     */
    public void refreshToken() {
        // While a fetch is still running, further calls return at once, so repeated page refusals
        // start only one token fetch.
        if (oAuthTask != null && oAuthTask.isRunning()) {
            return;
        }
        oAuthTask = new FetchOAuthTask(new FetchOAuthListener() {
            @Override
            public void onOAuthFetched() {
                // The action is emitted before the URL, so active observers see TOKEN_REFRESHED
                // before the reload.
                action.setValue(ICCPManagePaymentsViewAction.TOKEN_REFRESHED);
                // Setting the same value again still notifies observers, and that is what reloads
                // the page. If no URL was ever set, observers get null.
                url.setValue(url.getValue());
            }

            @Override
            public void onOAuthFailure() {
            }
        }, ICCPManagePaymentsViewModel.class.getSimpleName());
        oAuthTask.execute();
    }

    @Override
    public void onConnectivityChange(ConnectivityStatus connectivityStatus) {
        offline.setValue(!connectivityStatus.isOnline());
    }

    @Override
    protected void onCleared() {
        if (oAuthTask != null) {
            // The task is only cancelled if one was ever started.
            oAuthTask.cancel(true);
        }
    }
}
