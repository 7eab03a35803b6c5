/*
 * Parental lock row: each resume first reconciles the stored parental-lock flag with
 * ZasNewWebFilter.isAccessibilityEnabled. It then draws active or not active text, frame
 * background and text style, and finally overlays the yellow limited-protection warning when zl
 * reports expiry. tv and pimp are kept in fields so that onResume can apply the overlay after
 * updateView.
 */
package com.zalvenia.security.components.main.lines;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.components.webfilter.services.ZasNewWebFilter;
import com.zalvenia.security.helpers.SP;

public class ParentalLockLine extends BaseLine
{
    private TextView tv;
    private FrameLayout pimp;

    public ParentalLockLine(Context context)
    {
        super(context);
    }

    public ParentalLockLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ParentalLockLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public ParentalLockLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // updateView must run before the expiry check because it assigns tv and pimp, which are
        // null until then.
        updateView();

        if(zl.isExpired()) {
            tv.setText(R.string.limited_protecteion);
            tv.setTextColor(getResources().getColor(R.color.yellow));
            pimp.setBackgroundResource(R.color.yellow);
        }
    }

    private void updateView()
    {
        tv = (TextView) findViewById(R.id.m_pl_status);
        pimp = (FrameLayout) findViewById(R.id.line_pimp);

        // A stored enabled flag is cleared when isAccessibilityEnabled returns false, so the row
        // shows not active and the stored flag stays off afterwards; with the flag off and the
        // check true, nothing is changed.
        if(SP.getParentalLockEnabled() == true && !ZasNewWebFilter.isAccessibilityEnabled(getContext()))
        {
            SP.setParentalLockEnabled(false);
        }

        if(SP.getParentalLockEnabled())
        {
            tv.setText(R.string.active);
            pimp.setBackgroundResource(R.color.highlight);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                tv.setTextAppearance(getContext(),R.style.line_status_on);
            else
                tv.setTextAppearance(R.style.line_status_on);
        }
        else
        {
            tv.setText(R.string.not_active);
            pimp.setBackgroundResource(R.color.line_off);
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                tv.setTextAppearance(getContext(),R.style.line_status_off);
            else
                tv.setTextAppearance(R.style.line_status_off);
        }
    }

    @Override
    int getLayout() {
        return R.layout.parental_lock_line;
    }
}
