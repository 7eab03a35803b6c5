/*
 * Typed access to the three id views of fragment_parental_lock_change_password, a Button and two
 * EditText fields, plus static inflate and bind factories for that layout. The four-argument
 * inflate does the work, and the three-argument one forwards to it with
 * DataBindingUtil.getDefaultComponent(). The parentless pair and the bind pair follow the same
 * forwarding pattern. A concrete subclass fills the final fields once through the protected
 * constructor.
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

public abstract class FragmentParentalLockChangePasswordBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.Button login;

  /**
   * password1 and password2 share the EditText type, so only their constructor position keeps them
   * apart.
   */
  @NonNull
  public final android.widget.EditText password1;

  @NonNull
  public final android.widget.EditText password2;

  /**
   * Arguments run login, password1, password2; a subclass must pass its views in exactly this
   * order.
   */
  protected FragmentParentalLockChangePasswordBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.Button login,
      android.widget.EditText password1,
      android.widget.EditText password2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.login = login;
    this.password1 = password1;
    this.password2 = password2;
  }

  @NonNull
  public static FragmentParentalLockChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentParentalLockChangePasswordBinding>inflate(inflater, R.layout.fragment_parental_lock_change_password, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentParentalLockChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockChangePasswordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attachment, so the caller adds the returned root to a container itself.
    return DataBindingUtil.<FragmentParentalLockChangePasswordBinding>inflate(inflater, R.layout.fragment_parental_lock_change_password, null, false, component);
  }

  public static FragmentParentalLockChangePasswordBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalLockChangePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_parental_lock_change_password tree.
    return (FragmentParentalLockChangePasswordBinding)bind(component, view, R.layout.fragment_parental_lock_change_password);
  }
}
