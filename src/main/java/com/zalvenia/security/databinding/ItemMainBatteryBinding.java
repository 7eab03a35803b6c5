/*
 * Base binding for the item_main_battery layout, which exposes no views as fields. It only offers
 * the standard ways to obtain a binding. The four inflate overloads end in DataBindingUtil.inflate
 * with R.layout.item_main_battery, using the default component when none is given. The two bind
 * overloads wrap a view already inflated from that layout.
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

public abstract class ItemMainBatteryBinding extends ViewDataBinding {
  /**
   * Nothing beyond the base state is kept, since the layout has no exposed views.
   */
  protected ItemMainBatteryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMainBatteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Passes DataBindingUtil.getDefaultComponent() for callers without a custom component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainBatteryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemMainBatteryBinding>inflate(inflater, R.layout.item_main_battery, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainBatteryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainBatteryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false the view comes back detached, and its root layout
    // parameters from the XML are ignored.
    return DataBindingUtil.<ItemMainBatteryBinding>inflate(inflater, R.layout.item_main_battery, null, false, component);
  }

  public static ItemMainBatteryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_main_battery layout; the result is cast to this type.
   */
  public static ItemMainBatteryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMainBatteryBinding)bind(component, view, R.layout.item_main_battery);
  }
}
