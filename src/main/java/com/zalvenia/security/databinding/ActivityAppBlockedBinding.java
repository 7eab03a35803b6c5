/*
 * Binding type for R.layout.activity_app_blocked, with typed references to its blocked_message
 * text view and close button. Its static inflate and bind overloads go through DataBindingUtil,
 * which asks the registered mappers for the concrete subclass. The overloads without a component
 * pass DataBindingUtil's default component.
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

public abstract class ActivityAppBlockedBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.TextView blockedMessage;

  @NonNull
  public final android.widget.Button close;

  /**
   * The subclass finds these views in the inflated tree and passes them here; _localFieldCount is
   * the number of observed fields it tracks.
   */
  protected ActivityAppBlockedBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.TextView blockedMessage,
      android.widget.Button close) {
    super(_bindingComponent, _root, _localFieldCount);
    this.blockedMessage = blockedMessage;
    this.close = close;
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityAppBlockedBinding>inflate(inflater, R.layout.activity_app_blocked, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityAppBlockedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null parent and attachToRoot set to false, the view comes back detached and gets no
    // layout params from a parent.
    return DataBindingUtil.<ActivityAppBlockedBinding>inflate(inflater, R.layout.activity_app_blocked, null, false, component);
  }

  public static ActivityAppBlockedBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityAppBlockedBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Goes through ViewDataBinding's protected bind to the mapper's getDataBinder. The view must
    // carry the tag layout/activity_app_blocked_0, or that lookup throws.
    return (ActivityAppBlockedBinding)bind(component, view, R.layout.activity_app_blocked);
  }
}
