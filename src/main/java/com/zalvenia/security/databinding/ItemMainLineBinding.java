/*
 * Base binding for the item_main_line layout, holding three bindable values: a title string, a
 * color int and a descr string. Getters return the stored fields directly. The setters are
 * abstract so the subclass can record which value changed and schedule a rebind. The inflate
 * overloads all reach DataBindingUtil.inflate with R.layout.item_main_line, defaulting the
 * component. The bind overloads wrap an already inflated view of that layout.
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

public abstract class ItemMainLineBinding extends ViewDataBinding {
  @Bindable
  protected String mTitle;

  /**
   * An int field starts at 0 until setColor is called, and the first binding pass uses that value.
   */
  @Bindable
  protected int mColor;

  @Bindable
  protected String mDescr;

  protected ItemMainLineBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  /**
   * The subclass implementation stores the value, marks it dirty and requests a rebind; assigning
   * mTitle directly would skip the view update.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  /**
   * As with setTitle, implementations are expected to flag the change so the new color reaches the
   * view on the next pass.
   */
  public abstract void setColor(@Nullable int color);

  @Nullable
  public int getColor() {
    return mColor;
  }

  public abstract void setDescr(@Nullable String descr);

  @Nullable
  public String getDescr() {
    return mDescr;
  }

  @NonNull
  public static ItemMainLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() when the caller gives no component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainLineBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemMainLineBinding>inflate(inflater, R.layout.item_main_line, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and attachToRoot false return a detached view, and the root layout parameters
    // from the XML are not applied.
    return DataBindingUtil.<ItemMainLineBinding>inflate(inflater, R.layout.item_main_line, null, false, component);
  }

  public static ItemMainLineBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_main_line layout; the result is cast to this type.
   */
  public static ItemMainLineBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemMainLineBinding)bind(component, view, R.layout.item_main_line);
  }
}
