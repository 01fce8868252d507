/*
 * App bar that supplies its own CoordinatorLayout behavior instead of relying on one declared in
 * layout XML.
 */
package com.dranotix.mobile.android.library.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.dranotix.mobile.android.library.ui.behavior.AppbarBehavior;

/**
 * The Discover home's app bar; its behavior can animate it open.
 */
public class HomeAppBarLayout extends AppBarLayout {

    public HomeAppBarLayout(Context context) {
        super(context);
    }

    public HomeAppBarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @NonNull
    @Override
    public CoordinatorLayout.Behavior<AppBarLayout> getBehavior() {
        // CoordinatorLayout asks for this when the child's layout params carry no behavior; each
        // call creates a new AppbarBehavior.
        return new AppbarBehavior();
    }
}
