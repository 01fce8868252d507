package com.dranotix.android.shared.dataservices;

import com.dranotix.android.shared.FetchOAuthListener;
import com.dranotix.android.shared.FetchOAuthTask;

import java.util.Timer;
import java.util.TimerTask;

import timber.log.Timber;

/**
 * Keeps the member's OAuth session fresh: each fetch restarts a timer that fetches again when
 * the session is about to run out.
 */
public class OAuthUpdateTimerTask extends TimerTask implements FetchOAuthListener {

    private static final long REFRESH_INTERVAL = 50 * 60 * 1000;
    private static OAuthUpdateTimerTask sInstance;
    private static Timer sTimer;

    public static synchronized OAuthUpdateTimerTask getInstance() {
        if (sInstance == null) {
            sInstance = new OAuthUpdateTimerTask();
        }
        return sInstance;
    }

    /**
     * A session was fetched (or is known to be fresh) by the caller named in tag.
     */
    public synchronized void onOAuthFetched(String tag) {
        Timber.i("OAuth fetched by " + tag + ", next refresh in " + REFRESH_INTERVAL + " ms");
        if (sTimer != null) {
            sTimer.cancel();
        }
        sInstance = new OAuthUpdateTimerTask();
        sTimer = new Timer(true);
        sTimer.schedule(sInstance, REFRESH_INTERVAL);
    }

    @Override
    public void run() {
        new FetchOAuthTask(this, OAuthUpdateTimerTask.class.getSimpleName()).execute();
    }

    @Override
    public void onOAuthFetched() {
    }

    @Override
    public void onOAuthFailure() {
        Timber.i("OAuth refresh failed");
    }
}
