/*
 * Connects the main screen's layout to its binding fields. At construction it walks the inflated
 * view tree once and fills 13 slots: the root frame, an inner linear layout, the included toolbar
 * and main menu bindings, the content frame, the button row and the menu image views. Only the two
 * included bindings are observed. A change reported by either one sets a dirty bit, and
 * executeBindings clears the bits and forwards the rebind to both children. This class owns only
 * the dirty mask and the two container views that have no id; the public view fields live in the
 * parent class.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;

public class ActivityMainBindingImpl extends ActivityMainBinding  {

    /**
     * Describes the two include tags. Slot 0, the root, hosts main_menu, whose binding is stored
     * at index 3. Slot 1 hosts toolbar, stored at index 2. The size 13 matches the count passed to
     * mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot, 4 through 12. Every index must agree with the casts in the
     * private constructor, or a view lands in the wrong field.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(0, 
            new String[] {"main_menu"},
            new int[] {3},
            new int[] {R.layout.main_menu});
        sIncludes.setIncludes(1, 
            new String[] {"toolbar"},
            new int[] {2},
            new int[] {R.layout.toolbar});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.content, 4);
        sViewsWithIds.put(R.id.lines_buttons, 5);
        sViewsWithIds.put(R.id.menu_antivirus, 6);
        sViewsWithIds.put(R.id.menu_bateery, 7);
        sViewsWithIds.put(R.id.menu_mem_cleaner, 8);
        sViewsWithIds.put(R.id.menu_antitheft, 9);
        sViewsWithIds.put(R.id.menu_parental_lock, 10);
        sViewsWithIds.put(R.id.menu_webfilter, 11);
        sViewsWithIds.put(R.id.test, 12);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;
    // variables
    // values
    // listeners
    // Inverse Binding Event Handlers

    public ActivityMainBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks root once and returns an array covering indices 0 to 12, all of which
        // the next constructor reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ActivityMainBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 2 is the number of locally observed fields: toolbar as id 0 and main menu as id 1,
        // matching the two cases in onFieldChange. Arguments follow the parent constructor's
        // parameter order rather than slot order, so slot 9 comes fourth.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[5]
            , (com.zalvenia.security.databinding.MainMenuBinding) bindings[3]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[11]
            , (android.view.View) bindings[12]
            , (com.zalvenia.security.databinding.ToolbarBinding) bindings[2]
            );
        // The root frame and the inner layout have no ids, so they are reached only through slots
        // 0 and 1, and their tags are cleared once mapped.
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Tags the root with this binding so the same root view can later be mapped back to this
        // object.
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the whole-layout bit; 0x1 and 0x2 belong to the toolbar and the main
                // menu. Plain assignment drops any pending child bits, because both children are
                // invalidated directly on the next lines.
                mDirtyFlags = 0x4L;
        }
        toolbar.invalidateAll();
        mainMenu.invalidateAll();
        // Schedules executeBindings instead of running it inline.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means pending work. Otherwise the answer comes from the two included
            // bindings, checked in turn.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (toolbar.hasPendingBindings()) {
            return true;
        }
        if (mainMenu.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Accepts every id and stores nothing, so callers always see success.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId follows the observation order: 0 is the toolbar and 1 is the main menu. Any
        // other id reports no change.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbar((com.zalvenia.security.databinding.ToolbarBinding) object, fieldId);
            case 1 :
                return onChangeMainMenu((com.zalvenia.security.databinding.MainMenuBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbar(com.zalvenia.security.databinding.ToolbarBinding Toolbar, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Any other field id returns false and
        // leaves the mask untouched.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeMainMenu(com.zalvenia.security.databinding.MainMenuBinding MainMenu, int fieldId) {
        // Same rule as for the toolbar, but it sets bit 0x2.
        if (fieldId == com.zalvenia.security.BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The mask is read and zeroed under the lock. A change that arrives during the rebind then
        // sets fresh bits for the next pass instead of being wiped out.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Both children are rebound whatever the mask held, toolbar first.
        executeBindingsOn(toolbar);
        executeBindingsOn(mainMenu);
    }
    // Listener Stub Implementations
    // callback impls
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
