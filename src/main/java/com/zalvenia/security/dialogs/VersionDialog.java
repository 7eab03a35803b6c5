/*
 * Shows the result of a version check. It inflates version_update_dialog through its data binding,
 * fills the text from the VersionResp message and wires three buttons with RxView click streams.
 * Cancel and Download only close the dialog, while Website closes it and opens resp.linkWeb with a
 * view intent. showButtons and hideButtons switch between the update-available state and a single
 * OK button with the no-update text.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.view.View;
import android.view.Window;

import com.jakewharton.rxbinding2.view.RxView;
import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.databinding.VersionUpdateDialogBinding;

public class VersionDialog extends Dialog {
    /**
     * Supplies the message shown at setup and the link the Website button opens.
     */
    private final MainActivity.VersionResp resp;

    /**
     * Set during construction, so the public methods below can use it right away.
     */
    private VersionUpdateDialogBinding layout;

    public VersionDialog(Context context, MainActivity.VersionResp resp) {
        super(context);
        this.resp = resp;

        setupViewXML();
    }

    private void setupViewXML() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(false);

        // Inflating through DataBindingUtil with no parent returns the binding, and its root
        // becomes the content view.
        layout = DataBindingUtil.inflate(getLayoutInflater(), R.layout.version_update_dialog, null, false);
        setContentView(layout.getRoot());

        RxView.clicks(layout.cancel).subscribe(o -> {
            dismiss();
        });

        // Download only dismisses; this dialog starts no download.
        RxView.clicks(layout.download).subscribe(o -> {
            dismiss();
        });

        RxView.clicks(layout.website).subscribe(o -> {
            dismiss();

            // ACTION_VIEW with the parsed link lets the system pick an app for the URI.
            Intent browserIntent = new Intent(Intent.ACTION_VIEW);
            browserIntent.setData(Uri.parse(resp.linkWeb));
            getContext().startActivity(browserIntent);
        });

        // The constructor stores resp before this runs.
        layout.text.setText(resp.message);
    }

    public void setMessage(CharSequence message) {
        // Replaces the text from resp.message set during setup.
        layout.text.setText(message);
    }

    public void showButtons() {
        // Restores the full state: Cancel and Website visible and Download labelled as a download.
        layout.cancel.setVisibility(View.VISIBLE);
        layout.website.setVisibility(View.VISIBLE);
        layout.download.setText(R.string.download);
    }

    public void hideButtons() {
        layout.cancel.setVisibility(View.GONE);
        layout.website.setVisibility(View.GONE);
        // Download stays as the only visible button and is relabelled OK, but it still only
        // dismisses.
        layout.download.setText(R.string.ok);
        // Overwrites any message, so calling setMessage after this changes the text again.
        layout.text.setText(R.string.no_update_needed);
    }
}
