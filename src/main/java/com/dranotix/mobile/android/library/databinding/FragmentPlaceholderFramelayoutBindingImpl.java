/*
 * Builds the concrete binding. It finds the RecyclerLayout under rv_events and stores this binding
 * on the root view. Because nothing is bound into the views, it tracks a single dirty bit.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.mobile.android.library.R;

/**
 * Binds a layout with no variables; it only resolves the list view.
 */
public class FragmentPlaceholderFramelayoutBindingImpl extends FragmentPlaceholderFramelayoutBinding {

    /**
     * Maps view ids to slots of the array that mapBindings fills. Slot 0 is left to the root, so
     * rv_events takes slot 1.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rv_events, 1);
    }

    public FragmentPlaceholderFramelayoutBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 2 sizes that array: one slot for the root and one for rv_events.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private FragmentPlaceholderFramelayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.dranotix.mobile.android.library.ui.views.RecyclerLayout) bindings[1]
            );
        // Clears the layout tag that binding lookup used.
        root.setTag(null);
        // Stores this binding on the root, so a later lookup of that view returns it.
        setRootTag(root);
        // Field initializers run after super(...) returns, so the all-ones start value is already
        // set, and this call replaces it with 1. hasPendingBindings then stays true until
        // executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts any variable id and stores nothing, because the layout has no variables.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flag is the whole binding pass.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
