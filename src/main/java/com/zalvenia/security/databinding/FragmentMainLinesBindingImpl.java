/*
 * Concrete binding for fragment_main_lines: the root LinearLayout holds six includes of
 * item_main_line, and each gets its own ItemMainLineBinding. The binding tracks seven dirty bits.
 * Bits 0x1 to 0x20 record a change reported by one child, and 0x40 marks that this layout's own
 * constant values still have to be pushed. executeBindings gives every child its title and colour
 * from resources when 0x40 is set, then runs each child's pending bindings. invalidateAll,
 * hasPendingBindings and setLifecycleOwner each act on this binding and then on all six children,
 * so a parent call covers the whole tree.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.zalvenia.security.R;

public class FragmentMainLinesBindingImpl extends FragmentMainLinesBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // The 7 is the slot count: the root at 0 and the six includes.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        // Declares that the view in slot 0 contains six item_main_line includes, whose bindings go
        // into slots 1 to 6. No views have standalone ids, so sViewsWithIds is null.
        sIncludes.setIncludes(0,
            new String[] {"item_main_line", "item_main_line", "item_main_line", "item_main_line", "item_main_line", "item_main_line"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.item_main_line,
                R.layout.item_main_line,
                R.layout.item_main_line,
                R.layout.item_main_line,
                R.layout.item_main_line,
                R.layout.item_main_line});
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentMainLinesBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings inflates each include's binding into its slot, so bindings[1] to bindings[6]
        // hold ItemMainLineBinding objects rather than plain views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private FragmentMainLinesBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 6 is the number of observed local fields, one per child. The order follows the
        // parent's parameters: bindings[4] is mainAntitheft, [1] mainAntivirus, [2] mainBattery,
        // [3] mainMemCleaner, [5] mainParentalControl and [6] mainWebfilter.
        super(bindingComponent, root, 6
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[4]
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[1]
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[2]
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[3]
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[5]
            , (com.zalvenia.security.databinding.ItemMainLineBinding) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns only 0x40 and drops any child bits. This is enough, because the children
                // are invalidated on their own in the next lines and executeBindings runs every
                // child anyway.
                mDirtyFlags = 0x40L;
        }
        // Each child marks itself dirty, so its own values are rebound when executeBindingsOn
        // reaches it.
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
        // The binding counts as pending if its own flags are set or if any child has pending work.
        // Children are checked in a fixed order and the first true ends the search.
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
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        // Forwards the same owner to every child, so the children observe lifecycle-aware data
        // with the owner this binding uses.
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
        // localFieldId follows a different order from the bindings array: 0 antivirus, 1 parental
        // control, 2 battery, 3 mem cleaner, 4 antitheft, 5 webfilter. Any other id is ignored and
        // returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMainAntivirus((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
            case 1 :
                return onChangeMainParentalControl((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
            case 2 :
                return onChangeMainBattery((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
            case 3 :
                return onChangeMainMemCleaner((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
            case 4 :
                return onChangeMainAntitheft((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
            case 5 :
                return onChangeMainWebfilter((com.zalvenia.security.databinding.ItemMainLineBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMainAntivirus(com.zalvenia.security.databinding.ItemMainLineBinding MainAntivirus, int fieldId) {
        // Only a BR._all notification counts. For example, a battery child reporting BR._all
        // arrives as localFieldId 2 and sets 0x4, so hasPendingBindings becomes true. The next
        // executeBindings clears that bit, skips the 0x40 block, and still calls executeBindingsOn
        // on every child. Any other fieldId leaves the flags as they are and returns false.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainParentalControl(com.zalvenia.security.databinding.ItemMainLineBinding MainParentalControl, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainBattery(com.zalvenia.security.databinding.ItemMainLineBinding MainBattery, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainMemCleaner(com.zalvenia.security.databinding.ItemMainLineBinding MainMemCleaner, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainAntitheft(com.zalvenia.security.databinding.ItemMainLineBinding MainAntitheft, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainWebfilter(com.zalvenia.security.databinding.ItemMainLineBinding MainWebfilter, int fieldId) {
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change that arrives during binding
        // sets a fresh bit for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The 0x40 bit is set by invalidateAll, including the call in the constructor. It gates
        // the one-time push of resource strings and colours, and the child-change bits 0x1 to 0x20
        // never trigger it.
        if ((dirtyFlags & 0x40L) != 0) {
            this.mainAntitheft.setTitle(getRoot().getResources().getString(R.string.mn_antitheft));
            this.mainAntitheft.setColor(getColorFromResource(getRoot(), R.color.color_antitheft));
            this.mainAntivirus.setTitle(getRoot().getResources().getString(R.string.mn_antivirus));
            this.mainAntivirus.setColor(getColorFromResource(getRoot(), R.color.color_antivirus));
            this.mainBattery.setTitle(getRoot().getResources().getString(R.string.mn_battery2));
            this.mainBattery.setColor(getColorFromResource(getRoot(), R.color.color_battery));
            // Only the battery and mem cleaner children get an explicit empty description; the
            // other four keep whatever their own binding holds.
            this.mainBattery.setDescr("");
            this.mainMemCleaner.setTitle(getRoot().getResources().getString(R.string.mn_mem_cleaner));
            this.mainMemCleaner.setColor(getColorFromResource(getRoot(), R.color.color_mem_cleaner));
            this.mainMemCleaner.setDescr("");
            this.mainParentalControl.setTitle(getRoot().getResources().getString(R.string.mn_parental_control2));
            this.mainParentalControl.setColor(getColorFromResource(getRoot(), R.color.color_parental_control));
            this.mainWebfilter.setTitle(getRoot().getResources().getString(R.string.mn_webfilter));
            this.mainWebfilter.setColor(getColorFromResource(getRoot(), R.color.color_webfilter));
        }
        // Runs each child's bindings after its title and colour have been set above, so a child
        // updates its views with the new values in the same pass.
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
