/*
 * Exposes the anti-theft main screen's views: an enable checkbox, a device-admin button, a profile
 * image and six bindings for included item rows. Static factories inflate fragment_antitheft_main
 * or bind an existing view from it, all through DataBindingUtil. The constructor stores the views
 * and registers each of the six item bindings as contained in this one. That registration ties the
 * rebinding of the item rows to this parent binding.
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

public abstract class FragmentAntitheftMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.CheckBox atEnabled;

  /**
   * Binding of an included item row, not a plain view; its title and icon are set by the subclass.
   */
  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atGps;

  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atLock;

  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atPhoto;

  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atSim;

  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atSound;

  @NonNull
  public final com.zalvenia.security.databinding.ItemAntitheftTypeBinding atWipe;

  @NonNull
  public final android.widget.Button enableDeviceAdminBtn;

  @NonNull
  public final android.widget.ImageView profile;

  /**
   * The six item bindings share one type, so their order must match exactly. Passing them in
   * another order would compile and give rows the wrong titles and icons.
   */
  protected FragmentAntitheftMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.CheckBox atEnabled,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atGps,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atLock,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atPhoto,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atSim,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atSound,
      com.zalvenia.security.databinding.ItemAntitheftTypeBinding atWipe,
      android.widget.Button enableDeviceAdminBtn,
      android.widget.ImageView profile) {
    super(_bindingComponent, _root, _localFieldCount);
    this.atEnabled = atEnabled;
    this.atGps = atGps;
    // Registers the included binding as contained in this binding, so its rebinding is handled
    // through this one. Each of the six item fields gets the same call.
    setContainedBinding(this.atGps);
    this.atLock = atLock;
    setContainedBinding(this.atLock);
    this.atPhoto = atPhoto;
    setContainedBinding(this.atPhoto);
    this.atSim = atSim;
    setContainedBinding(this.atSim);
    this.atSound = atSound;
    setContainedBinding(this.atSound);
    this.atWipe = atWipe;
    setContainedBinding(this.atWipe);
    this.enableDeviceAdminBtn = enableDeviceAdminBtn;
    this.profile = profile;
  }

  @NonNull
  public static FragmentAntitheftMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Supplies the default component and keeps the caller's parent and attach choice.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the view is added to root. With false, root only supplies layout
    // parameters and may be null.
    return DataBindingUtil.<FragmentAntitheftMainBinding>inflate(inflater, R.layout.fragment_antitheft_main, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntitheftMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntitheftMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent and no attach, so the caller adds the returned root view.
    return DataBindingUtil.<FragmentAntitheftMainBinding>inflate(inflater, R.layout.fragment_antitheft_main, null, false, component);
  }

  public static FragmentAntitheftMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntitheftMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The cast holds only for a view inflated from fragment_antitheft_main.
    return (FragmentAntitheftMainBinding)bind(component, view, R.layout.fragment_antitheft_main);
  }
}
