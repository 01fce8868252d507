/*
 * Holds the views of matlock_legal_text: its LinearLayout, the legal text, a more-text button and
 * a view-tickets button. The class offers bind only, not inflate. An instance therefore comes from
 * an existing view of that layout, or from OrderConfirmationBindingImpl constructing the subclass
 * on the include's root.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dranotix.mobile.android.library.R;

/**
 * Binding for matlock_legal_text, the VIP legal text block included in order_confirmation.
 */
public abstract class MatlockLegalTextBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout matlock;

  @NonNull
  public final Button matlockMoreTextButton;

  @NonNull
  public final TextView matlockLegalText;

  /**
   * This is a separate view from OrderConfirmationBinding.viewTicketsButton, the top-level button
   * that shares its id.
   */
  @NonNull
  public final Button viewTicketsButton;

  protected MatlockLegalTextBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout matlock, Button matlockMoreTextButton, TextView matlockLegalText,
      Button viewTicketsButton) {
    super(_bindingComponent, _root, _localFieldCount);
    this.matlock = matlock;
    this.matlockMoreTextButton = matlockMoreTextButton;
    this.matlockLegalText = matlockLegalText;
    this.viewTicketsButton = viewTicketsButton;
  }

  public static MatlockLegalTextBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MatlockLegalTextBinding bind(@NonNull View view, @Nullable Object component) {
    // Casts the binding that bind finds for the layout id, so view must be a root of
    // matlock_legal_text.
    return (MatlockLegalTextBinding)bind(component, view, R.layout.matlock_legal_text);
  }
}
