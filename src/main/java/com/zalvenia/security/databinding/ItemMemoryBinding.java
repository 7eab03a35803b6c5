/*
 * Gives callers typed access to the item_memory layout: a checkbox, an icon, a name text and a
 * size text. The layout is either inflated fresh or attached to an existing view, and every
 * overload without a component forwards to its sibling with DataBindingUtil's default component.
 * The four view references arrive once through the protected constructor, from the subclass that
 * finds them by id, and stay fixed because the fields are final.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

/**
 * Binding for the item_memory layout.
 */
public abstract class ItemMemoryBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView name;

  @NonNull
  public final TextView size;

  /**
   * Parameter order is checkbox, icon, name, size; the subclass must pass its located views in
   * this order.
   */
  protected ItemMemoryBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox checkbox, ImageView icon, TextView name, TextView size) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkbox = checkbox;
    this.icon = icon;
    this.name = name;
    this.size = size;
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The explicit cast narrows the library's general binding type; with attachToRoot true and a
    // non-null root the view joins root, otherwise root only supplies layout parameters.
    return (ItemMemoryBinding) DataBindingUtil.inflate(inflater, R.layout.item_memory, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMemoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and false: the view is neither attached nor given parent layout parameters, so
    // the caller has to add it.
    return (ItemMemoryBinding) DataBindingUtil.inflate(inflater, R.layout.item_memory, null, false, component);
  }

  public static ItemMemoryBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMemoryBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Cast needed because the library's bind returns ViewDataBinding rather than this layout's
    // type.
    return (ItemMemoryBinding)bind(component, view, R.layout.item_memory);
  }
}
