/*
 * Binding type for R.layout.activity_main. It holds references to the content frame, the row of
 * module icons, the test view and two included layouts, the main menu and the toolbar, each with
 * its own binding. Its static inflate and bind overloads go through DataBindingUtil as the other
 * binding types do. When no component is given, they use the default one.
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

public abstract class ActivityMainBinding extends ViewDataBinding {
  @NonNull
  public final android.widget.FrameLayout content;

  @NonNull
  public final android.widget.LinearLayout linesButtons;

  @NonNull
  public final com.zalvenia.security.databinding.MainMenuBinding mainMenu;

  @NonNull
  public final android.widget.ImageView menuAntitheft;

  @NonNull
  public final android.widget.ImageView menuAntivirus;

  @NonNull
  public final android.widget.ImageView menuBateery;

  @NonNull
  public final android.widget.ImageView menuMemCleaner;

  @NonNull
  public final android.widget.ImageView menuParentalLock;

  @NonNull
  public final android.widget.ImageView menuWebfilter;

  @NonNull
  public final android.view.View test;

  @NonNull
  public final com.zalvenia.security.databinding.ToolbarBinding toolbar;

  /**
   * Takes the child views and included bindings in a fixed positional order, so a call passing
   * them in a different order would wire the wrong views to the fields.
   */
  protected ActivityMainBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      android.widget.FrameLayout content,
      android.widget.LinearLayout linesButtons,
      com.zalvenia.security.databinding.MainMenuBinding mainMenu,
      android.widget.ImageView menuAntitheft,
      android.widget.ImageView menuAntivirus,
      android.widget.ImageView menuBateery,
      android.widget.ImageView menuMemCleaner,
      android.widget.ImageView menuParentalLock,
      android.widget.ImageView menuWebfilter,
      android.view.View test,
      com.zalvenia.security.databinding.ToolbarBinding toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.content = content;
    this.linesButtons = linesButtons;
    this.mainMenu = mainMenu;
    // Links the included menu binding to this one, so a rebind that the menu binding requests is
    // routed through this binding.
    setContainedBinding(this.mainMenu);
    this.menuAntitheft = menuAntitheft;
    this.menuAntivirus = menuAntivirus;
    this.menuBateery = menuBateery;
    this.menuMemCleaner = menuMemCleaner;
    this.menuParentalLock = menuParentalLock;
    this.menuWebfilter = menuWebfilter;
    this.test = test;
    this.toolbar = toolbar;
    // Links the toolbar binding the same way; only these two fields are bindings, and the rest are
    // plain views.
    setContainedBinding(this.toolbar);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, root, attachToRoot, component);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent, so the root's XML layout params take effect only once the caller
    // adds the view to a container.
    return DataBindingUtil.<ActivityMainBinding>inflate(inflater, R.layout.activity_main, null, false, component);
  }

  public static ActivityMainBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // The mapper checks the view's layout/activity_main_0 tag and then constructs
    // ActivityMainBindingImpl from the view by reflection.
    return (ActivityMainBinding)bind(component, view, R.layout.activity_main);
  }
}
