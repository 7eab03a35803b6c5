/*
 * Base binding for the item_app_to_block layout, exposing its checkbox, icon and name views as
 * public final fields and offering static ways to obtain one. The four inflate overloads all end
 * in DataBindingUtil.inflate with R.layout.item_app_to_block, filling in the default component
 * when none is given. The two bind overloads instead wrap a view that was already inflated from
 * that layout.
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

public abstract class ItemAppToBlockBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox checkbox;

  @NonNull
  public final android.widget.ImageView icon;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Subclasses pass in the views they located; the fields are set once here and cannot be
   * reassigned.
   */
  protected ItemAppToBlockBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.CheckBox checkbox,
      android.widget.ImageView icon,
      android.widget.TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.icon = icon;
    this.name = name;
  }

  @NonNull
  public static ItemAppToBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates with DataBindingUtil.getDefaultComponent() so callers without a custom component
    // get the app-wide one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppToBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemAppToBlockBinding>inflate(inflater, R.layout.item_app_to_block, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAppToBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAppToBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With no parent the view is created detached, and LayoutInflater ignores the root element's
    // layout parameters because there is no parent to build them for.
    return DataBindingUtil.<ItemAppToBlockBinding>inflate(inflater, R.layout.item_app_to_block, null, false, component);
  }

  public static ItemAppToBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_app_to_block layout; the result is cast to this type.
   */
  public static ItemAppToBlockBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemAppToBlockBinding)bind(component, view, R.layout.item_app_to_block);
  }
}
