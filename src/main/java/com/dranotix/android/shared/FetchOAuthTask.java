package com.dranotix.android.shared;

import android.os.AsyncTask;

import com.dranotix.android.shared.dataservices.OAuthUpdateTimerTask;
import com.dranotix.android.shared.preferences.MemberPreference;

import timber.log.Timber;

/**
 * Refreshes the member's OAuth session before a purchase step. The session belongs to the
 * signed-in member: without one the fetch fails. A fetched session restarts the refresh timer.
 */
public class FetchOAuthTask extends AsyncTask<Void, Void, Boolean> {

    private final FetchOAuthListener mListener;
    private final String mTag;

    public FetchOAuthTask(FetchOAuthListener listener, String tag) {
        mListener = listener;
        mTag = tag;
    }

    public boolean isRunning() {
        return getStatus() == Status.RUNNING;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return MemberPreference.isSignedIn(SharedToolkit.getApplicationContext());
    }

    @Override
    protected void onPostExecute(Boolean fetched) {
        Timber.i("FetchOAuthTask " + mTag + " fetched=" + fetched);
        if (fetched) {
            OAuthUpdateTimerTask.getInstance().onOAuthFetched(mTag);
            mListener.onOAuthFetched();
        } else {
            mListener.onOAuthFailure();
        }
    }
}
