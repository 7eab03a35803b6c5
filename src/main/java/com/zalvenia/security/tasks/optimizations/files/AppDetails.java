/*
 * Reads the installed packages from the package manager and turns each into a record of label,
 * package name, data directory and version code and name. The records go into the public list res.
 * getPackages is the entry point. It always requests system packages, so the version-name filter
 * in getInstalledApps never skips anything on that path. res and app_labels are instance fields,
 * so records from repeated calls on one instance accumulate in res.
 */
package com.zalvenia.security.tasks.optimizations.files;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

public class AppDetails
{

    //declare variables
    Context mActivity;
    /**
     * Record for one package; the shown code never sets icon, so it stays null.
     */
    class PackageInfoStruct
    {
        String appname = "";
        String pname = "";
        String versionName = "";
        int versionCode = 0;
        Drawable icon;
        String datadir = "";
    }

    public AppDetails(Context mActivity)
    {
        //initialise variables
        this.mActivity = mActivity;
    }


    public ArrayList<PackageInfoStruct> res = new ArrayList<>();



    public ArrayList<PackageInfoStruct> getPackages()
    {
        // Passing true keeps packages whose versionName is null.
        ArrayList<PackageInfoStruct> apps = getInstalledApps(true);
        final int max = apps.size();
        for (int i=0; i<max; i++)
        {
            apps.get(i);
        }
        return apps;
    }
    public String[] app_labels;

    private ArrayList<PackageInfoStruct> getInstalledApps(boolean getSysPackages) {
        List<PackageInfo> packs;
        try {
            packs = mActivity.getPackageManager().getInstalledPackages(0);
        } catch (RuntimeException e) {
            e.printStackTrace();
            try {
                packs = mActivity.getPackageManager().getInstalledPackages(0);
            } catch (RuntimeException ee) {
                ee.printStackTrace();
                // Both lookups failed, so res is returned as it stands, empty on a first call.
                return res; /* we give up */
            }
        }
        try {
            app_labels = new String[packs.size()];
        } catch (Exception t) {
            t.printStackTrace();
        }

        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);
            // This skip only applies when system packages are excluded; a null versionName is the
            // test used for that.
            if (!getSysPackages && (p.versionName == null)) {
                continue;
            }
            PackageInfoStruct newInfo = new PackageInfoStruct();
            newInfo.appname = p.applicationInfo.loadLabel(mActivity.getPackageManager()).toString();
            newInfo.pname = p.packageName;
            newInfo.datadir = p.applicationInfo.dataDir;
            newInfo.versionName = p.versionName;
            newInfo.versionCode = p.versionCode;
            res.add(newInfo);

            // The index follows the position in packs, so any skipped package leaves a null slot
            // in app_labels.
            app_labels[i] = newInfo.appname;
        }
        return res;
    }
}
