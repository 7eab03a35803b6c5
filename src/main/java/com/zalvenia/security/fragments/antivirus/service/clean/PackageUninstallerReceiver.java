package com.zalvenia.security.fragments.antivirus.service.clean;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.utils.SP;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Prunes the virus report when a package is removed (manifest and dynamic registration), then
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
        Timber.w("PackageUninstallerReceiver: %s", pkgName);
        List<VirusResult> ar = SP.getVirusReport();
        ArrayList<VirusResult> newAr = new ArrayList<>();
        for (int i = 0; i < ar.size(); i++) {
            // Results without a package name (plain files) are always kept.
            if (ar.get(i).packageName == null || !ar.get(i).packageName.equals(pkgName)) {
                newAr.add(ar.get(i));
            }
        }
        SP.setVirusReport(newAr);
        if (listener != null) {
            listener.onPackageRemoved(pkgName);
        }
    }
}
