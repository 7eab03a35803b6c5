/*
 * Gives typed access to the main_menu layout: each final field holds one view found in the
 * inflated hierarchy, among them LinearLayout rows such as about, license, update, settings and
 * rate, and TextViews for versions, links and license status. The static inflate overloads create
 * the hierarchy from the layout, while bind wraps one that already exists. Every overload without
 * a component argument substitutes DataBindingUtil's default component. Field values come only
 * from the subclass constructor, so no view lookups happen after construction.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class MainMenuBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout about;

  @NonNull
  public final LinearLayout aboutPanel;

  @NonNull
  public final TextView ddAppVersion;

  /**
   * Unlike ddAppVersion, this is the app's WhiteTextView rather than a plain TextView, so code
   * that swaps the view type in the layout must update this field as well.
   */
  @NonNull
  public final WhiteTextView ddProgramVersion;

  @NonNull
  public final LinearLayout license;

  @NonNull
  public final ImageView licenseKeyIcon;

  @NonNull
  public final TextView licenseStatus;

  @NonNull
  public final TextView licenseUrl;

  /**
   * linePimp and menu are FrameLayouts, so children added to them in code stack on top of each
   * other instead of lining up.
   */
  @NonNull
  public final FrameLayout linePimp;

  @NonNull
  public final ImageView mainDdAbout;

  @NonNull
  public final FrameLayout menu;

  @NonNull
  public final LinearLayout menuContent;

  @NonNull
  public final TextView privacyPolicy;

  @NonNull
  public final LinearLayout rate;

  @NonNull
  public final LinearLayout settings;

  @NonNull
  public final TextView specialPermissions;

  @NonNull
  public final LinearLayout update;

  @NonNull
  public final TextView zalveniaUrl;

  /**
   * Subclasses must pass views in exactly this parameter order; several parameters share a type,
   * so a swapped argument still compiles but wires the wrong view to a field.
   */
  protected MainMenuBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout about, LinearLayout aboutPanel, TextView ddAppVersion,
      WhiteTextView ddProgramVersion, LinearLayout license, ImageView licenseKeyIcon,
      TextView licenseStatus, TextView licenseUrl, FrameLayout linePimp, ImageView mainDdAbout,
      FrameLayout menu, LinearLayout menuContent, TextView privacyPolicy, LinearLayout rate,
      LinearLayout settings, TextView specialPermissions, LinearLayout update, TextView zalveniaUrl) {
    super(_bindingComponent, _root, _localFieldCount);
    this.about = about;
    this.aboutPanel = aboutPanel;
    this.ddAppVersion = ddAppVersion;
    this.ddProgramVersion = ddProgramVersion;
    this.license = license;
    this.licenseKeyIcon = licenseKeyIcon;
    this.licenseStatus = licenseStatus;
    this.licenseUrl = licenseUrl;
    this.linePimp = linePimp;
    this.mainDdAbout = mainDdAbout;
    this.menu = menu;
    this.menuContent = menuContent;
    this.privacyPolicy = privacyPolicy;
    this.rate = rate;
    this.settings = settings;
    this.specialPermissions = specialPermissions;
    this.update = update;
    this.zalveniaUrl = zalveniaUrl;
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the result is added to root; otherwise root, which may be null, only
    // provides layout parameters.
    return (MainMenuBinding)DataBindingUtil.<MainMenuBinding>inflate(inflater, R.layout.main_menu, root, attachToRoot, component);
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Detached inflation: there is no parent, so the caller adds the root view to a container
    // itself.
    return (MainMenuBinding)DataBindingUtil.<MainMenuBinding>inflate(inflater, R.layout.main_menu, null, false, component);
  }

  public static MainMenuBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MainMenuBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from main_menu.
    return (MainMenuBinding)bind(component, view, R.layout.main_menu);
  }
}
