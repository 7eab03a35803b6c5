/*
 * Shows a spinning ProgressWheel from the progress_dialog layout with no buttons. Touching outside
 * does not close it, so the back key or the caller's dismiss ends it. setTitle and setMessage only
 * store their values in fields.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.ProgressWheel;

public class ZProgressDialog extends Dialog {
    private ProgressWheel pw;
    private CharSequence message;
    private CharSequence title;
    private View view;

    public ZProgressDialog(Context context)
    {
        super(context);

        setupViewXML();
    }

    public ZProgressDialog(Context context, int themeResId)
    {
        super(context, themeResId);

        setupViewXML();
    }

    private void setupViewXML() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With no buttons, this leaves dismiss or the back key as the only ways to close it.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.progress_dialog);

        pw = (ProgressWheel) findViewById(R.id.pw_spinner);
        // Spinning starts at construction, before the dialog is shown.
        pw.startSpinning();
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Only stores the title; the window has no title bar.
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        this.message = message;
    }

}
