/*
 * Drives a two-phase storage cleanup screen. onCleanWarmUpComplete takes the files found by the
 * first stage and asks for each listed package's size by reflection. Answers arrive one by one at
 * onPackageStatsGetterComplete until none are outstanding, and then buildAppsToCleanCache fills a
 * checkable list. The clean button runs FileDeletingTask, which asks the system to free cache,
 * deletes the chosen packages' files and ends in onCleanComplete. The PartState field decides what
 * updateVisualState shows, and a non-null static packageStats list marks a run that still accepts
 * size answers.
 */
package com.zalvenia.security.components;

import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.UserHandle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CheckBox;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.databinding.OptimizeFragBinding;
import com.zalvenia.security.helpers.CircuraAnimation;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.PartState;
import com.zalvenia.security.tasks.optimizations.files.AppsAndFilesToClean;
import com.zalvenia.security.tasks.optimizations.files.CachePackState;
import com.zalvenia.security.tasks.optimizations.files.OptimizeTask;
import com.zalvenia.security.tasks.optimizations.files.SinglePackageToClean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class BaseOptimizeFrag extends BaseFragment {

    private OptimizeTask optimizeTask;
    public OptimizeFragBinding layout;

    private PartState state;

    private long prevMemValue;

    public AppsAndFilesToClean appsAndData;

    /**
     * Static, so every instance shares it; it is null between runs, which makes
     * onPackageStatsGetterComplete drop answers that arrive late.
     */
    public static ArrayList<PackageStats> packageStats;
    /**
     * Size requests sent but not yet answered with a non-null result; onCleanWarmUpComplete counts
     * it up and onPackageStatsGetterComplete counts it down.
     */
    private int numberOfCleanableApps;
    /**
     * Number of packages the first stage returned, used as the denominator of the 40 to 100
     * percent progress.
     */
    private int totalNumberOfCleanableApps;
    private long totalCache;

    private ArrayList<SinglePackageToClean> dataToClean;
    /**
     * Sum of the checked rows' sizes; it starts equal to totalCache and is what onCleanComplete
     * reports after deleting.
     */
    private long cacheSizeToClean;

    /**
     * Set when size queries begin; updateVisualState drops a ready list that is older than
     * TIME_TO_KEEP_LIST_TO_CLEAN.
     */
    public long startStateTime = 0;
    public long taskStartTime = 0;
    public boolean needStartFromNotification = false;
    private FileDeletingTask fileDeletingTask;
    /**
     * 600,000 ms, that is ten minutes.
     */
    private static final long TIME_TO_KEEP_LIST_TO_CLEAN = 10 * 60 * 1000;


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.optimize_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();

        // setStateToStart must run before startOptimizingFromNotification, which only starts a run
        // from the START state; each onStart therefore resets the screen and drops any list shown
        // before.
        setupViewXML();
        setStateToStart();
        startOptimizingFromNotification();
    }

    public void startOptimizingFromNotification() {
        if (needStartFromNotification && state == PartState.START) {
            startOptimizing();
            ((MainActivity) getActivity()).checkButtonsLockedByModule();
        }
        // Cleared whether or not a run began, so a later onStart does not start another run.
        needStartFromNotification = false;
    }

    @Override
    protected String getFragmentName() {
        return "screen optimize";
    }

    @Override
    public int getTitle() {
        return R.string.mn_optimize;
    }

    public void onOptimizeClick(View view) {

        // Without write permission only the request is made and the click does nothing else; the
        // user has to click again after granting it.
        if (!MOD.Permissions.isWriteExternalStorageGranted(getActivity())) {
            MOD.Permissions.requestWriteExternalStorage(getActivity());
            return;
        }

        // startOptimizing sets taskStartTime to now, so the stop check below fails for the same
        // click that began a run.
        if (state == PartState.START) {
            startOptimizing();
        }

        //allow stopping the task only after 0.3 seconds have passed since it started
        if (state == PartState.PROGRESS && (System.currentTimeMillis() - taskStartTime) > 1000 * 0.3) {
            stopTask();
        }

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.checkButtonsLockedByModule();
        }
    }

    public void startOptimizing() {
        state = PartState.PROGRESS;

        taskStartTime = System.currentTimeMillis();

        // Any earlier task is cancelled and dropped, so only one OptimizeTask is tied to this
        // fragment at a time.
        if (optimizeTask != null) {
            optimizeTask.cancel(true);
            optimizeTask = null;
        }
        optimizeTask = new OptimizeTask(this);
        // THREAD_POOL_EXECUTOR lets it run beside other AsyncTasks instead of queuing behind them
        // on the default serial executor.
        optimizeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        GA.opt(getActivity(), "optimize start");

        updateVisualState();
    }

    public void stopTask() {
        // Only a running task is cancelled, but the state always returns to START, which also
        // nulls packageStats so answers still in flight are ignored.
        if (optimizeTask != null && optimizeTask.getStatus() == AsyncTask.Status.RUNNING) {
            optimizeTask.cancel(true);
        }

        setStateToStart();
    }

    public void setFilesResult(AppsAndFilesToClean appsAndFilesToClean) {
        appsAndData = appsAndFilesToClean;

        if (MOD.needToWriteCleanDataToFile) {
            dumpCleanDataToFile(appsAndFilesToClean);
        }
    }

    /**
     * Writes the stage one, two and three file lists to opt_data.txt in the external storage root,
     * one path per line, replacing any earlier file; errors are only printed.
     */
    private void dumpCleanDataToFile(AppsAndFilesToClean clean) {
        File storageDir = Environment.getExternalStorageDirectory();
        try (FileOutputStream outputStream = new FileOutputStream(new File(storageDir, "opt_data.txt"))) {
            writeToFile(outputStream, clean.stage1Files.getAllFilesAsArray());
            writeToFile(outputStream, clean.stage2Files.getAllFilesAsArray());
            writeToFile(outputStream, clean.stage3Files.getAllFilesAsArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void writeToFile(FileOutputStream outputStream, List<String> toWrite) throws IOException {
        for (int i = 0, size = toWrite.size(); i < size; i++) {
            // getBytes uses the platform default charset.
            String toWriteStr = String.format("%s\n", toWrite.get(i));
            outputStream.write(toWriteStr.getBytes());
        }
    }

    /**
     * Called once per package; null means that package's size could not be read. Only non-null
     * results count down numberOfCleanableApps. Results come on binder threads; being synchronized
     * like onCleanWarmUpComplete, they are counted only after every request was sent and counted.
     * A run that was stopped or ended (packageStats cleared), or a fragment that left its
     * activity, takes no late results.
     */
    public synchronized void onPackageStatsGetterComplete(PackageStats pStats) {
        MainActivity activity = (MainActivity) getActivity();
        if (packageStats == null || activity == null) {
            return;
        }

        if (pStats == null) {
            // package cannot be cleaned
        } else {
            numberOfCleanableApps--;
            packageStats.add(pStats);
        }

        // Size querying fills the 40 to 100 range and the earlier file scan uses 0 to 40. Example:
        // with 10 packages and 4 still outstanding, 40 + (6/10 × 60) = 76.
        int percentage = 40 + (int) (((float) (totalNumberOfCleanableApps - numberOfCleanableApps) / totalNumberOfCleanableApps) * 60);

        MOD.w("numberOfCleanableApps %d ", numberOfCleanableApps);

        // Zero means every counted request was answered, so the list is built on the UI thread;
        // views must not be touched from the binder thread.
        if (numberOfCleanableApps == 0) {

            activity.runOnUiThread(() -> buildAppsToCleanCache(packageStats));
        } else if (numberOfCleanableApps > 0) {
            activity.runOnUiThread(()-> updateOptimizationProgress(percentage));

        }
    }

    public void buildAppsToCleanCache(ArrayList<PackageStats> _cachePacks) {
        // A null list is treated as empty, which gives totalCache 0 and the already-optimized
        // result.
        ArrayList<PackageStats> cachePacks = _cachePacks != null ? _cachePacks : new ArrayList<>();
        state = PartState.DONE_APPS_READY;
        updateVisualState();

        // Rows from an earlier build are removed and the total is reset, so repeated calls do not
        // add up.
        layout.appsOptimizeContainer.removeAllViews();
        totalCache = 0;

        // Largest first, by PackageSizeComparator.
        Collections.sort(cachePacks, new PackageSizeComparator());
        dataToClean = new ArrayList<>();

        View.OnClickListener onCBClick = (c) -> {
            recalcSpaceToClean();
        };

        for (int i = 0; i < cachePacks.size(); i++) {
            SinglePackageToClean single = new SinglePackageToClean(getContext());
            long filesSize = appsAndData.getAppTotalSize(cachePacks.get(i).packageName);
            // Before Android M a row's size is the scanned files plus the reported cache; from M
            // only the scanned files count. Example: files of 20,000 and cache of 5,000 bytes give
            // 25,000 before M and 20,000 from M.
            long cachePackSize = filesSize + cachePacks.get(i).cacheSize;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cachePackSize = filesSize;
            }

            // Rows under 12,289 bytes (12 KiB plus one) and this app's own package are left out; a
            // package with 10,000 bytes of files on M is skipped.
            if (cachePackSize < 12 * 1024 + 1 || cachePacks.get(i).packageName.equals(MOD.PACKAGE_NAME)) {
                continue;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                totalCache += filesSize;
            } else {
                totalCache += cachePacks.get(i).cacheSize + filesSize;
            }

            single.init(cachePacks.get(i), filesSize);
            // Every row shares one listener, so ticking any row recalculates cacheSizeToClean.
            single.setCBOnClickListenr(onCBClick);
            dataToClean.add(single);
            layout.appsOptimizeContainer.addView(single);
        }

        cacheSizeToClean = totalCache;

        layout.cacheToCleanSize.setText(String.format(getContext().getString(R.string.cache_to_clean_s), MOD.convertToStringRepresentation(totalCache)));

        // Nothing large enough was found, so the run ends at once with the already-optimized
        // message.
        if (totalCache == 0) {
            onCleanComplete(totalCache, true);
        }
    }

    /**
     * Synchronized so that no size answer is counted while requests are still being sent. It
     * returns early without a context, then resets both counters and makes a fresh packageStats
     * list before sending any request, so answers are tallied against this run only.
     */
    public synchronized void onCleanWarmUpComplete(AppsAndFilesToClean firstStageFilesToClean) {
        if (getContext() == null) {
            return;
        }

        numberOfCleanableApps = 0;
        totalNumberOfCleanableApps = firstStageFilesToClean.apps.size();

        setFilesResult(firstStageFilesToClean);

        startStateTime = System.currentTimeMillis();

        packageStats = new ArrayList<>();

        MOD.w("optimize %d", firstStageFilesToClean.apps.size());

        PackageManager pm = getContext().getPackageManager();
        if (pm == null) {
            return;
        }

        try {
            // myUserId is static, so the pm passed as receiver is ignored by invoke.
            int userId = (int) UserHandle.class.getDeclaredMethod("myUserId").invoke(pm);

            Method getPackageSizeInfoMet = null;

            if (pm != null) {
                // getPackageSizeInfo(String, IPackageStatsObserver) is looked up on the package
                // manager's runtime class; each call gets a new CachePackState holding this
                // fragment.
                getPackageSizeInfoMet = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
            }
            for (int i = 0; i < firstStageFilesToClean.apps.size(); i++) {
                try {
                    if (getPackageSizeInfoMet != null) {
                        getPackageSizeInfoMet.invoke(pm, firstStageFilesToClean.apps.get(i), new CachePackState(this));
                    }
                    // Counted only after a call that did not throw; a call that threw reports null
                    // instead and never joins the outstanding count.
                    numberOfCleanableApps++;
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                    onPackageStatsGetterComplete(null);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                    onPackageStatsGetterComplete(null);
                }
            }
        } catch (NoSuchMethodException e) {
            // If the lookup itself fails, no request is sent and a single null result is reported.
            e.printStackTrace();
            onPackageStatsGetterComplete(null);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            onPackageStatsGetterComplete(null);
        } catch (InvocationTargetException e) {
            e.printStackTrace();
            onPackageStatsGetterComplete(null);
        }
    }

    protected void setupViewXML() {
        // doFilesClean starts deleting the files of the checked rows.
        layout.doFilesClean.setOnClickListener((v) -> {
            startCleaningFiles();
        });
        // The select-all box gives every row its own checked state and then recomputes the size.
        layout.allFilesCleanCb.setOnClickListener((v) -> {
            boolean checked = ((CheckBox) v).isChecked();

            for (int i = 0; i < dataToClean.size(); i++) {
                dataToClean.get(i).setChecked(checked);
            }

            recalcSpaceToClean();
        });
    }

    private void recalcSpaceToClean() {
        // Sums getAppSize over the checked rows; with none checked the label shows zero.
        cacheSizeToClean = 0;

        for (int i = 0; i < dataToClean.size(); i++) {
            SinglePackageToClean pack = dataToClean.get(i);
            if (pack.isChecked()) {
                cacheSizeToClean += pack.getAppSize();
            }
        }

        layout.cacheToCleanSize.setText(String.format(getContext().getString(R.string.cache_to_clean_s), MOD.convertToStringRepresentation(cacheSizeToClean)));
    }

    /**
     * The checked package names are read before the rows are removed from the container, and their
     * files are then deleted on the thread pool.
     */
    private void startCleaningFiles() {

        layout.doFilesClean.setVisibility(View.GONE);
        layout.cleanProgress.setVisibility(View.VISIBLE);

        // A max of 0 clears the percent label.
        updateOptimizationProgress(0, 0);

        ArrayList<String> packagesFilesToClean = new ArrayList<>();

        for (int i = 0; i < dataToClean.size(); i++) {
            if (dataToClean.get(i).isChecked()) {
                packagesFilesToClean.add(dataToClean.get(i).getPackageName());
            }
        }

        layout.cleanProgress.setProgress(0);

        if (layout.appsOptimizeContainer != null) {
            layout.appsOptimizeContainer.removeAllViews();
        }

        fileDeletingTask = new FileDeletingTask();
        fileDeletingTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, packagesFilesToClean);

        if (getActivity() != null)
            GA.opt(getActivity(), "optimize clean");
    }

    public void updateOptimizationProgress(Integer progressCurrent, Integer progressMax) {
        // Maps file progress onto 0 to 40 percent, and a max of 0 clears the text instead of
        // dividing. Example: 5 of 10 gives (5/10) × 40 = 20%.
        if (progressMax == 0) {
            layout.filesValue.setText("");
        } else {
            int val = (int) ((progressCurrent / (float) progressMax) * 40);
            layout.filesValue.setText(String.format("%d%%", val));
        }
    }

    public void updateOptimizationProgress(int percentage) {
        if (layout.filesValue != null) {
            layout.filesValue.setText(String.format("%d%%", percentage));
        }
    }

    /**
     * nothingToClean is true when nothing was found to clean.
     */
    public void onCleanComplete(Long cleanedSize, boolean nothingToClean) {
        // cleanedSize is only used when something was cleaned.
        if (nothingToClean) {
            setStateToEnd();
            layout.filesValue.setText(R.string.already_optimized);
        } else {
            onCleanComplete(cleanedSize);
        }
    }

    /**
     * Free bytes on the data partition. Before Lollipop the block count is cast to long before
     * multiplying, so 1,000,000 blocks of 4,096 bytes (4,096,000,000) do not overflow an int.
     */
    private long getFreeStorageMem() {
        StatFs mStatFs = new StatFs(Environment.getDataDirectory().getPath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return mStatFs.getAvailableBytes();
        }

        return mStatFs == null ? 0 : (long) mStatFs.getFreeBlocks() * mStatFs.getBlockSize();
    }


    public void setStateToStart() {
        state = PartState.START;
        // Nulling packageStats makes size answers still in flight be ignored.
        packageStats = null;
        updateVisualState();
    }

    public void setStateToEnd() {
        state = PartState.DONE;
        packageStats = null;
        updateVisualState();
    }

    protected void updateVisualState() {
        switch (state) {
            case START:
                layout.optimizeButton.setText(R.string.start);
                layout.appsSv.setVisibility(View.GONE);
                layout.filesNum.setText("");
                layout.filesValue.setText("0%");
                layout.optimizeAnimCotainer.setVisibility(View.GONE);

                layout.optimizeLargeImage.setImageResource(R.drawable.optimize_start);
                if (MOD.isSmallHeight) {
                    layout.optimizeLargeImage.setVisibility(View.GONE);
                } else {
                    layout.optimizeLargeImage.setVisibility(View.VISIBLE);
                }

                // The free space recorded here is the baseline that onCleanComplete compares
                // against.
                prevMemValue = getFreeStorageMem();


                layout.optimizeButton.setVisibility(View.VISIBLE);
                layout.filesTvs.setVisibility(View.GONE);

                // Each return to START checks the select-all box again.
                layout.allFilesCleanCb.setChecked(true);

                layout.cleanProgress.setVisibility(View.GONE);

                break;
            case PROGRESS:
                layout.filesTvs.setVisibility(View.VISIBLE);
                layout.optimizeLargeImage.setVisibility(View.GONE);
                if (MOD.isSmallHeight) {
                    layout.optimizeAnimCotainer.setVisibility(View.GONE);
                } else {
                    animateHand();
                }
                layout.optimizeButton.setText(R.string.stop);
                break;
            case DONE_APPS_READY:
                // If more than TIME_TO_KEEP_LIST_TO_CLEAN has passed since startStateTime, the
                // screen goes back to START instead of showing the list; a list started 11 minutes
                // ago is dropped.
                if (System.currentTimeMillis() - TIME_TO_KEEP_LIST_TO_CLEAN > startStateTime) {
                    setStateToStart();
                    break;
                }

                layout.filesTvs.setVisibility(View.GONE);
                layout.optimizeLargeImage.setVisibility(View.GONE);

                layout.appsSv.setVisibility(View.VISIBLE);

                layout.optimizeAnimCotainer.setVisibility(View.GONE);


                layout.doFilesClean.setVisibility(View.VISIBLE);

                layout.cleanProgress.setVisibility(View.GONE);
                break;
            case DONE:

                layout.optimizeButton.setVisibility(View.GONE);
                layout.filesTvs.setVisibility(View.VISIBLE);

                if (MOD.isSmallHeight) {
                    layout.optimizeLargeImage.setVisibility(View.GONE);
                } else {
                    layout.optimizeLargeImage.setVisibility(View.VISIBLE);
                }

                layout.optimizeAnimCotainer.setVisibility(View.GONE);

                layout.appsSv.setVisibility(View.GONE);

                layout.doFilesClean.setVisibility(View.GONE);

                layout.cleanProgress.setVisibility(View.GONE);

                break;
        }

        // Every state change lets the activity recheck which buttons are locked.
        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity != null) {
            mainActivity.checkButtonsLockedByModule();
        }
    }

    protected void animateHand() {
        layout.optimizeAnimCotainer.setVisibility(View.VISIBLE);

        // One turn takes three seconds and is repeated without end.
        Animation mRotateAnim = new CircuraAnimation(layout.optimizeHand, MOD.px2dp(10.0f));
        mRotateAnim.setDuration(3000);
        mRotateAnim.setRepeatMode(Animation.RESTART);
        mRotateAnim.setRepeatCount(Animation.INFINITE);

        layout.optimizeHand.startAnimation(mRotateAnim);
    }

    /**
     * The shown text always uses the cleanedSize passed in; the measured change in free space
     * against prevMemValue, floored at zero, goes only to the log.
     */
    public void onCleanComplete(Long cleanedSize) {
        setStateToEnd();
        long currentMemValue = getFreeStorageMem();
        long cleaned = currentMemValue - prevMemValue;

        String str = String.format(getContext().getString(R.string.cleaned_s), MOD.convertToStringRepresentation(cleanedSize));

        if (cleaned <= 0) {
            cleaned = 0;
        } else {
            str = String.format(getContext().getString(R.string.cleaned_s), MOD.convertToStringRepresentation(cleanedSize));
        }

        layout.filesValue.setText(str);

        MOD.w(">>> %d %s", cleaned, MOD.convertToStringRepresentation(cleaned));
    }

    /**
     * Runs on the thread pool with the checked package names as its single argument.
     */
    private class FileDeletingTask extends AsyncTask<ArrayList<String>, Integer, Long> {


        @Override
        protected Long doInBackground(ArrayList<String>... param) {
            // The system is asked to free cache first, and only then are the listed files deleted.
            cleanDeviceSystemCache();

            ArrayList<String> packagesToClean = param[0];

            ArrayList<File> filesToDelete = new ArrayList<>();
            for (int i = 0; i < packagesToClean.size(); i++) {
                filesToDelete.addAll(appsAndData.getAppsFiles(packagesToClean.get(i)));
            }

            int size = filesToDelete.size();

            long touchedSize = 0;
            for (int i = 0; i < size; i++) {
                // Each length is read before deleting, because File.length returns 0 once the file
                // is gone; a delete that fails is still counted.
                touchedSize += filesToDelete.get(i).length();
                filesToDelete.get(i).delete();

                // Publishes a zero-based index, so with 3 files the bar sees 0, 1 and 2 out of 3.
                publishProgress(i, size);
            }

            MOD.w("Tounched size: %s", MOD.convertToStringRepresentation(touchedSize));
            return touchedSize;
        }


        /**
         * Takes the first declared method named freeStorageAndNotify on the package manager's
         * runtime class, calling it with three arguments from Android M and with two before; an
         * IllegalArgumentException from a wrong argument count is ignored.
         */
        private void cleanDeviceSystemCache() {
            //asks the system to free cached storage through the hidden freeStorageAndNotify method
            PackageManager pm = getContext().getPackageManager();
            Method[] methods = pm.getClass().getDeclaredMethods();
            for (Method m : methods) {
                if (m.getName().equals("freeStorageAndNotify")) {
                    try {
                        MOD.w("SDK_INT: %d", Build.VERSION.SDK_INT);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            m.invoke(pm, null, Long.MAX_VALUE, null);
                            MOD.w("call succsess 1");
                        } else {
                            m.invoke(pm, Long.MAX_VALUE, null);
                            MOD.w("call succsess 2");
                        }
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (IllegalArgumentException e) {
                        // ignore
                    }
                    break;
                }
            }
        }

        @Override
        protected void onProgressUpdate(Integer... integers) {
            super.onProgressUpdate(integers);

            // integers[0] is the file index and integers[1] the total; the files label shows the
            // total.
            layout.cleanProgress.setMax(integers[1]);
            layout.cleanProgress.setProgress(integers[0]);

            if (layout != null && layout.filesNum != null && integers != null && integers.length > 1 && integers[1] != null) {
                layout.filesNum.setText(String.format(getContext().getString(R.string.files_d), integers[1]));
            } else {
                layout.filesNum.setText((String.format(getContext().getString(R.string.files_d), 0)));
            }
        }


        @Override
        protected void onPostExecute(Long size) {
            super.onPostExecute(size);

            // The reported size is the checked total, not the byte count that doInBackground
            // returned.
            onCleanComplete(cacheSizeToClean);
        }
    }

    public boolean isRunning() {
        // Only PROGRESS counts; the later deleting step runs while the state is still
        // DONE_APPS_READY.
        return state == PartState.PROGRESS;
    }

    /**
     * Orders packages largest first by cache plus scanned file size, counting cache even on M
     * where rows leave it out; it compares instead of subtracting, so the long difference is never
     * cast to an int.
     */
    private class PackageSizeComparator implements Comparator<PackageStats> {
        @Override
        public int compare(PackageStats o1, PackageStats o2) {
            long a = o1.cacheSize + appsAndData.getAppTotalSize(o1.packageName);
            long b = o2.cacheSize + appsAndData.getAppTotalSize(o2.packageName);

            if (a < b) {
                return 1;
            }

            if (a > b) {
                return -1;
            }

            return 0;
        }
    }
}
