/*
 * Shows an invisible activity with one dialog warning that the app named in the extras is a
 * threat. Uninstall sends the system delete request for that package; Cancel only closes the
 * dialog. Both buttons finish the activity.
 */
package com.zalvenia.security.av;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.BaseActivity;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;

public class NotifyAppUninstall extends BaseActivity {

    public static final String PACKAGE_NAME_KEY = "packageName";
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MOD.setupLanguage(this);

        super.onCreate(savedInstanceState);

        // The activity's own window stays hidden, so only the dialog is seen.
        setVisible(false);

        Bundle extras = getIntent().getExtras();
        // The package name under PACKAGE_NAME_KEY is used for both the message text and the
        // uninstall request.
        packageName = extras.getString(PACKAGE_NAME_KEY);

        requestPackageUninstallDialog();
        GA.av(this, "autopilot threat", packageName);
    }

    private void uninstallApllication() {
        if (packageName != null) {
            // ACTION_DELETE with a package:<name> URI makes the system ask the user to confirm
            // removing that app.
            Uri packageURI = Uri.parse(String.format("package:%s", packageName));
            Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
            startActivity(uninstallIntent);
        }

        // finish runs even without a package name, so the hidden activity never stays open.
        finish();
    }

    private void requestPackageUninstallDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(NotifyAppUninstall.this);

        builder.setTitle(R.string.virus_alert);
        builder.setMessage(String.format(getString(R.string.virus_found_in_app_s), packageName));

        builder.setPositiveButton(R.string.uninstall, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                uninstallApllication();
                dialog.dismiss();
                NotifyAppUninstall.this.finish();
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                NotifyAppUninstall.this.finish();
            }
        });

        builder.create().show();
    }

}
