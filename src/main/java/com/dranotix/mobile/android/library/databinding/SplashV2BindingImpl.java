/*
 * Constructs the splash binding. The root becomes splashViewRoot, the animation view and the
 * pb_splash_screen view are found by id, and a single dirty flag tracks the one pending pass.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieAnimationView;
import com.dranotix.mobile.android.library.R;

public class SplashV2BindingImpl extends SplashV2Binding {
    /**
     * tm_splash_animation takes slot 1 and pb_splash_screen slot 2. Slot 0 is the root, which is
     * passed as the FrameLayout.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tm_splash_animation, 1);
        sViewsWithIds.put(R.id.pb_splash_screen, 2);
    }
    private long mDirtyFlags = -1;

    public SplashV2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Three slots: the root, the animation view and the pb_splash_screen view.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private SplashV2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (View) bindings[2], (FrameLayout) bindings[0], (LottieAnimationView) bindings[1]);
        // splashViewRoot is slot 0, the root, so this clears the root's tag before setRootTag
        // stores the binding on it.
        this.splashViewRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Reports every variable id as unknown, because the layout has none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
