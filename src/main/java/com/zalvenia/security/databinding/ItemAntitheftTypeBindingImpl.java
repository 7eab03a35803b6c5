/*
 * Binds the anti-theft type row. The title and icon reach the TextView and ImageView through dirty
 * flags: each setter stores its value, sets its own bit and requests a rebind. executeBindings
 * then copies and clears the flags under the lock and updates only the views whose bits are set.
 * setVariable routes the title and icon ids to those setters. Flag 0x1 is the title, 0x2 the icon,
 * and 0x4 is set only by invalidateAll to force both views.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.BR;
import com.zalvenia.security.R;

public class ItemAntitheftTypeBindingImpl extends ItemAntitheftTypeBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Only cb_enabled has an id and takes slot 3. The ImageView and TextView in slots 1 and 2
        // and the root in slot 0 are found by mapBindings without ids, which is why 4 slots are
        // asked for.
        sViewsWithIds.put(R.id.cb_enabled, 3);
    }
    // views
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemAntitheftTypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemAntitheftTypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 0, the root LinearLayout, becomes the public root field, and slot 3 becomes
        // cbEnabled.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[3]
            , (android.widget.LinearLayout) bindings[0]
            );
        // Here this.root is the inherited LinearLayout field. The plain root passed to setRootTag
        // below is the constructor's View parameter, which hides that field inside the
        // constructor.
        this.root.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x7 sets the title, icon and invalidate bits at once, so the next
                // executeBindings writes both views.
                mDirtyFlags = 0x7L;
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
        // Unknown ids fall through to false, so callers can tell whether this layout declares the
        // variable.
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        } else if (BR.icon == variableId) {
            setIcon((android.graphics.drawable.Drawable) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String title) {
        // The field is written before the flag bit, so a rebind that sees bit 0x1 already reads
        // the new title. Observers of BR.title are notified before the rebind is requested.
        this.mTitle = title;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public void setIcon(@Nullable android.graphics.drawable.Drawable icon) {
        // Same order as setTitle, but for bit 0x2 and BR.icon.
        this.mIcon = icon;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.icon);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No cases are needed because the local field count of 0 registers no observed objects;
        // the two variables are plain values.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock that the setters use. A setter
            // running concurrently either lands in this snapshot or leaves its bit for the next
            // rebind, so no update is lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x6 covers the icon bit and the invalidate bit. After only setTitle the flags are
        // 0x1, and 0x1 & 0x6 is 0, so the image is left alone.
        if ((dirtyFlags & 0x6L) != 0) {
            this.mboundView1.setImageDrawable(mIcon);
        }
        // Mask 0x5 covers the title bit and the invalidate bit. After setIcon alone the flags are
        // 0x2 and 0x2 & 0x5 is 0, so the text is not rewritten; after invalidateAll, 0x7 & 0x5 is
        // 0x5, so it is.
        if ((dirtyFlags & 0x5L) != 0) {
            this.mboundView2.setText(mTitle);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
