/*
 * Gives typed access to one antivirus settings row, exposing its ToggleButton as a final field and
 * holding an icon and a title as bindable values. The setters are abstract, so a subclass must
 * store each value and refresh the row; the getters read the stored fields directly. Static
 * inflate and bind overloads fill in DataBindingUtil's default component when none is given, and
 * each ends in one library call keyed by R.layout.item_antivirus_settings_opt.
 */
package com.zalvenia.security.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

/**
 * Binding for one option row of the antivirus settings: an icon and a title (variables) and the
 * toggle showing the option's state. The whole row is clickable.
 */
public abstract class ItemAntivirusSettingsOptBinding extends ViewDataBinding {
  @NonNull
  public final ToggleButton toggle;

  /**
   * Holds the last icon given to setIcon; it is null until the first call.
   */
  @Bindable
  protected Drawable mIcon;

  /**
   * Holds the last title given to setTitle; it is null until the first call.
   */
  @Bindable
  protected String mTitle;

  protected ItemAntivirusSettingsOptBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ToggleButton toggle) {
    // Only the toggle is kept as a field; it is set once and never reassigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.toggle = toggle;
  }

  /**
   * An implementation must write mIcon and request a rebind, otherwise getIcon and the row's image
   * would disagree with what was set.
   */
  public abstract void setIcon(@Nullable Drawable icon);

  @Nullable
  public Drawable getIcon() {
    return mIcon;
  }

  /**
   * An implementation must write mTitle and request a rebind so that the row's text follows the
   * new value.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  @NonNull
  public static ItemAntivirusSettingsOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAntivirusSettingsOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot false, the parent only provides layout parameters and the caller adds the
    // row itself.
    return (ItemAntivirusSettingsOptBinding) DataBindingUtil.inflate(inflater, R.layout.item_antivirus_settings_opt, root, attachToRoot, component);
  }

  @NonNull
  public static ItemAntivirusSettingsOptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemAntivirusSettingsOptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // No parent is passed, so the XML root's layout parameters are not applied and the row is
    // returned detached.
    return (ItemAntivirusSettingsOptBinding) DataBindingUtil.inflate(inflater, R.layout.item_antivirus_settings_opt, null, false, component);
  }

  public static ItemAntivirusSettingsOptBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemAntivirusSettingsOptBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The base bind returns the binding already on the view or creates one for this layout id; the
    // cast assumes the view was inflated from it.
    return (ItemAntivirusSettingsOptBinding) bind(component, view, R.layout.item_antivirus_settings_opt);
  }
}
