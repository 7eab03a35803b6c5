/*
 * Wires the anti-theft main screen. The root layout includes item_antitheft_type six times, and
 * this class gives each copy its own title string and icon drawable: GPS, SIM, sound, lock, wipe
 * and photo. Construction maps ten slots: the root, the six includes, the profile image, the
 * enable checkbox and the device-admin button. The six child bindings are observed as fields 0 to
 * 5, each owning one dirty bit, while 0x40 marks the whole layout. executeBindings applies titles
 * and icons only when 0x40 was set, then rebinds every child.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class FragmentAntitheftMainBindingImpl extends FragmentAntitheftMainBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0, the root, hosts all six includes, whose bindings are stored at indices 1 to 6 in
        // list order. The names and resources repeat because every row uses the same item layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(10);
        sIncludes.setIncludes(0, 
            new String[] {"item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type"},
            new int[] {1, 2, 3, 4, 5, 6},
            new int[] {R.layout.item_antitheft_type,
                R.layout.item_antitheft_type,
                R.layout.item_antitheft_type,
                R.layout.item_antitheft_type,
                R.layout.item_antitheft_type,
                R.layout.item_antitheft_type});
        // The remaining views map to slots 7 to 9.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile, 7);
        sViewsWithIds.put(R.id.at_enabled, 8);
        sViewsWithIds.put(R.id.enable_device_admin_btn, 9);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public FragmentAntitheftMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Ten slots, indices 0 to 9, all read by the next constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private FragmentAntitheftMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Six observed fields, one per include. Arguments follow the parent's order, not slot
        // order: slot 1 is gps, 2 sim, 3 sound, 4 lock, 5 wipe and 6 photo. That is why the lock
        // row, the second item argument, is cast from bindings[4].
        super(bindingComponent, root, 6
            , (android.widget.CheckBox) bindings[8]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[1]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[4]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[6]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[2]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[3]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[7]
            );
        // The root layout has no id and is reached only through slot 0.
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x40 sits above the six child bits 0x1 to 0x20. Setting it alone forces titles
                // and icons to be reapplied, while each child is invalidated directly below in
                // field-id order.
                mDirtyFlags = 0x40L;
        }
        atGps.invalidateAll();
        atSim.invalidateAll();
        atSound.invalidateAll();
        atLock.invalidateAll();
        atWipe.invalidateAll();
        atPhoto.invalidateAll();
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own bits first; otherwise the answer is true as soon as any child reports pending
            // work, checked in field-id order.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (atGps.hasPendingBindings()) {
            return true;
        }
        if (atSim.hasPendingBindings()) {
            return true;
        }
        if (atSound.hasPendingBindings()) {
            return true;
        }
        if (atLock.hasPendingBindings()) {
            return true;
        }
        if (atWipe.hasPendingBindings()) {
            return true;
        }
        if (atPhoto.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts any id and stores nothing.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Field ids equal slot minus one: 0 gps, 1 sim, 2 sound, 3 lock, 4 wipe, 5 photo. Each
        // handler sets bit 1 << id; for example wipe, id 4, sets 0x10. Unknown ids report no
        // change.
        switch (localFieldId) {
            case 0 :
                return onChangeAtGps((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 1 :
                return onChangeAtSim((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 2 :
                return onChangeAtSound((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 3 :
                return onChangeAtLock((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 4 :
                return onChangeAtWipe((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 5 :
                return onChangeAtPhoto((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeAtGps(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtGps, int fieldId) {
        // Only a whole-object change (BR._all) marks the row dirty. Other field ids return false
        // and leave the mask alone.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAtSim(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtSim, int fieldId) {
        // Same rule as for GPS; bit 0x2 for field id 1.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAtSound(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtSound, int fieldId) {
        // Same rule as for GPS; bit 0x4 for field id 2.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAtLock(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtLock, int fieldId) {
        // Same rule as for GPS; bit 0x8 for field id 3.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAtWipe(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtWipe, int fieldId) {
        // Same rule as for GPS; bit 0x10 for field id 4.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAtPhoto(com.zalvenia.security.databinding.ItemAntitheftTypeBinding AtPhoto, int fieldId) {
        // Same rule as for GPS; bit 0x20 for field id 5.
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
        // The mask is copied and zeroed under the lock, so changes arriving mid-pass set bits for
        // the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // A child-only change skips this block. For example, mask 0x8 from the lock row gives 0x8
        // & 0x40 = 0. Titles and icons are therefore pushed only after a full invalidation, not on
        // every child change.
        if ((dirtyFlags & 0x40L) != 0) {
            // The string and drawable are resolved through the root view's resources each time
            // this block runs. Each row receives a title and then an icon.
            this.atGps.setTitle(getRoot().getResources().getString(R.string.at_gps));
            this.atGps.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_gps));
            this.atSim.setTitle(getRoot().getResources().getString(R.string.at_sim));
            this.atSim.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_sim));
            this.atSound.setTitle(getRoot().getResources().getString(R.string.at_sound));
            this.atSound.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_sound));
            this.atLock.setTitle(getRoot().getResources().getString(R.string.at_lock));
            this.atLock.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_lock));
            this.atWipe.setTitle(getRoot().getResources().getString(R.string.at_wipe));
            this.atWipe.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_wipe));
            this.atPhoto.setTitle(getRoot().getResources().getString(R.string.at_photo));
            this.atPhoto.setIcon(getDrawableFromResource(getRoot(), R.drawable.at_photo));
        }
        // Every child is rebound whatever the mask held, in field-id order, after any title and
        // icon set on it above.
        executeBindingsOn(atGps);
        executeBindingsOn(atSim);
        executeBindingsOn(atSound);
        executeBindingsOn(atLock);
        executeBindingsOn(atWipe);
        executeBindingsOn(atPhoto);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
