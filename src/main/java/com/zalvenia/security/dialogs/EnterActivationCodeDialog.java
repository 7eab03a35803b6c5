/*
 * Collects a licence code in a dialog. When the activate button is tapped with non-empty text, it
 * passes the code to the LicenceFrag set through setHandler and closes. setHandler has to be
 * called before activate can be tapped, because the click path calls the handler directly.
 */
package com.zalvenia.security.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.zalvenia.security.R;
import com.zalvenia.security.components.licence.LicenceFrag;
import com.zalvenia.security.helpers.MOD;

public class EnterActivationCodeDialog extends Dialog implements android.view.View.OnClickListener {
    /**
     * The input field holding the licence code, looked up once during setup.
     */
    private EditText licenceInput;
    private LicenceFrag handler;

    public EnterActivationCodeDialog(Context context) {
        super(context);

        setupViewXML();
    }
    public EnterActivationCodeDialog(Context context, int themeResId) {
        super(context, themeResId);

        setupViewXML();
    }
    protected EnterActivationCodeDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);

        setupViewXML();
    }

    private void setupViewXML() {
        // Unlike the other dialogs here, setCanceledOnTouchOutside is not called, so the window's
        // own setting applies.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.enter_code_dialog);

        // The dialog registers itself as the click listener, so clicks arrive in onClick below.
        findViewById(R.id.activate_btn).setOnClickListener(this);
        licenceInput = (EditText) findViewById(R.id.licence_code);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Activate is the only view given this listener, so this is the only case handled.
            case R.id.activate_btn:
                String licence = licenceInput.getText().toString();
                // Logs only the length, not the code itself.
                MOD.w("code length: %s", licence.length());
                // Empty input leaves the dialog open and does not call the handler.
                if (licence != null && licence.length() > 0) {
                    handler.checkLicenceKey(licence);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Keeps a strong reference, unlike the weak callback in TimeSelectorDialog.
     */
    public void setHandler(LicenceFrag handler) {
        this.handler = handler;
    }
}
