package com.dranotix.mobile.android.library.ui.mvp.view;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import com.dranotix.mobile.android.library.ui.activity.TmActivity;

/**
 * Base of the screen views: wraps the activity's content view, which must be set before
 * {@link #onCreate(Bundle)}.
 */
public abstract class TmView {

    protected TmActivity activity;

    public TmView(TmActivity activity) {
        this.activity = activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        onSetupView(savedInstanceState);
    }

    protected abstract void onSetupView(Bundle savedInstanceState);

    public View findWidgetById(int id) {
        return activity.findViewById(id);
    }

    /**
     * Null once the view is destroyed.
     */
    public Resources getResources() {
        return activity == null ? null : activity.getResources();
    }

    public void onDestroy() {
        activity = null;
    }
}
