/*
 * Builds one parental-lock category row with a checkbox, an icon and a name; the icon and name are
 * looked up by the resource name "pl_<catId>_cat". The checkbox tag carries catId so one shared
 * click listener can tell the rows apart. Dimming fades the row and disables its checkbox.
 */
package com.zalvenia.security.components.plock;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.SinglePlCategoryBinding;

public class SinglePLCategory extends RelativeLayout {
    private SinglePlCategoryBinding layout;
    private String catId;
    private boolean dimmed;
    
    public SinglePLCategory(Context context, String catId) {
        super(context);
        
        this.catId = catId;
        
        setupViewXML();
        layout.catCb.setTag(this.catId);
        // Each catId needs both a drawable and a string with this name; a missing one resolves to
        // id 0 and the lookup throws.
        layout.catImage.setImageDrawable(getResources().getDrawable(getResources().getIdentifier(String.format("pl_%s_cat", this.catId), "drawable", getContext().getPackageName())));
        layout.catName.setText(getResources().getString(getResources().getIdentifier(String.format("pl_%s_cat", this.catId), "string", getContext().getPackageName())));
    }
    
    private void setupViewXML() {
        layout = DataBindingUtil.inflate( (LayoutInflater)getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE ), R.layout.single_pl_category, this, true );
    }
    
    public void setCheckboxClickListener(OnClickListener listener) {
        layout.catCb.setOnClickListener(listener);
    }
    
    public void setChecked(boolean state) {
        layout.catCb.setChecked(state);
    }
    
    public void setDimmed(boolean dimmed) {
        float alpha = 1f;
    
        if (dimmed) alpha = 0.5f;
        
        // A from-equals-to animation with zero duration and fillAfter holds the row at 0.5 or 1
        // alpha after it ends.
        AlphaAnimation animation = new AlphaAnimation(alpha, alpha);
        animation.setDuration(0);
        animation.setFillAfter(true);
        this.startAnimation(animation);
        this.dimmed = dimmed;
        layout.catCb.setEnabled(! this.dimmed);
    }
    
    public boolean isChecked() {
        return layout.catCb.isChecked();
    }

    public String getCatId() {
        return catId;
    }
}
