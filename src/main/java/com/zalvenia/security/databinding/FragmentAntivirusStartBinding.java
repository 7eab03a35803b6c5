/*
 * Gives typed access to the four views of the antivirus start screen: a settings image and three
 * buttons. Static inflate and bind methods create or attach an instance for that one layout. A
 * concrete subclass passes in the views it locates, and the constructor only stores them.
 */
package com.zalvenia.security.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public abstract class FragmentAntivirusStartBinding extends ViewDataBinding {
  @NonNull
  public final Button deleteThreats;

  @NonNull
  public final ImageView settings;

  @NonNull
  public final Button startFast;

  @NonNull
  public final Button startFull;

  /**
   * Takes the views in the order the subclass passes them; deleteThreats comes first here, but it
   * is slot 4 in the subclass's lookup.
   */
  protected FragmentAntivirusStartBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Button deleteThreats, ImageView settings, Button startFast, Button startFull) {
    super(_bindingComponent, _root, _localFieldCount);
    this.deleteThreats = deleteThreats;
    this.settings = settings;
    this.startFast = startFast;
    this.startFull = startFull;
  }

  @NonNull
  public static FragmentAntivirusStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the library's default binding component; the four-argument form does the inflation.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return (FragmentAntivirusStartBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_start, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentAntivirusStartBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static FragmentAntivirusStartBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // Inflates without a parent and without attaching, so the caller places the returned root view
    // itself.
    return (FragmentAntivirusStartBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_antivirus_start, null, false, component);
  }

  public static FragmentAntivirusStartBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static FragmentAntivirusStartBinding bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Attaches to a view already inflated from fragment_antivirus_start; the cast relies on the
    // view coming from that layout.
    return (FragmentAntivirusStartBinding)bind(component, view, R.layout.fragment_antivirus_start);
  }
}
