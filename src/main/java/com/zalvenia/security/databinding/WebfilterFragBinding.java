/*
 * Binds the webfilter_frag layout to typed fields for a toggle and two LinearLayout containers,
 * with the root LinearLayout in slot 0. The static id table assigns the toggle, misc container and
 * browser container to slots 1 to 3, and the constructor casts those slots from mapBindings. Each
 * factory method either inflates through DataBindingUtil or inflates directly and then goes
 * through bind, which rejects views without this layout's tag. There are no variables or observed
 * fields, so rebinding only clears the dirty flag.
 */
package com.zalvenia.security.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.zalvenia.security.R;

public class WebfilterFragBinding extends android.databinding.ViewDataBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slot numbers here must match the casts in the constructor, so the toggle is read from
        // bindings[1] and browserContainer from bindings[3].
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.webfilter_toggle, 1);
        sViewsWithIds.put(R.id.misc_container, 2);
        sViewsWithIds.put(R.id.browser_container, 3);
    }
    @NonNull
    public final android.widget.LinearLayout browserContainer;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.LinearLayout miscContainer;
    @NonNull
    public final android.widget.ToggleButton webfilterToggle;

    /**
     * -1 sets every bit, so the binding reports pending work until the first executeBindings pass
     * clears it.
     */
    private long dirtyFlags = -1;

    public WebfilterFragBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots cover the root at 0 plus the three ids mapped above; adding an id to the
        // table needs a larger count here.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.browserContainer = (android.widget.LinearLayout) bindings[3];
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // The root's marker tag is cleared before setRootTag stores this binding on the view.
        this.rootLayout.setTag(null);
        this.miscContainer = (android.widget.LinearLayout) bindings[2];
        this.webfilterToggle = (android.widget.ToggleButton) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Setting a fresh 0x1 under the lock and then requesting a rebind schedules one
            // executeBindings pass.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any value other than 0, including the initial -1, means a rebind is still due.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // No variables exist in this layout, so the result is true for any id and the value is
        // dropped.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Without observed fields there is nothing to react to, so the answer is always false.
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reading and zeroing together under the lock is what lets hasPendingBindings return
            // false once this pass runs.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @NonNull
    public static WebfilterFragBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebfilterFragBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (WebfilterFragBinding)android.databinding.DataBindingUtil.<WebfilterFragBinding>inflate(inflater, com.zalvenia.security.R.layout.webfilter_frag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static WebfilterFragBinding inflate(@NonNull android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebfilterFragBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Parentless inflation followed by bind means the tag is checked the same way as for views
        // inflated elsewhere.
        return bind(inflater.inflate(com.zalvenia.security.R.layout.webfilter_frag, null, false), bindingComponent);
    }
    @NonNull
    public static WebfilterFragBinding bind(@NonNull android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static WebfilterFragBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The tag must equal this layout's marker; a null tag or the marker of another layout
        // throws before any binding is built.
        if (!"layout/webfilter_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebfilterFragBinding(bindingComponent, view);
    }
}
