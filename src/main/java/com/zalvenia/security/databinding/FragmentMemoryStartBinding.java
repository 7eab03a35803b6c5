/*
 * Abstract binding for the fragment_memory_start layout that exposes one view, the start Button.
 * The static inflate and bind overloads all target R.layout.fragment_memory_start, and those
 * without a component argument fall back to DataBindingUtil's default component. The concrete
 * subclass supplies the button through the protected constructor.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentMemoryStartBinding extends ViewDataBinding {
  @NonNull
  public final Button start;

  protected FragmentMemoryStartBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button start) {
    super(_bindingComponent, _root, _localFieldCount);
    this.start = start;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static FragmentMemoryStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemoryStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryStartBinding>inflate(inflater, R.layout.fragment_memory_start, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMemoryStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and attachToRoot false, the caller must attach the returned root view
   * itself.
   */
  @NonNull
  public static FragmentMemoryStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryStartBinding>inflate(inflater, R.layout.fragment_memory_start, null, false, bindingComponent);
  }

  public static FragmentMemoryStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_memory_start layout, because the bound
   * result is cast to this type.
   */
  public static FragmentMemoryStartBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMemoryStartBinding)bind(bindingComponent, view, R.layout.fragment_memory_start);
  }
}
