/*
 * Binds the views of the optimize_frag layout to typed public fields, so callers reach its
 * checkboxes, buttons, text views and containers directly. Each static inflate overload ends in
 * either DataBindingUtil.inflate or bind. The constructor has mapBindings walk the view tree once
 * into a 19-slot array indexed by sViewsWithIds, then casts each slot into its field. The only
 * mutable state is mDirtyFlags, guarded by this instance's lock: invalidateAll sets it,
 * hasPendingBindings reads it and executeBindings clears it.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvenia.security.R;

public class OptimizeFragBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives each mapped view id its slot in the array that mapBindings fills; slot 0 belongs
        // to the root, so the 18 ids take slots 1 to 18.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.part_content, 1);
        sViewsWithIds.put(R.id.files_tvs, 2);
        sViewsWithIds.put(R.id.files_num, 3);
        sViewsWithIds.put(R.id.files_value, 4);
        sViewsWithIds.put(R.id.optimize_large_image, 5);
        sViewsWithIds.put(R.id.optimize_anim_cotainer, 6);
        sViewsWithIds.put(R.id.optimize_anim_bg, 7);
        sViewsWithIds.put(R.id.optimize_hand, 8);
        sViewsWithIds.put(R.id.apps_sv, 9);
        sViewsWithIds.put(R.id.all_cb_cont, 10);
        sViewsWithIds.put(R.id.all_files_clean_cb, 11);
        sViewsWithIds.put(R.id.apps_scroll, 12);
        sViewsWithIds.put(R.id.apps_optimize_container, 13);
        sViewsWithIds.put(R.id.clean_buttons, 14);
        sViewsWithIds.put(R.id.cache_to_clean_size, 15);
        sViewsWithIds.put(R.id.do_files_clean, 16);
        sViewsWithIds.put(R.id.clean_progress, 17);
        sViewsWithIds.put(R.id.optimize_button, 18);
    }
    // views
    @NonNull
    public final LinearLayout allCbCont;
    @NonNull
    public final CheckBox allFilesCleanCb;
    @NonNull
    public final LinearLayout appsOptimizeContainer;
    @NonNull
    public final ScrollView appsScroll;
    @NonNull
    public final RelativeLayout appsSv;
    @NonNull
    public final TextView cacheToCleanSize;
    @NonNull
    public final LinearLayout cleanButtons;
    @NonNull
    public final ProgressBar cleanProgress;
    @NonNull
    public final Button doFilesClean;
    @NonNull
    public final TextView filesNum;
    @NonNull
    public final LinearLayout filesTvs;
    @NonNull
    public final TextView filesValue;
    @NonNull
    public final ImageView optimizeAnimBg;
    @NonNull
    public final RelativeLayout optimizeAnimCotainer;
    @NonNull
    public final Button optimizeButton;
    @NonNull
    public final ImageView optimizeHand;
    @NonNull
    public final ImageView optimizeLargeImage;
    @NonNull
    public final LinearLayout partContent;

    public OptimizeFragBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The count 19 is the 18 mapped ids plus the root in slot 0, and it must grow with the id
        // table.
        final Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        // Each cast assumes the layout gives that id this widget type; for example slot 10,
        // R.id.all_cb_cont, must be a LinearLayout or construction throws ClassCastException.
        this.allCbCont = (LinearLayout) bindings[10];
        this.allFilesCleanCb = (CheckBox) bindings[11];
        this.appsOptimizeContainer = (LinearLayout) bindings[13];
        this.appsScroll = (ScrollView) bindings[12];
        this.appsSv = (RelativeLayout) bindings[9];
        this.cacheToCleanSize = (TextView) bindings[15];
        this.cleanButtons = (LinearLayout) bindings[14];
        this.cleanProgress = (ProgressBar) bindings[17];
        this.doFilesClean = (Button) bindings[16];
        this.filesNum = (TextView) bindings[3];
        this.filesTvs = (LinearLayout) bindings[2];
        this.filesValue = (TextView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the root's layout tag after mapping, so the tag check in bind throws if the same
        // view is bound a second time.
        this.mboundView0.setTag(null);
        this.optimizeAnimBg = (ImageView) bindings[7];
        this.optimizeAnimCotainer = (RelativeLayout) bindings[6];
        this.optimizeButton = (Button) bindings[18];
        this.optimizeHand = (ImageView) bindings[8];
        this.optimizeLargeImage = (ImageView) bindings[5];
        this.partContent = (LinearLayout) bindings[1];
        // Stores this binding on the root view so it can be looked up from that view later.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Replaces the all-ones starting value of mDirtyFlags with the single bit 0x1, then asks the
     * base class to schedule executeBindings; the flag is written under the lock before the
     * request so that pass sees it.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Reads under the same lock as the writers; true right after construction and after any
     * invalidateAll, until executeBindings runs.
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
     * Reads and zeroes the flags inside one lock so an invalidateAll from another thread cannot
     * slip between the read and the reset.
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
     * The root RelativeLayout from slot 0; it has no entry in sViewsWithIds.
     */
    @NonNull
    private final RelativeLayout mboundView0;
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    @NonNull
    public static OptimizeFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates R.layout.optimize_frag into root, attaching it only when
        // attachToRoot is true, and returns its binding.
        return DataBindingUtil.<OptimizeFragBinding>inflate(inflater, R.layout.optimize_frag, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static OptimizeFragBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeFragBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent, so the root gets no layout params from a container and stays
        // detached; bind then checks its tag.
        return bind(inflater.inflate(R.layout.optimize_frag, null, false), bindingComponent);
    }
    @NonNull
    public static OptimizeFragBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static OptimizeFragBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only the not-yet-bound root of this layout carries the tag layout/optimize_frag_0; a
        // view from another layout, or one whose tag is null, makes the call throw with that tag
        // in the message.
        if (!"layout/optimize_frag_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OptimizeFragBinding(bindingComponent, view);
    }

}
