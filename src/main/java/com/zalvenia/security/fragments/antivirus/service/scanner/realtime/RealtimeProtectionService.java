/*
 * Keeps realtime protection running as a foreground service. onCreate starts observers on external
 * storage and its Downloads folder. onStartCommand puts the service in the foreground with the
 * ongoing notification, then sets up SP and the scan schedule. onDestroy stops the observers.
 */
package com.zalvenia.security.fragments.antivirus.service.scanner.realtime;

import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.FileObserver;
import android.os.IBinder;
import androidx.annotation.Nullable;

import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import java.util.List;

import timber.log.Timber;

public class RealtimeProtectionService extends Service {
    private List<FileObserver> observers;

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
        // Observers do not follow subfolders, so Downloads needs its own observer beside the
        // storage root.
        observers = RealtimeFileObserver.watch(this, Environment.getExternalStorageDirectory(),
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.w("AVService onStartCommand");
        // Every start, including a restart by the system, goes to the foreground before
        // preferences are read.
        startForeground(RealtimeFileObserver.NOTIFICATION_ID, RealtimeFileObserver.notification(this));
        // SP is initialised before anything below reads preferences, since the service can be
        // started with no other part of the app running.
        SP.init(this);
        Utils.recalculateSchedule(this, false);
        // The base implementation returns START_STICKY, so the system may recreate the service
        // after killing it and pass a null intent.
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
        // Each observer's stopWatching also shuts down the executor the observers share.
        for (FileObserver observer : observers) observer.stopWatching();
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            Timber.w("AVService onTaskRemoved");
            sendBroadcast(new Intent("restartApps"));
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            Timber.w("AVService onTaskRemoved");
            sendBroadcast(new Intent("restartApps"));
        }
        super.onTaskRemoved(rootIntent);
    }
}
