/*
 * Gives typed handles to the battery progress screen's three views: a circular progress bar from
 * an external library, a percent text view and a stop button. Static inflate and bind methods
 * create or attach an instance for that single layout, and a concrete subclass passes in the
 * located views.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brkckr.circularprogressbar.CircularProgressBar;
import com.zalvenia.security.R;

public abstract class FragmentBatteryProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView percent;

  @NonNull
  public final CircularProgressBar progress;

  @NonNull
  public final Button stop;

  /**
   * Only stores the three views after the base constructor; _localFieldCount tells the base how
   * many observed fields the subclass tracks, which is zero in the shown implementation.
   */
  protected FragmentBatteryProgressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView percent, CircularProgressBar progress, Button stop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.percent = percent;
    this.progress = progress;
    this.stop = stop;
  }

  @NonNull
  public static FragmentBatteryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with the library's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentBatteryProgressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery_progress, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentBatteryProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBatteryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false keep the new tree detached for the caller to add.
    return (FragmentBatteryProgressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_battery_progress, null, false, component);
  }

  public static FragmentBatteryProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBatteryProgressBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Expects a view inflated from fragment_battery_progress; the result is cast to this type.
    return (FragmentBatteryProgressBinding)bind(component, view, R.layout.fragment_battery_progress);
  }
}
