/*
 * Connects the settings screen layout, whose root is a ScrollView, to its binding. Sixteen views
 * with ids, including checkboxes, toggle buttons, spinners and row containers, are mapped into
 * slots 1 to 16 and handed to the superclass constructor. No variables or observed fields exist,
 * so the dirty-flag methods only track one invalidate bit under the instance lock. executeBindings
 * clears that bit and changes no view.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class FragmentSettingsBindingImpl extends FragmentSettingsBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Each id gets a fixed slot from 1 to 16; slot 0 is the root, giving the 17 slots that
        // mapBindings is asked for below.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.row_start_screen, 1);
        sViewsWithIds.put(R.id.start_screen, 2);
        sViewsWithIds.put(R.id.languages, 3);
        sViewsWithIds.put(R.id.setting_language, 4);
        sViewsWithIds.put(R.id.tiles_ll, 5);
        sViewsWithIds.put(R.id.cb_tiles, 6);
        sViewsWithIds.put(R.id.lines_ll, 7);
        sViewsWithIds.put(R.id.cb_lines, 8);
        sViewsWithIds.put(R.id.setting_notif_push, 9);
        sViewsWithIds.put(R.id.setting_update_autoupdates, 10);
        sViewsWithIds.put(R.id.setting_update_via_mobile, 11);
        sViewsWithIds.put(R.id.row_status_bar_icon, 12);
        sViewsWithIds.put(R.id.setting_show_statusbar, 13);
        sViewsWithIds.put(R.id.setting_show_zalvenia_icon, 14);
        sViewsWithIds.put(R.id.setting_av_autopilot, 15);
        sViewsWithIds.put(R.id.setting_ga_enabled, 16);
    }
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;

    public FragmentSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private FragmentSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the superclass constructor's parameter order, not slot order, so
        // each cast must match the view type in its slot. For example, slot 8 (cb_lines) and slot
        // 6 (cb_tiles) are CheckBoxes, slots 4 and 2 are Spinners, and slots 9 to 11 and 13 to 16
        // are ToggleButtons. Changing a view's type in the layout without changing its cast here
        // throws a ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[8]
            , (android.widget.CheckBox) bindings[6]
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.ToggleButton) bindings[15]
            , (android.widget.ToggleButton) bindings[16]
            , (android.widget.Spinner) bindings[4]
            , (android.widget.ToggleButton) bindings[9]
            , (android.widget.ToggleButton) bindings[13]
            , (android.widget.ToggleButton) bindings[14]
            , (android.widget.ToggleButton) bindings[10]
            , (android.widget.ToggleButton) bindings[11]
            , (android.widget.Spinner) bindings[2]
            , (android.widget.LinearLayout) bindings[5]
            );
        // Slot 0 must be the ScrollView root; its tag is cleared once mapping has located it.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        // Stores this binding on the root view before the first invalidateAll requests a rebind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only flag 0x1 exists, so this marks everything dirty.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from construction until the first executeBindings, because the flags
            // start with all bits set.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // The layout has no variables, so any id is accepted without storing a value.
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so this never triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and reset under the lock; resetting is the whole rebind, since
            // no view takes a bound value.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
