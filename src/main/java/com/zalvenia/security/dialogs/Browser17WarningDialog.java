/*
 * Shows a modal warning from the browser_android_17 layout with an image chosen by the caller.
 * Pressing OK writes one of two acceptance flags in SP, picked by the spKey string, and then
 * closes the dialog. Touching outside does not close it.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.SP;

public class Browser17WarningDialog extends Dialog
{
    private CharSequence message;
    private CharSequence title;
    /**
     * Chooses which SP acceptance flag the OK button writes.
     */
    private String spKey;

    public Browser17WarningDialog(Context context, int drawable_id, String spKey) {
        super(context);
        this.spKey = spKey;

        setupViewXML(drawable_id);
    }

    private void setupViewXML(int drawable_id) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touching outside must not dismiss the dialog, so the user has to press OK to get past
        // it.
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.browser_android_17);
        ImageView iv = (ImageView) findViewById(R.id.warning_module);
        // The caller's drawable id is shown as the warning image.
        iv.setImageResource(drawable_id);

        // Button Ok
        View ok = findViewById(R.id.ok_btn);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matching is exact and case-sensitive; any other key writes no flag, but the
                // dialog still dismisses.
                switch (spKey) {
                    case "ANDROID_6_BROWSER_WARNING_PL":
                        SP.setAndroid6BrowsertDialogAccepted_PL(true);
                        break;
                    case "ANDROID_6_BROWSER_WARNING_WF":
                        SP.setAndroid6BrowsertDialogAccepted_WF(true);
                        break;
                }

                dismiss();
            }
        });
    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Stores the title without calling the base setTitle; the window was already requested
        // without a title bar.
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        // Only stores the message; the layout's views are not changed.
        this.message = message;
    }
}
