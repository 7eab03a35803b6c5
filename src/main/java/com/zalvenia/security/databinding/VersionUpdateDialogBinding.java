/*
 * Binds the version_update_dialog layout to typed fields. The static table maps the text view and
 * three buttons to slots 1 to 4, the constructor casts each slot of the array from mapBindings
 * into its field, and slot 0 holds the root LinearLayout. Every inflate and bind factory ends in
 * the constructor, through DataBindingUtil or through bind, which first checks the root view's
 * tag. The layout declares no variables or observed fields, so the dirty flags only record whether
 * the rebind requested at construction has run.
 */
package com.zalvenia.security.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalvenia.security.R;

public class VersionUpdateDialogBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Keys are view ids and values are slot indexes in the bindings array. Slot 0 is kept for
        // the root, which is why the constructor asks mapBindings for 5 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.text, 1);
        sViewsWithIds.put(R.id.cancel, 2);
        sViewsWithIds.put(R.id.website, 3);
        sViewsWithIds.put(R.id.download, 4);
    }
    @NonNull
    public final android.widget.Button cancel;
    @NonNull
    public final android.widget.Button download;
    @NonNull
    private final android.widget.LinearLayout rootLayout;

    @NonNull
    public final android.widget.TextView text;
    @NonNull
    public final android.widget.Button website;

    /**
     * Starts as -1 (all bits set) so hasPendingBindings reports pending work from the moment the
     * object exists; invalidateAll then sets it to 0x1 and executeBindings clears it to 0.
     */
    private long dirtyFlags = -1;

    public VersionUpdateDialogBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 5 must be one more than the largest slot index in sViewsWithIds, and each cast
        // below depends on that slot holding the widget type the layout gives that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.cancel = (android.widget.Button) bindings[2];
        this.download = (android.widget.Button) bindings[4];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Clearing the root's plain tag removes the layout marker that bind checks, and setRootTag
        // then records this binding on the root view.
        this.rootLayout.setTag(null);
        this.text = (android.widget.TextView) bindings[1];
        this.website = (android.widget.Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // dirtyFlags is read and written only under this object's lock in the methods below, so
        // the write here cannot interleave with the read-and-clear in executeBindings.
        synchronized(this) {
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero value counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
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
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing in one locked step keeps any later invalidation for the next
            // pass, and the clear is what makes hasPendingBindings return false afterwards.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static VersionUpdateDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default component when the caller gives none.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VersionUpdateDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (VersionUpdateDialogBinding)android.databinding.DataBindingUtil.<VersionUpdateDialogBinding>inflate(inflater, com.zalvenia.security.R.layout.version_update_dialog, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static VersionUpdateDialogBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VersionUpdateDialogBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, so no layout params come from a container, and then passes
        // through bind for the tag check.
        return bind(inflater.inflate(com.zalvenia.security.R.layout.version_update_dialog, null, false), bindingComponent);
    }
    @NonNull
    public static VersionUpdateDialogBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static VersionUpdateDialogBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root inflated from version_update_dialog carries this tag; a view with a null tag
        // or a tag naming another layout throws.
        if (!"layout/version_update_dialog_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VersionUpdateDialogBinding(bindingComponent, view);
    }
}
