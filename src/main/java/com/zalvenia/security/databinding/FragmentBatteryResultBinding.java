/*
 * Gives typed handles to the battery result screen: a LinearLayout container, a WhiteTextView for
 * minutes and a start button. Static inflate and bind methods create or attach an instance for
 * that one layout. A subclass passes the located views to the constructor, which only stores them.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class FragmentBatteryResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout container;

  /**
   * A text view class from this app's ui package, not a plain TextView, so code reaching it
   * through this field gets that type.
   */
  @NonNull
  public final WhiteTextView minutes;

  @NonNull
  public final Button start;

  protected FragmentBatteryResultBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout container, WhiteTextView minutes, Button start) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.minutes = minutes;
    this.start = start;
  }

  @NonNull
  public static FragmentBatteryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component and the four-argument overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentBatteryResultBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBatteryResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation: no parent and no attach, so the caller adds the root.
    return (FragmentBatteryResultBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery_result, null, false, component);
  }

  public static FragmentBatteryResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBatteryResultBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Binds an existing view from fragment_battery_result, casting the result to this type.
    return (FragmentBatteryResultBinding)bind(component, view, R.layout.fragment_battery_result);
  }
}
