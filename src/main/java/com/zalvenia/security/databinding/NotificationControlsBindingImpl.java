/*
 * Concrete notification_controls binding that gathers the root LinearLayout and five id-mapped
 * FrameLayouts in one lookup and passes the FrameLayouts to the parent. It declares no variables
 * or observable fields, so its dirty flag only records whether the framework's rebind pass has
 * run, and that pass clears it under the object's lock.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class NotificationControlsBindingImpl extends NotificationControlsBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slots must match the indices the private constructor reads; for example notification_main in
    // slot 1 becomes notificationMain, the parent's third view argument.
    sViewsWithIds.put(R.id.notification_main, 1);
    sViewsWithIds.put(R.id.notification_antivirus, 2);
    sViewsWithIds.put(R.id.notification_mem_cleaner, 3);
    sViewsWithIds.put(R.id.notification_battery, 4);
    sViewsWithIds.put(R.id.notification_webfilter, 5);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;

  public NotificationControlsBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Six slots: the root at index 0 and the five mapped ids.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
  }
  private NotificationControlsBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The parent's order takes slots 2, 4, 1, 3 and 5, so reordering the id table means updating
    // these indices too.
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[2]
        , (android.widget.FrameLayout) bindings[4]
        , (android.widget.FrameLayout) bindings[1]
        , (android.widget.FrameLayout) bindings[3]
        , (android.widget.FrameLayout) bindings[5]
        );
    this.mboundView0 = (android.widget.LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    setRootTag(root);
    // A new binding reports pending bindings until its first executeBindings pass.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0 is the only flag defined, so assigning it invalidates everything.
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
    boolean variableSet = true;
      // No variables exist; every id is reported as set and the value is dropped.
      return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no field change triggers a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and clearing under the lock keeps a concurrent invalidation for the next pass;
      // there are no expressions to apply.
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
