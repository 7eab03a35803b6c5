/*
 * Gives typed access to the parental-lock main layout and exposes its two buttons as final fields.
 * Static factories return an instance in two ways: inflate overloads create the views through
 * DataBindingUtil, and bind overloads wrap views that were already inflated. Each overload without
 * a component fills in DataBindingUtil.getDefaultComponent() and forwards to its full form, so
 * every path ends in one library call keyed by R.layout.fragment_parental_lock_main.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentParentalLockMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button blockApps;

  @NonNull
  public final android.widget.Button blockWeb;

  protected FragmentParentalLockMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.Button blockApps,
      android.widget.Button blockWeb) {
    // The field count tells the base class how many observable objects this binding may watch.
    // Both button fields are assigned once here and never change.
    super(_bindingComponent, _root, _localFieldCount);
    this.blockApps = blockApps;
    this.blockWeb = blockWeb;
  }

  @NonNull
  public static FragmentParentalLockMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Forwards with the default component, so callers that have no custom DataBindingComponent get
    // the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, the parent supplies only layout parameters and the caller must add
    // the returned root view itself.
    return DataBindingUtil.<FragmentParentalLockMainBinding>inflate(inflater, R.layout.fragment_parental_lock_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentParentalLockMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so layout parameters from the XML root are not applied and the view
    // stays detached until a caller adds it.
    return DataBindingUtil.<FragmentParentalLockMainBinding>inflate(inflater, R.layout.fragment_parental_lock_main, null, false, component);
  }

  public static FragmentParentalLockMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalLockMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from this layout; the base bind looks up or creates
    // the binding for that layout id.
    return (FragmentParentalLockMainBinding)bind(component, view, R.layout.fragment_parental_lock_main);
  }
}
