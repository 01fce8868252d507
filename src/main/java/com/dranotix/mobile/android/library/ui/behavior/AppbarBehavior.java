/*
 * Adds animated offset changes to the standard AppBarLayout behavior, keeping at most one running
 * animator.
 */
package com.dranotix.mobile.android.library.ui.behavior;

import android.animation.ValueAnimator;

import com.google.android.material.appbar.AppBarLayout;

/**
 * App bar behavior that can move the bar to an offset with an animation (0 = fully expanded).
 */
public class AppbarBehavior extends AppBarLayout.Behavior {

    private static final long SCROLL_DURATION_MS = 300;

    private ValueAnimator offsetAnimator;

    public void animateScroll(final AppBarLayout appBarLayout, int offset) {
        if (offsetAnimator != null) {
            // Cancelled so an older animation cannot keep writing offsets alongside the new one.
            offsetAnimator.cancel();
        }
        // Starts from the current offset, so the bar moves smoothly from where it is over 300 ms.
        offsetAnimator = ValueAnimator.ofInt(getTopAndBottomOffset(), offset);
        offsetAnimator.setDuration(SCROLL_DURATION_MS);
        offsetAnimator.addUpdateListener(animation -> {
            setTopAndBottomOffset((int) animation.getAnimatedValue());
            // Lays the bar out again each frame so it follows the offset just set.
            appBarLayout.requestLayout();
        });
        offsetAnimator.start();
    }
}
