/*
 * Turns the scanner service's broadcasts into calls on one IAntivirusScannerActions listener, so a
 * page can follow a scan's start, progress and end. It must be registered at runtime with
 * getIntentFilter, since the listener comes in through the constructor; onReceive routes each of
 * the three actions to its method and ignores any other action.
 */
package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import timber.log.Timber;

// to follow a scan of AntivirusScannerService: start, progress and exit
public class AntivirusScannerReceiver extends BroadcastReceiver {

    private final IAntivirusScannerActions callback;

    public interface IAntivirusScannerActions {
        void onAntivirusStart();
        void onAntivirusExit();
        void onAntivirusUpdate(int files, int maxFiles, boolean stage, String filename);
    }

    public AntivirusScannerReceiver(IAntivirusScannerActions callback) {
        this.callback = callback;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Timber.d("onReceive: %s", intent);
        // A receiver built with a null listener, or an intent with no action, does nothing.
        if (callback == null || intent.getAction() == null) return;

        switch (intent.getAction()) {
            case AntivirusScannerService.ACTION_SCANNER_START:
                callback.onAntivirusStart();
                break;
            case AntivirusScannerService.ACTION_SCANNER_UPDATE:
                // Missing extras read as 0 files of 0, stage true and a null filename; the
                // service's last update before exit is 1 of 1 with stage false and an empty name.
                callback.onAntivirusUpdate(intent.getIntExtra(AntivirusScannerService.EXTRA_FILES, 0),
                        intent.getIntExtra(AntivirusScannerService.EXTRA_MAX_FILES, 0),
                        intent.getBooleanExtra(AntivirusScannerService.EXTRA_STAGE, true),
                        intent.getStringExtra(AntivirusScannerService.EXTRA_FILENAME));
                break;
            case AntivirusScannerService.ACTION_SCANNER_EXIT:
                callback.onAntivirusExit();
                break;
        }
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AntivirusScannerService.ACTION_SCANNER_START);
        intentFilter.addAction(AntivirusScannerService.ACTION_SCANNER_UPDATE);
        intentFilter.addAction(AntivirusScannerService.ACTION_SCANNER_EXIT);
        return intentFilter;
    }
}
