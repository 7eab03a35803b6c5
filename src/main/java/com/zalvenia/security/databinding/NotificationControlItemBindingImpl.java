/*
 * Binds a title, a color and an icon to notification_control_item: the icon drives the inner
 * ImageView and the color becomes the background of the root FrameLayout. The icon and color
 * setters store their value, raise a dirty bit under the lock, notify property listeners and
 * request a rebind. executeBindings then copies and clears the bits and updates only the views
 * whose inputs changed, while a full invalidation sets a separate bit that makes both updates run.
 */
package com.zalvenia.security.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class NotificationControlItemBindingImpl extends NotificationControlItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // No view is looked up by id; the two array slots hold the root at index 0 and the image view
    // at index 1.
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final ImageView mboundView1;

  public NotificationControlItemBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // The count 2 covers the root and the single image view.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private NotificationControlItemBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.FrameLayout) bindings[0]
        );
    this.mboundView1 = (android.widget.ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.notifMain.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Bit 0x8 passes both masks in executeBindings, 0xa and 0xc, so the first pass sets the
        // image and the background.
        mDirtyFlags = 0x8L;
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

  // variable ids: 4 = title, 3 = icon, 2 = color
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // The ids follow the mapping above; any other id returns false and leaves every field
    // unchanged.
    if (4 == variableId) {
      setTitle((String) variable);
    }
    else if (3 == variableId) {
      setIcon((Drawable) variable);
    }
    else if (2 == variableId) {
      // Unboxing a null Integer here throws NullPointerException.
      setColor((Integer) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
  }

  public void setIcon(@Nullable Drawable Icon) {
    this.mIcon = Icon;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    // Property id 3 is the icon, matching setVariable.
    notifyPropertyChanged(3);
    super.requestRebind();
  }

  public void setColor(int Color) {
    this.mColor = Color;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    // Property id 2 is the color, matching setVariable.
    notifyPropertyChanged(2);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Values are read after the lock is released, so a setter running during this pass may apply
    // its value now and again on the next pass.
    final Drawable iconJavaLangObjectNull = mIcon;
    final int colorJavaLangObjectNullInt0 = mColor;
    // 0xa is 0x2 | 0x8: after setIcon alone the flags are 0x2, so the image updates, while 0x2 &
    // 0xc is 0 and the background is left alone.
    if ((dirtyFlags & 0xaL) != 0) {
        androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.mboundView1, iconJavaLangObjectNull);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // convertColorToDrawable wraps the int in a ColorDrawable, so a color of 0 gives a
        // transparent background.
        androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.notifMain, androidx.databinding.adapters.Converters.convertColorToDrawable(colorJavaLangObjectNullInt0));
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): Title
      flag 1 (0x2L): Icon
      flag 2 (0x4L): Color
      flag 3 (0x8L): null
    flag mapping end*/
}
