/*
 * Base binding for the item_domain_to_block layout, holding its delete image and name text views
 * as public final fields. The inflate overloads all reach DataBindingUtil.inflate with
 * R.layout.item_domain_to_block, using the default component when none is passed. The bind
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

public abstract class ItemDomainToBlockBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.ImageView delete;

  @NonNull
  public final android.widget.TextView name;

  /**
   * Views arrive from the subclass, which locates them in the inflated tree; here they are only
   * stored.
   */
  protected ItemDomainToBlockBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.ImageView delete,
      android.widget.TextView name) {
    super(_bindingComponent, _root, _localFieldCount);
    this.delete = delete;
    this.name = name;
  }

  @NonNull
  public static ItemDomainToBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies DataBindingUtil.getDefaultComponent() so callers need not pass a component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDomainToBlockBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ItemDomainToBlockBinding>inflate(inflater, R.layout.item_domain_to_block, root, attachToRoot, component);
  }

  @NonNull
  public static ItemDomainToBlockBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemDomainToBlockBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflating with a null parent and attachToRoot false returns a detached view, and the root
    // element's layout parameters from the XML are not applied.
    return DataBindingUtil.<ItemDomainToBlockBinding>inflate(inflater, R.layout.item_domain_to_block, null, false, component);
  }

  public static ItemDomainToBlockBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an item_domain_to_block layout; the returned binding is cast to
   * this type.
   */
  public static ItemDomainToBlockBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ItemDomainToBlockBinding)bind(component, view, R.layout.item_domain_to_block);
  }
}
