/*
 * Binds the add_from_contacts_frag layout by mapping its root LinearLayout and the contacts
 * RecyclerView out of an inflated view and exposing the list as a field. The layout declares no
 * binding variables, so setVariable, onFieldChange and executeBindings only report success or
 * reset the dirty flag. All inflate overloads go through DataBindingUtil or bind, and bind accepts
 * only a view tagged layout/add_from_contacts_frag_0.
 */
package com.zalvenia.security.databinding;

import android.databinding.DataBindingUtil;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvenia.security.R;

public class AddFromContactsFragBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // mapBindings uses this slot number to place the view; slot 0 holds the root.
        sViewsWithIds.put(R.id.contacts, 1);
    }
    // views
    @NonNull
    public final android.support.v7.widget.RecyclerView contacts;
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    /**
     * Starts with every bit set, so the binding is pending until invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1;
    public AddFromContactsFragBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root at 0 and contacts at 1, as sViewsWithIds assigns them.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.contacts = (android.support.v7.widget.RecyclerView) bindings[1];
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind, so executeBindings runs at least once
        // after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is only touched under this lock, as in hasPendingBindings and
        // executeBindings.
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static AddFromContactsFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddFromContactsFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return DataBindingUtil.<AddFromContactsFragBinding>inflate(inflater, R.layout.add_from_contacts_frag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static AddFromContactsFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddFromContactsFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no parent layout params are applied to the root view.
        return bind(inflater.inflate(R.layout.add_from_contacts_frag, null, false), bindingComponent);
    }
    @NonNull
    public static AddFromContactsFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static AddFromContactsFragBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Rejects a view inflated from another layout; an untagged view throws with "null" in the
        // message.
        if (!"layout/add_from_contacts_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AddFromContactsFragBinding(bindingComponent, view);
    }
}
