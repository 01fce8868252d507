/*
 * Builds data-binding objects for five layouts. getDataBinder returns one only when the layout id
 * and the root view's tag both match the same layout. getLayoutId maps a tag back to its layout
 * id, and convertBrIdToString names the single variable id.
 */
package com.dranotix.mobile.android.library;

import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.android.library.databinding.FragmentDiscoverViewpagerBindingImpl;
import com.dranotix.mobile.android.library.databinding.FragmentPlaceholderFramelayoutBindingImpl;
import com.dranotix.mobile.android.library.databinding.IccpManageMyaccountFragmentBindingImpl;
import com.dranotix.mobile.android.library.databinding.OrderConfirmationBindingImpl;
import com.dranotix.mobile.android.library.databinding.SplashV2BindingImpl;

/**
 * Maps the app's binding layouts to their binding classes.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Each constant is the exact value the root view's tag must equal for its layout's binding to
     * be built.
     */
    private static final String TAG_SPLASH_V2 = "layout/splash_v2_0";
    private static final String TAG_FRAGMENT_DISCOVER_VIEWPAGER = "layout/fragment_discover_viewpager_0";
    private static final String TAG_FRAGMENT_PLACEHOLDER_FRAMELAYOUT = "layout/fragment_placeholder_framelayout_0";
    private static final String TAG_ORDER_CONFIRMATION = "layout/order_confirmation_0";
    private static final String TAG_ICCP_MANAGE_MYACCOUNT_FRAGMENT = "layout/iccp_manage_myaccount_fragment_0";

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // The comparisons call equals on the constant, so a null or non-string tag matches nothing
        // and ends at null.
        Object tag = view.getTag();
        // Both checks must agree: a splash_v2 id whose root carries another layout's tag builds
        // nothing.
        if (layoutId == R.layout.splash_v2 && TAG_SPLASH_V2.equals(tag)) {
            return new SplashV2BindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_discover_viewpager && TAG_FRAGMENT_DISCOVER_VIEWPAGER.equals(tag)) {
            return new FragmentDiscoverViewpagerBindingImpl(component, view);
        }
        if (layoutId == R.layout.fragment_placeholder_framelayout && TAG_FRAGMENT_PLACEHOLDER_FRAMELAYOUT.equals(tag)) {
            return new FragmentPlaceholderFramelayoutBindingImpl(component, view);
        }
        if (layoutId == R.layout.order_confirmation && TAG_ORDER_CONFIRMATION.equals(tag)) {
            return new OrderConfirmationBindingImpl(component, view);
        }
        if (layoutId == R.layout.iccp_manage_myaccount_fragment && TAG_ICCP_MANAGE_MYACCOUNT_FRAGMENT.equals(tag)) {
            return new IccpManageMyaccountFragmentBindingImpl(component, view);
        }
        // Any layout id or tag pair not matched above gets no binding.
        return null;
    }

    /**
     * Layouts bound from several root views get no binding from this mapper.
     */
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    /**
     * The reverse of the tag table, used to find a layout from the tag alone.
     */
    @Override
    public int getLayoutId(String tag) {
        if (TAG_FRAGMENT_DISCOVER_VIEWPAGER.equals(tag)) {
            return R.layout.fragment_discover_viewpager;
        }
        if (TAG_FRAGMENT_PLACEHOLDER_FRAMELAYOUT.equals(tag)) {
            return R.layout.fragment_placeholder_framelayout;
        }
        if (TAG_ORDER_CONFIRMATION.equals(tag)) {
            return R.layout.order_confirmation;
        }
        if (TAG_ICCP_MANAGE_MYACCOUNT_FRAGMENT.equals(tag)) {
            return R.layout.iccp_manage_myaccount_fragment;
        }
        // A null or unknown tag gives 0, which names no layout.
        return TAG_SPLASH_V2.equals(tag) ? R.layout.splash_v2 : 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // BR declares only _all, with value 0, so 0 gives "_all" and every other id gives null.
        return localId == BR._all ? "_all" : null;
    }
}
