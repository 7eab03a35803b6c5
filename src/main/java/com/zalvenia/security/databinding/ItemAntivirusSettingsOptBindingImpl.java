/*
 * Keeps one row's image and text views in step with two values, an icon drawable and a title
 * string, while the toggle view is passed to the base class as is. Each setter stores its value,
 * sets its bit in a dirty-flag word under the object's lock, notifies property listeners and
 * requests a rebind. executeBindings later takes and clears that word and writes only the views
 * whose bits are set. invalidateAll, called at the end of construction, sets a separate bit that
 * makes the next pass write both views.
 */
package com.zalvenia.security.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.BR;

public class ItemAntivirusSettingsOptBindingImpl extends ItemAntivirusSettingsOptBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = null;
    // Slot 0 is the root, slots 1 and 2 the icon and title (tags binding_1, binding_2), slot 3 the toggle.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.zalvenia.security.R.id.toggle, 3);
  }
  // views
  @NonNull
  private final LinearLayout mboundView0;
  @NonNull
  private final ImageView mboundView1;
  @NonNull
  private final TextView mboundView2;

  public ItemAntivirusSettingsOptBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // mapBindings walks the tree under root once and fills a four-slot array. It finds the icon
    // and title by their tags and the toggle by its id through sViewsWithIds.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemAntivirusSettingsOptBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // The 0 tells the base class that no observable fields are watched, which matches
    // onFieldChange returning false.
    super(bindingComponent, root, 0
        , (android.widget.ToggleButton) bindings[3]
        );
    this.mboundView0 = (LinearLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.mboundView1 = (ImageView) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (TextView) bindings[2];
    this.mboundView2.setTag(null);
    // Stores this binding on the root so later lookups on that view find this instance.
    setRootTag(root);
    // This runs after the field initializer, so the all-ones flag word is replaced by the
    // invalidate bit 0x4. The first pass then writes both views even if no setter is ever called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x4L;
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

  /**
   * Matching is by BR id. An icon must be a Drawable and a title a String, or the cast throws
   * ClassCastException. Any other id stores nothing and returns false.
   */
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    if (BR.icon == variableId) {
      setIcon((Drawable) variable);
    }
    else if (BR.title == variableId) {
      setTitle((String) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setIcon(@Nullable Drawable Icon) {
    this.mIcon = Icon;
    synchronized(this) {
      // The lock pairs with executeBindings, which copies and clears the word under the same lock.
      // A set that arrives during a pass therefore leaves its bit for the next pass.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.icon);
    super.requestRebind();
  }

  public void setTitle(@Nullable String Title) {
    this.mTitle = Title;
    synchronized(this) {
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.title);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    // Example: setTitle alone leaves 0x2. Since 0x2 & 0x5 is 0 the icon is not rewritten, while
    // 0x2 & 0x6 is 0x2, so the title is set.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    final Drawable icon = mIcon;
    final String title = mTitle;
    // 0x5 is 0x1 | 0x4: the icon is set when it changed or after invalidateAll.
    if ((dirtyFlags & 0x5L) != 0) {
        this.mboundView1.setImageDrawable(icon);
    }
    // 0x6 is 0x2 | 0x4: the title is set when it changed or after invalidateAll.
    if ((dirtyFlags & 0x6L) != 0) {
        this.mboundView2.setText(title);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): icon
      flag 1 (0x2L): title
      flag 2 (0x4L): null
    flag mapping end*/
}
