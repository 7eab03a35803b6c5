/*
 * Binds the settings_layout views to typed public fields: eight ToggleButtons, two Spinners and
 * four LinearLayout rows or containers. Static inflate overloads reach either
 * DataBindingUtil.inflate or bind. The constructor maps the tree once into a 14-slot array and
 * casts each slot into its field. mDirtyFlags, guarded by this instance's lock, tracks only
 * whether a rebind is pending.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.zalvenia.security.R;

public class SettingsLayoutBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, so the 13 ids fill slots 1 to 13 in this order.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.divider, 1);
        sViewsWithIds.put(R.id.setting_av_autopilot, 2);
        sViewsWithIds.put(R.id.setting_notif_push, 3);
        sViewsWithIds.put(R.id.row_status_bar_icon, 4);
        sViewsWithIds.put(R.id.setting_show_zalvenia_icon, 5);
        sViewsWithIds.put(R.id.setting_show_statusbar, 6);
        sViewsWithIds.put(R.id.setting_update_autoupdates, 7);
        sViewsWithIds.put(R.id.setting_update_via_mobile, 8);
        sViewsWithIds.put(R.id.setting_ga_enabled, 9);
        sViewsWithIds.put(R.id.languages, 10);
        // The two Spinners sit at slots 11 and 13, each right after the LinearLayout listed before
        // it.
        sViewsWithIds.put(R.id.setting_language, 11);
        sViewsWithIds.put(R.id.row_start_screen, 12);
        sViewsWithIds.put(R.id.start_screen, 13);
    }
    // views
    @NonNull
    public final LinearLayout divider;
    @NonNull
    public final LinearLayout languages;
    @NonNull
    public final LinearLayout rowStartScreen;
    @NonNull
    public final LinearLayout rowStatusBarIcon;
    @NonNull
    public final ToggleButton settingAvAutopilot;
    @NonNull
    public final ToggleButton settingGaEnabled;
    @NonNull
    public final Spinner settingLanguage;
    @NonNull
    public final ToggleButton settingNotifPush;
    @NonNull
    public final ToggleButton settingShowStatusbar;
    @NonNull
    public final ToggleButton settingShowZalveniaIcon;
    @NonNull
    public final ToggleButton settingUpdateAutoupdates;
    @NonNull
    public final ToggleButton settingUpdateViaMobile;
    @NonNull
    public final Spinner startScreen;

    public SettingsLayoutBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // 14 slots: 13 mapped ids plus the root at index 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
        this.divider = (LinearLayout) bindings[1];
        this.languages = (LinearLayout) bindings[10];
        // Unlike the other fields, the root here is a RelativeLayout, so this layout's top element
        // must have that type.
        this.mboundView0 = (RelativeLayout) bindings[0];
        // With the tag cleared, calling bind again on this root fails the tag check.
        this.mboundView0.setTag(null);
        this.rowStartScreen = (LinearLayout) bindings[12];
        this.rowStatusBarIcon = (LinearLayout) bindings[4];
        this.settingAvAutopilot = (ToggleButton) bindings[2];
        this.settingGaEnabled = (ToggleButton) bindings[9];
        // settingLanguage and startScreen must be Spinner views in the layout, or these casts
        // throw ClassCastException.
        this.settingLanguage = (Spinner) bindings[11];
        this.settingNotifPush = (ToggleButton) bindings[3];
        this.settingShowStatusbar = (ToggleButton) bindings[6];
        this.settingShowZalveniaIcon = (ToggleButton) bindings[5];
        this.settingUpdateAutoupdates = (ToggleButton) bindings[7];
        this.settingUpdateViaMobile = (ToggleButton) bindings[8];
        this.startScreen = (Spinner) bindings[13];
        setRootTag(root);
        // The new binding starts dirty and stays so until the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Overwrites the all-ones starting value with the single bit 0x1 under the lock, then
     * schedules a rebind.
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

    /**
     * Resets the flags in one locked step, so hasPendingBindings turns false.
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
     * The root RelativeLayout from slot 0, held privately.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<SettingsLayoutBinding>inflate(inflater, R.layout.settings_layout, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, so no container layout params are applied before bind
        // checks the tag.
        return bind(inflater.inflate(R.layout.settings_layout, null, false), bindingComponent);
    }
    @NonNull
    public static SettingsLayoutBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static SettingsLayoutBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only an unbound root of this layout carries layout/settings_layout_0; a null or foreign
        // tag makes the call throw with that tag in the message.
        if (!"layout/settings_layout_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new SettingsLayoutBinding(bindingComponent, view);
    }

}
