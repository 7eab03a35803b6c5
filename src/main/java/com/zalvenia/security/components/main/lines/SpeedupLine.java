/*
 * Speedup row with a fixed look: it inflates speedup_line and keeps BaseLine's onResume, so
 * nothing on it changes after construction and MainFragment.refreshLines skips it.
 */
package com.zalvenia.security.components.main.lines;

import android.content.Context;
import android.util.AttributeSet;

import com.zalvenia.security.R;

public class SpeedupLine extends BaseLine
{
    public SpeedupLine(Context context)
    {
        super(context);
    }

    public SpeedupLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public SpeedupLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public SpeedupLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    int getLayout() {
        return R.layout.speedup_line;
    }
}
