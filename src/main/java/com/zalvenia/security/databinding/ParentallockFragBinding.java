/*
 * Binds the views of the parentallock_frag layout to typed public fields: a toggle, two password
 * EditTexts, a hint, ten TextView keys, a delete ImageView, buttons, a checkbox and their
 * containers. Static inflate overloads lead either to DataBindingUtil.inflate or to bind. The
 * constructor fills a 25-slot array with mapBindings and casts every slot into its field.
 * mDirtyFlags, guarded by this instance's lock, only tracks whether a rebind is pending.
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
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvenia.security.R;

public class ParentallockFragBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the 24 ids run from slot 1 to 24 in the order listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.controls_container, 1);
        sViewsWithIds.put(R.id.parental_toggle, 2);
        sViewsWithIds.put(R.id.misc_container, 3);
        sViewsWithIds.put(R.id.set_password, 4);
        sViewsWithIds.put(R.id.all_cb_cont, 5);
        sViewsWithIds.put(R.id.all_lock, 6);
        sViewsWithIds.put(R.id.cats_container, 7);
        sViewsWithIds.put(R.id.psw_container, 8);
        sViewsWithIds.put(R.id.psw_hint, 9);
        sViewsWithIds.put(R.id.psw_input, 10);
        sViewsWithIds.put(R.id.psw2_container, 11);
        sViewsWithIds.put(R.id.psw_input2, 12);
        // Keys 1 to 9 take slots 13 to 21 in order; key0 is not next to them but at slot 23, after
        // delete at 22.
        sViewsWithIds.put(R.id.key1, 13);
        sViewsWithIds.put(R.id.key2, 14);
        sViewsWithIds.put(R.id.key3, 15);
        sViewsWithIds.put(R.id.key4, 16);
        sViewsWithIds.put(R.id.key5, 17);
        sViewsWithIds.put(R.id.key6, 18);
        sViewsWithIds.put(R.id.key7, 19);
        sViewsWithIds.put(R.id.key8, 20);
        sViewsWithIds.put(R.id.key9, 21);
        sViewsWithIds.put(R.id.delete, 22);
        sViewsWithIds.put(R.id.key0, 23);
        // accept_psw holds the last slot, 24, which sets the array size below.
        sViewsWithIds.put(R.id.accept_psw, 24);
    }
    // views
    @NonNull
    public final Button acceptPsw;
    @NonNull
    public final RelativeLayout allCbCont;
    @NonNull
    public final CheckBox allLock;
    @NonNull
    public final LinearLayout catsContainer;
    @NonNull
    public final LinearLayout controlsContainer;
    @NonNull
    public final ImageView delete;
    @NonNull
    public final TextView key0;
    @NonNull
    public final TextView key1;
    @NonNull
    public final TextView key2;
    @NonNull
    public final TextView key3;
    @NonNull
    public final TextView key4;
    @NonNull
    public final TextView key5;
    @NonNull
    public final TextView key6;
    @NonNull
    public final TextView key7;
    @NonNull
    public final TextView key8;
    @NonNull
    public final TextView key9;
    @NonNull
    public final LinearLayout miscContainer;
    @NonNull
    public final ToggleButton parentalToggle;
    @NonNull
    public final LinearLayout psw2Container;
    @NonNull
    public final LinearLayout pswContainer;
    @NonNull
    public final TextView pswHint;
    @NonNull
    public final EditText pswInput;
    @NonNull
    public final EditText pswInput2;
    @NonNull
    public final Button setPassword;

    public ParentallockFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 25 slots: the 24 mapped ids plus the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
        this.acceptPsw = (Button) bindings[24];
        // R.id.all_cb_cont is cast to RelativeLayout here but to LinearLayout in optimize_frag,
        // since each binding casts by its own layout's types.
        this.allCbCont = (RelativeLayout) bindings[5];
        this.allLock = (CheckBox) bindings[6];
        this.catsContainer = (LinearLayout) bindings[7];
        this.controlsContainer = (LinearLayout) bindings[1];
        this.delete = (ImageView) bindings[22];
        // key0 reads slot 23, not slot 13, matching where key0 sits in sViewsWithIds.
        this.key0 = (TextView) bindings[23];
        this.key1 = (TextView) bindings[13];
        this.key2 = (TextView) bindings[14];
        this.key3 = (TextView) bindings[15];
        this.key4 = (TextView) bindings[16];
        this.key5 = (TextView) bindings[17];
        this.key6 = (TextView) bindings[18];
        this.key7 = (TextView) bindings[19];
        this.key8 = (TextView) bindings[20];
        this.key9 = (TextView) bindings[21];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Removes the layout tag from the root once it is mapped, so bind rejects this view if it
        // is passed in again.
        this.mboundView0.setTag(null);
        this.miscContainer = (LinearLayout) bindings[3];
        this.parentalToggle = (ToggleButton) bindings[2];
        this.psw2Container = (LinearLayout) bindings[11];
        this.pswContainer = (LinearLayout) bindings[8];
        this.pswHint = (TextView) bindings[9];
        // Both password fields must be EditText in the layout, or these casts throw
        // ClassCastException.
        this.pswInput = (EditText) bindings[10];
        this.pswInput2 = (EditText) bindings[12];
        this.setPassword = (Button) bindings[4];
        setRootTag(root);
        // Leaves the binding with a pending rebind, which the first executeBindings pass clears.
        invalidateAll();
    }

    /**
     * The flag write and the rebind request are ordered so the scheduled pass finds the flag
     * already set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Holds the lock while reading so it sees the latest write from invalidateAll or
     * executeBindings.
     */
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

    /**
     * Takes the flags and resets them in one locked step; nothing else runs in the pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    /**
     * The root LinearLayout, reached only through slot 0, since it has no mapped id.
     */
    @NonNull
    private final LinearLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static ParentallockFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentallockFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ParentallockFragBinding>inflate(inflater, R.layout.parentallock_frag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static ParentallockFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentallockFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // No parent is given, so the inflated root is detached and bind verifies its tag before
        // constructing the binding.
        return bind(inflater.inflate(R.layout.parentallock_frag, null, false), bindingComponent);
    }
    @NonNull
    public static ParentallockFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static ParentallockFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Expects layout/parentallock_frag_0 on an unbound root of this layout; a null or
        // different tag, for example the root of optimize_frag, throws a RuntimeException naming
        // that tag.
        if (!"layout/parentallock_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ParentallockFragBinding(bindingComponent, view);
    }

}
