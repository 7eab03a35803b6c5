/*
 * Antivirus status row: on each resume it shows the stored last scan date, or a no-scan message
 * when none is stored.
 */
package com.zalvenia.security.components.main.lines;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.SP;

public class AVLine extends BaseLine
{
    public AVLine(Context context)
    {
        super(context);
    }

    public AVLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public AVLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public AVLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateDate();
    }

    /**
     * The date string is shown as it is stored, after the last_scan label: label L and date D give
     * "L D", joined by one space, while a null date shows only the no_last_scan text.
     */
    private void updateDate()
    {
        TextView tv = (TextView) findViewById(R.id.av_last_scan);
        String date = SP.getLastAVScanDate();
        if (date == null)
            tv.setText(String.format("%s", getResources().getString(R.string.no_last_scan)));
        else
            tv.setText(String.format("%s %s", getResources().getString(R.string.last_scan), date));
    }

    @Override
    int getLayout() {
        return R.layout.av_line;
    }
}
