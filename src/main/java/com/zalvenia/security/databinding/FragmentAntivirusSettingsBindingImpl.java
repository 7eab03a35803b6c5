/*
 * Implements the settings binding by locating the layout's views once, then keeping the four
 * included option rows in step with it. A dirty mask records what needs rebinding: bits 0 to 3
 * mark a whole-object change reported by one row, and bit 4 means full invalidation.
 * invalidateAll, the change callbacks and executeBindings read or write that mask under the
 * object's lock. Each pass forwards to the four rows, after setting their titles and icons when a
 * full invalidation is pending.
 */
package com.zalvenia.security.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class FragmentAntivirusSettingsBindingImpl extends FragmentAntivirusSettingsBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: 0 is the outer FrameLayout and 1 is the inner LinearLayout that contains
        // the four includes at slots 2 to 5. Slots 6 to 14 hold views found by id.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(15);
        sIncludes.setIncludes(1, 
            new String[] {"item_antivirus_settings_opt", "item_antivirus_settings_opt", "item_antivirus_settings_opt", "item_antivirus_settings_opt"},
            new int[] {2, 3, 4, 5},
            new int[] {com.zalvenia.security.R.layout.item_antivirus_settings_opt,
                com.zalvenia.security.R.layout.item_antivirus_settings_opt,
                com.zalvenia.security.R.layout.item_antivirus_settings_opt,
                com.zalvenia.security.R.layout.item_antivirus_settings_opt});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.zalvenia.security.R.id.content, 6);
        sViewsWithIds.put(com.zalvenia.security.R.id.day0, 7);
        sViewsWithIds.put(com.zalvenia.security.R.id.day1, 8);
        sViewsWithIds.put(com.zalvenia.security.R.id.day2, 9);
        sViewsWithIds.put(com.zalvenia.security.R.id.day3, 10);
        sViewsWithIds.put(com.zalvenia.security.R.id.day4, 11);
        sViewsWithIds.put(com.zalvenia.security.R.id.day5, 12);
        sViewsWithIds.put(com.zalvenia.security.R.id.day6, 13);
        sViewsWithIds.put(com.zalvenia.security.R.id.time, 14);
    }
    @NonNull
    private final android.widget.FrameLayout rootFrame;

    public FragmentAntivirusSettingsBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view once and fills a 15-element array using sIncludes and
        // sViewsWithIds; the private constructor then casts by slot.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentAntivirusSettingsBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 4 is the number of local fields, one per included row, matching ids 0 to 3 in
        // onFieldChange. Slot order differs from argument order: realtime is slot 2, onInstall 3,
        // onCharging 4 and schedule 5.
        super(bindingComponent, root, 4
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.ToggleButton) bindings[7]
            , (android.widget.ToggleButton) bindings[8]
            , (android.widget.ToggleButton) bindings[9]
            , (android.widget.ToggleButton) bindings[10]
            , (android.widget.ToggleButton) bindings[11]
            , (android.widget.ToggleButton) bindings[12]
            , (android.widget.ToggleButton) bindings[13]
            , (com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) bindings[4]
            , (com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) bindings[3]
            , (com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) bindings[2]
            , (android.widget.LinearLayout) bindings[1]
            , (com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) bindings[5]
            , (android.widget.Button) bindings[14]
            );
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        // The two tagged views have their tags reset to null once captured, and setRootTag marks
        // the root with this binding.
        this.rootFrame.setTag(null);
        this.root.setTag(null);
        setRootTag(root);
        // The field initializer has already set every bit; this narrows the mask to bit 4 and
        // schedules the first pass, which applies titles and icons.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assignment, not OR: pending child bits are dropped because bit 4 alone makes the
                // next pass do everything, and the rows are invalidated on their own below.
                mDirtyFlags = 0x10L;
        }
        realtime.invalidateAll();
        onInstall.invalidateAll();
        onCharging.invalidateAll();
        schedule.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's mask first, then each included row in turn, returning at the first
        // one that still has work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (realtime.hasPendingBindings()) {
            return true;
        }
        if (onInstall.hasPendingBindings()) {
            return true;
        }
        if (onCharging.hasPendingBindings()) {
            return true;
        }
        if (schedule.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Each included row gets the same owner, so all five bindings share one lifecycle.
        realtime.setLifecycleOwner(lifecycleOwner);
        onInstall.setLifecycleOwner(lifecycleOwner);
        onCharging.setLifecycleOwner(lifecycleOwner);
        schedule.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids follow the registration order: 0 realtime, 1 onCharging, 2 onInstall, 3
        // schedule. Any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeRealtime((com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) object, fieldId);
            case 1 :
                return onChangeOnCharging((com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) object, fieldId);
            case 2 :
                return onChangeOnInstall((com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) object, fieldId);
            case 3 :
                return onChangeSchedule((com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeRealtime(com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding ItemAntivirusSettingsOptRealtime, int fieldId) {
        // Only a whole-object change of the row counts; a change to a single property returns
        // false and leaves the mask alone.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOnCharging(com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding ItemAntivirusSettingsOptOnCharging, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeOnInstall(com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding ItemAntivirusSettingsOptOnInstall, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSchedule(com.zalvenia.security.databinding.ItemAntivirusSettingsOptBinding ItemAntivirusSettingsOptSchedule, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing the mask in one locked block means a change arriving during this
        // pass sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only a full invalidation applies text and icons. For example, after the constructor the
        // mask is 0x10, so all four rows get their strings and drawables. If the realtime row
        // later reports a change, the mask is 0x1, 0x1 & 0x10 is 0, and only the forwarding below
        // runs.
        if ((dirtyFlags & 0x10L) != 0) {
            onCharging.setTitle(getRoot().getResources().getString(com.zalvenia.security.R.string.antivirus_opt_on_charging));
            onCharging.setIcon(getDrawableFromResource(getRoot(), com.zalvenia.security.R.drawable.antivirus_settings_on_charging));
            onInstall.setTitle(getRoot().getResources().getString(com.zalvenia.security.R.string.antivirus_opt_install));
            onInstall.setIcon(getDrawableFromResource(getRoot(), com.zalvenia.security.R.drawable.antivirus_settings_install));
            realtime.setTitle(getRoot().getResources().getString(com.zalvenia.security.R.string.antivirus_opt_guard));
            realtime.setIcon(getDrawableFromResource(getRoot(), com.zalvenia.security.R.drawable.antivirus_settings_guard));
            schedule.setTitle(getRoot().getResources().getString(com.zalvenia.security.R.string.antivirus_opt_schedule));
            schedule.setIcon(getDrawableFromResource(getRoot(), com.zalvenia.security.R.drawable.antivirus_settings_schedule));
        }
        // Each row executes its own pending bindings on every pass, after it has received its
        // title and icon, so the new values show in the same pass.
        executeBindingsOn(realtime);
        executeBindingsOn(onInstall);
        executeBindingsOn(onCharging);
        executeBindingsOn(schedule);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): realtime
        flag 1 (0x2L): onCharging
        flag 2 (0x4L): onInstall
        flag 3 (0x8L): schedule
        flag 4 (0x10L): null
    flag mapping end*/
}
