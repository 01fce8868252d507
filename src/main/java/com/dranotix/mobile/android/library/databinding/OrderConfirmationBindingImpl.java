/*
 * Builds the order confirmation binding and keeps its included legal text binding in step with it.
 * invalidateAll, hasPendingBindings, setLifecycleOwner and executeBindings each act on this
 * binding and then pass on to includeMatlock. Marking, checking, the lifecycle owner and execution
 * therefore cover both bindings. This binding binds nothing itself; its dirty flag only records
 * whether a pass is owed.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.mobile.android.library.R;

/**
 * Binds a layout with no variables; its only work is keeping the included VIP legal text binding
 * current.
 */
public class OrderConfirmationBindingImpl extends OrderConfirmationBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 is the root; the include's root view is bound by its include id. The top-level
        // view tickets button comes before the include in the layout, so it wins the shared id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tool_bar, 1);
        sViewsWithIds.put(R.id.order_complete_txt, 2);
        sViewsWithIds.put(R.id.delivery_method, 3);
        sViewsWithIds.put(R.id.view_tickets_button, 4);
        sViewsWithIds.put(R.id.include_matlock, 5);
    }

    public OrderConfirmationBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Six slots: the root, four views, and the include's root view at slot 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private OrderConfirmationBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The include's root from slot 5 is wrapped in a new MatlockLegalTextBindingImpl, which
        // maps its own four views from that root. The other slots are cast to the parent's view
        // types.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , new MatlockLegalTextBindingImpl(bindingComponent, (View) bindings[5])
            , (android.widget.TextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            , (android.widget.Button) bindings[4]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Runs only after the include binding exists, because invalidateAll also invalidates
        // includeMatlock.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Marks the include dirty too, so a full invalidation rebinds both.
        includeMatlock.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked outside this lock, because the include guards its flag with its own monitor. The
        // result is true if either flag is set; for example, 0 here and 1 in the include gives
        // true.
        return includeMatlock.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include keeps its own lifecycle owner, so it is given the same one here.
        includeMatlock.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
        // Runs the include's pending bindings in the same pass, after this binding's flag has been
        // cleared.
        executeBindingsOn(includeMatlock);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
