/*
 * Detects a changed SIM card when a broadcast arrives. It compares the SIM serial number the
 * TelephonyManager reports now with the one stored earlier through SP, then posts a notification
 * saying whether they match. saveSimCardNumber has to run beforehand to store that reference
 * value, and both reading paths stop early if READ_PHONE_STATE is not granted.
 */
package com.zalvenia.security.fragments.antitheft.utils;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import timber.log.Timber;

public class SIMWatcherReceiver extends BroadcastReceiver {

	/**
	 * Stores the current serial as the reference to compare against. If the permission is missing,
	 * the stored value is left as it was.
	 */
	public static void saveSimCardNumber(Context context) {
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return;
		}
		SP.saveSIMNumber(getSimNumber(context));
	}

	/**
	 * Returns null if READ_PHONE_STATE is not granted; otherwise it returns whatever
	 * getSimSerialNumber gives.
	 */
	public static String getSimNumber(Context context) {
		String deviceSIM = null;
		if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
			return null;
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		deviceSIM = telephonyManager.getSimSerialNumber();
		Timber.w("getSimNumber: %s", deviceSIM);
		return deviceSIM;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		SP.init(context);
		String currentSimNumber = null;
		String savedSimNumber = null;

		// Fail if antitheft or sim watcher disabled
		if (!SP.getATCategory("AT_ENABLED") || !SP.getATCategory("AT_SIM")) {
			Timber.w("SIMWatcherReceiver onReceive: antitheft or sim watcher disabled");
			return;
		}

		// Fail if current or saved sim is null
		currentSimNumber = getSimNumber(context);
		savedSimNumber = SP.getSIMNumber();
		// If either value is null (no permission, or nothing saved yet), the method ends and no
		// notification is shown.
		if (currentSimNumber == null || savedSimNumber == null) {
			Timber.w("SIMWatcherReceiver onReceive: NULL currentSimNumber=%s, savedSimNumber=%s", currentSimNumber, savedSimNumber);
			return;
		}

		// Compare and show notification
		if (savedSimNumber.equals(currentSimNumber)) {
			NotificationsHelper.showSimpleNotification(context, "SIM-Control", "You are using same SIM card");
		} else {
			NotificationsHelper.showSimpleNotification(context, "SIM-Control", "Warning, SIM card numbers do not match!");
		}
	}
}
