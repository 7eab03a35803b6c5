/*
 * Concrete binding for fragment_main_tiles that builds an 11-slot view array. Slots 0 to 4 hold
 * the root FrameLayout and four LinearLayout rows, and slots 5 to 10 hold the six included tile
 * bindings. The included bindings are passed up to FragmentMainTilesBinding and handled as six
 * local fields, each with its own bit in mDirtyFlags. A whole-tile change sets that tile's bit,
 * and executeBindings clears the flags and runs every tile's pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each fan out to all six tiles.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class FragmentMainTilesBindingImpl extends FragmentMainTilesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Eleven slots: 0 for the root, 1 to 4 for the row containers, 5 to 10 for included
        // layouts. Each setIncludes call gives the parent slot, the include tags, the slots the
        // child bindings land in and their layout ids. For example, parent slot 2 holds battery in
        // slot 6 and mem cleaner in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(11);
        sIncludes.setIncludes(1, 
            new String[] {"item_main_antivirus"},
            new int[] {5},
            new int[] {R.layout.item_main_antivirus});
        sIncludes.setIncludes(2, 
            new String[] {"item_main_battery", "item_main_mem_cleaner"},
            new int[] {6, 7},
            new int[] {R.layout.item_main_battery,
                R.layout.item_main_mem_cleaner});
        sIncludes.setIncludes(4, 
            new String[] {"item_main_webfilter"},
            new int[] {10},
            new int[] {R.layout.item_main_webfilter});
        sIncludes.setIncludes(3, 
            new String[] {"item_main_antitheft", "item_main_parental_control"},
            new int[] {8, 9},
            new int[] {R.layout.item_main_antitheft,
                R.layout.item_main_parental_control});
        // No view is singled out by id, so every slot is filled from the tagged views and the
        // include table above.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    @NonNull
    private final android.widget.LinearLayout mboundView2;
    @NonNull
    private final android.widget.LinearLayout mboundView3;
    @NonNull
    private final android.widget.LinearLayout mboundView4;

    public FragmentMainTilesBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root view tree using the include table and returns the 11-element
        // array that the private constructor reads by index.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FragmentMainTilesBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The six local fields match the cases 0 to 5 in onFieldChange. Each cast must agree with
        // the slot numbers in sIncludes; for example slot 8 is antitheft and slot 10 is webfilter.
        super(bindingComponent, root, 6
            , (com.zalvenia.security.databinding.ItemMainAntitheftBinding) bindings[8]
            , (com.zalvenia.security.databinding.ItemMainAntivirusBinding) bindings[5]
            , (com.zalvenia.security.databinding.ItemMainBatteryBinding) bindings[6]
            , (com.zalvenia.security.databinding.ItemMainMemCleanerBinding) bindings[7]
            , (com.zalvenia.security.databinding.ItemMainParentalControlBinding) bindings[9]
            , (com.zalvenia.security.databinding.ItemMainWebfilterBinding) bindings[10]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clearing each row's tag removes the marker that mapBindings used to locate the view.
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.LinearLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.LinearLayout) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.LinearLayout) bindings[4];
        this.mboundView4.setTag(null);
        // setRootTag attaches this binding to the root view so it can be found from that view
        // later. invalidateAll comes last because it calls into the included bindings, which must
        // already be assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Bit 0x40 is flag 6, this binding's own refresh bit. The assignment overwrites any tile
        // bits already set, then each tile is invalidated on its own before a single rebind is
        // requested.
        synchronized(this) {
                mDirtyFlags = 0x40L;
        }
        mainAntivirus.invalidateAll();
        mainBattery.invalidateAll();
        mainMemCleaner.invalidateAll();
        mainAntitheft.invalidateAll();
        mainParentalControl.invalidateAll();
        mainWebfilter.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Checks this binding's flags first, then each tile in turn, returning true at the first
        // one with work pending; false comes back only when all seven report nothing.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mainAntivirus.hasPendingBindings()) {
            return true;
        }
        if (mainBattery.hasPendingBindings()) {
            return true;
        }
        if (mainMemCleaner.hasPendingBindings()) {
            return true;
        }
        if (mainAntitheft.hasPendingBindings()) {
            return true;
        }
        if (mainParentalControl.hasPendingBindings()) {
            return true;
        }
        if (mainWebfilter.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
            return true;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // Passes the same owner to every tile, so each included binding follows the lifecycle this
        // binding was given.
        super.setLifecycleOwner(lifecycleOwner);
        mainAntivirus.setLifecycleOwner(lifecycleOwner);
        mainBattery.setLifecycleOwner(lifecycleOwner);
        mainMemCleaner.setLifecycleOwner(lifecycleOwner);
        mainAntitheft.setLifecycleOwner(lifecycleOwner);
        mainParentalControl.setLifecycleOwner(lifecycleOwner);
        mainWebfilter.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local field ids map as follows: 0 antivirus, 1 parental control, 2 battery, 3 mem
        // cleaner, 4 antitheft, 5 webfilter. Any other id falls through and returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMainAntivirus((com.zalvenia.security.databinding.ItemMainAntivirusBinding) object, fieldId);
            case 1 :
                return onChangeMainParentalControl((com.zalvenia.security.databinding.ItemMainParentalControlBinding) object, fieldId);
            case 2 :
                return onChangeMainBattery((com.zalvenia.security.databinding.ItemMainBatteryBinding) object, fieldId);
            case 3 :
                return onChangeMainMemCleaner((com.zalvenia.security.databinding.ItemMainMemCleanerBinding) object, fieldId);
            case 4 :
                return onChangeMainAntitheft((com.zalvenia.security.databinding.ItemMainAntitheftBinding) object, fieldId);
            case 5 :
                return onChangeMainWebfilter((com.zalvenia.security.databinding.ItemMainWebfilterBinding) object, fieldId);
        }
        return false;
    }
    // field id 0 means the whole included binding changed
    private boolean onChangeMainAntivirus(com.zalvenia.security.databinding.ItemMainAntivirusBinding MainAntivirus, int fieldId) {
        // Only a whole-binding change counts here; any other field id returns false and sets no
        // bit. Starting from flags at 0, a change gives 0x1.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainParentalControl(com.zalvenia.security.databinding.ItemMainParentalControlBinding MainParentalControl, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainBattery(com.zalvenia.security.databinding.ItemMainBatteryBinding MainBattery, int fieldId) {
        // Sets bit 2 (0x4). If antivirus had already set 0x1, the flags become 0x5, and
        // hasPendingBindings returns true from its first check.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainMemCleaner(com.zalvenia.security.databinding.ItemMainMemCleanerBinding MainMemCleaner, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainAntitheft(com.zalvenia.security.databinding.ItemMainAntitheftBinding MainAntitheft, int fieldId) {
        // Bit 4 (0x10) is antitheft's, although antitheft is slot 8 and is passed first to the
        // super constructor.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainWebfilter(com.zalvenia.security.databinding.ItemMainWebfilterBinding MainWebfilter, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are read and zeroed under the lock, so a change arriving during the rebind
        // sets fresh bits for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Runs every tile's pending bindings in a fixed order, whichever bits were set.
        executeBindingsOn(mainAntivirus);
        executeBindingsOn(mainBattery);
        executeBindingsOn(mainMemCleaner);
        executeBindingsOn(mainAntitheft);
        executeBindingsOn(mainParentalControl);
        executeBindingsOn(mainWebfilter);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): mainAntivirus
        flag 1 (0x2L): mainParentalControl
        flag 2 (0x4L): mainBattery
        flag 3 (0x8L): mainMemCleaner
        flag 4 (0x10L): mainAntitheft
        flag 5 (0x20L): mainWebfilter
        flag 6 (0x40L): null
    flag mapping end*/
}
