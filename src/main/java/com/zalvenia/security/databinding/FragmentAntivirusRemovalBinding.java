/*
 * Gives a fragment typed access to the six id-bearing views of the fragment_antivirus_removal
 * layout, plus the static factories that produce it. Each inflate overload ends in
 * DataBindingUtil.inflate with this layout id, and each bind overload wraps a view that is already
 * inflated. The shorter overloads pass DataBindingUtil.getDefaultComponent(), which is null unless
 * a default was set. The protected constructor fills the final view fields once, and the concrete
 * subclass calls it after the views have been looked up.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;

/**
 * Binding for fragment_antivirus_removal: the counts, the select-all row, the threats list and the done button.
 */
public abstract class FragmentAntivirusRemovalBinding extends ViewDataBinding {
  @NonNull
  public final CheckBox all;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final Button done;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final TextView scannedFilesNumber;

  @NonNull
  public final TextView threatsNumber;

  /**
   * Parameters follow field order, not slot order, and the subclass reorders its mapped array to
   * fit. A new view must therefore be added to both lists.
   */
  protected FragmentAntivirusRemovalBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      CheckBox all, LinearLayout allLayout, Button done, RecyclerView recycler, TextView scannedFilesNumber, TextView threatsNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.all = all;
    this.allLayout = allLayout;
    this.done = done;
    this.recycler = recycler;
    this.scannedFilesNumber = scannedFilesNumber;
    this.threatsNumber = threatsNumber;
  }

  @NonNull
  public static FragmentAntivirusRemovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // When attachToRoot is true the new tree is added to root; when it is false, a non-null root
    // only lends its layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusRemovalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAntivirusRemovalBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_removal, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntivirusRemovalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusRemovalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is given, so the root view gets no layout parameters from a container until it is
    // added to one.
    return (FragmentAntivirusRemovalBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_removal, null, false, component);
  }

  public static FragmentAntivirusRemovalBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntivirusRemovalBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The view must be the root of an inflated fragment_antivirus_removal tree.
    return (FragmentAntivirusRemovalBinding) bind(component, view, R.layout.fragment_antivirus_removal);
  }
}
