package com.dranotix.mobile.android.library.ui.mvp.presenter;

import android.os.Bundle;

import com.dranotix.mobile.android.library.ui.mvp.model.TmModel;
import com.dranotix.mobile.android.library.ui.mvp.view.TmView;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the screen presenters. A presenter hears its view and model on the default EventBus
 * while the screen is started, so a subclass must have at least one subscriber method.
 */
public abstract class TmPresenter<M extends TmModel, V extends TmView> {

    protected M model;
    protected V view;

    public TmPresenter(M model, V view) {
        this.model = model;
        this.view = view;
    }

    public void onCreate(Bundle savedInstanceState) {
        view.onCreate(savedInstanceState);
    }

    public void onStart() {
        EventBus.getDefault().register(this);
    }

    public void onStop() {
        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        view.onDestroy();
    }
}
