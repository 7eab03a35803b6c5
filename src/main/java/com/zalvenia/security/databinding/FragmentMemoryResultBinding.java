/*
 * Abstract binding for the fragment_memory_result layout. It exposes eight views: two
 * LinearLayouts (bottom and container), clean and cancel Buttons, a RecyclerView and three
 * WhiteTextViews for the name, current size and total size. The static inflate and bind overloads
 * all target R.layout.fragment_memory_result, and those without a component argument use
 * DataBindingUtil's default. The concrete subclass fills the fields through the protected
 * constructor.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class FragmentMemoryResultBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout bottom;

  @NonNull
  public final Button cancel;

  @NonNull
  public final Button clean;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final WhiteTextView currentSize;

  @NonNull
  public final WhiteTextView name;

  @NonNull
  public final RecyclerView recycler;

  @NonNull
  public final WhiteTextView totalSize;

  /**
   * Parameters arrive in the field order declared above, not in slot order, so the subclass must
   * cast each slot to the matching position.
   */
  protected FragmentMemoryResultBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LinearLayout bottom, Button cancel, Button clean,
      LinearLayout container, WhiteTextView currentSize, WhiteTextView name,
      RecyclerView recycler, WhiteTextView totalSize) {
    super(_bindingComponent, _root, _localFieldCount);
    this.bottom = bottom;
    this.cancel = cancel;
    this.clean = clean;
    this.container = container;
    this.currentSize = currentSize;
    this.name = name;
    this.recycler = recycler;
    this.totalSize = totalSize;
  }

  /**
   * Uses the default component; attachToRoot decides whether the inflated view is added to root.
   */
  @NonNull
  public static FragmentMemoryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentMemoryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryResultBinding>inflate(inflater, R.layout.fragment_memory_result, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentMemoryResultBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * With a null parent and attachToRoot false, the caller must attach the returned root view
   * itself.
   */
  @NonNull
  public static FragmentMemoryResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentMemoryResultBinding>inflate(inflater, R.layout.fragment_memory_result, null, false, bindingComponent);
  }

  public static FragmentMemoryResultBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The view must be the root of an inflated fragment_memory_result layout, because the bound
   * result is cast to this type.
   */
  public static FragmentMemoryResultBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    return (FragmentMemoryResultBinding)bind(bindingComponent, view, R.layout.fragment_memory_result);
  }
}
