/*
 * Handles the server's reply about the latest app version. It splits the reported version and the
 * fixed current version 3.4.17 into numeric parts, and when the reported one is newer it shows a
 * dialog that lets the user postpone or open the reply's url. MainActivity's appVersionRequest
 * subscribes it and passes itself as the activity that hosts the dialog.
 */
package com.zalvenia.security.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.zalvenia.security.R;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.result.AppVersionResponse;

import java.util.Locale;

import timber.log.Timber;

class AppVersionSubscriber extends GSubscriber<AppVersionResponse> {

    /**
     * Supplies the context for the dialog and its strings, and starts the browser intent from the
     * dialog's button.
     */
    final MainActivity activity;

    AppVersionSubscriber(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(AppVersionResponse appVersionResponse) {
        super.onNext(appVersionResponse);

        try {
            String[] newItems = appVersionResponse.version.split("\\.");
            String[] currentItems = "3.4.17".split("\\.");

            // A missing part counts as 0, so "3.5" reads as 3.5.0.
            int[] newVersion = new int[3];
            newVersion[0] = Integer.parseInt(newItems[0]);
            newVersion[1] = newItems.length > 1 ? Integer.parseInt(newItems[1]) : 0;
            newVersion[2] = newItems.length > 2 ? Integer.parseInt(newItems[2]) : 0;

            int[] currentVersion = new int[currentItems.length];
            currentVersion[0] = Integer.parseInt(currentItems[0]);
            currentVersion[1] = Integer.parseInt(currentItems[1]);
            currentVersion[2] = Integer.parseInt(currentItems[2]);

            // Newer means a larger major part, or an equal major and a larger minor, or equal
            // major and minor and a larger patch. For example, "3.5" becomes 3.5.0 and wins on the
            // minor part (5 > 4), while "3.4.16" matches no clause and nothing is shown.
            if ((newVersion[0] == currentVersion[0] && newVersion[1] == currentVersion[1] && newVersion[2] > currentVersion[2]) ||
                    (newVersion[0] == currentVersion[0] && newVersion[1] > currentVersion[1]) ||
                    (newVersion[0] > currentVersion[0])) {
                new AlertDialog.Builder(activity)
                        .setTitle(R.string.new_app_version)
                        .setMessage(String.format(Locale.getDefault(), activity.getString(R.string.new_version_text), appVersionResponse.version, "3.4.17"))
                        .setNegativeButton(R.string.postpone, null)
                        .setPositiveButton(R.string.get_new_version, (dialogInterface, i) -> {
                            switch (i) {
                                case DialogInterface.BUTTON_NEGATIVE:
                                    dialogInterface.dismiss();
                                    break;

                                case DialogInterface.BUTTON_POSITIVE:
                                    dialogInterface.dismiss();
                                    // Opens the url from the same reply in whatever app handles
                                    // ACTION_VIEW for it.
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(appVersionResponse.url));
                                    activity.startActivity(browserIntent);
                                    break;
                            }
                        })
                        .show();
            }

            Timber.d("APP VERSION: %s", appVersionResponse.version);
            Timber.d("APP VERSION CURRENT: %s", "3.4.17");
        } catch (NumberFormatException e) {
            // Reached when a part is not numeric: the check ends with no dialog and without the
            // version log lines.
            e.printStackTrace();
        }
    }
}
