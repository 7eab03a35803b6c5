/*
 * Base for the main screen's status rows: every constructor inflates the subclass's layout
 * directly into this RelativeLayout. onResume reloads zl from SP.getLicence, and subclasses read
 * zl for their expiry checks, so overrides call super first.
 */
package com.zalvenia.security.components.main.lines;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.ZLicence;

public abstract class BaseLine extends RelativeLayout
{
    protected ZLicence zl;
    protected View baseView;

    public BaseLine(Context context)
    {
        super(context);
        setupViewXML();
    }

    public BaseLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setupViewXML();
    }

    public BaseLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        setupViewXML();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public BaseLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
        setupViewXML();
    }

    /**
     * This is called from the BaseLine constructor before subclass fields are initialized, so
     * implementations return a constant and must not rely on instance state.
     */
    abstract int getLayout();

    protected void setupViewXML()
    {
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        baseView = inflater.inflate(getLayout(), this, true);
    }

    public void onResume()
    {
        zl = SP.getLicence(getContext());
    }
}
