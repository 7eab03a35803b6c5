/*
 * Gives typed access to the anti-theft login screen's views: email and password fields, a login
 * button and a restore-password text. Static factories inflate fragment_antitheft_login or bind an
 * existing view from it. All of them route through DataBindingUtil with that layout resource. The
 * default component is used when none is given. Views are passed to the constructor by a subclass
 * and stored once in final fields.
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

public abstract class FragmentAntitheftLoginBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.EditText email;

  @NonNull
  public final android.widget.Button login;

  @NonNull
  public final android.widget.EditText password;

  @NonNull
  public final android.widget.TextView restorePassword;

  /**
   * Argument order matters. email and password are both EditText, so exchanging them would compile
   * and bind the wrong fields.
   */
  protected FragmentAntitheftLoginBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.EditText email,
      android.widget.Button login,
      android.widget.EditText password,
      android.widget.TextView restorePassword) {
    super(_bindingComponent, _root, _localFieldCount);
    this.email = email;
    this.login = login;
    this.password = password;
    this.restorePassword = restorePassword;
  }

  @NonNull
  public static FragmentAntitheftLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftLoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // If attachToRoot is true the inflated view is added to root. Otherwise root, which may be
    // null, only supplies layout parameters.
    return DataBindingUtil.<FragmentAntitheftLoginBinding>inflate(inflater, R.layout.fragment_antitheft_login, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntitheftLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the returned root view must be added by the caller.
    return DataBindingUtil.<FragmentAntitheftLoginBinding>inflate(inflater, R.layout.fragment_antitheft_login, null, false, component);
  }

  public static FragmentAntitheftLoginBinding bind(@NonNull View view) {
    // Uses the default component for the existing view.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntitheftLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view whose layout is fragment_antitheft_login.
    return (FragmentAntitheftLoginBinding)bind(component, view, R.layout.fragment_antitheft_login);
  }
}
