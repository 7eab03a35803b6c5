/*
 * Exposes the views of the fragment_license layout as typed final fields, and offers static
 * factories that either inflate that layout or wrap a view already inflated from it. The overloads
 * without a DataBindingComponent look up DataBindingUtil's default component and pass it to the
 * overload that takes one. Each path ends in DataBindingUtil.inflate or ViewDataBinding.bind with
 * R.layout.fragment_license. A concrete subclass supplies every view to the constructor, so all
 * ten fields are set before any factory returns.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.WhiteTextView;

public abstract class FragmentLicenseBinding extends ViewDataBinding {
  @NonNull
  public final Button buy1y;

  @NonNull
  public final LinearLayout buyLicenceContainer;

  @NonNull
  public final WhiteTextView buyText;

  @NonNull
  public final Button enterLicenceCodeBtn;

  @NonNull
  public final FrameLayout expiredHint;

  @NonNull
  public final FrameLayout googleBuy;

  /**
   * Typed as a plain View, so only View methods such as visibility changes are available on it
   * without a cast.
   */
  @NonNull
  public final View googleDivider;

  @NonNull
  public final WhiteTextView licenceDuration;

  @NonNull
  public final LinearLayout licenceOptsContainer;

  @NonNull
  public final WhiteTextView licenceType;

  /**
   * Receives the views found by id in the concrete binding and stores each one unchanged.
   * _localFieldCount is forwarded to ViewDataBinding, which sizes its observed-field tracking from
   * it.
   */
  protected FragmentLicenseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button buy1y, LinearLayout buyLicenceContainer,
      WhiteTextView buyText, Button enterLicenceCodeBtn, FrameLayout expiredHint,
      FrameLayout googleBuy, View googleDivider, WhiteTextView licenceDuration,
      LinearLayout licenceOptsContainer, WhiteTextView licenceType) {
    super(_bindingComponent, _root, _localFieldCount);
    this.buy1y = buy1y;
    this.buyLicenceContainer = buyLicenceContainer;
    this.buyText = buyText;
    this.enterLicenceCodeBtn = enterLicenceCodeBtn;
    this.expiredHint = expiredHint;
    this.googleBuy = googleBuy;
    this.googleDivider = googleDivider;
    this.licenceDuration = licenceDuration;
    this.licenceOptsContainer = licenceOptsContainer;
    this.licenceType = licenceType;
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot,
      @Nullable DataBindingComponent bindingComponent) {
    return DataBindingUtil.<FragmentLicenseBinding>inflate(inflater, R.layout.fragment_license, root, attachToRoot, bindingComponent);
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentLicenseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent bindingComponent) {
    // The parent is null and attachToRoot is false, so the caller gets a detached root and must
    // add it to a container itself.
    return DataBindingUtil.<FragmentLicenseBinding>inflate(inflater, R.layout.fragment_license, null, false, bindingComponent);
  }

  public static FragmentLicenseBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentLicenseBinding bind(@NonNull View view,
      @Nullable DataBindingComponent bindingComponent) {
    // Delegates to ViewDataBinding.bind with the fragment_license layout id. The cast relies on
    // the view having been inflated from that layout.
    return (FragmentLicenseBinding)bind(bindingComponent, view, R.layout.fragment_license);
  }
}
