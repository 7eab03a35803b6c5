/*
 * Gives callers typed access to the toolbar layout: a burger image, a logo image and an AppCompat
 * Toolbar. The layout is either inflated fresh or attached to an existing view, and every overload
 * without a component forwards to its sibling with DataBindingUtil's default component. The three
 * view references are supplied once through the protected constructor and stay fixed because the
 * fields are final.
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

public abstract class ToolbarBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView burger;

  @NonNull
  public final android.widget.ImageView logo;

  /**
   * An AppCompat Toolbar, so it can be handed to an AppCompatActivity as its support action bar.
   */
  @NonNull
  public final androidx.appcompat.widget.Toolbar toolbar;

  /**
   * Parameter order is burger, logo, toolbar; a subclass must pass its located views in this
   * order.
   */
  protected ToolbarBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.ImageView burger,
      android.widget.ImageView logo,
      androidx.appcompat.widget.Toolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.burger = burger;
    this.logo = logo;
    this.toolbar = toolbar;
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true and a non-null root the view joins root; with false, root only
    // supplies layout parameters.
    return DataBindingUtil.<ToolbarBinding>inflate(inflater, R.layout.toolbar, root, attachToRoot, component);
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Null parent and no attach: the view has no parent layout parameters until the caller adds it
    // somewhere.
    return DataBindingUtil.<ToolbarBinding>inflate(inflater, R.layout.toolbar, null, false, component);
  }

  public static ToolbarBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ToolbarBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The library returns the general ViewDataBinding type, hence the cast.
    return (ToolbarBinding)bind(component, view, R.layout.toolbar);
  }
}
