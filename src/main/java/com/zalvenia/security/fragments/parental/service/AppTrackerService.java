/*
 * Polls usage data every INTERVAL milliseconds while blocking is active and opens
 * AppBlockedActivity when a saved blocked package was used recently or is the top task. START
 * loads the blocked package names from SP and begins the polling loop, UPDATE only reloads the
 * names, and STOP clears appBlockingActive so the next scheduled check does not reschedule itself,
 * then stops the service. Each check reposts itself through a Handler, so the loop runs only while
 * the flag stays true.
 */
package com.zalvenia.security.fragments.parental.service;

import android.app.ActivityManager;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.zalvenia.security.activity.AppBlockedActivity;
import com.zalvenia.security.fragments.parental.apps.AppToBlockItem;
import com.zalvenia.security.utils.SP;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import timber.log.Timber;

public class AppTrackerService extends Service {

    /**
     * Width in milliseconds of the look-back window; a package counts as used if its last use is
     * newer than this.
     */
    private static final int LAST_USE_TIME = 3501;
    private static final int INTERVAL = 3501;
    public static final String START = "AppTrackerService.START";
    public static final String STOP = "AppTrackerService.STOP";
    public static final String UPDATE = "AppTrackerService.UPDATE";

    private ActivityManager activityManager;
    private UsageStatsManager statsService;

    /**
     * Package names with blocking on, rebuilt from SP on START and UPDATE and read by each poll.
     */
    private List<String> appsToBlock;

    private boolean appBlockingActive = false;

    @Override
    public void onCreate() {
        super.onCreate();

        SP.init(this);

        Timber.w("onCreate: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.w("onStartCommand: %s", intent);
        if (intent != null && intent.getAction() != null) {
            if (intent.getAction().equals(START)) {
                // Keeps a second START from beginning a second polling loop while one is running.
                if (!appBlockingActive) {
                    new Thread(() -> {
                        updateAppsList();
                        appBlockingActive = true;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            statsService = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                            checkStatsLolipop();
                        } else {
                            activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                            checkStatsKitkat();
                        }
                    }).run();
                }
            } else if (intent.getAction().equals(STOP)){
                appBlockingActive = false;
                stopSelf();
            } else if (intent.getAction().equals(UPDATE)){
                updateAppsList();
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed; a restart with
        // a null intent passes the checks above and does nothing.
        return START_STICKY;
    }

    private void checkStatsKitkat() {
        new Handler().postDelayed(() -> {
            Timber.w("checkStatsKitkat: ");
            // Only the single top task is fetched, so only the app in front can match.
            List<ActivityManager.RunningTaskInfo> foregroundTaskInfo = activityManager.getRunningTasks(1);

            for (ActivityManager.RunningTaskInfo item : foregroundTaskInfo) {
                for (String app : appsToBlock) {
                    // Only the exact blocked package counts as a match.
                    if (item.topActivity.getPackageName().equals(app)) {
                        blockApplication(app);
                        // Stops at the first match so one task opens the block screen at most once
                        // per poll.
                        break;
                    }

                }
            }

            if (appBlockingActive) checkStatsKitkat();
        }, INTERVAL);
    }

    private void updateAppsList() {
        List<AppToBlockItem> appsToBlockList = SP.getAppsToBlock();

        appsToBlock = new ArrayList<>();
        for (AppToBlockItem item : appsToBlockList) {
            if (item.isBlocking()) {
                appsToBlock.add(item.getPackageName());
                Timber.w("updateAppsList: %s", item.getPackageName());
            }
        }

        Timber.w("updateAppsList: total: %d", appsToBlock.size());
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void checkStatsLolipop() {
        new Handler().postDelayed(() -> {

            long endtime = System.currentTimeMillis();
            // The query covers only the last LAST_USE_TIME milliseconds; with endtime 10000,
            // begintime is 6499.
            long begintime = endtime - LAST_USE_TIME;

            Map<String, UsageStats> stats = statsService.queryAndAggregateUsageStats(begintime, endtime);

            Iterator<Map.Entry<String, UsageStats>> iterator = stats.entrySet().iterator();
            Timber.w("checkStats: %d %d", endtime, stats.size());
            while (iterator.hasNext()) {
                Map.Entry<String, UsageStats> pair = iterator.next();
                if (appsToBlock.contains(pair.getKey())) {
                    long lastTimeUsed = pair.getValue().getLastTimeUsed();
                    long diffTime = (endtime - lastTimeUsed);
                    // Example: endtime 10000 and lastTimeUsed 8000 give diffTime 2000, below 3501,
                    // so the app is blocked; lastTimeUsed 6000 gives 4000 and is not.
                    boolean used = diffTime < LAST_USE_TIME;
                    Timber.d("checkStats: %d %d %d", endtime, lastTimeUsed, diffTime);
                    if (used) blockApplication(pair.getKey());

                    Timber.w("checkStats: %s -> %b", pair.getKey(), used);
                }
                iterator.remove();
            }

            if (appBlockingActive) checkStatsLolipop();
        }, INTERVAL);
    }

    private void blockApplication(String app) {
        Intent intent = new Intent(this, AppBlockedActivity.class);
        intent.putExtra("APP_NAME", app);
        // NEW_TASK is required to start an activity from a service context, and CLEAR_TASK with it
        // clears the task the block screen opens into.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns null so clients cannot bind; the service is driven only by start intents.
        return null;
    }
}
