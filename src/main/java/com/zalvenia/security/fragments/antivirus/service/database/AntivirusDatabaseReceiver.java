/*
 * Forwards the updater service's start, finish and error broadcasts to one callback. Finish
 * becomes a success flag of true and error becomes false.
 */
package com.zalvenia.security.fragments.antivirus.service.database;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import timber.log.Timber;

// to perform actions when the antivirus database update is started or finished
public class AntivirusDatabaseReceiver extends BroadcastReceiver {

    /**
     * Supplied at construction; when it is null, every broadcast is logged and then ignored.
     */
    private final IAntivirusDatabaseActions callback;

    /**
     * onAntivirusExit(true) also arrives when the service skips the update for lack of Wi-Fi or
     * finds the version already current, because both paths send the finish broadcast.
     */
    public interface IAntivirusDatabaseActions {
        void onAntivirusStart();
        void onAntivirusExit(boolean isUpdatedDatabase);
    }

    public AntivirusDatabaseReceiver(IAntivirusDatabaseActions callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.w("onReceive: %s", intent);
        if (callback == null) return;

        switch (intent.getAction()) {
            case AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_START:
                callback.onAntivirusStart();
                break;
            case AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_FINISH:
                callback.onAntivirusExit(true);
                break;
            case AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_ERROR:
                callback.onAntivirusExit(false);
                break;
        }
    }

    /**
     * Lists exactly the three actions handled in onReceive, so registering with this filter
     * delivers nothing the switch would ignore.
     */
    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_START);
        intentFilter.addAction(AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_FINISH);
        intentFilter.addAction(AntivirusDatabaseUpdaterService.ACTION_DATABASE_UPDATE_ERROR);
        return intentFilter;
    }
}
