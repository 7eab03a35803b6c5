package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.tasks.optimizations.av.AVScannerTask;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Fast scan (installed apps' APKs) or full scan (those plus every file under external storage), run
 * by AVScannerTask: progress and exit go to the progress page as broadcasts, the report to SP.
 * TERMINATE stops the hashing; what was hashed is still matched. A scan nobody watches (schedule,
 * charging) ends with a notification.
 */
public class AntivirusScannerService extends Service {
    public static final String ACTION_START_FAST = "com.zalvenia.security.START_FAST";
    public static final String ACTION_START_FULL = "com.zalvenia.security.START_FULL";
    public static final String ACTION_TERMINATE = "com.zalvenia.security.TERMINATE";

    public static final String ACTION_SCANNER_START = "com.zalvenia.security.ACTION_ANTIVIRUS_SCANNER_START";
    public static final String ACTION_SCANNER_UPDATE = "com.zalvenia.security.ACTION_ANTIVIRUS_SCANNER_UPDATE";
    public static final String ACTION_SCANNER_EXIT = "com.zalvenia.security.ACTION_ANTIVIRUS_SCANNER_EXIT";
    public static final String EXTRA_FILES = "files";
    public static final String EXTRA_MAX_FILES = "maxFiles";
    public static final String EXTRA_STAGE = "stage";
    public static final String EXTRA_FILENAME = "filename";
    public static final String EXTRA_HEADLESS = "headless";

    private static final int NOTIFICATION_ID = 32136;
    private static final int RESULT_NOTIFICATION_ID = 32137;

    /** Read by the task: a full scan also covers external storage; a headless one notifies its result. */
    public boolean full;
    public boolean headless;
    private AVScannerTask task;

    /**
     * Hashes are compared as strings (AntivirusCore sorts with it).
     */
    public static class StrComparator extends AVScannerTask.StrComparator {
    }

    /**
     * Starts a scan nobody watches (schedule, charging); its result comes as a notification.
     */
    public static void startHeadless(Context context, String action) {
        Intent intent = new Intent(context, AntivirusScannerService.class);
        intent.setAction(action);
        intent.putExtra(EXTRA_HEADLESS, true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground on every start, TERMINATE included.
        startForeground(NOTIFICATION_ID, getServiceNotification());
        String action = intent == null ? null : intent.getAction();
        Timber.w("onStartCommand: %s", action);

        if (ACTION_TERMINATE.equals(action)) {
            if (task != null) task.cancelCoreInit();
            else stopSelf();
        } else if (task == null && (ACTION_START_FAST.equals(action) || ACTION_START_FULL.equals(action))) {
            full = ACTION_START_FULL.equals(action);
            headless = intent.getBooleanExtra(EXTRA_HEADLESS, false);
            AntivirusCore.Folders.createFolders();
            sendBroadcast(new Intent(ACTION_SCANNER_START));
            task = new AVScannerTask(this);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else if (task == null) {
            stopSelf();
        }
        return START_NOT_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (task != null) task.cancelCoreInit();
        super.onDestroy();
    }

    public void updateAVScanningProgress(int files, int maxFiles, String filename, boolean stage) {
        Intent intent = new Intent(ACTION_SCANNER_UPDATE);
        intent.putExtra(EXTRA_FILES, files);
        intent.putExtra(EXTRA_MAX_FILES, maxFiles);
        intent.putExtra(EXTRA_STAGE, stage);
        intent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(intent);
    }

    /** The scan the progress page follows is over: its report. */
    public void onScanningComplete(ArrayList<VirusResult> result) {
        SP.setVirusReport(result);
    }

    /** Every scan ends here, after its report was saved. */
    public void onScanExit(int filesScanned) {
        SP.setScannedFilesCount(filesScanned);
        updateAVScanningProgress(1, 1, "", false);
        sendBroadcast(new Intent(ACTION_SCANNER_EXIT));
        task = null;
        stopForeground(true);
        stopSelf();
    }

    public static void showStatusBarNotification(Context ctx, String status, PendingIntent pintent) {
        Notification notification = new NotificationCompat.Builder(ctx, NotificationsHelper.INFO_CHANNEL)
                .setContentTitle(ctx.getString(R.string.mn_antivirus))
                .setContentText(status)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(pintent)
                .build();
        NotificationsHelper.getNotificationManager(ctx).notify(RESULT_NOTIFICATION_ID, notification);
    }

    private Notification getServiceNotification() {
        NotificationsHelper.getNotificationManager(this);
        return new NotificationCompat.Builder(this, NotificationsHelper.INFO_CHANNEL)
                .setContentTitle(getString(R.string.mn_antivirus))
                .setContentText(getString(R.string.antivirus_scanning))
                .setSmallIcon(R.drawable.ic_notification)
                .setProgress(0, 0, true)
                .build();
    }
}
