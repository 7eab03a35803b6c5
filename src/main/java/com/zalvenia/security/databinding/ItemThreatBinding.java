/*
 * Binds the item_threat layout to a typed object whose final fields hold its button, checkbox,
 * name text and threatLevel image. Callers get an instance from one of the static inflate
 * overloads, which build the view hierarchy from the layout, or from bind, which wraps a view
 * already inflated from it. Each overload without a component argument passes DataBindingUtil's
 * default component. The subclass locates the views and hands them to the constructor, so this
 * class holds no update logic of its own.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class ItemThreatBinding extends ViewDataBinding {
  @NonNull
  public final Button button;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final WhiteTextView name;

  @NonNull
  public final ImageView threatLevel;

  /**
   * Only subclasses call this; they pass views already found in the inflated hierarchy, and the
   * final fields keep those references for the binding's lifetime.
   */
  protected ItemThreatBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button button, CheckBox checkbox, WhiteTextView name, ImageView threatLevel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.button = button;
    this.checkbox = checkbox;
    this.name = name;
    this.threatLevel = threatLevel;
  }

  @NonNull
  public static ItemThreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the inflated view is added to root; with false, root only supplies
    // layout parameters. The cast relies on item_threat producing this binding type.
    return (ItemThreatBinding)DataBindingUtil.<ItemThreatBinding>inflate(inflater, R.layout.item_threat, root, attachToRoot, component);
  }

  @NonNull
  public static ItemThreatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ItemThreatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null parent and false give a detached view, so the caller must add the root to a container
    // itself.
    return (ItemThreatBinding)DataBindingUtil.<ItemThreatBinding>inflate(inflater, R.layout.item_threat, null, false, component);
  }

  public static ItemThreatBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ItemThreatBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from item_threat.
    return (ItemThreatBinding)bind(component, view, R.layout.item_threat);
  }
}
