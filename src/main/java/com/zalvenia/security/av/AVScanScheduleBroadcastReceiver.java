package com.zalvenia.security.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import timber.log.Timber;

/**
 * The alarm Utils.recalculateSchedule arms: a full scan without UI while the schedule is on, then
 * the next alarm.
 */
public class AVScanScheduleBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SP.getAntivirusScheduleScan()) {
            Timber.w("scheduled scan: schedule is off");
            return;
        }
        if (!SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
            AntivirusScannerService.startHeadless(context, AntivirusScannerService.ACTION_START_FULL);
        }
        // moveFirst: today's slot is the one that just fired
        Utils.recalculateSchedule(context, true);
    }
}
