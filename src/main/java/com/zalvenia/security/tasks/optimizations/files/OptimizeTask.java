/*
 * Runs a background scan that collects cleanable cache files on external storage, then lists the
 * installed packages, reporting progress to the optimize fragment. doInBackground first runs
 * gatherFilesForCacheClean, which sorts file paths into three FilesToCleanStorage instances by
 * regex. It then runs getClenableApps, which wraps those storages with the package names into an
 * AppsAndFilesToClean. Progress is one counter over both phases, measured against totalSize. The
 * fragment is held weakly and can be swapped through onConfigurationChanged. onPostExecute hands
 * the result over only while the task is not cancelled and the fragment still exists.
 */
package com.zalvenia.security.tasks.optimizations.files;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.RemoteException;
import android.widget.Toast;

import com.zalvenia.security.components.BaseOptimizeFrag;
import com.zalvenia.security.helpers.MOD;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OptimizeTask extends AsyncTask<Void, Integer, AppsAndFilesToClean> {

    /**
     * Weak, so a destroyed fragment can be collected while the scan runs; it is replaced through
     * onConfigurationChanged.
     */
    private WeakReference<BaseOptimizeFrag> ctx;
    /**
     * The number of scanned files, and also the offset where package progress starts.
     */
    private int filesNumber;
    /**
     * The progress denominator in items, not bytes.
     */
    private int totalSize;

    /**
     * Accumulated by the inner CachePackState callback.
     */
    private long packagesCacheSize;
    private List<ApplicationInfo> appsNum;

    /**
     * Filled in gatherFilesForCacheClean: stage 1 holds app cache directories, stage 2 holds
     * .public_cache under /storage, and stage 3 holds thumb paths.
     */
    private FilesToCleanStorage stage1Files;
    private FilesToCleanStorage stage2Files;
    private FilesToCleanStorage stage3Files;

    public OptimizeTask(BaseOptimizeFrag fragment) {
        ctx = new WeakReference<>(fragment);
    }

    @Override
    protected AppsAndFilesToClean doInBackground(Void... params) {

        // The order matters, because getClenableApps copies the stage fields that this call
        // creates.
        gatherFilesForCacheClean();
        return getClenableApps();

    }

    @Override
    protected void onPostExecute(AppsAndFilesToClean res) {

        // The fragment may have been collected while the scan ran; then nobody takes the result.
        BaseOptimizeFrag frag = ctx.get();
        if (!isCancelled() && frag != null) {
            super.onPostExecute(res);
            frag.onCleanWarmUpComplete(res);
        }
    }

    /**
     * Call this once the fragment is recreated, so that progress and the result reach the new
     * instance.
     */
    public void onConfigurationChanged(BaseOptimizeFrag fragment) {
        ctx = new WeakReference<>(fragment);
    }

    private void showToast(String msg) {

        // Without the fragment (collected or detached) there is no context to show the error with.
        BaseOptimizeFrag frag = ctx.get();
        final Context context = frag != null ? frag.getContext() : null;
        if (context == null) {
            return;
        }

        // Posted to the main looper, because this is reached from the worker thread and a toast
        // needs a looper thread.
        new Handler(context.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // progress[0] is the current item and progress[1] the total, matching publishProgress(i,
        // totalSize).
        if (ctx != null && ctx.get() != null)
            ctx.get().updateOptimizationProgress(progress[0], progress[1]);
    }

    private void gatherFilesForCacheClean() {

        List<File> files;
        try {
            // Lists the files under the external storage root through MOD. On an exception, the
            // public-directory fallback below is tried instead.
            files = MOD.getListFiles(Environment.getExternalStorageDirectory());
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 51");
            files = null;
        }
        if (files == null) {
            try {
                files = getAllAvailiableFilesMethod2();
            } catch (Exception e) {
                e.printStackTrace();
                showToast("error 60");
            }
        }

        // Group 1 becomes the storage key; for example,
        // /storage/emulated/0/Android/data/com.example/cache/a.tmp yields com.example. The lazy
        // capture ends at the first later /cache/ or /.cache/, so it can span several directories.
        String patternString1 = "/Android/data/(.*?)/\\.?cache/";
        // For example, /storage/emulated/0/.public_cache/x yields the key emulated/0.
        String patternString2 = "/storage/(.*?)/\\.public_cache/";
        // There is no trailing slash, so names that merely start with thumb or .thumb, such as
        // thumbnails, also match.
        String smallSizePattern = "/Android/data/(.*?)/\\.?thumb";

        Pattern pattern1 = Pattern.compile(patternString1);
        Pattern pattern2 = Pattern.compile(patternString2);
        Pattern smallSizePatter = Pattern.compile(smallSizePattern);

        stage1Files = new FilesToCleanStorage();
        stage2Files = new FilesToCleanStorage();
        stage3Files = new FilesToCleanStorage();

        // The storages already exist at this point, so an early return still leaves three empty
        // storages.
        filesNumber = files.size();
        if (ctx == null || ctx.get() == null) {
            MOD.w("++++++++++++++++++++++++++ context is null");
            return;
        }
        // For example, 1200 files and 80 packages give 1280. File i reports (i, 1280) and package
        // j reports (1200 + j, 1280).
        totalSize = filesNumber + MOD.getInstalledPackages(ctx.get().getContext(),
                PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES
                        | PackageManager.GET_UNINSTALLED_PACKAGES).size();
        for (int i = 0; i < filesNumber; i++) {

            // A cancel is noticed within one file; getClenableApps then stops at its own first
            // check.
            if (isCancelled()) {
                return;
            }
            publishProgress(i, totalSize);
            String tmpFile = files.get(i).toString();
            Matcher matcher1 = pattern1.matcher(tmpFile);
            Matcher matcher2 = pattern2.matcher(tmpFile);
            Matcher smallSizeMatcher = smallSizePatter.matcher(tmpFile);

            // The three checks are independent, so one path can land in several stages. For
            // example, .../Android/data/p/cache/thumbs/x goes into stage 1 under p and into stage
            // 3 under p/cache.
            if (matcher1.find()) {
                try {
                    stage1Files.add(matcher1.group(1), files.get(i));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            if (matcher2.find()) {
                try {
                    stage2Files.add(matcher2.group(1), files.get(i));
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }

            if (smallSizeMatcher.find()) {
                try {
                    stage3Files.add(smallSizeMatcher.group(1), files.get(i));
                } catch (IllegalStateException ignored) {

                }
            }
        }

        MOD.w("-------------------------- %d", stage1Files.getAllFilesAsArray().size());
        MOD.w("========================== %d", stage2Files.getAllFilesAsArray().size());
        MOD.w("++++++++++++++++++++++++++ %d", stage3Files.getAllFilesAsArray().size());
    }

    /**
     * Fallback that concatenates the listings of the ten standard public directories. Each
     * directory has its own try block, so a failure loses only that directory's files and shows
     * its own toast.
     */
    private List<File> getAllAvailiableFilesMethod2() {

        List<File> files = new ArrayList<>();

        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_ALARMS)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 115");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 123");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 132");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 141");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 150");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 159");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_NOTIFICATIONS)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 168");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 177");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 186");
        }
        try {
            files.addAll(MOD.getListFiles(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_RINGTONES)));
        } catch (Exception e) {
            e.printStackTrace();
            showToast("error 194");
        }

        return files;
    }

    private void getCacheDir() {

        getClenableApps();
    }

    /**
     * Lists packages through AppDetails and builds the result from the package names and the stage
     * storages. It returns null when the fragment is gone or the task is cancelled.
     */
    private AppsAndFilesToClean getClenableApps() {

        ArrayList<AppDetails.PackageInfoStruct> packs = null;
        if (ctx != null && ctx.get() != null) {
             packs = new AppDetails(ctx.get().getContext()).getPackages();
        }

        if (packs == null) {
            return null;
        }

        ArrayList<String> apps = new ArrayList<>();

        for (int i = 0; i < packs.size(); i++) {

            if (isCancelled()) {
                return null;
            }
            // Package progress continues after the file phase, on the same totalSize scale.
            publishProgress(filesNumber + i, totalSize);

            try {
                apps.add(packs.get(i).pname);
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        }


        AppsAndFilesToClean res = new AppsAndFilesToClean();
        res.apps = apps;
        // The storages are shared by reference, so the result and this task hold the same objects.
        res.stage1Files = stage1Files;
        res.stage2Files = stage2Files;
        res.stage3Files = stage3Files;
        MOD.w("++++ here");
        return res;
    }

    private List<File> getAllTemporaryFiles() {
        List<File> files;
        long tmpFilesSize = 0;

        files = MOD.getListFiles(Environment.getExternalStorageDirectory());
        for (int i = 0; i < files.size(); i++) {

            // A file counts as temporary when its own name, or its parent directory's name, starts
            // with a dot. For example, /sdcard/.thumbs/a.jpg counts through path[pathSize - 2].
            String[] path = files.get(i).toString().split("/");
            int pathSize = path.length;
            if (path[pathSize - 1].startsWith(".")) {
                tmpFilesSize = tmpFilesSize + files.get(i).length();
            } else if (path[pathSize - 2].startsWith(".")) {
                tmpFilesSize = tmpFilesSize + files.get(i).length();
            }
        }
        MOD.w("Temp files size %s", MOD.convertToStringRepresentation(tmpFilesSize));

        MOD.w("getCacheDir size: %s", MOD.convertToStringRepresentation(getFilesSize(ctx.get().getContext().getCacheDir())));
        MOD.w("getExternalCacheDir size: %s", MOD.convertToStringRepresentation(getFilesSize(ctx.get().getContext().getExternalCacheDir())));
        return null;
    }

    /**
     * This observer only logs each package's cache size and adds it to packagesCacheSize; nothing
     * is forwarded to the fragment.
     */
    public class CachePackState extends IPackageStatsObserver.Stub {
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {

            MOD.w("%s Cache Size: %s, %d", pStats.packageName, MOD.convertToStringRepresentation(pStats.cacheSize), pStats.cacheSize);

            packagesCacheSize = packagesCacheSize + pStats.cacheSize;
        }
    }

    private long getFilesSize(List<File> files) {

        long size = 0;

        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    /**
     * Lists the directory through MOD, then sums File.length over the entries.
     */
    private long getFilesSize(File dir) {
        return getFilesSize(MOD.getListFiles(dir));
    }

}
