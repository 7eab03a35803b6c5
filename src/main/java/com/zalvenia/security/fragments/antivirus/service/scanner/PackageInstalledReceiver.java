package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Scans a newly installed app's classes.dex while the "scan on install" option is on. A threat goes
 * into the report and is shown with the uninstall warning; a clean app gets the "safe" notification.
 */
public class PackageInstalledReceiver extends BroadcastReceiver {

	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The broadcast data is "package:<name>"; the scheme-specific part is the package name.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();

		if (SP.getAntivirusScanOnInstall() && !SP.getCurrentDatabaseVersion().equals("1.0.0.0")) {
			Timber.w("Installed: %s", packageName);

			scanResults = new ArrayList<VirusResult>();

			try {
				scanInstalledApp(context.getPackageManager().getApplicationInfo(packageName, 0), context);
			} catch (PackageManager.NameNotFoundException e) {
				Timber.w(e, "Installed package not found: %s", packageName);
			}
		} else {
			Timber.w("Scan on install disabled, not scanning: %s", packageName);
		}
	}

	private void scanInstalledApp(ApplicationInfo appInfo, Context context) {
		if (appInfo.sourceDir == null) return;
		AntivirusCore.Folders.createFolders();
		core = new AntivirusCore();
		FileToScan appToScan = new FileToScan(appInfo.sourceDir);
		appToScan.apk(appInfo.packageName);

		ArrayList<ScannedFile> sfl = new ArrayList<ScannedFile>();
		ScannedFile scanned = core.scanApplicationOnInstall(appToScan);
		// An APK without classes.dex gives no hash and cannot be matched.
		if (scanned != null && scanned.hash != null) sfl.add(scanned);

		try {
			scanResults.addAll(core.examineFilesForThreats(sfl));
		} catch (IOException e) {
			Timber.w(e, "examineFilesForThreats");
		}
		AntivirusScannerService.deleteTmpFiles();

		if (scanResults.size() == 0) {
			NotificationsHelper.showSimpleNotification(context,
					String.format(context.getString(R.string.application_is_safe_s),
							context.getPackageManager().getApplicationLabel(appInfo)));
		} else {
			// Only the first match is reported and leads to the uninstall prompt.
			scanResults.get(0).packageName = appInfo.packageName;
			scanResults.get(0).isAPK = true;
			List<VirusResult> report = SP.getVirusReport();
			report.add(scanResults.get(0));
			SP.setVirusReport(report);

			// ask the user to uninstall it
			NotificationsHelper.showRealtimeProtectionWarning(context, appInfo.packageName, true);
		}
	}

	private ArrayList<VirusResult> scanResults;
	private AntivirusCore core;
}
