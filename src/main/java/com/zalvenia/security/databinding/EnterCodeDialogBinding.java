/*
 * Declares typed handles for the licence-code dialog: one activate button and three code text
 * fields. It also provides static entry points that either inflate enter_code_dialog or attach to
 * a view already inflated from it. Every factory ends in DataBindingUtil with that same layout
 * resource. The overloads differ only in parent, attach flag and binding component. The fields are
 * final and are set once by the constructor that a subclass calls.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class EnterCodeDialogBinding extends ViewDataBinding {
  @NonNull
  public final Button activateBtn;

  @NonNull
  public final EditText licenceCode1;

  @NonNull
  public final EditText licenceCode2;

  @NonNull
  public final EditText licenceCode3;

  /**
   * _localFieldCount tells ViewDataBinding how many observable fields the subclass watches. The
   * views arrive already looked up and are only stored.
   */
  protected EnterCodeDialogBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button activateBtn, EditText licenceCode1, EditText licenceCode2, EditText licenceCode3) {
    super(_bindingComponent, _root, _localFieldCount);
    this.activateBtn = activateBtn;
    this.licenceCode1 = licenceCode1;
    this.licenceCode2 = licenceCode2;
    this.licenceCode3 = licenceCode3;
  }

  @NonNull
  public static EnterCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // With no component argument, the app-wide default from DataBindingUtil is used.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EnterCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<EnterCodeDialogBinding>inflate(inflater, R.layout.enter_code_dialog, root, attachToRoot, component);
  }

  @NonNull
  public static EnterCodeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static EnterCodeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes no parent and attachToRoot false, so the caller must add the returned root view
    // somewhere itself.
    return DataBindingUtil.<EnterCodeDialogBinding>inflate(inflater, R.layout.enter_code_dialog, null, false, component);
  }

  public static EnterCodeDialogBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static EnterCodeDialogBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only when view's root was inflated from enter_code_dialog.
    return (EnterCodeDialogBinding)bind(component, view, R.layout.enter_code_dialog);
  }
}
