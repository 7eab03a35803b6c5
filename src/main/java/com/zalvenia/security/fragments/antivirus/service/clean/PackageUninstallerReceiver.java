/*
 * On each package removal it loads the saved virus report and keeps every entry whose package name
 * is null or differs from the removed one. It then rewrites the kept entries as a JSON array and
 * saves that array as the whole report. The listener is called only after the save, with the
 * removed package name.
 */
package com.zalvenia.security.fragments.antivirus.service.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.util.Log;

import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.SP;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * Prunes the virus report when a package is removed (manifest and run-time registration), then
 * tells the listener, if any.
 */
public class PackageUninstallerReceiver extends BroadcastReceiver {
    public interface Listener {
        void onPackageRemoved(String packageName);
    }

    private Listener listener;

    public PackageUninstallerReceiver() {
    }

    public PackageUninstallerReceiver(Listener listener) {
        this.listener = listener;
    }

    public static IntentFilter getIntentFilter() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        // Removal broadcasts carry a package: data URI, and a filter that names no scheme would
        // not match intents with data, so the scheme is required.
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri uri = intent.getData();
        // For a URI such as package:com.example.app the scheme-specific part is com.example.app.
        String pkgName = uri.getEncodedSchemeSpecificPart();
        Log.w("mod", "PackageUninstallerReceiver: " + pkgName);
        List<VirusResult> report = SP.getVirusReport();
        ArrayList<VirusResult> keptResults = new ArrayList<>();
        for (int i = 0; i < report.size(); i++) {
            if (report.get(i).packageName == null || !report.get(i).packageName.equals(pkgName)) {
                keptResults.add(report.get(i));
            }
        }
        JSONArray reportArray = new JSONArray();
        try {
            for (int i = 0; i < keptResults.size(); i++) {
                JSONObject object = new JSONObject();
                VirusResult vr = keptResults.get(i);
                if (vr.isAPK) {
                    // org.json drops a key put with a null value, so APK entries are saved without
                    // a file key, and entries with no package name are saved without a packageName
                    // key.
                    object.put("file", null);
                } else {
                    object.put("file", vr.getFile().toString());
                }
                object.put("fileType", vr.getVirusSgnature().fileType);
                object.put("hash", vr.getVirusSgnature().hash);
                object.put("isAPK", vr.isAPK);
                object.put("packageName", vr.packageName);
                object.put("hashType", vr.getVirusSgnature().hashType);
                object.put("riskType", vr.getVirusSgnature().riskType);
                object.put("virusName", vr.getVirusSgnature().virusName);
                reportArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.w("save report: %s", reportArray.toString());
        SP.saveVirusReport(reportArray.toString());
        if (listener != null) {
            listener.onPackageRemoved(pkgName);
        }
    }
}
