/*
 * Exposes the Discover home layout's views that have ids as typed, non-null fields, with the
 * search bar include as its own nested binding rather than a view. inflate creates the views from
 * R.layout.fragment_discover_viewpager, and bind wraps an existing tree. The overloads without a
 * component pass the default component. The constructor takes the views in a fixed order, which
 * FragmentDiscoverViewpagerBindingImpl fills from its bindings array.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.dranotix.mobile.android.library.R;

/**
 * Binding for fragment_discover_viewpager: the Discover home with its toolbar, search bar, tabs and pager.
 */
public abstract class FragmentDiscoverViewpagerBinding extends ViewDataBinding {
  @NonNull
  public final FloatingActionButton fabDiscover;

  /**
   * Binding of the included search bar; its view is reached through it, e.g.
   * included.searchBarContainer.
   */
  @NonNull
  public final DiscoverSearchBarBinding included;

  @NonNull
  public final TextView locationTextview;

  @NonNull
  public final ViewPager pager;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolbar;

  /**
   * The parameter order is fixed: fab, include, location text, pager, tabs, toolbar. The Impl
   * casts each bindings slot to match it.
   */
  protected FragmentDiscoverViewpagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fabDiscover, DiscoverSearchBarBinding included, TextView locationTextview, ViewPager pager, TabLayout tabLayout, Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fabDiscover = fabDiscover;
    this.included = included;
    // Registers this binding as the container of the search bar binding, right after it is
    // assigned.
    setContainedBinding(this.included);
    this.locationTextview = locationTextview;
    this.pager = pager;
    this.tabLayout = tabLayout;
    this.toolbar = toolbar;
  }

  @NonNull
  public static FragmentDiscoverViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentDiscoverViewpagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Uses this binding's layout id; component may be null.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_discover_viewpager, root, attachToRoot, component);
  }

  public static FragmentDiscoverViewpagerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentDiscoverViewpagerBinding bind(@NonNull View view, @Nullable Object component) {
    // A narrowing cast of the base bind result.
    return (FragmentDiscoverViewpagerBinding)bind(component, view, R.layout.fragment_discover_viewpager);
  }
}
