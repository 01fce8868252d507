/*
 * Holds typed references to the views of the discovery web view fragment layout and to the
 * bindings of its two included layouts, and provides static inflate and bind entry points. Every
 * overload ends in ViewDataBinding.inflateInternal or ViewDataBinding.bind with
 * R.layout.fragment_discovery_web_view. The overloads without a component argument pass
 * DataBindingUtil.getDefaultComponent() to their deprecated counterparts.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranotix.mobile.android.library.R;
import com.dranotix.mobile.discovery.DiscoveryWebView;

public abstract class FragmentDiscoveryWebViewBinding extends ViewDataBinding {
  @NonNull
  public final DiscoveryWebView discoveryWebView;

  @NonNull
  public final LottieAnimationView homePageSkeletonAnimation;

  @NonNull
  public final CoordinatorLayout mainContent;

  /**
   * This is the binding of an included layout, not a plain view. The constructor registers it with
   * setContainedBinding, which makes this binding its container.
   */
  @NonNull
  public final OfflineRefreshBinding offlineRefreshInclude;

  @NonNull
  public final SignInPopUpLayoutBinding signInPopUpLayout;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final TextView toolbarTitle;

  /**
   * _localFieldCount is the number of observed fields the subclass tracks. The view arguments come
   * from the array the subclass builds when it maps the inflated layout.
   */
  protected FragmentDiscoveryWebViewBinding(Object _bindingComponent, View _root, int _localFieldCount,
      DiscoveryWebView discoveryWebView, LottieAnimationView homePageSkeletonAnimation,
      CoordinatorLayout mainContent, OfflineRefreshBinding offlineRefreshInclude,
      SignInPopUpLayoutBinding signInPopUpLayout, Toolbar toolbar, TextView toolbarTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.discoveryWebView = discoveryWebView;
    this.homePageSkeletonAnimation = homePageSkeletonAnimation;
    this.mainContent = mainContent;
    this.offlineRefreshInclude = offlineRefreshInclude;
    // Each included binding is registered right after its field is assigned, so that this binding
    // acts as the container that the included binding's rebind requests go through.
    setContainedBinding(this.offlineRefreshInclude);
    this.signInPopUpLayout = signInPopUpLayout;
    setContainedBinding(this.signInPopUpLayout);
    this.toolbar = toolbar;
    this.toolbarTitle = toolbarTitle;
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the inflated layout is added to root. When it is false, root only
    // supplies layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * Prefer to use {@link #inflate(LayoutInflater, ViewGroup, boolean)} while using data binding.
   */
  @Deprecated
  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_discovery_web_view, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * Prefer to use {@link #inflate(LayoutInflater)} while using data binding.
   */
  @Deprecated
  @NonNull
  public static FragmentDiscoveryWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and attachToRoot set to false, the returned root view is detached, and the
    // caller must add it to a view hierarchy.
    return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_discovery_web_view, null, false, component);
  }

  public static FragmentDiscoveryWebViewBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * This method receives the DataBindingComponent instance as type Object.
   *
   * Prefer to use {@link #bind(View)} while using data binding.
   */
  @Deprecated
  public static FragmentDiscoveryWebViewBinding bind(@NonNull View view, @Nullable Object component) {
    // The view must be the root of an inflated fragment_discovery_web_view layout, and the result
    // is cast to this type.
    return (FragmentDiscoveryWebViewBinding)bind(component, view, R.layout.fragment_discovery_web_view);
  }
}
