/*
 * Wires the web-filter screen to its seven category rows: a fixed table maps views to slots, the
 * constructor casts each slot into a field, and a bit mask records what needs rebinding. Bits 0x1
 * through 0x40 each mark a change reported by one row, and 0x80 marks a full refresh;
 * invalidateAll sets only 0x80 and invalidates every row as well. executeBindings takes the mask
 * and clears it, sets each row's title and icon from resources only when 0x80 was set, and then
 * runs every row's own pending bindings. hasPendingBindings and setLifecycleOwner reach the same
 * seven rows, so the screen acts as one unit.
 */
package com.zalvenia.security.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.BR;
import com.zalvenia.security.R;

public class FragmentParentalLockWebBindingImpl extends FragmentParentalLockWebBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Fifteen slots: 0 is the scroll view root, 1 is the linear layout that holds the rows, 2
        // to 8 are the included rows, and 9 to 14 are the views with ids listed below.
        sIncludes = new ViewDataBinding.IncludedLayouts(15);
        // All seven includes sit inside slot 1 and take slots 2 to 8 in order; the constructor's
        // casts show that slot 2 becomes plGambling and slot 8 becomes plTorrents.
        sIncludes.setIncludes(1, 
            new String[] {"item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type", "item_antitheft_type"},
            new int[] {2, 3, 4, 5, 6, 7, 8},
            new int[] {R.layout.item_antitheft_type, R.layout.item_antitheft_type, R.layout.item_antitheft_type,
                R.layout.item_antitheft_type, R.layout.item_antitheft_type, R.layout.item_antitheft_type,
                R.layout.item_antitheft_type});
        // Views that have an id but no expression are placed at these slots, so the numbers must
        // match the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.profile, 9);
        sViewsWithIds.put(R.id.toggle_container, 10);
        sViewsWithIds.put(R.id.toggle, 11);
        sViewsWithIds.put(R.id.customRoot, 12);
        sViewsWithIds.put(R.id.edit_custom_list, 13);
        sViewsWithIds.put(R.id.custom_list_enabled, 14);
    }
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces this with 0x80.
     */
    private long mDirtyFlags = -1L;
    // views
    @NonNull
    private final android.widget.ScrollView mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    /**
     * mapBindings walks root once and fills a 15-element array from the two tables above.
     */
    public FragmentParentalLockWebBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentParentalLockWebBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 7 is one local field per row, matching ids 0 to 6 in onFieldChange; the casts follow
        // the parameter order, not the slot order, so plDating comes from slot 5.
        super(bindingComponent, root, 7
            , (android.widget.CheckBox) bindings[14], (android.widget.LinearLayout) bindings[12]
            , (android.widget.Button) bindings[13], (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[5]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[2], (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[6]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[4], (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[7]
            , (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[3], (com.zalvenia.security.databinding.ItemAntitheftTypeBinding) bindings[8]
            , (android.widget.ImageView) bindings[9], (android.widget.ToggleButton) bindings[11]
            , (android.widget.LinearLayout) bindings[10]);
        // Clearing the tags removes the markers mapBindings used to find these views now that the
        // views are held in fields.
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        // Storing this binding on the root lets a later bind on the same view reuse it.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The mask is assigned rather than ORed, because 0x80 alone makes executeBindings redo
        // everything and each row is invalidated below.
        synchronized(this) {
                mDirtyFlags = 0x80L;
        }
        plGambling.invalidateAll();
        plSocial.invalidateAll();
        plPorno.invalidateAll();
        plDating.invalidateAll();
        plGames.invalidateAll();
        plShops.invalidateAll();
        plTorrents.invalidateAll();
        // The rows are contained bindings, so their own rebind requests also arrive here, and a
        // single pass covers all of them.
        requestRebind();
    }

    /**
     * Checks its own mask under the lock first, then asks each row in turn and stops at the first
     * with work pending; it returns false only when the mask is zero and no row has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (plGambling.hasPendingBindings()) {
            return true;
        }
        if (plSocial.hasPendingBindings()) {
            return true;
        }
        if (plPorno.hasPendingBindings()) {
            return true;
        }
        if (plDating.hasPendingBindings()) {
            return true;
        }
        if (plGames.hasPendingBindings()) {
            return true;
        }
        if (plShops.hasPendingBindings()) {
            return true;
        }
        if (plTorrents.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * The layout declares no variables, so nothing is stored and every id gets true.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        return variableSet;
    }

    /**
     * Gives all seven rows the same owner, so any observable data they bind follows this screen's
     * lifecycle.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        plGambling.setLifecycleOwner(lifecycleOwner);
        plSocial.setLifecycleOwner(lifecycleOwner);
        plPorno.setLifecycleOwner(lifecycleOwner);
        plDating.setLifecycleOwner(lifecycleOwner);
        plGames.setLifecycleOwner(lifecycleOwner);
        plShops.setLifecycleOwner(lifecycleOwner);
        plTorrents.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * localFieldId picks the row: 0 torrents, 1 dating, 2 porno, 3 social, 4 gambling, 5 games, 6
     * shops; any id outside 0 to 6 marks nothing and returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangePlTorrents((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 1 :
                return onChangePlDating((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 2 :
                return onChangePlPorno((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 3 :
                return onChangePlSocial((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 4 :
                return onChangePlGambling((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 5 :
                return onChangePlGames((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
            case 6 :
                return onChangePlShops((com.zalvenia.security.databinding.ItemAntitheftTypeBinding) object, fieldId);
        }
        return false;
    }
    /**
     * Acts only on BR._all, meaning the whole row changed; a change to a single property marks
     * nothing and returns false. The methods below follow the same pattern, each with its own bit,
     * so plShops sets 0x40.
     */
    private boolean onChangePlTorrents(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlTorrents, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlDating(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlDating, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlPorno(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlPorno, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlSocial(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlSocial, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlGambling(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlGambling, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlGames(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlGames, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePlShops(com.zalvenia.security.databinding.ItemAntitheftTypeBinding PlShops, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying the mask and zeroing it under the lock means a change reported while bindings
        // run sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Titles and icons come from fixed resources, so they are set only on a full refresh; a
        // mask of just 0x10 from plGambling skips this block.
        if ((dirtyFlags & 0x80L) != 0) {
                    this.plDating.setTitle(getRoot().getResources().getString(R.string.pl_dating));
                this.plDating.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_dating_cat));
                this.plGambling.setTitle(getRoot().getResources().getString(R.string.pl_gambling));
                this.plGambling.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_gambling_cat));
                this.plGames.setTitle(getRoot().getResources().getString(R.string.pl_games));
                this.plGames.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_games_cat));
                this.plPorno.setTitle(getRoot().getResources().getString(R.string.pl_porno));
                this.plPorno.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_porno_cat));
                this.plShops.setTitle(getRoot().getResources().getString(R.string.pl_shops));
                this.plShops.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_shops_cat));
                this.plSocial.setTitle(getRoot().getResources().getString(R.string.pl_social));
                this.plSocial.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_social_cat));
                this.plTorrents.setTitle(getRoot().getResources().getString(R.string.pl_torrents));
                this.plTorrents.setIcon(getDrawableFromResource(getRoot(), R.drawable.pl_torrents_cat));
        }
        // Runs each row's pending bindings whatever the mask held, so the setTitle and setIcon
        // calls above take effect in this same pass.
        executeBindingsOn(plGambling);
        executeBindingsOn(plSocial);
        executeBindingsOn(plPorno);
        executeBindingsOn(plDating);
        executeBindingsOn(plGames);
        executeBindingsOn(plShops);
        executeBindingsOn(plTorrents);
    }
}
