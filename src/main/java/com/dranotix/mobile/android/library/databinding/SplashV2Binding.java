/*
 * Binds splash_v2: the FrameLayout at its root, a Lottie animation view, and a view held in
 * pbSplashScreen that is typed only as View. The constructor stores these views. inflate and bind
 * go through ViewDataBinding with the default binding component.
 */
package com.dranotix.mobile.android.library.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.dranotix.mobile.android.library.R;

/**
 * Binding for splash_v2.
 */
public abstract class SplashV2Binding extends ViewDataBinding {
  @NonNull
  public final View pbSplashScreen;

  /**
   * The layout's root view itself, not a child of it.
   */
  @NonNull
  public final FrameLayout splashViewRoot;

  @NonNull
  public final LottieAnimationView tmSplashAnimation;

  protected SplashV2Binding(Object _bindingComponent, View _root, int _localFieldCount,
      View pbSplashScreen, FrameLayout splashViewRoot, LottieAnimationView tmSplashAnimation) {
    super(_bindingComponent, _root, _localFieldCount);
    this.pbSplashScreen = pbSplashScreen;
    this.splashViewRoot = splashViewRoot;
    this.tmSplashAnimation = tmSplashAnimation;
  }

  @NonNull
  public static SplashV2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return ViewDataBinding.inflateInternal(inflater, R.layout.splash_v2, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static SplashV2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the views get no parent layout parameters.
    return ViewDataBinding.inflateInternal(inflater, R.layout.splash_v2, null, false, DataBindingUtil.getDefaultComponent());
  }

  public static SplashV2Binding bind(@NonNull View view) {
    // Casts the binding found for splash_v2, so view must be that layout's root.
    return (SplashV2Binding)bind(DataBindingUtil.getDefaultComponent(), view, R.layout.splash_v2);
  }
}
