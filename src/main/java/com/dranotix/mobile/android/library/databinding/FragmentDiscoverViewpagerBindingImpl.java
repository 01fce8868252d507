/*
 * Connects the Discover home's views and the nested search bar binding. The public constructor has
 * mapBindings collect the views into a seven-slot array. The private one casts each slot into the
 * base constructor's fields and wraps the include's root in a DiscoverSearchBarBindingImpl. The
 * layout has no variables, so its own work is a dirty flag, but each step is passed on to the
 * included binding: invalidation, the pending check, the lifecycle owner and execution.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.mobile.android.library.R;

/**
 * Binds a layout with no variables; the included search bar is bound with it.
 */
public class FragmentDiscoverViewpagerBindingImpl extends FragmentDiscoverViewpagerBinding {

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Index 0 is the root; the include's root view is bound by its include id.
        sViewsWithIds = new SparseIntArray();
        // Slot numbers must match the indexes the private constructor reads, e.g. toolbar is slot
        // 1 and is read as bindings[1].
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.location_textview, 2);
        // The include's root view, later wrapped by DiscoverSearchBarBindingImpl.
        sViewsWithIds.put(R.id.included, 3);
        sViewsWithIds.put(R.id.tab_layout, 4);
        sViewsWithIds.put(R.id.pager, 5);
        sViewsWithIds.put(R.id.fab_discover, 6);
    }

    public FragmentDiscoverViewpagerBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root at 0 and the six views above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private FragmentDiscoverViewpagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's order, so the slots are read out of order: 6
        // for the fab, 3 for the include, then 2, 5, 4 and 1.
        super(bindingComponent, root, 0
            , (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[6]
            , new DiscoverSearchBarBindingImpl(bindingComponent, (View) bindings[3])
            , (android.widget.TextView) bindings[2]
            , (androidx.viewpager.widget.ViewPager) bindings[5]
            , (com.google.android.material.tabs.TabLayout) bindings[4]
            , (androidx.appcompat.widget.Toolbar) bindings[1]
            );
        ((View) bindings[0]).setTag(null);
        setRootTag(root);
        // Marks both this binding and the search bar dirty, so the first pass runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        // Passes the invalidation to the search bar binding, which requests its own rebind.
        included.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // This binding's own flag is checked first; only when it is clear does the answer
            // depend on the include.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return included.hasPendingBindings();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The include gets the same lifecycle owner.
        included.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // This binding's flag is cleared first, then the include's pending bindings run
            // through executeBindingsOn.
            mDirtyFlags = 0;
        }
        executeBindingsOn(included);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
