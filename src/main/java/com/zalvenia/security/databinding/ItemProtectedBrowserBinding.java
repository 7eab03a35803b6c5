/*
 * Gives callers typed access to the item_protected_browser layout: an icon, a browser text and a
 * protection text. The layout is either inflated fresh or attached to an existing view, and each
 * overload without a component forwards to its sibling with DataBindingUtil's default component.
 * The three view references come in once through the protected constructor, from the subclass that
 * locates them, and are final afterwards.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

/**
 * Binding for the item_protected_browser layout.
 */
public abstract class ItemProtectedBrowserBinding extends ViewDataBinding {
  @NonNull
  public final TextView browser;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView protection;

  /**
   * Parameter order is browser, icon, protection, which differs from the order the subclass
   * assigns slots, so it must pass the views accordingly.
   */
  protected ItemProtectedBrowserBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, TextView browser, ImageView icon, TextView protection) {
    super(_bindingComponent, _root, _localFieldCount);
    this.browser = browser;
    this.icon = icon;
    this.protection = protection;
  }

  @NonNull
  public static ItemProtectedBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProtectedBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The cast narrows the library's general binding type; attachToRoot true with a non-null root
    // adds the view to root, otherwise root only supplies layout parameters.
    return (ItemProtectedBrowserBinding) DataBindingUtil.inflate(inflater, R.layout.item_protected_browser, root, attachToRoot, component);
  }

  @NonNull
  public static ItemProtectedBrowserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemProtectedBrowserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach: the caller must place the returned root view itself.
    return (ItemProtectedBrowserBinding) DataBindingUtil.inflate(inflater, R.layout.item_protected_browser, null, false, component);
  }

  public static ItemProtectedBrowserBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemProtectedBrowserBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Cast needed because the library's bind returns ViewDataBinding rather than this type.
    return (ItemProtectedBrowserBinding)bind(component, view, R.layout.item_protected_browser);
  }
}
