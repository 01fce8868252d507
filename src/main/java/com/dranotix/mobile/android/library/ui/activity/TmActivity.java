/*
 * Base for screens driven by a presenter. onCreate sets the layout, lets the subclass build the
 * presenter and hands it the saved state, and each later lifecycle step is passed on to that
 * presenter. Between onStart and onStop the activity is registered on the default event bus, so
 * start-activity, finish and permission requests posted there are carried out by it.
 */
package com.dranotix.mobile.android.library.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.dranotix.mobile.android.library.ui.event.FinishActivityRequest;
import com.dranotix.mobile.android.library.ui.event.PermissionsRequest;
import com.dranotix.mobile.android.library.ui.event.StartActivityRequest;
import com.dranotix.mobile.android.library.ui.mvp.model.TmModel;
import com.dranotix.mobile.android.library.ui.mvp.presenter.TmPresenter;
import com.dranotix.mobile.android.library.ui.mvp.view.TmView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the MVP screens: sets the layout, builds the presenter and carries out the activity
 * requests its presenter posts while the screen is started.
 */
public abstract class TmActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // The presenter must exist before getPresenter is called on the next line, so subclasses
        // build it in createPresenter.
        createPresenter(savedInstanceState);
        getPresenter().onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered before the presenter starts, so requests the presenter posts from its onStart
        // are received.
        EventBus.getDefault().register(this);
        getPresenter().onStart();
    }

    @Override
    protected void onStop() {
        // The presenter stops while the activity is still registered, so requests it posts while
        // stopping are still handled; requests posted after unregistering are not handled by this
        // activity.
        getPresenter().onStop();
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        getPresenter().onDestroy();
        super.onDestroy();
    }

    protected abstract int getLayoutResId();

    protected abstract void createPresenter(Bundle savedInstanceState);

    protected abstract TmPresenter<? extends TmModel, ? extends TmView> getPresenter();

    /**
     * Handles any StartActivityRequest posted on the default bus while this activity is
     * registered, not only those from its own presenter.
     */
    @Subscribe
    public void onStartActivityRequest(StartActivityRequest request) {
        startActivity(request.getIntent());
    }

    @Subscribe
    public void onFinishActivityRequest(FinishActivityRequest request) {
        finish();
    }

    @Subscribe
    public void onPermissionsRequest(PermissionsRequest request) {
        // The answer comes back through the activity's onRequestPermissionsResult with the
        // request's code.
        ActivityCompat.requestPermissions(this, request.getPermissions(), request.getRequestCode());
    }
}
