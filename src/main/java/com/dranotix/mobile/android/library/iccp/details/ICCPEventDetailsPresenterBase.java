package com.dranotix.mobile.android.library.iccp.details;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * Base of the web event-details presenters: follows the lifecycle of the screen it is added to
 * (through its generated ICCPEventDetailsPresenterBase_LifecycleAdapter).
 */
public abstract class ICCPEventDetailsPresenterBase implements LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public abstract void resume();

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public abstract void stop();

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public abstract void onDestroy();
}
