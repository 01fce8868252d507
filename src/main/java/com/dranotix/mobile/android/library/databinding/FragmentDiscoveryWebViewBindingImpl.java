/*
 * Implements the discovery fragment binding by locating its views and two included layouts in an
 * index-based array. It then forwards invalidation, pending-binding checks, lifecycle owners and
 * binding execution to the two included bindings. executeBindings evaluates nothing of its own, so
 * the only state is a dirty mask. Bits 0 and 1 mark changes in the included bindings, and bit 2
 * marks a full invalidation.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dranotix.mobile.android.library.BR;
import com.dranotix.mobile.android.library.R;

public class FragmentDiscoveryWebViewBindingImpl extends FragmentDiscoveryWebViewBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // There are seven slots in total. Index 0 is the root, whose includes land at indices 1
        // and 2, and sViewsWithIds below assigns indices 3 to 6. The private constructor reads
        // exactly these indices from the bindings array.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"sign_in_pop_up_layout", "offline_refresh"},
            new int[] {1, 2},
            new int[] {com.dranotix.mobile.android.library.R.layout.sign_in_pop_up_layout, com.dranotix.mobile.android.library.R.layout.offline_refresh});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 3);
        sViewsWithIds.put(R.id.toolbar_title, 4);
        sViewsWithIds.put(R.id.discovery_web_view, 5);
        sViewsWithIds.put(R.id.home_page_skeleton_animation, 6);
    }

    public FragmentDiscoveryWebViewBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills an array of 7 entries, one for each index
        // set up in the static block.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentDiscoveryWebViewBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The value 2 is the number of observed local fields, matching localFieldId 0 and 1 in
        // onFieldChange.
        super(bindingComponent, root, 2
            , (com.dranotix.mobile.discovery.DiscoveryWebView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[0]
            , (com.dranotix.mobile.android.library.databinding.OfflineRefreshBinding) bindings[2]
            , (com.dranotix.mobile.android.library.databinding.SignInPopUpLayoutBinding) bindings[1]
            , (androidx.appcompat.widget.Toolbar) bindings[3]
            , (android.widget.TextView) bindings[4]
            );
        // The tag used to map the root layout is cleared once mapping is done. setRootTag then
        // stores this binding on the root view so it can be found from that view.
        this.mainContent.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // The mask is assigned rather than or-ed, so the all-ones initial value is
                // replaced with just bit 2, the full-invalidation bit.
                mDirtyFlags = 0x4L;
        }
        signInPopUpLayout.invalidateAll();
        offlineRefreshInclude.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Pending work is reported if this binding's mask is nonzero or if either included
            // binding has pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (signInPopUpLayout.hasPendingBindings()) {
            return true;
        }
        if (offlineRefreshInclude.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Stores nothing and returns true for any variableId.
        return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        signInPopUpLayout.setLifecycleOwner(lifecycleOwner);
        offlineRefreshInclude.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSignInPopUpLayout((com.dranotix.mobile.android.library.databinding.SignInPopUpLayoutBinding) object, fieldId);
            case 1 :
                return onChangeOfflineRefreshInclude((com.dranotix.mobile.android.library.databinding.OfflineRefreshBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSignInPopUpLayout(com.dranotix.mobile.android.library.databinding.SignInPopUpLayoutBinding SignInPopUpLayout, int fieldId) {
        // Only BR._all, which means the whole included binding changed, sets bit 0. Any other
        // field id is ignored and reported as unhandled.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOfflineRefreshInclude(com.dranotix.mobile.android.library.databinding.OfflineRefreshBinding OfflineRefreshInclude, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Flags are cleared under the lock before the included bindings run, so changes that
            // arrive during execution set fresh bits for the next pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(signInPopUpLayout);
        executeBindingsOn(offlineRefreshInclude);
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): signInPopUpLayout
        flag 1 (0x2L): offlineRefreshInclude
        flag 2 (0x4L): null
    flag mapping end*/
}
