/*
 * Holds the search bar layout's one view with an id as a typed field and provides the static ways
 * to get an instance. inflate creates the views from R.layout.discover_search_bar, and bind wraps
 * views that already exist. The overloads without a component pass the data binding default
 * component.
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
import com.dranotix.mobile.android.library.R;

/**
 * Binding for discover_search_bar, included in the Discover home.
 */
public abstract class DiscoverSearchBarBinding extends ViewDataBinding {
  /**
   * The TextView with id search_bar_container, set once in the constructor.
   */
  @NonNull
  public final TextView searchBarContainer;

  /**
   * Called with the views already looked up, as DiscoverSearchBarBindingImpl does.
   */
  protected DiscoverSearchBarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView searchBarContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.searchBarContainer = searchBarContainer;
  }

  @NonNull
  public static DiscoverSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static DiscoverSearchBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates this layout and returns its binding, typed by the generic return.
    return ViewDataBinding.inflateInternal(inflater, R.layout.discover_search_bar, root, attachToRoot, component);
  }

  public static DiscoverSearchBarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static DiscoverSearchBarBinding bind(@NonNull View view, @Nullable Object component) {
    // Wraps an existing view tree of this layout; the cast narrows the base result.
    return (DiscoverSearchBarBinding)bind(component, view, R.layout.discover_search_bar);
  }
}
