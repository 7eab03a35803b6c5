/*
 * Gives typed access to the parental-lock password layout and exposes its login Button and
 * password EditText as final fields. Inflate overloads create the view tree, and bind overloads
 * attach to an existing one. Any overload without a DataBindingComponent supplies the default from
 * DataBindingUtil and delegates, so all of them reach DataBindingUtil or ViewDataBinding with
 * R.layout.fragment_parental_lock_password.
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

public abstract class FragmentParentalLockPasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button login;

  @NonNull
  public final android.widget.EditText password;

  protected FragmentParentalLockPasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.Button login,
      android.widget.EditText password) {
    // The base class registers the field count before the two view fields are set, and both fields
    // stay fixed for the binding's life.
    super(_bindingComponent, _root, _localFieldCount);
    this.login = login;
    this.password = password;
  }

  @NonNull
  public static FragmentParentalLockPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, then takes the four-argument path below.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The parent, if given, supplies layout parameters; the view is added to it only when
    // attachToRoot is true.
    return DataBindingUtil.<FragmentParentalLockPasswordBinding>inflate(inflater, R.layout.fragment_parental_lock_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentParentalLockPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockPasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so layout attributes of the XML root are ignored and the caller
    // owns attaching the result.
    return DataBindingUtil.<FragmentParentalLockPasswordBinding>inflate(inflater, R.layout.fragment_parental_lock_password, null, false, component);
  }

  public static FragmentParentalLockPasswordBinding bind(@NonNull View view) {
    // Wraps an already-inflated view by using the default component.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalLockPasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from this layout id; the base bind returns the
    // binding already stored on the view or creates one.
    return (FragmentParentalLockPasswordBinding)bind(component, view, R.layout.fragment_parental_lock_password);
  }
}
