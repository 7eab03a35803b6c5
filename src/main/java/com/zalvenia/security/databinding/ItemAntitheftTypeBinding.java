/*
 * Gives typed access to one anti-theft type row: a CheckBox, the row's LinearLayout and two
 * bindable values, a title and an icon. The setters are abstract, so a subclass must store each
 * value in mTitle or mIcon and schedule a rebind. The getters read those fields directly. Static
 * inflate and bind overloads supply the default DataBindingComponent when none is given and end in
 * one library call keyed by R.layout.item_antitheft_type.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class ItemAntitheftTypeBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox cbEnabled;

  @NonNull
  public final android.widget.LinearLayout root;

  /**
   * Holds the last title passed to setTitle, or null before any call; getTitle returns it
   * unchanged.
   */
  @Bindable
  protected String mTitle;

  /**
   * Holds the last icon passed to setIcon, or null if none has been set.
   */
  @Bindable
  protected android.graphics.drawable.Drawable mIcon;

  protected ItemAntitheftTypeBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.CheckBox cbEnabled,
      android.widget.LinearLayout root) {
    // The view fields are assigned once here; the two bindable values start as null until a setter
    // runs.
    super(_bindingComponent, _root, _localFieldCount);
    this.cbEnabled = cbEnabled;
    this.root = root;
  }

  /**
   * An implementation must update mTitle and request a rebind so that the row's text follows the
   * new value.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * An implementation must update mIcon and request a rebind so that the row's image follows the
   * new value.
   */
  public abstract void setIcon(@Nullable android.graphics.drawable.Drawable icon);

  @Nullable
  public android.graphics.drawable.Drawable getIcon() {
    return mIcon;
  }

  @NonNull
  public static ItemAntitheftTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAntitheftTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, the parent only supplies layout parameters and the caller adds the
    // row itself, as list adapters usually do.
    return DataBindingUtil.<ItemAntitheftTypeBinding>inflate(inflater, R.layout.item_antitheft_type, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAntitheftTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAntitheftTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the XML root's layout parameters are not applied.
    return DataBindingUtil.<ItemAntitheftTypeBinding>inflate(inflater, R.layout.item_antitheft_type, null, false, component);
  }

  public static ItemAntitheftTypeBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAntitheftTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast assumes the view came from item_antitheft_type; the base bind reuses the binding
    // stored on the view or creates one.
    return (ItemAntitheftTypeBinding)bind(component, view, R.layout.item_antitheft_type);
  }
}
