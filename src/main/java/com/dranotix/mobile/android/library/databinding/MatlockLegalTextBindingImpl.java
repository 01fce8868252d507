/*
 * Resolves the four views of the legal text block from its root and keeps a single dirty flag. It
 * has nothing of its own to bind. OrderConfirmationBindingImpl builds it, invalidates it together
 * with itself, and runs its bindings through executeBindingsOn.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.mobile.android.library.R;

/**
 * Binds the included VIP legal text block, which has no variables; the including binding creates it.
 */
public class MatlockLegalTextBindingImpl extends MatlockLegalTextBinding {

    /**
     * matlock, the legal text and the two buttons take slots 1 to 4. The constructor passes slot 3
     * as the more-text button and slot 2 as the text, to match the parent's parameter order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.matlock, 1);
        sViewsWithIds.put(R.id.matlock_legal_text, 2);
        sViewsWithIds.put(R.id.matlock_more_text_button, 3);
        sViewsWithIds.put(R.id.view_tickets_button, 4);
    }

    public MatlockLegalTextBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Five slots: the root and four views. Here the root is the view that the including layout
        // supplies.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private MatlockLegalTextBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.Button) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.widget.Button) bindings[4]
            );
        // Tags the include's root with this binding, so a lookup of that view returns it.
        setRootTag(root);
        // Leaves one dirty bit set, so the including binding's hasPendingBindings stays true until
        // this binding has been executed.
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
        // Takes any variable id and stores nothing.
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Reached through the including binding's executeBindingsOn; clearing the flag ends
            // the pending state.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
