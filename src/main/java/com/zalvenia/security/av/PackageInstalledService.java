package com.zalvenia.security.av;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

public class PackageInstalledService extends Service {
    /**
     * Only ever set to true, in onDestroy and onTaskRemoved, each time just before it is read.
     */
    public boolean restartBoarcastSent = false;

    public PackageInstalledService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        MOD.w("AVService onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        MOD.w("AVService onStartCommand");
        // SP is initialised before anything below reads preferences, since the service can be
        // started with no other part of the app running.
        SP.init(this);
        // Turns the install receiver on at runtime; DONT_KILL_APP keeps this process alive while
        // the state changes.
        ComponentName receiver = new ComponentName(this, com.zalvenia.security.av.PackageInstalledReceiver.class);
        PackageManager pm = getPackageManager();
        pm.setComponentEnabledSetting(receiver,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP);
        MOD.setupScheduledAVTask(this);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        MOD.w("AVService onDestroy");
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            MOD.w("AVService onTaskRemoved");
            Intent intr = new Intent("restartApps");
            sendBroadcast(intr);
        }
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        restartBoarcastSent = true;
        if (!restartBoarcastSent) {
            MOD.w("AVService onTaskRemoved");
            Intent intr = new Intent("restartApps");
            sendBroadcast(intr);
        }
        super.onTaskRemoved(rootIntent);
    }
}
