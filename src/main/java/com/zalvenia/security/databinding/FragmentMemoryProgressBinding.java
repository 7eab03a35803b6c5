/*
 * Abstract binding for the fragment_memory_progress layout that exposes four views with ids: a
 * check ImageView, a done Button, a percent TextView and a CircularProgressBar. The static inflate
 * and bind overloads all target R.layout.fragment_memory_progress, and those without a component
 * argument use DataBindingUtil's default. The concrete subclass supplies the four views through
 * the protected constructor.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.brkckr.circularprogressbar.CircularProgressBar;
import com.zalvenia.security.R;

public abstract class FragmentMemoryProgressBinding extends ViewDataBinding {
  @NonNull
  public final ImageView check;

  @NonNull
  public final Button done;

  @NonNull
  public final TextView percent;

  @NonNull
  public final CircularProgressBar progress;

  /**
   * Stores the view references exactly as the subclass passes them from its mapped slots.
   */
  protected FragmentMemoryProgressBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, ImageView check, Button done, TextView percent,
      CircularProgressBar progress) {
    super(_bindingComponent, _root, _localFieldCount);
    this.check = check;
    this.done = done;
    this.percent = percent;
    this.progress = progress;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static FragmentMemoryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemoryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryProgressBinding>inflate(inflater, R.layout.fragment_memory_progress, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMemoryProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and attachToRoot false, the caller must attach the returned root view
   * itself.
   */
  @NonNull
  public static FragmentMemoryProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryProgressBinding>inflate(inflater, R.layout.fragment_memory_progress, null, false, bindingComponent);
  }

  public static FragmentMemoryProgressBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_memory_progress layout, because the result
   * of ViewDataBinding.bind is cast to this type.
   */
  public static FragmentMemoryProgressBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMemoryProgressBinding)bind(bindingComponent, view, R.layout.fragment_memory_progress);
  }
}
