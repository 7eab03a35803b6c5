/*
 * Builds the concrete removal-screen binding in two steps. The public constructor lets
 * ViewDataBinding.mapBindings walk the inflated tree into an array of seven slots. The private one
 * hands those slots to the superclass fields, tags the root and arms a first pass. From then on
 * invalidateAll, hasPendingBindings and executeBindings share mDirtyFlags under the object's lock,
 * so a flag set on one thread is seen and cleared consistently on the thread running the pass.
 */
package com.zalvenia.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * No variables and no observed fields: a binding pass only clears the flag.
 */
public class FragmentAntivirusRemovalBindingImpl extends FragmentAntivirusRemovalBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root LinearLayout; slots 1 to 6 are the views with ids.
        sIncludes = null;
        // Slot numbers here must match the indexes read in the private constructor. For example,
        // scanned_files_number goes to slot 1 and becomes scannedFilesNumber.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvenia.security.R.id.scanned_files_number, 1);
        sViewsWithIds.put(com.zalvenia.security.R.id.threats_number, 2);
        sViewsWithIds.put(com.zalvenia.security.R.id.all_layout, 3);
        sViewsWithIds.put(com.zalvenia.security.R.id.all, 4);
        sViewsWithIds.put(com.zalvenia.security.R.id.recycler, 5);
        sViewsWithIds.put(com.zalvenia.security.R.id.done, 6);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentAntivirusRemovalBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Seven slots are one for the root plus six for ids, so the top index used, 6, fits.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentAntivirusRemovalBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[4]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.Button) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // The mapping tag is no longer needed on the root LinearLayout. setRootTag then stores
        // this binding on the root view so the library can find it from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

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
            // Any nonzero value counts, including the field's all-ones starting value before
            // invalidateAll replaces it with 0x1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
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
