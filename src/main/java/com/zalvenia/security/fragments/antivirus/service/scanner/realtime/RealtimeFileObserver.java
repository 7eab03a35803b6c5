/*
 * Runs realtime scanning for a set of folders. Each observer watches one folder but not its
 * subfolders, and queues a scan for each file written, moved in or created there. All observers
 * from one watch call share a single-thread executor, so files are scanned one at a time in event
 * order. A scan hashes the file with a fresh AntivirusCore, checks the hashes for threats and
 * posts the realtime warning on a match. Stopping any one observer shuts that shared executor
 * down, after which the others' events are only logged.
 */
package com.zalvenia.security.fragments.antivirus.service.scanner.realtime;

import android.app.Notification;
import android.content.Context;
import android.os.FileObserver;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.zalvenia.security.R;

import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.NotificationsHelper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;

import timber.log.Timber;

/**
 * Watches one folder of realtime protection: each file written, moved or (copied whole) created
 * there is scanned on the executor, and a threat shows the warning with the file's path.
 */
public class RealtimeFileObserver extends FileObserver {
    /**
     * A file that is created and then written fires both CREATE and CLOSE_WRITE, so it can be
     * queued twice.
     */
    private static final int EVENTS = FileObserver.CLOSE_WRITE | FileObserver.MOVED_TO | FileObserver.CREATE;

    public static final int NOTIFICATION_ID = 32138;

    private final Context context;
    private final File dir;
    private final ExecutorService executor;

    /**
     * The path-string constructor is deprecated on newer platform levels, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    public RealtimeFileObserver(Context context, File dir, ExecutorService executor) {
        super(dir.getAbsolutePath(), EVENTS);
        this.context = context;
        this.dir = dir;
        this.executor = executor;
    }

    /** The ongoing notification of realtime protection. */
    public static Notification notification(Context context) {
        NotificationsHelper.getNotificationManager(context);
        return new NotificationCompat.Builder(context, NotificationsHelper.INFO_CHANNEL).setOngoing(true)
                .setContentTitle(context.getString(R.string.mn_antivirus))
                .setContentText(context.getString(R.string.realtime_protection_on))
                .setSmallIcon(R.drawable.ic_notification).build();
    }

    /** Starts watching each folder (made if missing). */
    public static List<FileObserver> watch(Context context, File... dirs) {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        List<FileObserver> observers = new ArrayList<>();
        for (File dir : dirs) {
            // A path that is not a folder and cannot be made is skipped, so the returned list can
            // be shorter than dirs, or empty.
            if (!dir.isDirectory() && !dir.mkdirs()) continue;
            observers.add(new RealtimeFileObserver(context, dir, executor));
            observers.get(observers.size() - 1).startWatching();
        }
        return observers;
    }

    @Override
    public void stopWatching() {
        super.stopWatching();
        executor.shutdownNow();
    }

    @Override
    public void onEvent(int event, @Nullable String path) {
        if (path != null) {
            // The event path is relative to the watched folder, so it is joined to dir.
            File file = new File(dir, path);
            try {
                executor.execute(() -> scan(file));
            } catch (RejectedExecutionException e) {
                Timber.w("realtime protection stopped: %s not scanned", file);
            }
        }
    }

    private void scan(File file) {
        // By the time the task runs, the file may be gone or may be a folder; both are skipped.
        if (!file.isFile()) return;
        AntivirusCore core = new AntivirusCore();
        try {
            List<ScannedFile> hashes = new ArrayList<>();
            List<ScannedFile> res = core.scanFile(new FileToScan(file.getAbsolutePath()));
            if (res != null) {
                // Only entries with a hash go to the threat check; if none have one, nothing is
                // checked.
                for (ScannedFile sf : res) if (sf.hash != null) hashes.add(sf);
            }
            if (hashes.isEmpty()) return;
            List<VirusResult> threats = core.examineFilesForThreats(hashes);
            Timber.w("realtime scan %s: %d threats", file, threats.size());
            if (!threats.isEmpty()) {
                NotificationsHelper.showRealtimeProtectionWarning(context, file.getAbsolutePath());
            }
        } catch (IOException | RuntimeException e) {
            Timber.w(e, "realtime scan %s", file);
        }
    }
}
