/*
 * Gives callers a typed handle on the item_main_mem_cleaner layout, either by inflating it or by
 * attaching to a view that was already inflated from it. Each overload without a component
 * argument forwards to its sibling with DataBindingUtil's default component, so only the
 * component-taking overloads reach the library. The class declares no view fields, so callers get
 * the root view and the general binding behaviour only.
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

public abstract class ItemMainMemCleanerBinding extends ViewDataBinding {
  protected ItemMainMemCleanerBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }

  @NonNull
  public static ItemMainMemCleanerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainMemCleanerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The attach flag follows LayoutInflater rules: with a non-null root and true, the new view is
    // added to root; with false, root only supplies layout parameters.
    return DataBindingUtil.<ItemMainMemCleanerBinding>inflate(inflater, R.layout.item_main_mem_cleaner, root, attachToRoot, component);
  }

  @NonNull
  public static ItemMainMemCleanerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemMainMemCleanerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent with false leaves the view detached and without parent layout parameters, so
    // the caller must add it to a container.
    return DataBindingUtil.<ItemMainMemCleanerBinding>inflate(inflater, R.layout.item_main_mem_cleaner, null, false, component);
  }

  public static ItemMainMemCleanerBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemMainMemCleanerBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The library method returns the general ViewDataBinding type, hence the cast to this layout's
    // binding.
    return (ItemMainMemCleanerBinding)bind(component, view, R.layout.item_main_mem_cleaner);
  }
}
