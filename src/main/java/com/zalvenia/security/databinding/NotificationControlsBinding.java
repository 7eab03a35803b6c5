/*
 * Exposes the five FrameLayout containers of notification_controls as final fields,
 * notificationMain plus four others. The static inflate overloads build the hierarchy from the
 * layout, optionally under a parent, and bind wraps a view already inflated from it. Every
 * overload without a component uses DataBindingUtil's default. The subclass finds the views and
 * passes them to the constructor, after which the references do not change.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class NotificationControlsBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout notificationAntivirus;

  @NonNull
  public final FrameLayout notificationBattery;

  @NonNull
  public final FrameLayout notificationMain;

  @NonNull
  public final FrameLayout notificationMemCleaner;

  @NonNull
  public final FrameLayout notificationWebfilter;

  /**
   * All five parameters share the FrameLayout type, so argument order alone decides which view
   * lands in which field; a swap compiles without complaint.
   */
  protected NotificationControlsBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, FrameLayout notificationAntivirus, FrameLayout notificationBattery,
      FrameLayout notificationMain, FrameLayout notificationMemCleaner,
      FrameLayout notificationWebfilter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.notificationAntivirus = notificationAntivirus;
    this.notificationBattery = notificationBattery;
    this.notificationMain = notificationMain;
    this.notificationMemCleaner = notificationMemCleaner;
    this.notificationWebfilter = notificationWebfilter;
  }

  @NonNull
  public static NotificationControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, as the other short overloads do.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    // With attachToRoot true the result is added to root; otherwise root only provides layout
    // parameters.
    return (NotificationControlsBinding)DataBindingUtil.<NotificationControlsBinding>inflate(inflater, R.layout.notification_controls, root, attachToRoot, component);
  }

  @NonNull
  public static NotificationControlsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static NotificationControlsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A detached view: the caller must attach the root itself.
    return (NotificationControlsBinding)DataBindingUtil.<NotificationControlsBinding>inflate(inflater, R.layout.notification_controls, null, false, component);
  }

  public static NotificationControlsBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static NotificationControlsBinding bind(@NonNull View view,
      @Nullable DataBindingComponent component) {
    // The cast assumes the view was inflated from notification_controls.
    return (NotificationControlsBinding)bind(component, view, R.layout.notification_controls);
  }
}
