/*
 * Shows a spinning progress wheel from the db_update_progress_dialog layout, with a cancel button
 * that closes the dialog. Touching outside does not close it. RESULTS declares three outcome
 * constants: update, none and error.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.progressbar.ProgressWheel;

public class DBUpdateProgressDialog extends Dialog {
    private ProgressWheel pw;
    private CharSequence message;
    private CharSequence title;
    private View view;

    /**
     * Three outcomes of a database update check, for code that reports how the update ended.
     */
    public enum RESULTS {
        DB_UPDATE_UPDATE,
        DB_UPDATE_NONE,
        DB_UPDATE_ERROR;
    }

    public DBUpdateProgressDialog(Context context) {
        super(context);

        setupViewXML();
    }

    public DBUpdateProgressDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupViewXML();
    }

    private void setupViewXML() {
        // requestWindowFeature has to come before setContentView, which is why it runs first here
        // and in the other dialogs.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.db_update_progress_dialog);

        // Button Cancel
        View .OnClickListener cancel_listner = new View .OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only closes the dialog; nothing here stops other work.
                dismiss();
            }
        };

        View b = findViewById(R.id.progress_cancel_button);
        b.setOnClickListener(cancel_listner);

        pw = (ProgressWheel) findViewById(R.id.pw_spinner);
        // The wheel starts spinning while the dialog is being built, before show is called.
        pw.startSpinning();
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Keeps the title in a field instead of passing it to the base class.
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        this.message = message;
    }
}
