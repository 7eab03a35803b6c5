/*
 * A full-width dialog without a title bar that shows an icon, a fixed explanation string and OK
 * and cancel buttons, each of which closes the dialog and then runs the caller's listener. Both
 * constructors store the listeners, and optionally the message, before building the view, because
 * the layout is filled during that setup.
 */
package com.zalvenia.security.ui.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.ServiceDialogBinding;

public class ServiceInfoDialog extends Dialog {

    private CharSequence title, message;
    private View.OnClickListener okClickListener;
    private View.OnClickListener cancelClickListener;

    public ServiceInfoDialog(@NonNull Context context, String title, @DrawableRes int icon, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        super(context);
        this.okClickListener = okClickListener;
        this.cancelClickListener = cancelClickListener;
        setupViewXML(title, icon);
    }

    public ServiceInfoDialog(@NonNull Context context, String title, @DrawableRes int icon, String message, View.OnClickListener okClickListener, View.OnClickListener cancelClickListener) {
        super(context);
        this.okClickListener = okClickListener;
        this.cancelClickListener = cancelClickListener;
        // The message must be set before setup, because it is checked only there; a later
        // setMessage call does not change the shown text.
        this.message = message;
        setupViewXML(title, icon);
    }

    private void setupViewXML(String titleText, @DrawableRes int icon){

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Outside taps do not close the dialog, but the back button still cancels it, which runs
        // cancelClickListener with a null view.
        setCanceledOnTouchOutside(false);
        final ServiceDialogBinding serviceDialogBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.service_dialog, null, false);
        setContentView(serviceDialogBinding.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Only whether a message was given matters: without one the service explanation is shown,
        // with any message the usage-access explanation.
        if (message == null)
            serviceDialogBinding.warningString.setText(getContext().getString(R.string.service_warning_on_explain));
        else
            serviceDialogBinding.warningString.setText(getContext().getString(R.string.usage_access_warning_on_explain));
        serviceDialogBinding.warningModule.setImageResource(icon);

        serviceDialogBinding.okBtn.setOnClickListener(view -> {
            dismiss();
            okClickListener.onClick(view);
        });

        serviceDialogBinding.cancelBtn.setOnClickListener(view -> {
            // dismiss does not fire the cancel listener, so the cancel button calls
            // cancelClickListener once, with the button as the view.
            dismiss();
            cancelClickListener.onClick(view);
        });

        setOnCancelListener(dialogInterface -> {
            cancelClickListener.onClick(null);
        });
    }

    @Override
    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setMessage(CharSequence message) {
        this.message = message;
    }
}
