/*
 * Creates the concrete binding for the account screen. It maps six view ids to fixed slots and
 * passes those views to the parent constructor. Nothing is bound into the views, so its only state
 * is a dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.dranotix.mobile.android.library.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;

import com.dranotix.mobile.android.library.R;

public class IccpManageMyaccountFragmentBindingImpl extends IccpManageMyaccountFragmentBinding {
    /**
     * Slot 0 is the root, and the ids take slots 1 to 6. The constructor's casts rely on this
     * order; for example, not_signed_in_button at slot 6 becomes the Button argument.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.web_view, 2);
        sViewsWithIds.put(R.id.loading_indicator, 3);
        sViewsWithIds.put(R.id.not_signed_in_container, 4);
        sViewsWithIds.put(R.id.not_signed_in_text, 5);
        sViewsWithIds.put(R.id.not_signed_in_button, 6);
    }
    /**
     * All ones until the constructor's invalidateAll, which runs after this initializer and sets
     * the flag to 1.
     */
    private long mDirtyFlags = -1;

    public IccpManageMyaccountFragmentBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots: the root plus the six mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private IccpManageMyaccountFragmentBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ProgressBar) bindings[3], (Button) bindings[6], (LinearLayout) bindings[4],
                (TextView) bindings[5], (Toolbar) bindings[1], (WebView) bindings[2]);
        ((View) bindings[0]).setTag(null);
        // Stores this binding on the root, so a later lookup of that view returns it.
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
        // Reports every variable id as unknown, because the layout declares none.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so no change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
