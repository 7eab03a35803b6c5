/*
 * Binds the fragment_antivirus_scanner_progress layout to six final view fields and offers inflate
 * and bind factories for it. Every factory routes to DataBindingUtil with this layout id. When the
 * caller gives no parent, a null parent is used, and the shorter overloads pass the default
 * component. The protected constructor sets the fields once, called by the concrete subclass with
 * views taken from the inflated tree.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brkckr.circularprogressbar.CircularProgressBar;
import com.zalvenia.security.R;

/**
 * Binding for fragment_antivirus_scanner_progress: the scan description, the circular progress, percent, file counts, the file being scanned and the stop button.
 */
public abstract class FragmentAntivirusScannerProgressBinding extends ViewDataBinding {
  @NonNull
  public final TextView description;

  @NonNull
  public final TextView fileNumbers;

  @NonNull
  public final TextView nowScanning;

  @NonNull
  public final TextView percent;

  /**
   * This is the only field typed with a class from outside the platform and androidx. The layout
   * must declare that same CircularProgressBar class for the subclass cast to succeed.
   */
  @NonNull
  public final CircularProgressBar progress;

  @NonNull
  public final Button stop;

  /**
   * Views come in alphabetical field order, and the subclass takes progress from slot 2 and stop
   * from slot 6 to fit this order.
   */
  protected FragmentAntivirusScannerProgressBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      TextView description, TextView fileNumbers, TextView nowScanning, TextView percent, CircularProgressBar progress, Button stop) {
    super(_bindingComponent, _root, _localFieldCount);
    this.description = description;
    this.fileNumbers = fileNumbers;
    this.nowScanning = nowScanning;
    this.percent = percent;
    this.progress = progress;
    this.stop = stop;
  }

  @NonNull
  public static FragmentAntivirusScannerProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusScannerProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // Returns the binding for a tree inflated into root, or added to it when attachToRoot is true.
    return (FragmentAntivirusScannerProgressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_scanner_progress, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntivirusScannerProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusScannerProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    return (FragmentAntivirusScannerProgressBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_scanner_progress, null, false, component);
  }

  public static FragmentAntivirusScannerProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntivirusScannerProgressBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast assumes the view is the root of a fragment_antivirus_scanner_progress tree.
    return (FragmentAntivirusScannerProgressBinding) bind(component, view, R.layout.fragment_antivirus_scanner_progress);
  }
}
