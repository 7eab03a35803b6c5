/*
 * Keeps the item_main_line layout's views in step with three values. The color is painted as the
 * background of a plain view, the title goes into one text view and descr into another. Each
 * setter stores its value, sets its own dirty bit under the object's lock, notifies listeners for
 * that property and requests a rebind. executeBindings later takes and clears the bits and writes
 * only the views whose bits are set. invalidateAll sets all four bits, which forces every view to
 * be written on the next pass.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.BR;
import com.zalvenia.security.R;

public class ItemMainLineBindingImpl extends ItemMainLineBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // With no id table, all four views are located by their tags; none are exposed to the base
        // class.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.view.View mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ItemMainLineBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Four slots: root 0, color view 1, title 2, descr 3, matching the writes in
        // executeBindings.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ItemMainLineBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clearing each tag removes the marker mapBindings used to find the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.view.View) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        // Stores this binding on the root so later lookups on that view find this instance.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0xf is 0x1 | 0x2 | 0x4 | 0x8, so each per-value test in executeBindings passes.
                // Example: 0xf & 0x2 is 0x2, so the color is written even though setColor was
                // never called.
                mDirtyFlags = 0xfL;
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
     * Matching is by BR id. title and descr must be Strings, and color must be a non-null Integer
     * because it is unboxed to int for setColor. An unmatched id stores nothing and returns false.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (BR.title == variableId) {
            setTitle((java.lang.String) variable);
        } else if (BR.color == variableId) {
            setColor((java.lang.Integer) variable);
        } else if (BR.descr == variableId) {
            setDescr((java.lang.String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setTitle(@Nullable String title) {
        this.mTitle = title;
        synchronized(this) {
            // The lock pairs with executeBindings, which copies and clears the word under the same
            // lock. A set arriving mid-pass keeps its bit for the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }

    public void setColor(@Nullable int color) {
        this.mColor = color;
        synchronized(this) {
            // Bit 0x2 is the only one executeBindings tests before setting the background, so a
            // color change leaves both texts untouched.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.color);
        super.requestRebind();
    }

    public void setDescr(@Nullable String descr) {
        this.mDescr = descr;
        synchronized(this) {
            // Bit 0x4 marks descr alone; only the third view is rewritten for it.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.descr);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Example: after setTitle and setDescr the word is 0x5. 0x5 & 0x2 is 0, so the
            // background keeps its color, while the 0x1 and 0x4 tests pass and both texts are set.
            mDirtyFlags = 0;
        }
        java.lang.String title = mTitle;
        // If setColor was never called this is 0, which Android reads as a fully transparent
        // color.
        int color = mColor;
        java.lang.String descr = mDescr;
        if ((dirtyFlags & 0x2L) != 0) {
            this.mboundView1.setBackgroundColor(color);
        }
        if ((dirtyFlags & 0x1L) != 0) {
            this.mboundView2.setText(title);
        }
        if ((dirtyFlags & 0x4L) != 0) {
            this.mboundView3.setText(descr);
        }
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
