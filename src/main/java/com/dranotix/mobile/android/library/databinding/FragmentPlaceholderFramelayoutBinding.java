/*
 * Binds fragment_placeholder_framelayout, whose one bound view is the RecyclerLayout held in
 * rvEvents. The static inflate and bind methods resolve R.layout.fragment_placeholder_framelayout
 * through ViewDataBinding, which returns the subclass built for that layout. The short overloads
 * pass DataBindingUtil's default binding component.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.android.library.ui.views.RecyclerLayout;
import com.dranotix.mobile.android.library.R;

/**
 * Binding for fragment_placeholder_framelayout: one list of a Discover tab.
 */
public abstract class FragmentPlaceholderFramelayoutBinding extends ViewDataBinding {
  /**
   * Final and set once by the constructor, from the view the subclass finds under R.id.rv_events.
   */
  @NonNull
  public final RecyclerLayout rvEvents;

  protected FragmentPlaceholderFramelayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerLayout rvEvents) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rvEvents = rvEvents;
  }

  @NonNull
  public static FragmentPlaceholderFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentPlaceholderFramelayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding picks the binding class by this layout id and hands the component to the
    // binding it builds.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_placeholder_framelayout, root, attachToRoot, component);
  }

  public static FragmentPlaceholderFramelayoutBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentPlaceholderFramelayoutBinding bind(@NonNull View view, @Nullable Object component) {
    // The layout id picks the binding class, so the cast holds only when view is the root of an
    // inflated fragment_placeholder_framelayout.
    return (FragmentPlaceholderFramelayoutBinding)bind(component, view, R.layout.fragment_placeholder_framelayout);
  }
}
