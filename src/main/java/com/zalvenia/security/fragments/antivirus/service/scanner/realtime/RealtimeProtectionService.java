package com.zalvenia.security.fragments.antivirus.service.scanner.realtime;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import timber.log.Timber;

/**
 * Realtime protection: a foreground service that watches the folders new files arrive in (the
 * external storage root and its Download folder), scans each file written or moved there and
 * warns about a threat with the realtime notification (delete / ignore).
 */
public class RealtimeProtectionService extends Service {
    private static final int NOTIFICATION_ID = 32138;
    // a file written, moved or (copied whole) created in a watched folder
    private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE;

    private final List<FileObserver> observers = new ArrayList<>();
    private ExecutorService executor;

    /**
     * Only ever set to true, in onDestroy and onTaskRemoved, each time just before it is read.
     */
    public boolean restartBoarcastSent = false;

    public RealtimeProtectionService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.w("AVService onCreate");
        startForeground(NOTIFICATION_ID, getServiceNotification());
        executor = Executors.newSingleThreadExecutor();
        watch(Environment.getExternalStorageDirectory());
        watch(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    private void watch(File dir) {
        if (dir == null || (!dir.isDirectory() && !dir.mkdirs())) return;
        FileObserver observer = new FileObserver(dir.getAbsolutePath(), EVENTS) {
            @Override
            public void onEvent(int event, @Nullable String path) {
                if (path == null || executor == null) return;
                File file = new File(dir, path);
                executor.execute(() -> scan(file));
            }
        };
        observer.startWatching();
        observers.add(observer);
    }

    /**
     * Scans one new file; a threat shows the warning with the file's path.
     */
    private void scan(File file) {
        if (!file.isFile()) return;
        AntivirusCore core = new AntivirusCore();
        try {
            List<ScannedFile> hashes = new ArrayList<>();
            List<ScannedFile> res = core.scanFile(new FileToScan(file.getAbsolutePath()));
            if (res != null) {
                for (ScannedFile sf : res) if (sf.hash != null) hashes.add(sf);
            }
            if (hashes.isEmpty()) return;
            List<VirusResult> threats = core.examineFilesForThreats(hashes);
            Timber.w("realtime scan %s: %d threats", file, threats.size());
            if (!threats.isEmpty()) {
                NotificationsHelper.showRealtimeProtectionWarning(this, file.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "realtime scan %s", file);
        }
    }

    private Notification getServiceNotification() {
        NotificationsHelper.getNotificationManager(this);
        return new NotificationCompat.Builder(this, NotificationsHelper.INFO_CHANNEL)
                .setContentTitle(getString(R.string.mn_antivirus))
                .setContentText(getString(R.string.realtime_protection_on))
                .setSmallIcon(R.drawable.ic_notification)
                .setOngoing(true)
                .build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.w("AVService onStartCommand");
        startForeground(NOTIFICATION_ID, getServiceNotification());
        // SP is initialised before anything below reads preferences, since the service can be
        // started with no other part of the app running.
        SP.init(this);
        // The always-on service also keeps the scheduled scan armed (the install receiver is
        // registered at run time by the application).
        Utils.recalculateSchedule(this, false);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        Timber.w("AVService onDestroy");
        for (FileObserver observer : observers) observer.stopWatching();
        observers.clear();
        if (executor != null) executor.shutdownNow();
        executor = null;
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            Timber.w("AVService onTaskRemoved");
            Intent intr = new Intent("restartApps");
            sendBroadcast(intr);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            Timber.w("AVService onTaskRemoved");
            Intent intr = new Intent("restartApps");
            sendBroadcast(intr);
        }
        super.onTaskRemoved(rootIntent);
    }
}
