package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvenia.security.utils.SP;

import timber.log.Timber;

/**
 * Scan on charging: a fast scan without UI when the charger is connected while the option is on.
 */
public class PowerConnectedReceiver extends BroadcastReceiver {

    public static IntentFilter getIntentFilter() {
        return new IntentFilter(Intent.ACTION_POWER_CONNECTED);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (SP.getAntivirusScanOnCharging() && !SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
            Timber.w("power connected: starting a fast scan");
            AntivirusScannerService.startHeadless(context, AntivirusScannerService.ACTION_START_FAST);
        }
    }
}
