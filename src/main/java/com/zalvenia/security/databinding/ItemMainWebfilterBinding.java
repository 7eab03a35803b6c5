/*
 * Gives callers typed access to the item_main_webfilter layout: an image, a name text, a
 * CompoundButton toggle and the toggle's container view. Layouts are either inflated fresh or
 * attached to an existing view, and overloads without a component forward to their siblings with
 * DataBindingUtil's default component. The four view references arrive once through the protected
 * constructor, from the subclass that finds them, and are final afterwards.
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

public abstract class ItemMainWebfilterBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView image;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Typed as CompoundButton, so callers can read and set its checked state without knowing the
   * concrete widget class.
   */
  @NonNull
  public final android.widget.CompoundButton toggle;

  @NonNull
  public final android.view.View toggleContainer;

  /**
   * Parameter order here is image, name, toggle, toggleContainer; the subclass must pass views in
   * this order whatever slots it found them in.
   */
  protected ItemMainWebfilterBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.ImageView image,
      android.widget.TextView name,
      android.widget.CompoundButton toggle,
      android.view.View toggleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.name = name;
    this.toggle = toggle;
    this.toggleContainer = toggleContainer;
  }

  @NonNull
  public static ItemMainWebfilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainWebfilterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root the new view joins root; otherwise root only
    // supplies layout parameters.
    return DataBindingUtil.<ItemMainWebfilterBinding>inflate(inflater, R.layout.item_main_webfilter, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainWebfilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainWebfilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and no attach: the view has no parent layout parameters until the caller adds it
    // somewhere.
    return DataBindingUtil.<ItemMainWebfilterBinding>inflate(inflater, R.layout.item_main_webfilter, null, false, component);
  }

  public static ItemMainWebfilterBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMainWebfilterBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The library returns the general ViewDataBinding type, so the result is cast to this layout's
    // binding.
    return (ItemMainWebfilterBinding)bind(component, view, R.layout.item_main_webfilter);
  }
}
