/*
 * Binds the four views of one optimize_single_app row (an icon, a name, a cache-size text and a
 * checkbox) to typed public fields. Callers either inflate the layout through a static inflate
 * overload or pass an inflated view to bind. The constructor maps the tree into a 5-slot array and
 * casts each slot. The dirty-flag methods only record whether a rebind is pending, under this
 * instance's lock.
 */
package com.zalvenia.security.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvenia.security.R;

public class OptimizeSingleAppBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is kept for the root LinearLayout, so the four ids fill slots 1 to 4.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.app_icon, 1);
        sViewsWithIds.put(R.id.app_name, 2);
        sViewsWithIds.put(R.id.app_cache_size, 3);
        sViewsWithIds.put(R.id.app_cb, 4);
    }
    // views
    @NonNull
    public final TextView appCacheSize;
    @NonNull
    public final CheckBox appCb;
    @NonNull
    public final ImageView appIcon;
    @NonNull
    public final TextView appName;

    public OptimizeSingleAppBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The 5 slots are the four mapped ids plus the root; an id missing from the inflated tree
        // leaves its slot null.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.appCacheSize = (TextView) bindings[3];
        this.appCb = (CheckBox) bindings[4];
        this.appIcon = (ImageView) bindings[1];
        this.appName = (TextView) bindings[2];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clearing the root tag means a later bind on this same view fails the layout tag check.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets the one dirty bit, then requests a rebind pass; called from the constructor, so every
     * new binding starts dirty.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing the flags is the whole pass here, after which hasPendingBindings returns false
        // until the next invalidateAll.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static OptimizeSingleAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeSingleAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Goes through DataBindingUtil, which attaches the row to root only when attachToRoot is
        // true.
        return DataBindingUtil.<OptimizeSingleAppBinding>inflate(inflater, R.layout.optimize_single_app, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OptimizeSingleAppBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeSingleAppBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // The row is inflated without a parent, so a caller adding it to a list container must
        // supply layout params itself.
        return bind(inflater.inflate(R.layout.optimize_single_app, null, false), bindingComponent);
    }
    @NonNull
    public static OptimizeSingleAppBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeSingleAppBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag layout/optimize_single_app_0 identifies an unbound root of this layout; any
        // other tag, null included, throws.
        if (!"layout/optimize_single_app_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OptimizeSingleAppBinding(bindingComponent, view);
    }

}
