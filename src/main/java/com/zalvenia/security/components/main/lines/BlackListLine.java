/*
 * Blacklist row: on each resume it loads the stored BLACKLIST_CONTACTS list and shows its size
 * through the added_contacts format string. It paints the line_pimp frame in highlight, or in
 * yellow with a limited-protection text when zl reports expiry.
 */
package com.zalvenia.security.components.main.lines;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.components.blacklist.BLContact;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;

public class BlackListLine extends BaseLine
{
    public BlackListLine(Context context)
    {
        super(context);
    }

    public BlackListLine(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public BlackListLine(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    public BlackListLine(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes)
    {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        updateView();
    }

    private void updateView()
    {
        TinyDB db = new TinyDB(getContext());
        // A missing list is treated as empty, so the count reads 0 instead of failing on size().
        ArrayList list = db.getListObject("BLACKLIST_CONTACTS",BLContact.class);
        if(list == null)
            list = new ArrayList<>();

        // The count is the format's only argument: three stored contacts give added_contacts
        // formatted with 3.
        String blockedMessage = String.format(getContext().getString(R.string.added_contacts), list.size());
        TextView tv = (TextView) findViewById(R.id.added_contacts_to_block);
        tv.setText(blockedMessage);

        // There is no on/off branch here: whenever zl is not expired, the frame is highlight.
        if(zl.isExpired()) {
            tv.setText(R.string.limited_protecteion);
            tv.setTextColor(getResources().getColor(R.color.yellow));
            findViewById(R.id.line_pimp).setBackgroundResource(R.color.yellow);
        }
        else
            findViewById(R.id.line_pimp).setBackgroundResource(R.color.highlight);
    }

    @Override
    int getLayout() {
        return R.layout.blacklist_line;
    }
}
