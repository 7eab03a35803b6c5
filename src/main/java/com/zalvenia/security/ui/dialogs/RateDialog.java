package com.zalvenia.security.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Window;

import androidx.annotation.NonNull;

import com.zalvenia.security.R;

/**
 * Asks the user to rate the app: "rate now" opens the app's store page, "later" closes the dialog.
 */
public class RateDialog extends Dialog {

    public RateDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rate_dialog);

        findViewById(R.id.rate_now).setOnClickListener(v -> {
            dismiss();
            openStorePage();
        });
        findViewById(R.id.rate_later).setOnClickListener(v -> dismiss());
    }

    private void openStorePage() {
        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getContext().getPackageName())));
    }
}
