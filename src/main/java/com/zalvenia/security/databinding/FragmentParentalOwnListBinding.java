/*
 * Gives typed access to the custom-domain list screen: an add button, a text input for the domain
 * and a recycler view. Every inflate and bind overload fixes the layout to
 * R.layout.fragment_parental_own_list and passes the work to DataBindingUtil, using its default
 * component when none is given. The constructor only stores the three views it receives.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.zalvenia.security.R;

public abstract class FragmentParentalOwnListBinding extends ViewDataBinding {
  /**
   * No click handler is attached here; whoever inflates this binding must connect the button to
   * the text field and the list.
   */
  @NonNull
  public final Button add;

  @NonNull
  public final TextInputEditText domain;

  @NonNull
  public final RecyclerView recycler;

  /**
   * All three view arguments have different types, so an argument order that does not match the
   * parameter types fails to compile instead of mixing up views.
   */
  protected FragmentParentalOwnListBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button add, TextInputEditText domain, RecyclerView recycler) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.domain = domain;
    this.recycler = recycler;
  }

  /**
   * With attachToRoot true the new tree is added to root; with false, root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentParentalOwnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalOwnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentParentalOwnListBinding>inflate(inflater, R.layout.fragment_parental_own_list, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentParentalOwnListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalOwnListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentParentalOwnListBinding>inflate(inflater, R.layout.fragment_parental_own_list, null, false, bindingComponent);
  }

  /**
   * Expects a view inflated from fragment_parental_own_list, because the overload below casts its
   * result on that basis.
   */
  public static FragmentParentalOwnListBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalOwnListBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentParentalOwnListBinding)bind(bindingComponent, view, R.layout.fragment_parental_own_list);
  }
}
