/*
 * Binding for notification_control_item that exposes the root FrameLayout as notifMain together
 * with three bindable values: a title, a color and an icon. The getters read the protected fields
 * directly, while the setters are abstract so the subclass can record which value changed and
 * schedule a rebind. Instances come from the inflate overloads or from bind on an existing view,
 * using DataBindingUtil's default component whenever none is given.
 */
package com.zalvenia.security.databinding;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class NotificationControlItemBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout notifMain;

  /**
   * Written only through setTitle; null is allowed.
   */
  @Bindable
  protected String mTitle;

  /**
   * A color int that the subclass turns into the root's background; it stays 0 until setColor
   * runs.
   */
  @Bindable
  protected int mColor;

  /**
   * May be null; the subclass passes it straight to the image view.
   */
  @Bindable
  protected Drawable mIcon;

  /**
   * The subclass passes the layout's root view as notifMain.
   */
  protected NotificationControlItemBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout notifMain) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notifMain = notifMain;
  }

  /**
   * Each implementation decides whether a new value leads to a view update.
   */
  public abstract void setTitle(@Nullable String title);

  @Nullable
  public String getTitle() {
    return mTitle;
  }

  public abstract void setColor(int color);

  public int getColor() {
    return mColor;
  }

  public abstract void setIcon(@Nullable Drawable icon);

  @Nullable
  public Drawable getIcon() {
    return mIcon;
  }

  @NonNull
  public static NotificationControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the view joins root; otherwise root only supplies layout parameters.
    return (NotificationControlItemBinding)DataBindingUtil.<NotificationControlItemBinding>inflate(inflater, R.layout.notification_control_item, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationControlItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationControlItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Produces a detached view with no parent layout parameters.
    return (NotificationControlItemBinding)DataBindingUtil.<NotificationControlItemBinding>inflate(inflater, R.layout.notification_control_item, null, false, component);
  }

  public static NotificationControlItemBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NotificationControlItemBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from notification_control_item.
    return (NotificationControlItemBinding)bind(component, view, R.layout.notification_control_item);
  }
}
