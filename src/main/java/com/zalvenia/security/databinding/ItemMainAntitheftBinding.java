/*
 * Base binding for the item_main_antitheft layout. Its image, name and toggleContainer views are
 * exposed as public final fields, toggleContainer typed only as View. The inflate overloads all
 * end in DataBindingUtil.inflate with R.layout.item_main_antitheft, defaulting the component when
 * absent. The bind overloads wrap an already inflated view of that layout.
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

public abstract class ItemMainAntitheftBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView name;

  @NonNull
  public final android.view.View toggleContainer;

  /**
   * The subclass locates these three views and hands them over; they are fixed for the life of the
   * binding.
   */
  protected ItemMainAntitheftBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.ImageView image,
      android.widget.TextView name,
      android.view.View toggleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.name = name;
    this.toggleContainer = toggleContainer;
  }

  @NonNull
  public static ItemMainAntitheftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses DataBindingUtil.getDefaultComponent() when the caller does not supply a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainAntitheftBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemMainAntitheftBinding>inflate(inflater, R.layout.item_main_antitheft, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainAntitheftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainAntitheftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot false the returned view is detached, and its root layout
    // parameters from the XML are dropped.
    return DataBindingUtil.<ItemMainAntitheftBinding>inflate(inflater, R.layout.item_main_antitheft, null, false, component);
  }

  public static ItemMainAntitheftBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_main_antitheft layout; the result is cast to this type.
   */
  public static ItemMainAntitheftBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMainAntitheftBinding)bind(component, view, R.layout.item_main_antitheft);
  }
}
