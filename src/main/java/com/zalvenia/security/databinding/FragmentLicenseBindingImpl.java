/*
 * Concrete binding for fragment_license. It fills an 11-slot array from the view tree, with slot 0
 * the ScrollView root and slots 1 to 10 the ids listed in sViewsWithIds. It passes slots 1 to 10
 * to the abstract parent's fields and keeps the root locally. Nothing here reads variables or
 * observes fields, so bindings only set and clear a dirty flag without touching any view.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class FragmentLicenseBindingImpl extends FragmentLicenseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id's number is its index in the bindings array. R.id.buy_1y at 9 ends up as
        // bindings[9], the Button stored in buy1y, while google_divider at 6 is cast only to View.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.expired_hint, 1);
        sViewsWithIds.put(R.id.licence_type, 2);
        sViewsWithIds.put(R.id.licence_duration, 3);
        sViewsWithIds.put(R.id.buy_licence_container, 4);
        sViewsWithIds.put(R.id.licence_opts_container, 5);
        sViewsWithIds.put(R.id.google_divider, 6);
        sViewsWithIds.put(R.id.buy_text, 7);
        sViewsWithIds.put(R.id.google_buy, 8);
        sViewsWithIds.put(R.id.buy_1y, 9);
        sViewsWithIds.put(R.id.enter_licence_code_btn, 10);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentLicenseBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 11 equals the root slot plus the ten ids in sViewsWithIds; a new id needs a new index
        // and a larger count here.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentLicenseBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The argument order follows the parent constructor's parameters, not slot order. For
        // example, bindings[9] comes first as buy1y and bindings[2] comes last as licenceType.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[9]
            , (android.widget.LinearLayout) bindings[4]
            , (com.zalvenia.security.ui.WhiteTextView) bindings[7]
            , (android.widget.Button) bindings[10]
            , (android.widget.FrameLayout) bindings[1]
            , (android.widget.FrameLayout) bindings[8]
            , (android.view.View) bindings[6]
            , (com.zalvenia.security.ui.WhiteTextView) bindings[3]
            , (android.widget.LinearLayout) bindings[5]
            , (com.zalvenia.security.ui.WhiteTextView) bindings[2]
            );
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        // The root's tag is cleared after mapping, setRootTag links this binding to root, and
        // invalidateAll then marks the binding dirty and requests the first rebind.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the initial all-ones value with 0x1, the only flag this binding
                // defines, so hasPendingBindings returns true until the next executeBindings.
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // Reading and zeroing mDirtyFlags inside the lock marks the request as served; no view is
        // updated afterwards.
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
