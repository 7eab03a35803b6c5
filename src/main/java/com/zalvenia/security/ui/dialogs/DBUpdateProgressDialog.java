/*
 * A dialog without a title bar that shows a progress wheel, spinning from construction on, and
 * closes when its cancel button is tapped; both constructors run the same setup.
 */
package com.zalvenia.security.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zalvenia.security.R;
import com.zalvenia.security.ui.ProgressWheel;

public class DBUpdateProgressDialog extends Dialog{

    private ProgressWheel pw;
    private CharSequence title, message;

    public DBUpdateProgressDialog(@NonNull Context context) {
        super(context);

        setupViewXML();
    }

    public DBUpdateProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

        setupViewXML();
    }

    private void setupViewXML(){

        // Window features must be requested before setContentView, otherwise Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.db_update_progress_dialog);

        findViewById(R.id.progress_cancel_button).setOnClickListener(view -> dismiss());
        pw = findViewById(R.id.pw_spinner);
        pw.startSpinning();
    }

    @Override
    public void setTitle(CharSequence title) {
        // Dialog's own setTitle is not called, so no window title is set.
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }
}
