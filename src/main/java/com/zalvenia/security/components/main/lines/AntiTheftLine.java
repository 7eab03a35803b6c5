/*
 * Anti-theft status row: on each resume it reads the AT_ENABLED flag and sets active or not active
 * text, a matching line_pimp background and a matching text style. It then replaces these with a
 * yellow limited-protection warning when zl reports expiry.
 */
package com.zalvenia.security.components.main.lines;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.SP;

public class AntiTheftLine extends BaseLine
{
    public AntiTheftLine(Context context)
    {
        super(context);
    }

    public AntiTheftLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AntiTheftLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AntiTheftLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onResume()
    {
        // super.onResume must come first because it assigns zl, which the expiry check below
        // reads; before the first call zl is null.
        super.onResume();
        TextView tv = (TextView) findViewById(R.id.m_at_status);
        FrameLayout pimp = (FrameLayout) findViewById(R.id.line_pimp);

        if(SP.getATCategory("AT_ENABLED"))
        {
            tv.setText(R.string.active);
            pimp.setBackgroundResource(R.color.highlight);
            // The setTextAppearance(int) overload exists only from API 23 (M), so older releases
            // use the Context overload.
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

        // This runs after the on/off branch so that it wins: an expired state shows yellow
        // whatever AT_ENABLED holds.
        if(zl.isExpired()) {
            tv.setText(R.string.limited_protecteion);
            tv.setTextColor(getResources().getColor(R.color.yellow));
            pimp.setBackgroundResource(R.color.yellow);
        }
    }

    @Override
    int getLayout() {
        return R.layout.antitheft_line;
    }
}
