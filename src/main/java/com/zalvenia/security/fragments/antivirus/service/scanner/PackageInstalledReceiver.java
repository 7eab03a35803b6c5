package com.zalvenia.security.fragments.antivirus.service.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import com.zalvenia.security.R;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.FileToScan;
import com.zalvenia.security.fragments.antivirus.core.ScannedFile;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.core.VirusSignature;
import com.zalvenia.security.tasks.optimizations.av.AVScannerTask;
import com.zalvenia.security.utils.NotificationsHelper;
import com.zalvenia.security.utils.SP;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

/**
 * Scan on install: scans a new app's classes.dex while the option is on. A threat goes into the
 * report and is shown with the uninstall warning; a clean app gets the "safe" notification.
 */
public class PackageInstalledReceiver extends BroadcastReceiver {

	/**
	 * The package scheme is needed because package-added intents carry package:<name> data, and a
	 * filter without a scheme does not match intents that have data.
	 */
	public static IntentFilter getIntentFilter() {
		IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
		filter.addDataScheme("package");
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// For the data package:com.example.app this yields com.example.app.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();

		// The option, and a database to scan with.
		boolean autopilotEnabled = SP.getAntivirusScanOnInstall() && !SP.getCurrentDatabaseVersion().equals("1.0.0.0");
		if (autopilotEnabled) {
			Timber.w("Installed: %s", packageName);

			// Reset on each broadcast because the fields carry state between this object's
			// methods.
			scanResults = new ArrayList<VirusResult>();

			// The installed list is searched for the new package; entries without a sourceDir are
			// skipped, and if none matches, nothing is scanned.
			List<ApplicationInfo> appsInfo = AVScannerTask.getInstalledPackages(context, 0);

			for (int i = 0; i < appsInfo.size(); i++) {
				if (appsInfo.get(i) == null || appsInfo.get(i).sourceDir == null) continue;
				Timber.w("%s %b", appsInfo.get(i).packageName, appsInfo.get(i).packageName.equals(packageName));
				if (appsInfo.get(i).packageName.equals(packageName)) {
					scanInstalledApp(appsInfo.get(i), context);
					break;
				}
			}
		} else {
			Timber.w("Autopilot disabled, not scanning: %s", packageName);
		}
	}

	private void scanInstalledApp(ApplicationInfo appInfo, Context context) {
		core = new AntivirusCore();
		FileToScan appToScan = new FileToScan(appInfo.sourceDir);
		appToScan.apk(appInfo.packageName);

		ArrayList<ScannedFile> scannedFiles = new ArrayList<ScannedFile>();
		ScannedFile scanned = core.scanApplicationOnInstall(appToScan);
		// An APK without a readable classes.dex has no hash and cannot match.
		if (scanned != null && scanned.hash != null) scannedFiles.add(scanned);

		examineInstalledApp(scannedFiles);
		// A match whose threat name could not be read: the app cannot be called safe.
		if (scanResults == null) return;

		// No match reached scanResults, so the app is reported safe under its label.
		if (scanResults.size() == 0) {
			NotificationsHelper.showSimpleNotification(context,
										  String.format(context.getString(R.string.application_is_safe_s),
														context.getPackageManager().getApplicationLabel(appInfo)));
		} else {
			// Only the first result goes into the stored report and the warning; the report is
			// read, appended to and written back.
			scanResults.get(0).packageName = appInfo.packageName;
			scanResults.get(0).isAPK = true;
			List<VirusResult> report = SP.getVirusReport();
			report.add(scanResults.get(0));
			SP.setVirusReport(report);

			// start uninstall activity
			sendUninstallIntent(context, appInfo.packageName);
		}
	}

	private void sendUninstallIntent(Context context, String packageName) {
		// the warning's button asks for the uninstall
		NotificationsHelper.showRealtimeProtectionWarning(context, packageName, true);
	}

	private ArrayList<VirusResult> scanResults;
	private AntivirusCore core;

	private void examineInstalledApp(ArrayList<ScannedFile> apkHashes) {
		// With no hash, scanResults stays empty, so the caller shows the safe notification.
		if (apkHashes.isEmpty()) return;
		Collections.sort(apkHashes, new AVScannerTask.StrComparator());

		Timber.w("apkHashes len: %d", apkHashes.size());

		ArrayList<ScannedFile> threatHashes = new ArrayList<ScannedFile>();

		Log.w("mod","examineInstalledApp: "+apkHashes.get(0).hash);
		// The block is the first two hex digits of the first hash: a hash starting with 3f gives
		// 0x3f, which is 63. Only one hash is passed here, so that block is its own.
		threatHashes.addAll(core.findThreats(Integer.parseInt(apkHashes.get(0).hash.substring(0, 2), 16), apkHashes));
		VirusSignature signature = null;

		String line = null;
		int linesRead = 0;
		try {
			FileInputStream fis = new FileInputStream(new File(AntivirusCore.Folders.AVDB_PATH,
					"base1.xml.name"));
			if (fis != null) {
				InputStreamReader ir = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(ir);

				Timber.w("threatHashes len = %d", threatHashes.size());
				for (int i = 0; i < threatHashes.size(); i++) {
					int block = Integer.parseInt(threatHashes.get(i).hash.substring(0, 2), 16);
					int pos = threatHashes.get(i).localPos;
					// The EICAR mark needs no line from the names file, so it is handled before
					// any reading.
					if (pos == -42) {// EICAR mark
						signature = new VirusSignature(0x0, 0, "44d88612fea8a8f36de82e1278abb02f", "EICAR test file", 1);
						scanResults.add(new VirusResult(threatHashes.get(i).file, signature));
						continue;
					}
					// The .name file is read forward only and linesRead never resets; line pos (0-based)
					// names entry pos. A pos below linesRead reuses the last line read.
					while (linesRead <= pos) {
						line = bufferedReader.readLine();
						linesRead++;
					}
					ScannedFile sf = threatHashes.get(i);
					String[] threat = line.split(";");
					// A names line has the form name;number. For "Name;3" the threat name is Name,
					// 3 is the last argument, and the whole line goes in the hash field.
					signature = new VirusSignature(0, 0, line, threat[0], Integer.parseInt(threat[1]));
					// Without a package name, the result is tied to the file instead.
					if (sf.packageName == null) {
						scanResults.add(new VirusResult(sf.file, signature));
					} else {
						scanResults.add(new VirusResult(sf.packageName, signature));
					}

					Timber.w(">>> %s", line);
					Timber.w("threat: %d -> %s", block, threatHashes.get(i).toString());
				}
				if (fis != null) {
					fis.close();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
			// A read error after no matches leaves scanResults empty, so the app is still reported
			// safe.
			if (!threatHashes.isEmpty()) scanResults = null;
		}
	}
}
