/*
 * Binds iccp_manage_myaccount_fragment and exposes six views: a toolbar, a WebView, a ProgressBar
 * loading indicator, and a not-signed-in container with its text and button. The constructor
 * stores the views that its subclass resolves. The inflate and bind methods reach that subclass
 * through ViewDataBinding, always with the default binding component, because this class offers no
 * overload that takes a component.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.android.library.R;

/**
 * Binding for iccp_manage_myaccount_fragment.
 */
public abstract class IccpManageMyaccountFragmentBinding extends ViewDataBinding {
  /**
   * Every view field is final and is set once, by the constructor, from the subclass's lookup by
   * id.
   */
  @NonNull
  public final ProgressBar loadingIndicator;

  @NonNull
  public final Button notSignedInButton;

  @NonNull
  public final LinearLayout notSignedInContainer;

  @NonNull
  public final TextView notSignedInText;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final WebView webView;

  protected IccpManageMyaccountFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ProgressBar loadingIndicator, Button notSignedInButton, LinearLayout notSignedInContainer,
      TextView notSignedInText, Toolbar toolbar, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.loadingIndicator = loadingIndicator;
    this.notSignedInButton = notSignedInButton;
    this.notSignedInContainer = notSignedInContainer;
    this.notSignedInText = notSignedInText;
    this.toolbar = toolbar;
    this.webView = webView;
  }

  @NonNull
  public static IccpManageMyaccountFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // When attachToRoot is true, the layout is added to root. Otherwise root only supplies layout
    // parameters, as with LayoutInflater.
    return ViewDataBinding.inflateInternal(inflater, R.layout.iccp_manage_myaccount_fragment, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static IccpManageMyaccountFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching, so the inflated views get
    // no parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.iccp_manage_myaccount_fragment, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static IccpManageMyaccountFragmentBinding bind(@NonNull View view) {
    // The layout id picks the binding class, and view must be the root of this layout for the cast
    // to hold.
    return (IccpManageMyaccountFragmentBinding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.iccp_manage_myaccount_fragment);
  }
}
