/*
 * Typed access to the views of the service_dialog layout: two buttons, an image and a text view,
 * held as final fields that are set once in the constructor. The static helpers either inflate the
 * layout or wrap an already inflated view. The overloads without a component fill in
 * DataBindingUtil's default component and delegate to the overload that takes one, which casts
 * DataBindingUtil's result back to this type. ServiceDialogBindingImpl does the actual view
 * lookup.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class ServiceDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button cancelBtn;

  @NonNull
  public final Button okBtn;

  @NonNull
  public final ImageView warningModule;

  @NonNull
  public final WhiteTextView warningString;

  /**
   * The views arrive already looked up by the subclass, and _localFieldCount is handed unchanged
   * to ViewDataBinding.
   */
  protected ServiceDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button cancelBtn, Button okBtn, ImageView warningModule, WhiteTextView warningString) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelBtn = cancelBtn;
    this.okBtn = okBtn;
    this.warningModule = warningModule;
    this.warningString = warningString;
  }

  /**
   * attachToRoot has the same meaning as in LayoutInflater, and root may be null when no parent is
   * wanted.
   */
  @NonNull
  public static ServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (ServiceDialogBinding)DataBindingUtil.inflate(inflater, R.layout.service_dialog, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view tree
   * itself.
   */
  @NonNull
  public static ServiceDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ServiceDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (ServiceDialogBinding)DataBindingUtil.inflate(inflater, R.layout.service_dialog, null, false, component);
  }

  /**
   * Wraps a view that was inflated from service_dialog instead of inflating a new one.
   */
  public static ServiceDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ServiceDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (ServiceDialogBinding)bind(component, view, R.layout.service_dialog);
  }
}
