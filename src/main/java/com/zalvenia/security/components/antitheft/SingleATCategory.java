/*
 * Builds one anti-theft category row from the bound single_at_category layout: an image, a name, a
 * question mark and a checkbox whose state is loaded from and saved to SP under the given
 * preference key. That key becomes the row's tag and is copied to each child view, so a shared
 * click listener can tell from any of them which category was clicked. The owner attaches the
 * checkbox and help listeners, reads or sets the enabled state, and can dim the row to block the
 * checkbox.
 */
package com.zalvenia.security.components.antitheft;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.RelativeLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.SingleAtCategoryBinding;
import com.zalvenia.security.helpers.SP;

public class SingleATCategory extends RelativeLayout{
    private SingleAtCategoryBinding layout;
    private boolean dimmed = false;
    /**
     * setupViewXML must run first, since every following line uses the binding it creates.
     */
    public SingleATCategory(Context context, int title, int imageResource, String prefKeyTag){
        super(context);
        setupViewXML();
        setTag(prefKeyTag);
        layout.catImage.setImageResource(imageResource);
        layout.catName.setText(title);
        layout.catCb.setChecked(SP.getATCategory(prefKeyTag));
        layout.catCb.setTag(getTag());
        layout.catImage.setTag(getTag());
        layout.catName.setTag(getTag());
        layout.qMark.setTag(getTag());
    }

    private void setupViewXML(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is true, so the inflated views become children of this RelativeLayout.
        layout = DataBindingUtil.inflate(inflater, R.layout.single_at_category, this, true);
    }

    public void setCBClickListener(View.OnClickListener clickListener){
        layout.catCb.setOnClickListener(clickListener);
    }

    /**
     * Reads the checkbox rather than SP, so it reflects a click even before the owner saves it.
     */
    public boolean isCategoryEnabled(){
        return layout.catCb.isChecked();
    }

    public void setCategoryEnabled(boolean isEnabled){
        layout.catCb.setChecked(isEnabled);
        SP.setATCategory((String)getTag(), isEnabled);
    }

    public void setDimmed(boolean toDim){
        float from = 1;
        float to = 1;
        if (toDim){
            from = 0.5f; to = 0.5f;
        }
        else{
            from = 1; to = 1;
        }
        // A zero-length animation with fillAfter holds the row at its end alpha, so dimming leaves
        // the row at half opacity and undimming restores full opacity.
        AlphaAnimation anim = new AlphaAnimation(from, to);
        anim.setDuration(0);
        anim.setFillAfter(true);
        startAnimation(anim);
        dimmed = toDim;
        // Only the checkbox is disabled; the help listeners on the name, image and question mark
        // keep working while the row is dimmed.
        layout.catCb.setEnabled(!dimmed);
    }

    public void setHelpClickListener(View.OnClickListener listener){
        layout.qMark.setOnClickListener(listener);
        layout.catName.setOnClickListener(listener);
        layout.catImage.setOnClickListener(listener);
    }
}
