/*
 * Holds the views of order_confirmation and the binding of its included legal text block. The
 * constructor stores the views and links the nested binding to this one. The static inflate and
 * bind methods resolve the layout id through ViewDataBinding, and the shorter overloads supply the
 * default binding component.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.android.library.R;

/**
 * Binding for order_confirmation. Every field is a non-null view or nested binding resolved when
 * the layout is inflated or bound.
 */
public abstract class OrderConfirmationBinding extends ViewDataBinding {
  @NonNull
  public final TextView deliveryMethod;

  /**
   * A nested binding rather than a view; its views are reached through its own fields.
   */
  @NonNull
  public final MatlockLegalTextBinding includeMatlock;

  @NonNull
  public final TextView orderCompleteTxt;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final Button viewTicketsButton;

  protected OrderConfirmationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView deliveryMethod, MatlockLegalTextBinding includeMatlock, TextView orderCompleteTxt,
      Toolbar toolBar, Button viewTicketsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deliveryMethod = deliveryMethod;
    this.includeMatlock = includeMatlock;
    // Makes this binding the container of the include, so rebind requests from the include go
    // through this binding. The call must follow the assignment above, because it reads the field
    // and would otherwise pass null.
    setContainedBinding(this.includeMatlock);
    this.orderCompleteTxt = orderCompleteTxt;
    this.toolBar = toolBar;
    this.viewTicketsButton = viewTicketsButton;
  }

  @NonNull
  public static OrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static OrderConfirmationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // ViewDataBinding picks the binding class by this layout id and hands the component to the
    // binding it builds.
    return ViewDataBinding.inflateInternal(inflater, R.layout.order_confirmation, root, attachToRoot, component);
  }

  public static OrderConfirmationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static OrderConfirmationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only when view is the root of an order_confirmation layout.
    return (OrderConfirmationBinding)bind(component, view, R.layout.order_confirmation);
  }
}
