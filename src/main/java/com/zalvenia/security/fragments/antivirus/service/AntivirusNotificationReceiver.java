/*
 * Handles taps on the antivirus alert's action buttons. The intent's action decides what to do
 * with the value in the VIRUS_FILE extra. Whenever the action is non-null, the alert named by the
 * NOTIFICATION_ID extra is then cancelled.
 */
package com.zalvenia.security.fragments.antivirus.service;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AntivirusNotificationReceiver extends BroadcastReceiver {
    /**
     * Extra key holding a package name for ANTIVIRUS_UNINSTALL and a file path for
     * ANTIVIRUS_DELETE.
     */
    public static final String VIRUS_FILE = "VIRUS_FILE";
    public static final String NOTIFICATION_ID = "REALTIME_NOTIFICATION_ID";
    public static final String ANTIVIRUS_DELETE = "ANTIVIRUS_DELETE";
    public static final String ANTIVIRUS_IGNORE = "ANTIVIRUS_IGNORE";
    public static final String ANTIVIRUS_UNINSTALL = "ANTIVIRUS_UNINSTALL";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                switch (action) {
                    // Only opens the system uninstall screen, so the package stays installed until
                    // the user confirms there.
                    case ANTIVIRUS_UNINSTALL:
                        Uri pkg = Uri.parse("package:" + intent.getStringExtra(VIRUS_FILE));
                        Intent it = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, pkg);
                        // started from a receiver context, so a new task is required
                        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(it);
                        break;
                    case ANTIVIRUS_DELETE:
                        String file = intent.getStringExtra(VIRUS_FILE);
                        if (file != null) {
                            // The delete result is ignored, so a failed delete still dismisses the
                            // alert below.
                            File f = new File(file);
                            //noinspection ResultOfMethodCallIgnored
                            f.delete();
                        }
                        break;
                }

                // ANTIVIRUS_IGNORE has no case above and reaches only this step; a missing id
                // falls back to -1.
                NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(intent.getIntExtra(NOTIFICATION_ID, -1));
            }
        }


    }
}
