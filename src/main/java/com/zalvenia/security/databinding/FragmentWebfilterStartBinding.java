/*
 * Gives typed access to the web-filter start layout: a toggle plus the two LinearLayouts that hold
 * the toggle and the browser area, each exposed as a final field. Inflate overloads build the
 * views through DataBindingUtil, and bind overloads wrap an existing view tree. Any overload that
 * takes no DataBindingComponent fills in the default and delegates, so every path ends in one call
 * keyed by R.layout.fragment_webfilter_start.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

/**
 * Binding for the fragment_webfilter_start layout.
 */
public abstract class FragmentWebfilterStartBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout browserContainer;

  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final LinearLayout toggleContainer;

  protected FragmentWebfilterStartBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout browserContainer, ToggleButton toggle, LinearLayout toggleContainer) {
    // The base class records the local field count first; the three view fields are then assigned
    // once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.browserContainer = browserContainer;
    this.toggle = toggle;
    this.toggleContainer = toggleContainer;
  }

  @NonNull
  public static FragmentWebfilterStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and continues on the four-argument path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebfilterStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast narrows the library's result to this type. With attachToRoot false, the parent only
    // provides layout parameters.
    return (FragmentWebfilterStartBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_webfilter_start, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentWebfilterStartBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with the default component to the parentless overload.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentWebfilterStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent, so attributes of the XML root's layout parameters are not applied and the
    // result is not attached.
    return (FragmentWebfilterStartBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_webfilter_start, null, false, component);
  }

  public static FragmentWebfilterStartBinding bind(@NonNull View view) {
    // Wraps a view inflated from this layout by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentWebfilterStartBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The base bind returns the binding stored on the view or creates one for this layout id; the
    // cast assumes the view came from this layout.
    return (FragmentWebfilterStartBinding)bind(component, view, R.layout.fragment_webfilter_start);
  }
}
