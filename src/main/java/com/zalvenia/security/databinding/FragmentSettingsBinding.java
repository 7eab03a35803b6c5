/*
 * Gives typed access to the settings screen's controls: two checkboxes, seven toggle buttons, two
 * spinners and five linear layouts, all exposed as public final fields. The constructor only
 * copies the sixteen views it receives. Every inflate and bind overload fixes the layout to
 * R.layout.fragment_settings and passes the work to DataBindingUtil, using its default component
 * when a caller passes none. No nested bindings are registered, so every field is a plain view.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentSettingsBinding extends ViewDataBinding {
  /**
   * The two checkboxes share one type, so the constructor cannot tell them apart; whether a view
   * lands in cbLines or cbTiles depends only on argument order.
   */
  @NonNull
  public final CheckBox cbLines;

  @NonNull
  public final CheckBox cbTiles;

  @NonNull
  public final LinearLayout languages;

  @NonNull
  public final LinearLayout linesLl;

  @NonNull
  public final LinearLayout rowStartScreen;

  @NonNull
  public final LinearLayout rowStatusBarIcon;

  /**
   * The same holds for the seven toggle buttons: a subclass that passes them in the wrong order
   * still compiles but ties a setting to the wrong switch.
   */
  @NonNull
  public final ToggleButton settingAvAutopilot;

  @NonNull
  public final ToggleButton settingGaEnabled;

  @NonNull
  public final Spinner settingLanguage;

  @NonNull
  public final ToggleButton settingNotifPush;

  @NonNull
  public final ToggleButton settingShowStatusbar;

  @NonNull
  public final ToggleButton settingShowZalveniaIcon;

  @NonNull
  public final ToggleButton settingUpdateAutoupdates;

  @NonNull
  public final ToggleButton settingUpdateViaMobile;

  @NonNull
  public final Spinner startScreen;

  @NonNull
  public final LinearLayout tilesLl;

  /**
   * The sixteen views follow _localFieldCount in field order; the body only assigns them and does
   * no lookup or null check of its own.
   */
  protected FragmentSettingsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox cbLines, CheckBox cbTiles, LinearLayout languages,
      LinearLayout linesLl, LinearLayout rowStartScreen, LinearLayout rowStatusBarIcon,
      ToggleButton settingAvAutopilot, ToggleButton settingGaEnabled, Spinner settingLanguage,
      ToggleButton settingNotifPush, ToggleButton settingShowStatusbar,
      ToggleButton settingShowZalveniaIcon, ToggleButton settingUpdateAutoupdates,
      ToggleButton settingUpdateViaMobile, Spinner startScreen, LinearLayout tilesLl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbLines = cbLines;
    this.cbTiles = cbTiles;
    this.languages = languages;
    this.linesLl = linesLl;
    this.rowStartScreen = rowStartScreen;
    this.rowStatusBarIcon = rowStatusBarIcon;
    this.settingAvAutopilot = settingAvAutopilot;
    this.settingGaEnabled = settingGaEnabled;
    this.settingLanguage = settingLanguage;
    this.settingNotifPush = settingNotifPush;
    this.settingShowStatusbar = settingShowStatusbar;
    this.settingShowZalveniaIcon = settingShowZalveniaIcon;
    this.settingUpdateAutoupdates = settingUpdateAutoupdates;
    this.settingUpdateViaMobile = settingUpdateViaMobile;
    this.startScreen = startScreen;
    this.tilesLl = tilesLl;
  }

  /**
   * attachToRoot decides whether the inflated tree joins root or root only supplies layout
   * parameters.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSettingsBinding>inflate(inflater, R.layout.fragment_settings, root, attachToRoot, bindingComponent);
  }

  /**
   * Inflates with no parent and attachToRoot false, so the returned root is not attached to
   * anything.
   */
  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentSettingsBinding>inflate(inflater, R.layout.fragment_settings, null, false, bindingComponent);
  }

  /**
   * Meant for a view already inflated from fragment_settings; the cast in the overload below
   * assumes that layout.
   */
  public static FragmentSettingsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentSettingsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentSettingsBinding)bind(bindingComponent, view, R.layout.fragment_settings);
  }
}
