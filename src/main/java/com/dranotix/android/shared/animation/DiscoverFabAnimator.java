package com.dranotix.android.shared.animation;

import android.animation.Animator;
import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.view.View;
import android.view.ViewAnimationUtils;

/**
 * The reveal of a screen opened from the Discover filter button: a circle growing from the
 * bottom end corner while the background colour fades from the start to the end colour.
 */
public class DiscoverFabAnimator {

    private final long mDuration;
    private int mStartColor;
    private int mEndColor;

    public DiscoverFabAnimator(Activity activity) {
        mDuration = activity.getResources().getInteger(android.R.integer.config_mediumAnimTime);
    }

    public void setStartColor(int startColor) {
        mStartColor = startColor;
    }

    public void setEndColor(int endColor) {
        mEndColor = endColor;
    }

    public ValueAnimator getValueAnimator() {
        ValueAnimator animator = ValueAnimator.ofObject(new ArgbEvaluator(), mStartColor, mEndColor);
        animator.setDuration(mDuration);
        return animator;
    }

    /**
     * Takes the arguments of View.OnLayoutChangeListener.onLayoutChange.
     */
    public Animator getRevealAnimator(View view, int left, int top, int right, int bottom,
                                      int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int width = right - left;
        int height = bottom - top;
        float radius = (float) Math.hypot(width, height);
        Animator animator = ViewAnimationUtils.createCircularReveal(view, width, height, 0, radius);
        animator.setDuration(mDuration);
        return animator;
    }
}
