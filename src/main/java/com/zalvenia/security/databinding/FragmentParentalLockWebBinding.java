/*
 * Gives typed access to the parental web-filter screen: a checkbox, a button, a toggle, an image
 * and two linear layouts, plus seven nested bindings for category rows that all use the same item
 * layout. Every inflate and bind overload fixes the layout to R.layout.fragment_parental_lock_web
 * and passes the work to DataBindingUtil, using its default component when the caller gives none.
 * The constructor only stores the references it receives and links each nested binding to this
 * one, so callers can read the public final fields as soon as inflate or bind returns.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentParentalLockWebBinding extends ViewDataBinding {
  /**
   * Plain views are stored exactly as handed in; nothing here looks them up, so which view each
   * field holds depends only on what the subclass passes.
   */
  @NonNull
  public final CheckBox customListEnabled;

  @NonNull
  public final LinearLayout customRoot;

  @NonNull
  public final Button editCustomList;

  /**
   * Each category row is its own binding of the shared row layout, so a row's title or icon is
   * changed through that binding rather than through a view.
   */
  @NonNull
  public final ItemAntitheftTypeBinding plDating;

  @NonNull
  public final ItemAntitheftTypeBinding plGambling;

  @NonNull
  public final ItemAntitheftTypeBinding plGames;

  @NonNull
  public final ItemAntitheftTypeBinding plPorno;

  @NonNull
  public final ItemAntitheftTypeBinding plShops;

  @NonNull
  public final ItemAntitheftTypeBinding plSocial;

  @NonNull
  public final ItemAntitheftTypeBinding plTorrents;

  @NonNull
  public final ImageView profile;

  @NonNull
  public final ToggleButton toggle;

  @NonNull
  public final LinearLayout toggleContainer;

  /**
   * The view arguments must arrive in field order, and seven of them share one type, so two
   * swapped rows would still compile but show the wrong category.
   */
  protected FragmentParentalLockWebBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, CheckBox customListEnabled, LinearLayout customRoot, Button editCustomList,
      ItemAntitheftTypeBinding plDating, ItemAntitheftTypeBinding plGambling,
      ItemAntitheftTypeBinding plGames, ItemAntitheftTypeBinding plPorno,
      ItemAntitheftTypeBinding plShops, ItemAntitheftTypeBinding plSocial,
      ItemAntitheftTypeBinding plTorrents, ImageView profile, ToggleButton toggle,
      LinearLayout toggleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.customListEnabled = customListEnabled;
    this.customRoot = customRoot;
    this.editCustomList = editCustomList;
    this.plDating = plDating;
    // Marking a nested binding as contained sends its rebind requests through this binding, so one
    // pass refreshes the whole screen; each call reads the field assigned just above it.
    setContainedBinding(this.plDating);
    this.plGambling = plGambling;
    setContainedBinding(this.plGambling);
    this.plGames = plGames;
    setContainedBinding(this.plGames);
    this.plPorno = plPorno;
    setContainedBinding(this.plPorno);
    this.plShops = plShops;
    setContainedBinding(this.plShops);
    this.plSocial = plSocial;
    setContainedBinding(this.plSocial);
    this.plTorrents = plTorrents;
    setContainedBinding(this.plTorrents);
    this.profile = profile;
    this.toggle = toggle;
    this.toggleContainer = toggleContainer;
  }

  /**
   * With attachToRoot false, root only lends layout parameters; with true, the inflated tree is
   * added to it.
   */
  @NonNull
  public static FragmentParentalLockWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentParentalLockWebBinding>inflate(inflater, R.layout.fragment_parental_lock_web, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentParentalLockWebBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentParentalLockWebBinding>inflate(inflater, R.layout.fragment_parental_lock_web, null, false, bindingComponent);
  }

  /**
   * The two-argument form casts the result, so the view must come from fragment_parental_lock_web.
   */
  public static FragmentParentalLockWebBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalLockWebBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentParentalLockWebBinding)bind(bindingComponent, view, R.layout.fragment_parental_lock_web);
  }
}
