/*
 * Typed access to the four id views of fragment_parental_lock_apps, with static factories that
 * inflate or wrap that layout. The inflate overloads call DataBindingUtil.inflate with an explicit
 * type argument instead of a cast, while the bind overloads cast the result of
 * ViewDataBinding.bind. Both fall back to DataBindingUtil.getDefaultComponent() when no component
 * is passed.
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

public abstract class FragmentParentalLockAppsBinding extends ViewDataBinding {
  @NonNull
  public final androidx.recyclerview.widget.RecyclerView apps;

  @NonNull
  public final android.widget.ImageView profile;

  /**
   * toggle is a ToggleButton held separately from toggleContainer, the LinearLayout the subclass
   * reads from the slot before it.
   */
  @NonNull
  public final android.widget.ToggleButton toggle;

  @NonNull
  public final android.widget.LinearLayout toggleContainer;

  /**
   * The subclass passes apps, profile, toggle and toggleContainer from slots 4, 1, 3 and 2 to
   * match this order.
   */
  protected FragmentParentalLockAppsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount,
      androidx.recyclerview.widget.RecyclerView apps,
      android.widget.ImageView profile,
      android.widget.ToggleButton toggle,
      android.widget.LinearLayout toggleContainer) {
    super(_bindingComponent, _root, _localFieldCount);
    this.apps = apps;
    this.profile = profile;
    this.toggle = toggle;
    this.toggleContainer = toggleContainer;
  }

  @NonNull
  public static FragmentParentalLockAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // With attachToRoot false and a non-null root, the tree is sized for root but left for the
    // caller to add.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockAppsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    return DataBindingUtil.<FragmentParentalLockAppsBinding>inflate(inflater, R.layout.fragment_parental_lock_apps, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentParentalLockAppsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentParentalLockAppsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates with no parent, so the returned root has no container layout parameters yet.
    return DataBindingUtil.<FragmentParentalLockAppsBinding>inflate(inflater, R.layout.fragment_parental_lock_apps, null, false, component);
  }

  public static FragmentParentalLockAppsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentParentalLockAppsBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    return (FragmentParentalLockAppsBinding)bind(component, view, R.layout.fragment_parental_lock_apps);
  }
}
