/*
 * A full-width dialog without a title bar that collects a licence code typed into three fields and
 * hands it to a callback. Focus moves forward when a field reaches its length, and a delete in an
 * empty field moves it back. Tapping activate joins the parts with hyphens and checks only the
 * total length, then either shows a toast or passes the code on and closes.
 */
package com.zalvenia.security.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.zalvenia.security.R;
import com.zalvenia.security.databinding.EnterCodeDialogBinding;

public class EnterActivationCodeDialog extends Dialog {

    private final EnterCodeDialogBinding layout;
    private final IOnLicenseCodeEntered listener;

    /**
     * The Disposables returned by the subscribe calls are not stored, which this annotation keeps
     * lint from flagging.
     */
    @SuppressLint("CheckResult")
    public EnterActivationCodeDialog(@NonNull Context context, IOnLicenseCodeEntered listener) {
        super(context);
        this.listener = listener;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        layout = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.enter_code_dialog, null, false);
        setContentView(layout.getRoot());
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        layout.activateBtn.setOnClickListener(v -> {
            String code = String.format("%s-%s-%s",
                    layout.licenceCode1.getText().toString(),
                    layout.licenceCode2.getText().toString(),
                    layout.licenceCode3.getText().toString());
            // With 8 and 4 characters in the first two fields the joined string already has 14, so
            // the third part needs at least 6; only the total is checked, not each part.
            if(code.length() < 20)
                Toast.makeText(getContext(), R.string.bad_licence_code, Toast.LENGTH_LONG).show();
            else {
                // The callback gets the joined string, shaped like AAAAAAAA-BBBB-CCCCCC, before
                // the dialog is dismissed.
                listener.onLicenseCode(code);
                dismiss();
            }
        });

        // Move focus forward once a part of the code is complete
        RxTextView.textChanges(layout.licenceCode1).subscribe(c -> {
            if(c.length() == 8) {
                layout.licenceCode2.requestFocus();
            }
        });
        RxTextView.textChanges(layout.licenceCode2).subscribe(c -> {
            if(c.length() == 4) {
                layout.licenceCode3.requestFocus();
            }
        });

        // Move focus back on delete in an empty field
        RxView.keys(layout.licenceCode2).subscribe(keyEvent -> {
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && layout.licenceCode2.getText().length() == 0) {
                layout.licenceCode1.requestFocus();
            }
        });
        RxView.keys(layout.licenceCode3).subscribe(keyEvent -> {
            if(keyEvent.getKeyCode() == KeyEvent.KEYCODE_DEL && layout.licenceCode3.getText().length() == 0) {
                layout.licenceCode2.requestFocus();
            }
        });
    }

    public interface IOnLicenseCodeEntered {
        void onLicenseCode(String code);
    }

}
