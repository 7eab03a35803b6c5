/*
 * Concrete main_menu binding that finds its eighteen id-bearing views in one pass and hands them
 * to the parent in constructor order. The static table maps each view id to a slot in the lookup
 * array, and slot 0 holds the FrameLayout root, which has no entry. No variables or observed
 * fields exist, so a rebind only resets the dirty flag under the object's lock.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class MainMenuBindingImpl extends MainMenuBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot numbers here must agree with the indices the private constructor reads; renumbering one
    // side without the other hands the parent the wrong view or raises a ClassCastException.
    sViewsWithIds.put(R.id.menu, 1);
    sViewsWithIds.put(R.id.menu_content, 2);
    sViewsWithIds.put(R.id.about, 3);
    sViewsWithIds.put(R.id.main_dd_about, 4);
    sViewsWithIds.put(R.id.about_panel, 5);
    sViewsWithIds.put(R.id.dd_program_version, 6);
    sViewsWithIds.put(R.id.dd_app_version, 7);
    sViewsWithIds.put(R.id.zalvenia_url, 8);
    sViewsWithIds.put(R.id.license_url, 9);
    sViewsWithIds.put(R.id.privacy_policy, 10);
    sViewsWithIds.put(R.id.special_permissions, 11);
    sViewsWithIds.put(R.id.update, 12);
    sViewsWithIds.put(R.id.settings, 13);
    sViewsWithIds.put(R.id.rate, 14);
    sViewsWithIds.put(R.id.license, 15);
    sViewsWithIds.put(R.id.license_key_icon, 16);
    sViewsWithIds.put(R.id.line_pimp, 17);
    sViewsWithIds.put(R.id.license_status, 18);
  }
  // views
  @NonNull
  private final FrameLayout mboundView0;

  public MainMenuBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The 19 slots cover the root at index 0 and the 18 mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
  }
  private MainMenuBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Arguments follow the parent's parameter list, not slot order: about comes from slot 3 and
    // aboutPanel from slot 5, and each cast must match the view type declared in the layout.
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[3]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.TextView) bindings[7]
        , (com.zalvenia.security.ui.WhiteTextView) bindings[6]
        , (android.widget.LinearLayout) bindings[15]
        , (android.widget.ImageView) bindings[16]
        , (android.widget.TextView) bindings[18]
        , (android.widget.TextView) bindings[9]
        , (android.widget.FrameLayout) bindings[17]
        , (android.widget.ImageView) bindings[4]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.LinearLayout) bindings[2]
        , (android.widget.TextView) bindings[10]
        , (android.widget.LinearLayout) bindings[14]
        , (android.widget.LinearLayout) bindings[13]
        , (android.widget.TextView) bindings[11]
        , (android.widget.LinearLayout) bindings[12]
        , (android.widget.TextView) bindings[8]
        );
    // The root is kept privately because the parent exposes no field for it.
    this.mboundView0 = (android.widget.FrameLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // Marks the binding dirty and schedules its first pass, so hasPendingBindings returns true
    // right after construction.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag, so assigning it marks the whole binding invalid.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // The layout declares no variables; any id is accepted and the value is not stored.
    boolean variableSet = true;
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so field changes never cause a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Reads and clears the flags together so a concurrent invalidateAll is not lost; there are
      // no expressions to evaluate with them.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): null
    flag mapping end*/
}
