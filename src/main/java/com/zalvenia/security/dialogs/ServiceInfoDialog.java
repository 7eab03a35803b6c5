/*
 * Asks the user to confirm about a service by showing its name in a formatted explanation,
 * together with an image. The answer goes to the two listeners passed to the constructor. OK and
 * Cancel each dismiss first and then call their listener with the clicked view. A back-key cancel
 * calls the cancel listener with a null view, so that listener has to accept null.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvenia.security.R;

public class ServiceInfoDialog extends Dialog
{
    private CharSequence message;
    private CharSequence title;
    /**
     * Called after OK dismisses the dialog; it must be non-null because it is called without a
     * check.
     */
    private View.OnClickListener ok_click_listner;
    /**
     * Serves both the Cancel button and back-key cancellation.
     */
    private View.OnClickListener cancel_click_listner;

    public ServiceInfoDialog(Context context, String name, int drawable_id,
                             View.OnClickListener ok_click_listener,
                             View.OnClickListener cancel_click_listner) {
        super(context);
        this.ok_click_listner = ok_click_listener;
        this.cancel_click_listner = cancel_click_listner;

        setupViewXML(name, drawable_id);
    }

    private void setupViewXML(String name, int drawable_id) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        setContentView(R.layout.service_dialog);

        TextView tv = (TextView)findViewById(R.id.warning_string);
        // The format string uses the name in two places, so the same name is passed twice.
        tv.setText(String.format(getContext().getString(R.string.service_warning_on_explain), name, name));

        ImageView iv = (ImageView) findViewById(R.id.warning_module);
        iv.setImageResource(drawable_id);

        View b = findViewById(R.id.ok_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is already dismissed when the listener runs.
                dismiss();
                ServiceInfoDialog.this.ok_click_listner.onClick(v);

            }
        });

        b = findViewById(R.id.cancel_btn);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dismiss();
                // dismiss does not fire the cancel listener set below, so one Cancel tap calls
                // cancel_click_listner only once.
                ServiceInfoDialog.this.cancel_click_listner.onClick(v);

            }
        });

        // Handles cancellation by the back key; touching outside cannot cancel because that was
        // turned off above.
        setOnCancelListener(new DialogInterface.OnCancelListener()
        {

            @Override
            public void onCancel(DialogInterface dialog)
            {

                // No view was clicked on this path, so null is passed.
                ServiceInfoDialog.this.cancel_click_listner.onClick(null);

            }
        });

    }

    @Override
    public void setTitle(CharSequence title)
    {
        // Stored only; nothing here forwards it to the window.
        this.title = title;
    }

    public void setMessage(CharSequence message)
    {
        this.message = message;
    }
}
