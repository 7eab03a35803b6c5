/*
 * Exposes the views of the fragment_blacklist_main layout as typed final fields, and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. The overloads
 * without a DataBindingComponent fetch the default component from DataBindingUtil and pass it to
 * the overload that takes one. Every path therefore ends in DataBindingUtil.inflate or
 * ViewDataBinding.bind with R.layout.fragment_blacklist_main. The fields are assigned once, by a
 * subclass constructor that has already found the views, so they can be used as soon as a factory
 * returns.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class FragmentBlacklistMainBinding extends ViewDataBinding {
  @NonNull
  public final Button add;

  @NonNull
  public final LinearLayout controls;

  @NonNull
  public final WhiteTextView noEntries;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final LinearLayout toggleContainer;

  @NonNull
  public final TextView totalContacts;

  /**
   * Called by the concrete binding with views it has already located by id. _localFieldCount tells
   * the base class how many observable fields it will track, and each view argument is stored as
   * given.
   */
  protected FragmentBlacklistMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button add, LinearLayout controls, WhiteTextView noEntries,
      RecyclerView recycler, ToggleButton toggle, LinearLayout toggleContainer,
      TextView totalContacts) {
    super(_bindingComponent, _root, _localFieldCount);
    this.add = add;
    this.controls = controls;
    this.noEntries = noEntries;
    this.recycler = recycler;
    this.toggle = toggle;
    this.toggleContainer = toggleContainer;
    this.totalContacts = totalContacts;
  }

  @NonNull
  public static FragmentBlacklistMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBlacklistMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentBlacklistMainBinding>inflate(inflater, R.layout.fragment_blacklist_main, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentBlacklistMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentBlacklistMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // Passes a null parent and false, so the returned root is attached to no ViewGroup and the
    // caller must add it.
    return DataBindingUtil.<FragmentBlacklistMainBinding>inflate(inflater, R.layout.fragment_blacklist_main, null, false, bindingComponent);
  }

  public static FragmentBlacklistMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentBlacklistMainBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Hands the layout id to ViewDataBinding.bind together with the view. The cast assumes the
    // view was inflated from fragment_blacklist_main.
    return (FragmentBlacklistMainBinding)bind(bindingComponent, view, R.layout.fragment_blacklist_main);
  }
}
