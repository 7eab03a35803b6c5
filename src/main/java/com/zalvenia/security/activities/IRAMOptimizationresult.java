package com.zalvenia.security.activities;

import android.app.ActivityManager;
import android.content.pm.PackageManager;

import com.zalvenia.security.tasks.optimizations.ram.SingleRAMOptimization;

import java.util.ArrayList;

/**
 * Listener of RAMOptimizerTask: gives it the system managers and receives its progress and result.
 */
public interface IRAMOptimizationresult {

    ActivityManager getActivityManager();

    PackageManager getPackageManager();

    /**
     * The processes found (null when the task was cancelled during the scan).
     */
    void onRAMOptimizerTaskResult(ArrayList<SingleRAMOptimization> list);

    void updateRAMCleanProgress(float currentValue, float maxValue);
}
