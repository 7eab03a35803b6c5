/*
 * Base binding for the item_main_antivirus layout, exposing its date text view and icon image view
 * as public final fields. Every inflate overload ends in DataBindingUtil.inflate with
 * R.layout.item_main_antivirus, substituting the default component when none is given. The bind
 * overloads attach a binding to an already inflated view of that layout.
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

public abstract class ItemMainAntivirusBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView date;

  @NonNull
  public final android.widget.ImageView icon;

  /**
   * The subclass finds both views in the inflated tree and passes them in; the fields never change
   * afterwards.
   */
  protected ItemMainAntivirusBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.TextView date,
      android.widget.ImageView icon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.date = date;
    this.icon = icon;
  }

  @NonNull
  public static ItemMainAntivirusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Falls back to DataBindingUtil.getDefaultComponent() when no component is given.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainAntivirusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemMainAntivirusBinding>inflate(inflater, R.layout.item_main_antivirus, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainAntivirusBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainAntivirusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with attachToRoot false yields a detached view whose root layout parameters
    // from the XML are not applied.
    return DataBindingUtil.<ItemMainAntivirusBinding>inflate(inflater, R.layout.item_main_antivirus, null, false, component);
  }

  public static ItemMainAntivirusBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_main_antivirus layout; the binding returned is cast to
   * this type.
   */
  public static ItemMainAntivirusBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMainAntivirusBinding)bind(component, view, R.layout.item_main_antivirus);
  }
}
