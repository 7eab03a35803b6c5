/*
 * Holds typed references to the password-change screen's views: a login button, two password
 * fields and a restore-password text. Static methods obtain them either by inflating
 * fragment_antitheft_change_password or by binding a view that already came from that layout.
 * Every overload ends in DataBindingUtil with that single layout resource. Those without a
 * component argument use the default one. The constructor only stores the views and passes the
 * observed-field count up to ViewDataBinding.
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

public abstract class FragmentAntitheftChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button login;

  @NonNull
  public final android.widget.EditText password1;

  @NonNull
  public final android.widget.EditText password2;

  @NonNull
  public final android.widget.TextView restorePassword;

  /**
   * Subclasses must pass the views in this exact order. Swapping the two EditText arguments would
   * compile and quietly exchange password1 and password2.
   */
  protected FragmentAntitheftChangePasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.Button login,
      android.widget.EditText password1,
      android.widget.EditText password2,
      android.widget.TextView restorePassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.login = login;
    this.password1 = password1;
    this.password2 = password2;
    this.restorePassword = restorePassword;
  }

  @NonNull
  public static FragmentAntitheftChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Fills in the default component so that this call and the explicit-component call share one
    // path.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root. With false, root only supplies
    // layout parameters and may be null.
    return DataBindingUtil.<FragmentAntitheftChangePasswordBinding>inflate(inflater, R.layout.fragment_antitheft_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntitheftChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with a null parent and without attaching, so the caller adds the returned root view
    // itself.
    return DataBindingUtil.<FragmentAntitheftChangePasswordBinding>inflate(inflater, R.layout.fragment_antitheft_change_password, null, false, component);
  }

  public static FragmentAntitheftChangePasswordBinding bind(@NonNull View view) {
    // Uses the default component for the existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntitheftChangePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast is valid only for a view inflated from fragment_antitheft_change_password.
    return (FragmentAntitheftChangePasswordBinding)bind(component, view, R.layout.fragment_antitheft_change_password);
  }
}
