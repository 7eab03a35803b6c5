/*
 * Holds six child bindings, each for an included item_main_line layout inside fragment_main_lines,
 * and offers static factories that inflate that layout or bind an existing view to it. The
 * overloads without a component fall back to DataBindingUtil's default component and delegate to
 * the overload that takes one. The constructor stores each child and registers it as contained in
 * this binding. Through that link the data binding library lets a child's rebind requests and
 * pending work be driven by this parent.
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

public abstract class FragmentMainLinesBinding extends ViewDataBinding {
  @NonNull
  public final ItemMainLineBinding mainAntitheft;

  @NonNull
  public final ItemMainLineBinding mainAntivirus;

  @NonNull
  public final ItemMainLineBinding mainBattery;

  @NonNull
  public final ItemMainLineBinding mainMemCleaner;

  @NonNull
  public final ItemMainLineBinding mainParentalControl;

  @NonNull
  public final ItemMainLineBinding mainWebfilter;

  /**
   * The concrete binding passes the six children in this parameter order. Each setContainedBinding
   * call comes right after its field assignment, so every child is linked to this parent before
   * construction finishes.
   */
  protected FragmentMainLinesBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ItemMainLineBinding mainAntitheft,
      ItemMainLineBinding mainAntivirus, ItemMainLineBinding mainBattery,
      ItemMainLineBinding mainMemCleaner, ItemMainLineBinding mainParentalControl,
      ItemMainLineBinding mainWebfilter) {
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

  @NonNull
  public static FragmentMainLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMainLinesBinding>inflate(inflater, R.layout.fragment_main_lines, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMainLinesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMainLinesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // No parent is given and attachToRoot is false, so the inflated root stays detached until the
    // caller adds it.
    return DataBindingUtil.<FragmentMainLinesBinding>inflate(inflater, R.layout.fragment_main_lines, null, false, bindingComponent);
  }

  public static FragmentMainLinesBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentMainLinesBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Wraps a view inflated from fragment_main_lines; the cast relies on ViewDataBinding.bind
    // receiving that layout id.
    return (FragmentMainLinesBinding)bind(bindingComponent, view, R.layout.fragment_main_lines);
  }
}
