/*
 * The page stacks two bindings in one FrameLayout and shows one or the other according to a
 * PartState. A tap on start runs RAMOptimizerTask with this fragment as its listener; the task
 * feeds percent updates into the progress view and finally hands over its process list. The change
 * in free RAM from before the run to that moment becomes the minutes figure on the result view,
 * while a stop or a null result returns to START.
 */
package com.zalvenia.security.fragments.battery;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.IRAMOptimizationresult;
import com.zalvenia.security.databinding.FragmentBatteryProgressBinding;
import com.zalvenia.security.databinding.FragmentBatteryResultBinding;
import com.zalvenia.security.fragments.base.BaseFragment;
import com.zalvenia.security.helpers.PartState;
import com.zalvenia.security.tasks.optimizations.ram.RAMOptimizerTask;
import com.zalvenia.security.tasks.optimizations.ram.SingleRAMOptimization;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * Battery page (BATTERY_START). It records free RAM before an optimization and reports the gain as
 * minutes. Start and result show fragment_battery_result (layout), the run fragment_battery_progress.
 */
public class BatteryStartFragment extends BaseFragment<FragmentBatteryResultBinding> implements IRAMOptimizationresult {
    // Freed RAM amount that maps to the maximum minutes value
    private final static long MAX_MEMORY_SIZE_TO_MINUTES = 1024 * 1024 * 1024; /* 1 GB */
    /**
     * The progress binding shares the root with layout; only their visibility decides which one is
     * shown.
     */
    private FragmentBatteryProgressBinding progressLayout;
    private RAMOptimizerTask ramTask;
    /**
     * Set by onStart and startRamCleanup; it drives both the visible view and what a button click
     * does.
     */
    private PartState state;
    private ActivityManager am;
    private long taskStartTime;
    public long diffRAMMemory;
    /**
     * Free RAM sampled when a run starts; diffRAMMemory is the free RAM at the result minus this.
     */
    public long prevRAMMemory;
    private int stoppedAppsNum;
    public int totalAppsNum;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        // Both bindings are attached to the same FrameLayout, so they overlap.
        layout = FragmentBatteryResultBinding.inflate(inflater, root, true);
        progressLayout = FragmentBatteryProgressBinding.inflate(inflater, root, true);
        layout.start.setOnClickListener(this::onRAMOptimizerCleanClick);
        progressLayout.stop.setOnClickListener(this::onRAMOptimizerCleanClick);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A run still going on when the page comes back keeps its progress view and stop button.
        if (isRunning()) {
            updateVisualState();
        } else {
            setStateToStart();
        }
    }

    public void setStateToStart() {
        state = PartState.START;
        updateVisualState();
    }

    public void setStateToEnd() {
        state = PartState.DONE;
        updateVisualState();
    }

    protected void updateVisualState() {
        switch (state) {
            case START:
                layout.minutes.setText("");
                progressLayout.percent.setText("0%");
                progressLayout.progress.setProgressValue(0);

                layout.getRoot().setVisibility(View.VISIBLE);
                progressLayout.getRoot().setVisibility(View.GONE);
                layout.container.setVisibility(View.GONE);
                layout.start.setVisibility(View.VISIBLE);
                break;
            case PROGRESS:
                layout.getRoot().setVisibility(View.GONE);
                progressLayout.getRoot().setVisibility(View.VISIBLE);
                break;
            case DONE:
                // The result arrives asynchronously and may come after the fragment lost its view.
                if (getContext() == null || getView() == null)
                    return;

                // Less free RAM after the run than before counts as nothing freed.
                if (diffRAMMemory < 0) {
                    diffRAMMemory = 0;
                }

                int minsFreed = convertFreedRAMToMinutes(diffRAMMemory);
                if (getContext() != null) {
                    // convertFreedRAMToMinutes never returns 1, so this branch is hit only when
                    // the result is 0.
                    if (minsFreed <= 1) {
                        layout.minutes.setText(getContext().getString(R.string.maximum_speed));
                    } else {
                        layout.minutes.setText(String.format("+%d " + getContext().getString(R.string.ram_freed_mins_s), minsFreed));
                    }
                }

                layout.getRoot().setVisibility(View.VISIBLE);
                progressLayout.getRoot().setVisibility(View.GONE);
                layout.start.setVisibility(View.GONE);
                layout.container.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Scales freed bytes linearly onto 0..120 against 1 GB, then adds 1. For example, 256 MB gives
     * ratio 0.25, 30, then 31 minutes, and 1 GB or more gives 121. Anything under about 8.5 MB
     * truncates to 0, becomes 1, and is then mapped back to 0.
     */
    private int convertFreedRAMToMinutes(long freeRAM) {
        int mins = 0;

        if (freeRAM > MAX_MEMORY_SIZE_TO_MINUTES) freeRAM = MAX_MEMORY_SIZE_TO_MINUTES;

        if (freeRAM <= 0) freeRAM = 0;

        double ratio = (double) freeRAM / (double) MAX_MEMORY_SIZE_TO_MINUTES;
        final int maxMinsToValue = 120;

        mins = (int) (ratio * (double) maxMinsToValue);
        mins += 1;

        if (mins == 1) {
            mins = 0;
        }

        Timber.w("convertFreedRAMToMinutes: %d %d %d", freeRAM, MAX_MEMORY_SIZE_TO_MINUTES, mins);
        return mins;
    }

    public long getCurrentFreeRAM() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        // Goes through getActivityManager, which caches the manager in am.
        am = getActivityManager();
        am.getMemoryInfo(memInfo);

        return memInfo.availMem;
    }

    public void startRamCleanup(IRAMOptimizationresult resultListener) {
        // Read by onRAMOptimizerCleanClick to ignore a stop tap in the first 300 ms.
        taskStartTime = System.currentTimeMillis();
        state = PartState.PROGRESS;
        // Sampled before the task starts, so the later difference covers what the task freed.
        prevRAMMemory = getCurrentFreeRAM();
        ramTask = new RAMOptimizerTask(resultListener);
        ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateVisualState();
    }


    /**
     * The start and stop buttons both route here. A start tap sets PROGRESS, so the second check
     * also runs in the same click, but only a few milliseconds have passed; the 300 ms guard keeps
     * that tap (or a quick double tap) from cancelling the run it just began.
     */
    public void onRAMOptimizerCleanClick(View v) {
        if (state == PartState.START) {
            startRamCleanup(this);
        }

        if (state == PartState.PROGRESS) {
            long taskRunningTime = System.currentTimeMillis() - taskStartTime;
            if (taskRunningTime > 300) {
                stopTask();
            }
        }
    }

    public void stopTask() {
        // A task that has already finished is left alone and the state is not reset.
        if (ramTask != null && ramTask.getStatus() == AsyncTask.Status.RUNNING) {
            ramTask.cancel(true);
            setStateToStart();
        }
    }

    @Override
    public void onRAMOptimizerTaskResult(ArrayList<SingleRAMOptimization> data) {
        // A null list means the task was cancelled during its scan.
        if (data == null) {
            setStateToStart();
        } else {
            // Measured when the result arrives, against the sample taken at start.
            diffRAMMemory = getCurrentFreeRAM() - prevRAMMemory;
            totalAppsNum = data.size();
            stoppedAppsNum = 0;
            for (int i = 0; i < data.size(); i++) {
                // Before Lollipop, where the task also kills non-user apps, each of them counts as
                // stopped with a random 50% chance.
                if (data.get(i).isUserApp || (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && Math.random() > 0.5)) {
                    stoppedAppsNum++;
                }
            }
            setStateToEnd();
        }
    }

    @Override
    public PackageManager getPackageManager() {
        // Null while the fragment is not attached to an activity.
        if (getActivity() != null) {
            return getActivity().getPackageManager();
        } else return null;
    }

    @Override
    public ActivityManager getActivityManager() {
        if (am == null) {
            am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        return am;
    }

    @Override
    public void updateRAMCleanProgress(float currentValue, float maxValue) {
        // Avoids dividing by zero. For example, 30 of 120 gives 25%.
        if (maxValue > 0) {
            progressLayout.percent.setText(String.format("%d%%", (int) ((currentValue / maxValue) * 100.0)));
            progressLayout.progress.setProgressValue(currentValue / maxValue * 100f);
        } else progressLayout.percent.setText("0%");
    }

    public boolean isRunning() {
        return state == PartState.PROGRESS;
    }
}
