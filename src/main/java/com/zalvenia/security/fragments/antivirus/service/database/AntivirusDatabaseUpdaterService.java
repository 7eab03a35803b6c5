/*
 * Foreground service that asks the server whether a newer antivirus database exists and, if so,
 * downloads it as a zip into the cache folder and unpacks it into the database folder. onCreate
 * shows an indeterminate notification, and onStartCommand broadcasts start and runs the check on a
 * new thread. Each later step replaces the notification by calling startForeground again with the
 * same id. The shown paths end by broadcasting finish or error, which the overridden sendBroadcast
 * turns into leaving the foreground and stopping the service.
 */
package com.zalvenia.security.fragments.antivirus.service.database;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.downloader.OnDownloadListener;
import com.downloader.PRDownloader;
import com.zalvenia.security.R;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.result.DatabaseVersionResp;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import timber.log.Timber;

public class AntivirusDatabaseUpdaterService extends Service {
    /**
     * One id for every notification this service shows, so each startForeground call replaces the
     * previous text rather than adding another notification.
     */
    private static final int NOTIFICATION_ID = 32135;

    public static final String ACTION_DATABASE_UPDATE_START = "com.zalvenia.security.ACTION_DATABASE_UPDATE_START";
    public static final String ACTION_DATABASE_UPDATE_FINISH = "com.zalvenia.security.ACTION_DATABASE_UPDATE_FINISH";
    public static final String ACTION_DATABASE_UPDATE_ERROR = "com.zalvenia.security.ACTION_DATABASE_UPDATE_ERROR";

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_START));

        // Folder creation and the network check run off the main thread; the folders are created
        // first because a successful download later writes files into the database folder.
        new Thread(() -> {
            AntivirusCore.Folders.createFolders();
            checkDBUpdates();
        }).start();

        // Not sticky: if the process is killed mid-update, the system does not restart the
        // service.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.w("startForeground: ");
        startForeground(NOTIFICATION_ID, getServiceNotification(getString(R.string.checking_version)));
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Proceeds only when mobile updates are allowed or Wi-Fi is connected; otherwise it reports
     * finish at once, which listeners treat as success with nothing downloaded. The version
     * request runs on the io scheduler, and its result is handled on the main thread.
     */
    protected void checkDBUpdates() {
        NetworkInfo wifi = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (SP.isMobileUpdatesEnabled() || (wifi != null && wifi.isConnected())) {
            ZApplication.api()
                    .databaseVersion(SP.getCurrentDatabaseVersion())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new GSubscriber<DatabaseVersionResp>() {
                        @Override
                        public void onNext(DatabaseVersionResp result) {
                            super.onNext(result);
                            Timber.d("checkDBUpdates: %b %s %s",
                                    result.version.equals(SP.getCurrentDatabaseVersion()),
                                    result.version, result.url);
                            // Equal versions mean the database is current, so the notification
                            // loses its spinner and finish stops the service. Otherwise the
                            // download path takes over and broadcasts finish or error itself.
                            if (result.version.equals(SP.getCurrentDatabaseVersion())) {
                                startForeground(NOTIFICATION_ID, getServiceNotification(getString(R.string.av_base_actual), false));
                                sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_FINISH));
                            } else {
                                downloadAndUnpackNewDatabase(result);
                            }
                            // Recorded in both branches; the download callbacks record it again
                            // when they end.
                            SP.setDBUpdateDone();
                        }

                        // A failed version request ends the run with the error broadcast and
                        // leaves the stored version untouched.
                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            startForeground(NOTIFICATION_ID, getServiceNotification(getString(R.string.failed_to_update_db), false));
                            sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_ERROR));
                        }
                    });
        }
        else {
            sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_FINISH));
        }
    }

    private void downloadAndUnpackNewDatabase(DatabaseVersionResp result) {
        // The zip goes to the app cache folder under the fixed name db.zip, which is deleted after
        // a successful unzip.
        PRDownloader.initialize(this);
        String url = result.url;
        String path = getCacheDir().toString();
        Timber.w("downloadAndUnpackNewDatabase: %s -> %s ", url, path);
        startForeground(NOTIFICATION_ID, getServiceNotification(getString(R.string.downloading_new_databases)));


        File downloads = new File(path);
        if (!downloads.exists()) {
            boolean created = downloads.mkdirs();
            Timber.w("Download path not exists %s, creating: %b", downloads.toString(), created);
        }
        PRDownloader.download(url, path, "db.zip")
                .build()
                .start(new OnDownloadListener() {
                    @Override
                    public void onDownloadComplete() {
                        Timber.w("onDownloadComplete: ");
                        SP.setDBUpdateDone();
                        // Unpacking runs before the version is saved, so an unzip failure returns
                        // with error and leaves the old version number in place for the next check
                        // to compare against.
                        try {
                            File file = new File(path, "db.zip");
                            unzip(file);
                            //noinspection ResultOfMethodCallIgnored
                            file.delete();
                        } catch (IOException e) {
                            e.printStackTrace();
                            startForeground(NOTIFICATION_ID,
                                    getServiceNotification(String.format("%s\n%s", getString(R.string.failed_to_update_db), e.getMessage()), false));
                            sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_ERROR));
                            return;
                        }

                        startForeground(NOTIFICATION_ID, getServiceNotification(
                                String.format(getString(R.string.av_database_updated_to_s), result.version), false));
                        // Saved only after the unzip succeeded; this is the value sent with the
                        // next version request and compared in onNext.
                        SP.setCurrentAVDBVersion(result.version);
                        sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_FINISH));
                    }

                    @Override
                    public void onError(com.downloader.Error error) {
                        Timber.w("onError: %s", error.toString());
                        SP.setDBUpdateDone();

                        String errorMsg = null;
                        // Connection and server errors get their own text; every other kind falls
                        // back to the generic update-failed message.
                        if (error.isConnectionError()) {
                            errorMsg = getString(R.string.no_internet_connection);
                        } else if (error.isServerError()) {
                            errorMsg = getString(R.string.server_error);
                        } else {
                            errorMsg = getString(R.string.failed_to_update_db);
                        }

                        if (errorMsg != null) {
                            Notification n = getServiceNotification(errorMsg, false);
                            Timber.w("onError: %s", errorMsg);
                            // Besides the service notification, a separate simple notification
                            // carries the same message.
                            NotificationsHelper.showSimpleNotification(AntivirusDatabaseUpdaterService.this, errorMsg);
                            startForeground(NOTIFICATION_ID, n);
                            sendBroadcast(new Intent(ACTION_DATABASE_UPDATE_ERROR));
                        }
                    }
                });
    }

    @Override
    public void sendBroadcast(Intent intent) {
        super.sendBroadcast(intent);
        // Only finish and error end the service. stopForeground(false) keeps the last notification
        // visible with its final message, and stopSelf then stops the service; start passes
        // through.
        if(intent.getAction().equals(ACTION_DATABASE_UPDATE_ERROR) || intent.getAction().equals(ACTION_DATABASE_UPDATE_FINISH)) {
            stopForeground(false);
            stopSelf();
        }
    }

    /**
     * Writes each file entry of the zip into the database folder under its entry name, copying in
     * 8192-byte chunks until read returns -1. Directory entries produce no output.
     */
    private static void unzip(File zipFile) throws IOException {
        try (ZipInputStream zipInputStream = new ZipInputStream(new BufferedInputStream(new FileInputStream(zipFile)))) {
            byte[] buffer = new byte[8192];
            int read;
            ZipEntry ze;
            while ((ze = zipInputStream.getNextEntry()) != null) {
                File file = new File(AntivirusCore.Folders.AVDB_PATH, ze.getName());
                Timber.w("unzip: %s", file);
                String canonicalPath = file.getCanonicalPath();
                // An entry whose canonical path does not begin with the database folder path, such
                // as a name containing ../, is rejected with SecurityException before anything is
                // written.
                if (!canonicalPath.startsWith(AntivirusCore.Folders.AVDB_PATH.toString())) {
                    throw new SecurityException("Bad zip file");
                }
                if (!ze.isDirectory()) {
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file)) {
                        while ((read = zipInputStream.read(buffer)) != -1) {
                            fileOutputStream.write(buffer, 0, read);
                        }
                    }
                }
            }
        }
    }


    private Notification getServiceNotification(String title) {
        return getServiceNotification(title, true);
    }
    /**
     * isProgress adds an indeterminate progress bar, and final states pass false so the last
     * notification shows only text. The title is always the antivirus label, with the given text
     * as the body.
     */
    private Notification getServiceNotification(String title, boolean isProgress) {
        NotificationsHelper.getNotificationManager(this);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, NotificationsHelper.INFO_CHANNEL)
                .setContentTitle(getString(R.string.mn_antivirus))
                .setContentText(title)
                .setSmallIcon(R.drawable.ic_notification);
        if (isProgress) builder.setProgress(0, 0, true);
        return builder.build();
    }
}
