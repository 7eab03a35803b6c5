/*
 * Exposes the eight id-bearing views of fragment_antivirus_result as final fields, together with
 * inflate and bind factories keyed to that layout id. The inflate overloads differ only in whether
 * a parent and a DataBindingComponent are passed. Missing ones fall back to no parent or to
 * DataBindingUtil.getDefaultComponent(). A concrete subclass supplies the views through the
 * protected constructor, after which the fields never change.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

/**
 * Binding for fragment_antivirus_result: the threats or clean state, the counts and the done button.
 */
public abstract class FragmentAntivirusResultBinding extends ViewDataBinding {
  @NonNull
  public final Button done;

  /**
   * iconOk and threatsIcon share the ImageView type, so swapping their constructor arguments would
   * still compile. Only the parameter order tells them apart.
   */
  @NonNull
  public final ImageView iconOk;

  @NonNull
  public final TextView scannedFilesNumber;

  @NonNull
  public final TextView status1;

  @NonNull
  public final TextView status2;

  @NonNull
  public final TextView threatStatus;

  @NonNull
  public final ImageView threatsIcon;

  @NonNull
  public final TextView threatsNumber;

  /**
   * The eight views arrive in alphabetical field order, and the subclass maps slot 8 to done and
   * slot 1 to threatsIcon to match.
   */
  protected FragmentAntivirusResultBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button done, ImageView iconOk, TextView scannedFilesNumber, TextView status1, TextView status2, TextView threatStatus, ImageView threatsIcon, TextView threatsNumber) {
    super(_bindingComponent, _root, _localFieldCount);
    this.done = done;
    this.iconOk = iconOk;
    this.scannedFilesNumber = scannedFilesNumber;
    this.status1 = status1;
    this.status2 = status2;
    this.threatStatus = threatStatus;
    this.threatsIcon = threatsIcon;
    this.threatsNumber = threatsNumber;
  }

  @NonNull
  public static FragmentAntivirusResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Inflates under root; with attachToRoot false the tree is returned unattached but sized with
    // root's layout parameters.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAntivirusResultBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_result, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntivirusResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentAntivirusResultBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_result, null, false, component);
  }

  public static FragmentAntivirusResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntivirusResultBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view that is already the root of this layout instead of inflating a new one.
    return (FragmentAntivirusResultBinding) bind(component, view, R.layout.fragment_antivirus_result);
  }
}
