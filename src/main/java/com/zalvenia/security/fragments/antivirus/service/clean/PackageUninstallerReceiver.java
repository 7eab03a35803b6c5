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
        filter.addDataScheme("package");
        return filter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri mUri = intent.getData();
        // The intent data is a "package:" URI, so its scheme-specific part is the bare package
        // name.
        String pkgName = mUri.getEncodedSchemeSpecificPart();
        Log.w("mod", "PackageUninstallerReceiver: " + pkgName);
        List<VirusResult> ar = SP.getVirusReport();
        ArrayList<VirusResult> newAr = new ArrayList<>();
        for (int i = 0; i < ar.size(); i++) {
            // Results without a package name (plain files) are always kept.
            if (ar.get(i).packageName == null || !ar.get(i).packageName.equals(pkgName)) {
                newAr.add(ar.get(i));
            }
        }
        JSONArray jar = new JSONArray();
        try {
            for (int i = 0; i < newAr.size(); i++) {
                JSONObject jobj = new JSONObject();
                VirusResult vr = newAr.get(i);
                if (vr.isAPK) {
                    // org.json removes a key when its value is null, so APK entries are saved with
                    // no "file" key.
                    jobj.put("file", null);
                } else {
                    jobj.put("file", vr.getFile().toString());
                }
                jobj.put("fileType", vr.getVirusSgnature().fileType);
                jobj.put("hash", vr.getVirusSgnature().hash);
                jobj.put("isAPK", vr.isAPK);
                jobj.put("packageName", vr.packageName);
                jobj.put("hashType", vr.getVirusSgnature().hashType);
                jobj.put("riskType", vr.getVirusSgnature().riskType);
                jobj.put("virusName", vr.getVirusSgnature().virusName);
                jar.put(jobj);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Timber.w("save report: %s", jar.toString());
        SP.saveVirusReport(jar.toString());
        if (listener != null) {
            listener.onPackageRemoved(pkgName);
        }
    }
}
