package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zalvenia.security.R;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import timber.log.Timber;

/**
 * Fast scan (installed apps' APKs) or full scan (those plus every file under external storage):
 * hashes each file, matches the hashes against the signature base, saves the report and tells the
 * progress page through broadcasts. TERMINATE stops the hashing; what was hashed is still matched.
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
    /**
     * Set by the scans nobody watches (schedule, charging): a notification tells the result.
     */
    public static final String EXTRA_HEADLESS = "headless";

    private static final int NOTIFICATION_ID = 32136;
    private static final int RESULT_NOTIFICATION_ID = 32137;

    private volatile boolean forceCancelled = false;
    private volatile Thread worker;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // startForegroundService needs startForeground on every start, TERMINATE included.
        startForeground(NOTIFICATION_ID, getServiceNotification());
        String action = intent == null ? null : intent.getAction();
        Timber.w("onStartCommand: %s", action);

        if (ACTION_TERMINATE.equals(action)) {
            forceCancelled = true;
            if (worker == null) stopSelf();
            return START_NOT_STICKY;
        }
        if (worker != null || !(ACTION_START_FAST.equals(action) || ACTION_START_FULL.equals(action))) {
            // a scan is already running, or nothing to do
            if (worker == null) stopSelf();
            return START_NOT_STICKY;
        }

        boolean full = ACTION_START_FULL.equals(action);
        boolean headless = intent.getBooleanExtra(EXTRA_HEADLESS, false);
        AntivirusCore.Folders.createFolders();
        sendBroadcast(new Intent(ACTION_SCANNER_START));
        worker = new Thread(() -> scan(full, headless));
        worker.start();
        return START_NOT_STICKY;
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

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        forceCancelled = true;
        super.onDestroy();
    }

    private void scan(boolean full, boolean headless) {
        // APKs are gathered first and storage files are appended after them.
        List<FileToScan> allFiles = gatherAllAPKFiles();
        if (full) {
            gatherAllFiles(Environment.getExternalStorageDirectory(), allFiles);
        }
        int n = allFiles.size();
        Timber.w("total files to scan: %d", n);

        AntivirusCore avCore = new AntivirusCore();
        ArrayList<ScannedFile> totalHashes = new ArrayList<ScannedFile>();
        int scanned = 0;
        for (int i = 0; i < n && !forceCancelled; i++) {
            FileToScan currentFile = allFiles.get(i);
            try {
                List<ScannedFile> res = avCore.scanFile(currentFile);
                if (res != null) {
                    for (ScannedFile sf : res) {
                        // MD5 gives null for a file it could not read; such a file cannot be matched.
                        if (sf.hash != null) totalHashes.add(sf);
                    }
                }
            } catch (IOException | RuntimeException e) {
                // A per-file error is logged and scanning moves on to the next file.
                Timber.w(e, "scan %d/%d %s", i, n, currentFile);
            }
            scanned = i + 1;
            sendUpdate(scanned, n, true, currentFile.toString());
        }

        sendUpdate(0, 1, false, "");
        List<VirusResult> scanResults = new ArrayList<>();
        try {
            scanResults = avCore.examineFilesForThreats(totalHashes);
        } catch (IOException e) {
            Timber.w(e, "examineFilesForThreats");
        }
        sendUpdate(1, 1, false, "");

        SP.setVirusReport(scanResults);
        SP.setScannedFilesCount(scanned);
        SP.setLastAVScanDate(System.currentTimeMillis());
        deleteTmpFiles();
        if (headless) showResultNotification(this, scanResults.size());

        sendBroadcast(new Intent(ACTION_SCANNER_EXIT));
        worker = null;
        stopForeground(true);
        stopSelf();
    }

    private void sendUpdate(int files, int maxFiles, boolean stage, String filename) {
        Intent intent = new Intent(ACTION_SCANNER_UPDATE);
        intent.putExtra(EXTRA_FILES, files);
        intent.putExtra(EXTRA_MAX_FILES, maxFiles);
        intent.putExtra(EXTRA_STAGE, stage);
        intent.putExtra(EXTRA_FILENAME, filename);
        sendBroadcast(intent);
    }

    /**
     * Removes the .dex and .zip copies the core extracts into the temp folder.
     */
    public static void deleteTmpFiles() {
        File[] files = AntivirusCore.Folders.AVDB_TMP_PATH.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.toString().endsWith(".zip") || file.toString().endsWith(".dex")) {
                    //noinspection ResultOfMethodCallIgnored
                    file.delete();
                }
            }
        }
    }

    private static void showResultNotification(Context ctx, int threats) {
        String status = threats == 0 ? ctx.getString(R.string.no_threats_found)
                : String.format(ctx.getString(R.string.planned_threats_found), threats);
        Intent intent = new Intent(ctx, MainActivity.class);
        intent.setAction(MainActivity.NotificationActions.ANTIVIRUS);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        Notification notification = new NotificationCompat.Builder(ctx, NotificationsHelper.INFO_CHANNEL)
                .setContentTitle(ctx.getString(R.string.mn_antivirus))
                .setContentText(status)
                .setSmallIcon(R.drawable.ic_notification)
                .setAutoCancel(true)
                .setContentIntent(PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT))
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

    private List<FileToScan> gatherAllAPKFiles() {
        List<FileToScan> apkFiles = new ArrayList<FileToScan>();
        for (ApplicationInfo appInfo : getInstalledPackages(this, PackageManager.GET_META_DATA)) {
            if (appInfo == null || appInfo.sourceDir == null) continue;
            FileToScan ftc = new FileToScan(appInfo.sourceDir);
            ftc.apk(appInfo.packageName);
            apkFiles.add(ftc);
        }
        Timber.w("apk files num: %d", apkFiles.size());
        return apkFiles;
    }

    /**
     * Adds every file under dir, depth first; stops early when the scan is terminated.
     */
    private void gatherAllFiles(File dir, List<FileToScan> files) {
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File file : list) {
            if (forceCancelled) return;
            if (file.isDirectory()) gatherAllFiles(file, files);
            else files.add(new FileToScan(file.toString()));
        }
    }

    /**
     * Compares by hash string. A null element or null hash compares equal to anything.
     */
    public static class StrComparator implements Comparator<ScannedFile>
    {
        @Override
        public int compare(ScannedFile scannedFile, ScannedFile scannedFile1)
        {
            if (scannedFile == null || scannedFile1 == null || scannedFile.hash == null || scannedFile1.hash == null)
            {
                return 0;
            }
            return scannedFile.hash.compareTo(scannedFile1.hash);
        }
    }

    /**
     * Returns an empty list when the PackageManager is missing or its query fails.
     */
    public static List<ApplicationInfo> getInstalledPackages(Context context, int pkgInfoFlag) {
        List<ApplicationInfo> appInfos = new ArrayList<ApplicationInfo>();
        PackageManager pm = context == null ? null : context.getPackageManager();
        if (pm == null) {
            return appInfos;
        }
        try {
            for (PackageInfo packageInfo : pm.getInstalledPackages(pkgInfoFlag)) {
                appInfos.add(packageInfo.applicationInfo);
            }
        } catch (RuntimeException e) {
            Timber.w(e, "getInstalledPackages");
        }
        return appInfos;
    }
}
