/*
 * Static factories for view animations: a paired slide down and slide up, and fades that keep
 * their end alpha after they finish.
 */
package com.dranotix.mobile.android.library.ui.animations;

import android.app.Activity;
import android.util.Pair;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * The animations of the ticket flip.
 */
public final class CustomAnimation {

    private CustomAnimation() {
    }

    /**
     * A slide down out of view and a slide up into view, both lasting duration ms.
     */
    public static Pair<Animation, Animation> createPairedSlideDownUpAnimations(int duration) {
        // Y moves from 0 to 1 times the view's own height, so the view slides down by exactly its
        // height; x stays put.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f);
        out.setDuration(duration);
        // The reverse path: it starts one own height below and returns to 0.
        Animation in = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        in.setDuration(duration);
        return new Pair<>(out, in);
    }

    public static Animation fadeOutAnimation(int duration, Activity activity) {
        return fade(1f, 0f, duration);
    }

    public static Animation fadeInAnimation(int duration, Activity activity) {
        return fade(0f, 1f, duration);
    }

    private static Animation fade(float from, float to, int duration) {
        Animation animation = new AlphaAnimation(from, to);
        animation.setDuration(duration);
        // Keeps the end alpha, so a faded-out view stays transparent and does not snap back.
        animation.setFillAfter(true);
        return animation;
    }
}
