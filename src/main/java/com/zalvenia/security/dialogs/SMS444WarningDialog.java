/*
 * Shows the sms_444_warning_dialog layout as a modal notice. Its OK button records acceptance
 * through SP.setSms444WarningAccepted and then dismisses the dialog.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.SP;

public class SMS444WarningDialog extends Dialog
{
    private CharSequence message;
    private CharSequence title;

    public SMS444WarningDialog(Context context) {
        super(context);
        setupViewXML();
    }
    public SMS444WarningDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupViewXML();
    }

    private void setupViewXML() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside cannot close the notice.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.sms_444_warning_dialog);

        // Button Ok
        View ok = findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only this path writes the flag; closing with the back key skips it.
                SP.setSms444WarningAccepted();
                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Kept in a field only; the window has no title bar.
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        // Stored without touching the layout's views.
        this.message = message;
    }
}
