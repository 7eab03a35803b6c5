/*
 * Web filter row: it draws the stored web-filter flag as active or not active text, frame
 * background and text style, once during construction and again on each resume. On resume it then
 * overlays the yellow limited-protection warning if zl reports expiry.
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

public class WebfilterLine extends BaseLine
{
    private TextView tv;
    private FrameLayout pimp;

    public WebfilterLine(Context context)
    {
        super(context);
    }

    public WebfilterLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public WebfilterLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public WebfilterLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * This runs inside BaseLine's constructor, before this class's field initializers, so the row
     * shows its state as soon as it is built; giving tv or pimp an initializer such as = null
     * would wipe the values set here.
     */
    @Override
    protected void setupViewXML()
    {
        super.setupViewXML();
        updateView();
    }

    private void updateView()
    {
        tv = (TextView) findViewById(R.id.m_webfilter_status);
        pimp = (FrameLayout) findViewById(R.id.line_pimp);

        ZasNewWebFilter.isAccessibilityEnabled(getContext());
        if(SP.getWebFilterEnabled())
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
    public void onResume()
    {
        // super comes first so that zl is set before the expiry check, and the redraw picks up
        // flag changes made since construction.
        super.onResume();
        updateView();
        if(zl.isExpired()) {
            tv.setText(R.string.limited_protecteion);
            tv.setTextColor(getResources().getColor(R.color.yellow));
            pimp.setBackgroundResource(R.color.yellow);
        }
    }

    @Override
    int getLayout() {
        return R.layout.webfilter_line;
    }
}
