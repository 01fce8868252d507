package com.dranotix.mobile.android.library.ui.mvp.model;

import android.content.res.Resources;

/**
 * Base of the screen models: holds the resources and the factory of the activity requests the
 * screen may post.
 */
public abstract class TmModel {

    protected Resources resources;
    protected TmActivityFactory activityFactory = new TmActivityFactory();

    public TmModel(Resources resources) {
        this.resources = resources;
    }
}
