/*
 * Common base for the app's activities. Each one keeps a data-binding layout in the field layout,
 * which subclasses assign after super.onCreate. onCreate calls Utils.setupLanguage before the
 * platform creates the activity. The helpers cover permission checks, looking up a running
 * service, alert and info dialogs, a reused progress dialog and hiding the soft keyboard.
 */
package com.zalvenia.security.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.zalvenia.security.R;
import com.zalvenia.security.dialogs.ZProgressDialog;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.utils.Utils;

public abstract class BaseActivity<T extends ViewDataBinding> extends AppCompatActivity {

    /**
     * T is the generated binding type of the subclass's layout; the field stays null until the
     * subclass sets it.
     */
    protected T layout;
    protected BaseFragment currentFragment;
    /**
     * Created on the first showProgress call and reused afterwards; hideProgress dismisses it but
     * keeps the instance.
     */
    private ZProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so whatever it changes is in place before the activity
        // is created.
        Utils.setupLanguage(this);
        super.onCreate(savedInstanceState);
    }

    public BaseActivity getBaseActivity() {
        return this;
    }

    public boolean isPermissionGranted(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @SuppressWarnings("deprecation")
    public boolean isServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // From API 26 getRunningServices lists only the caller's own services, so only this app's
        // services can be found here.
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public void showErrorDialog(String message) {
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public AlertDialog showInfoDialog(@StringRes int title, @StringRes int message) {
        return showInfoDialog(title, message, true);
    }

    /**
     * A dialog with the title, the message and a button R.id.ok that closes it; shown at once when show is true.
     */
    public AlertDialog showInfoDialog(@StringRes int title, @StringRes int message, boolean show) {
        // Inflated with a null parent because the dialog hosts the view, so any layout params on
        // the XML root are not applied.
        View view = LayoutInflater.from(this).inflate(R.layout.info_dialog, null);
        ((TextView) view.findViewById(R.id.message)).setText(message);
        AlertDialog dialog = new AlertDialog.Builder(this).setTitle(title).setView(view).create();
        // The listener captures dialog, so the dialog is created before the button is wired; a
        // dialog built with show set to false can be shown later by the caller.
        view.findViewById(R.id.ok).setOnClickListener(v -> dialog.dismiss());
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ZProgressDialog(this);
        }
        progressDialog.show();
    }

    public void hideProgress() {
        // Does nothing when showProgress never ran or the dialog is already dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // A null view or a missing input service is ignored; flag 0 passes no hide options.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
