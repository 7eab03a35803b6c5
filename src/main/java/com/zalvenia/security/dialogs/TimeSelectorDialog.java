/*
 * Lets the user pick an hour and minute on a 24-hour TimePicker preset to the current hour. Apply
 * passes the chosen time to the BaseAVFrag registered with setCallback and then closes; Cancel
 * just closes. The fragment is held through a WeakReference, so the dialog does not keep it alive.
 * setCallback has to be called before Apply is tapped, because the apply handler reads avPart
 * directly.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TimePicker;

import com.zalvenia.security.R;
import com.zalvenia.security.components.BaseAVFrag;

import java.lang.ref.WeakReference;
import java.util.Calendar;

public class TimeSelectorDialog extends Dialog
{
    private CharSequence message;
    private CharSequence title;
    private TimePicker timePicker;
    /**
     * Weak so an open dialog does not keep the fragment reachable.
     */
    private WeakReference<BaseAVFrag> avPart;

    public TimeSelectorDialog(Context context) {
        super(context);

        setupViewXML();
    }
    public TimeSelectorDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupViewXML();
    }

    private void setupViewXML() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.time_selector_dialog);

        // Button Cancel
        View .OnClickListener cancel_listner = new View .OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes without telling the fragment, so nothing is selected.
                dismiss();
            }
        };

        View b = findViewById(R.id.time_cancel_button);
        b.setOnClickListener(cancel_listner);

        // Button Ok
        View .OnClickListener ok_listner = new View .OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read when the button is tapped, and the hour runs from 0 to 23
                // because the picker is in 24-hour mode.
                avPart.get().onTimeSelected(timePicker.getCurrentHour(), timePicker.getCurrentMinute());
                dismiss();
            }
        };

        b = findViewById(R.id.time_apply_button);
        b.setOnClickListener(ok_listner);

        timePicker = (TimePicker)findViewById(R.id.time_spinner);
        // 24-hour mode means no AM/PM field, so 14:30 is picked as hour 14 directly.
        timePicker.setIs24HourView(true);
        Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        // Only the hour is set here; the minute stays at whatever the picker starts with.
        timePicker.setCurrentHour(hour);
    }

    @Override
    public void setTitle(CharSequence title)
    {
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        this.message = message;
    }

    public void setCallback(BaseAVFrag avFrag) {
        // Any earlier callback is replaced by a new weak reference.
        this.avPart = new WeakReference<>(avFrag);
    }
}
