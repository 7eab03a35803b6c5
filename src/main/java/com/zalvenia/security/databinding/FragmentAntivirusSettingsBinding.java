/*
 * Declares typed handles to the antivirus settings layout: a content container, seven day toggles,
 * a time button, an inner LinearLayout and four bindings for included option rows. The static
 * inflate and bind methods create or attach an instance for that one layout resource. A concrete
 * subclass supplies the views it has located, and the constructor only stores them and registers
 * the included bindings.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentAntivirusSettingsBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout content;

  @NonNull
  public final ToggleButton day0;

  @NonNull
  public final ToggleButton day1;

  @NonNull
  public final ToggleButton day2;

  @NonNull
  public final ToggleButton day3;

  @NonNull
  public final ToggleButton day4;

  @NonNull
  public final ToggleButton day5;

  @NonNull
  public final ToggleButton day6;

  /**
   * Binding of an included option row rather than a plain view; it is a ViewDataBinding of its
   * own, with its own views and pending state.
   */
  @NonNull
  public final ItemAntivirusSettingsOptBinding onCharging;

  @NonNull
  public final ItemAntivirusSettingsOptBinding onInstall;

  @NonNull
  public final ItemAntivirusSettingsOptBinding realtime;

  /**
   * The inner LinearLayout that holds the included rows, not the outermost view; getRoot() returns
   * the outer FrameLayout instead.
   */
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final ItemAntivirusSettingsOptBinding schedule;

  @NonNull
  public final Button time;

  protected FragmentAntivirusSettingsBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      LinearLayout content, ToggleButton day0, ToggleButton day1, ToggleButton day2,
      ToggleButton day3, ToggleButton day4, ToggleButton day5, ToggleButton day6,
      ItemAntivirusSettingsOptBinding onCharging, ItemAntivirusSettingsOptBinding onInstall,
      ItemAntivirusSettingsOptBinding realtime, LinearLayout root,
      ItemAntivirusSettingsOptBinding schedule, Button time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.day0 = day0;
    this.day1 = day1;
    this.day2 = day2;
    this.day3 = day3;
    this.day4 = day4;
    this.day5 = day5;
    this.day6 = day6;
    this.onCharging = onCharging;
    // Registers each included binding as a child of this one right after storing it, so the child
    // knows its container binding.
    setContainedBinding(this.onCharging);
    this.onInstall = onInstall;
    setContainedBinding(this.onInstall);
    this.realtime = realtime;
    setContainedBinding(this.realtime);
    this.root = root;
    this.schedule = schedule;
    setContainedBinding(this.schedule);
    this.time = time;
  }

  @NonNull
  public static FragmentAntivirusSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Falls through to the four-argument form with the library's default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAntivirusSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_settings, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntivirusSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Passes a null parent and false, so the inflated tree is returned detached and the caller
    // adds it to a hierarchy.
    return (FragmentAntivirusSettingsBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_settings, null, false, component);
  }

  public static FragmentAntivirusSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntivirusSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Wraps a view already inflated from this layout; the cast relies on the view having come from
    // fragment_antivirus_settings.
    return (FragmentAntivirusSettingsBinding)bind(component, view, R.layout.fragment_antivirus_settings);
  }
}
