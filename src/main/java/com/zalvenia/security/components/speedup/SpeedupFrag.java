package com.zalvenia.security.components.speedup;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.IRAMOptimizationresult;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.SpeedupFragBinding;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.PartState;
import com.zalvenia.security.tasks.optimizations.ram.RAMOptimizerTask;
import com.zalvenia.security.tasks.optimizations.ram.SingleRAMOptimization;

import java.util.ArrayList;

/**
 * Speed-up screen. It records free RAM before an optimization and reports the gain as minutes and
 * bytes, plus a count of stopped apps.
 */
public class SpeedupFrag extends BaseFragment implements IRAMOptimizationresult {
    // Freed RAM amount that maps to the maximum minutes value
    private final static long MAX_MEMORY_SIZE_TO_MINUTES = 1024 * 1024 * 1024; /* 1 GB */
    public SpeedupFragBinding layout;
    private RAMOptimizerTask ramTask;
    private PartState state;
    private ActivityManager am;
    private long taskStartTime;
    public long diffRAMMemory;
    public long prevRAMMemory;
    private int stoppedAppsNum;
    public int totalAppsNum;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.speedup_frag, container, false);
        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        setStateToStart();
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
                layout.ramFreeValue.setText("0%");
                layout.ramProlognTime.setText("");
                layout.ramProlognValue.setText("0%");

                // Small screens hide the large image in every state.
                if (MOD.isSmallHeight) {
                    layout.ramLargeImage.setVisibility(View.GONE);
                } else {
                    layout.ramLargeImage.setVisibility(View.VISIBLE);
                }

                layout.ramAnimCotainer.setVisibility(View.GONE);
                layout.ramProlong.setVisibility(View.GONE);
                layout.ramFreeValue.setVisibility(View.GONE);
                layout.ramNumApps.setVisibility(View.GONE);
                layout.ramLargeImage.setImageResource(R.drawable.ram_pre_clean);
                layout.ramButton.setText(R.string.start);
                layout.ramButton.setVisibility(View.VISIBLE);
                break;
            case PROGRESS:
                layout.ramProlong.setVisibility(View.VISIBLE);
                layout.ramLargeImage.setVisibility(View.GONE);

                if (MOD.isSmallHeight) {
                    layout.ramAnimCotainer.setVisibility(View.GONE);
                    // On small screens this break skips the animations and the button relabel
                    // below.
                    break;
                } else {
                    layout.ramAnimCotainer.setVisibility(View.VISIBLE);
                }

                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.ram_light_animation);
                layout.ramCleanLight.startAnimation(anim);
                anim = AnimationUtils.loadAnimation(getContext(), R.anim.ram_liquid_animation);
                layout.ramCleanLiquid.startAnimation(anim);
                layout.ramButton.setText(R.string.stop);

                Animation bubble1Anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
                Animation bubble2Anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
                Animation bubble3Anim1 = AnimationUtils.loadAnimation(getContext(), R.anim.av_bubble_anim1);
                layout.ramBubble1.startAnimation(bubble1Anim1);
                // The first bubble starts at once, and the other two get a random delay of up to
                // 2000 ms so they do not move in step.
                bubble2Anim1.setStartOffset((long) (Math.random() * 2000));
                layout.ramBubble2.startAnimation(bubble2Anim1);
                bubble3Anim1.setStartOffset((long) (Math.random() * 2000));
                layout.ramBubble3.startAnimation(bubble3Anim1);
                break;
            case DONE:
                // The result arrives asynchronously and may come after the fragment lost its view.
                // Returning here also skips the activity button check at the end.
                if (getContext() == null || getView() == null)
                    return;

                // Free memory can fall while the task runs, making the difference negative. It is
                // shown as zero.
                if (diffRAMMemory < 0) {
                    diffRAMMemory = 0;
                }

                if (layout.ramFreeValue != null) {
                    layout.ramFreeValue.setVisibility(View.VISIBLE);
                }

                if (layout.ramNumApps != null) {
                    layout.ramNumApps.setVisibility(View.VISIBLE);
                }

                int minsFreed = convertFreedRAMToMinutes(diffRAMMemory);
                if (layout.ramFreeValue != null && getContext() != null) {
                    // The converter returns 0 or at least 2, so this branch covers only the
                    // zero-gain case.
                    if (minsFreed <= 1) {
                        layout.ramFreeValue.setText(getContext().getString(R.string.maximum_speed));
                    } else {
                        layout.ramFreeValue.setText(String.format("+%d " + getContext().getString(R.string.ram_freed_mins_s), minsFreed));
                    }
                }

                if (layout.ramProlognTime != null) {
                    layout.ramProlognTime.setText(String.format("+%s", MOD.convertToStringRepresentation(diffRAMMemory)));
                }

                layout.ramNumApps.setText(String.format(getContext().getString(R.string.apps_stopped_num), stoppedAppsNum, totalAppsNum));

                if (MOD.isSmallHeight) {
                    layout.ramLargeImage.setVisibility(View.GONE);
                } else {
                    layout.ramLargeImage.setVisibility(View.VISIBLE);
                }

                layout.ramAnimCotainer.setVisibility(View.GONE);
                layout.ramLargeImage.setImageResource(R.drawable.ram_done);
                layout.ramButton.setVisibility(View.GONE);
                layout.ramProlong.setVisibility(View.VISIBLE);
                break;
        }

        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
            activity.checkButtonsLockedByModule();
        }
    }

    /**
     * Maps freed bytes linearly onto 0..120 minutes, capped at 1 GB, and adds one. For example,
     * 512 MB gives 60 + 1 = 61, and 1 GB or more gives 121. Anything under about 8.5 MB yields 1,
     * which becomes 0. The result is therefore 0 or 2..121.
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

        MOD.w("convertFreedRAMToMinutes: %d %d", freeRAM, MAX_MEMORY_SIZE_TO_MINUTES, mins);
        return mins;
    }

    public long getCurrentFreeRAM() {
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        am = (ActivityManager) getActivityManager();
        am.getMemoryInfo(memInfo);

        // availMem is in bytes.
        return memInfo.availMem;
    }

    /**
     * Free RAM is sampled before the task starts, so the result handler can compute the
     * difference. The state must be PROGRESS before updateVisualState runs.
     */
    public void startRamCleanup(IRAMOptimizationresult resultListener) {
        taskStartTime = System.currentTimeMillis();
        state = PartState.PROGRESS;
        prevRAMMemory = getCurrentFreeRAM();
        ramTask = new RAMOptimizerTask(resultListener);
        ramTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateVisualState();
        GA.ram(getActivity(), "speed start");
    }


    /**
     * After a start, the state is already PROGRESS when the second check runs. The 300 ms
     * threshold keeps the same click, or a quick double tap, from cancelling the task just
     * started.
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
        // Only a running task is cancelled, with interruption, and the screen returns to START.
        if (ramTask != null && ramTask.getStatus() == AsyncTask.Status.RUNNING) {
            ramTask.cancel(true);
            setStateToStart();
            GA.ram(getActivity(), "speed stop");
        }
    }

    @Override
    public void onRAMOptimizerTaskResult(ArrayList<SingleRAMOptimization> data) {
        // Null data returns the screen to START without a result.
        if (data == null) {
            setStateToStart();
        } else {
            diffRAMMemory = getCurrentFreeRAM() - prevRAMMemory;
            totalAppsNum = data.size();
            stoppedAppsNum = 0;
            for (int i = 0; i < data.size(); i++) {
                // On Lollipop and earlier, each non-user app counts as stopped with a random 50%
                // chance.
                if (data.get(i).isUserApp || (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP && Math.random() > 0.5)) {
                    stoppedAppsNum++;
                }
            }
            setStateToEnd();
        }
    }

    @Override
    public PackageManager getPackageManager() {
        if (getActivity() != null) {
            return getActivity().getPackageManager();
        } else return null;
    }

    @Override
    public ActivityManager getActivityManager() {
        // Cached on first use. This needs the fragment to be attached to a context.
        if (am == null) {
            am = (ActivityManager) getContext().getSystemService(Context.ACTIVITY_SERVICE);
        }
        return am;
    }

    @Override
    public void updateRAMCleanProgress(float currentValue, float maxValue) {
        // A non-positive maximum shows 0% instead of dividing by it. For example, 3 of 12 gives
        // 25%.
        if (maxValue > 0) {
            layout.ramProlognValue.setText(String.format("%d%%", (int) ((currentValue / maxValue) * 100.0)));
        } else layout.ramProlognValue.setText("0%");
    }

    @Override
    public int getTitle() {
        return R.string.mn_speedup;
    }

    @Override
    protected String getFragmentName() {
        return "screen speedup";
    }

    public boolean isRunning() {
        return state == PartState.PROGRESS;
    }
}
