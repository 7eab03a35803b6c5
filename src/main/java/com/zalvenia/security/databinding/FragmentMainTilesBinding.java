/*
 * Abstract data-binding class for the fragment_main_tiles layout. It exposes six included tile
 * bindings as public fields and offers static inflate and bind factories, all of which resolve to
 * R.layout.fragment_main_tiles. Overloads without a component argument fall back to
 * DataBindingUtil's default component, and the rest pass the caller's component through. The
 * concrete subclass builds the view tree and hands each included binding to the protected
 * constructor.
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

public abstract class FragmentMainTilesBinding extends ViewDataBinding {
  @NonNull
  public final ItemMainAntitheftBinding mainAntitheft;

  @NonNull
  public final ItemMainAntivirusBinding mainAntivirus;

  @NonNull
  public final ItemMainBatteryBinding mainBattery;

  @NonNull
  public final ItemMainMemCleanerBinding mainMemCleaner;

  @NonNull
  public final ItemMainParentalControlBinding mainParentalControl;

  @NonNull
  public final ItemMainWebfilterBinding mainWebfilter;

  /**
   * Each included binding is stored and then registered through setContainedBinding, so the child
   * records this binding as its container; the six pairs must stay together, since an unregistered
   * tile would not treat this binding as its parent.
   */
  protected FragmentMainTilesBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ItemMainAntitheftBinding mainAntitheft,
      ItemMainAntivirusBinding mainAntivirus, ItemMainBatteryBinding mainBattery,
      ItemMainMemCleanerBinding mainMemCleaner,
      ItemMainParentalControlBinding mainParentalControl, ItemMainWebfilterBinding mainWebfilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mainAntitheft = mainAntitheft;
    setContainedBinding(this.mainAntitheft);
    this.mainAntivirus = mainAntivirus;
    setContainedBinding(this.mainAntivirus);
    this.mainBattery = mainBattery;
    setContainedBinding(this.mainBattery);
    this.mainMemCleaner = mainMemCleaner;
    setContainedBinding(this.mainMemCleaner);
    this.mainParentalControl = mainParentalControl;
    setContainedBinding(this.mainParentalControl);
    this.mainWebfilter = mainWebfilter;
    setContainedBinding(this.mainWebfilter);
  }

  /**
   * Delegates with the default component; when attachToRoot is true the inflated view is added to
   * root, otherwise root only supplies layout parameters.
   */
  @NonNull
  public static FragmentMainTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    // The layout id fixes which XML is inflated, so the result is always cast to this type.
    return DataBindingUtil.<FragmentMainTilesBinding>inflate(inflater, R.layout.fragment_main_tiles, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMainTilesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and attachToRoot false, so the caller must add the returned root view
   * to a container itself.
   */
  @NonNull
  public static FragmentMainTilesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMainTilesBinding>inflate(inflater, R.layout.fragment_main_tiles, null, false, bindingComponent);
  }

  public static FragmentMainTilesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Casts what ViewDataBinding.bind returns for this layout id, so the view must be the root of an
   * inflated fragment_main_tiles layout.
   */
  public static FragmentMainTilesBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMainTilesBinding)bind(bindingComponent, view, R.layout.fragment_main_tiles);
  }
}
