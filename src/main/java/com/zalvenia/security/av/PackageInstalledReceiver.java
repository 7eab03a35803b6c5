package com.zalvenia.security.av;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zalvenia.security.R;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.tasks.optimizations.av.AVScannerTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PackageInstalledReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MOD.init(context);
		// The broadcast data is "package:<name>"; the scheme-specific part is the package name.
		String packageName = intent.getData().getEncodedSchemeSpecificPart();

		SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
		// Autopilot counts as on when the setting was never stored.
		boolean autopilotEnabled = preferences.getBoolean("setting_av_autopilot", true);
		if (autopilotEnabled) {
			MOD.w("Installed: %s", packageName);

			scanResults = new ArrayList<VirusResult>();

			List<ApplicationInfo> appsInfo = MOD.getAllApplications(context);

			for (int i = 0; i < appsInfo.size(); i++) {
				MOD.w("%s %b", appsInfo.get(i).packageName, appsInfo.get(i).packageName.equals(packageName));
				if (appsInfo.get(i).packageName.equals(packageName)) {
					scanInstalledApp(appsInfo.get(i), context);
					break;
				}
			}
		} else {
			MOD.w("Autopilot disabled, not scanning: %s", packageName);
		}
	}

	private void scanInstalledApp(ApplicationInfo appInfo, Context context) {
		// With a null task, loading can only be stopped by the core's own cancelled flag.
		core = new AVCore(null);
		FileToScan appToScan = new FileToScan(appInfo.sourceDir);
		appToScan.apk(appInfo.packageName);

		ArrayList<ScannedFile> sfl = new ArrayList<ScannedFile>();
		sfl.add(core.scanApplicationOnInstall(appToScan));

		examineInstalledApp(sfl);


		if (scanResults.size() == 0) {
			MOD.showStatusBarNotification(context,
										  String.format(context.getString(R.string.application_is_safe_s),
														context.getPackageManager().getApplicationLabel(appInfo)));
		} else {
			// Only the first match is reported and leads to the uninstall prompt.
			scanResults.get(0).packageName = appInfo.packageName;
			scanResults.get(0).isAPK = true;
			MOD.updateVirusReport(scanResults.get(0), true);

			// start uninstall activity
			sendUninstallIntent(context, appInfo.packageName);
		}
	}

	private void sendUninstallIntent(Context context, String packageName) {
		Intent uninstallIntent = new Intent(context, NotifyAppUninstall.class);
		uninstallIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		uninstallIntent.putExtra(NotifyAppUninstall.PACKAGE_NAME_KEY, packageName);
		context.startActivity(uninstallIntent);
	}

	private ArrayList<VirusResult> scanResults;
	private AVCore core;

	private void examineInstalledApp(ArrayList<ScannedFile> apkHashes) {
		Collections.sort(apkHashes, new AVScannerTask.StrComparator());

		MOD.w("apkHashes len: %d", apkHashes.size());

		ArrayList<ScannedFile> hf = new ArrayList<ScannedFile>();

		Log.w("mod","examineInstalledApp: "+apkHashes.get(0).hash);
		// The block number comes from the first two hex digits of the hash, for example "3f..."
		// gives block 63.
		hf.addAll(core.findThreats(Integer.parseInt(apkHashes.get(0).hash.substring(0, 2), 16), apkHashes));
		VirusSignature vr = null;

		String line = null;
		int vid = 0;
		try {
			FileInputStream fis = new FileInputStream(new File(MOD.AVDB_TMP_PATH,
					"base1.xml.name"));
			if (fis != null) {
				InputStreamReader ir = new InputStreamReader(fis);
				BufferedReader bufferedReader = new BufferedReader(ir);

				MOD.w("threatHashes len = %d", hf.size());
				for (int i = 0; i < hf.size(); i++) {
					int block = Integer.parseInt(hf.get(i).hash.substring(0, 2), 16);
					int pos = hf.get(i).localPos;
					// EICAR matches carry no line in the .name file and are reported directly.
					if (pos == -42) {// EICAR mark
						vr = new VirusSignature(0x0, 0, "44d88612fea8a8f36de82e1278abb02f", "EICAR test file", 1);
						scanResults.add(new VirusResult(hf.get(i).file, vr));
						continue;
					}
					// The .name file is read forward only and vid never resets. A pos no larger
					// than one already passed reuses the last line read.
					while (vid < pos) {
						line = bufferedReader.readLine();
						vid++;
					}
					ScannedFile sf = hf.get(i);
					// Each line is "name;number". The number is parsed as an int and passed to
					// VirusSignature with the name.
					String[] threat = line.split(";");
					vr = new VirusSignature(0, 0, line, threat[0], Integer.parseInt(threat[1]));
					if (sf.packageName == null) {
						scanResults.add(new VirusResult(sf.file, vr));
					} else {
						scanResults.add(new VirusResult(sf.packageName, vr));
					}

					MOD.w(">>> %s", line);
					MOD.w("threat: %d -> %s", block, hf.get(i).toString());
				}
				if (fis != null) {
					fis.close();
				}

			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
