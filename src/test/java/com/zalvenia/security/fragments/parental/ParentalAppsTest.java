/*
 * Tests the parental app blocking flow on top of AntitheftTestBase's activity and helpers. The
 * flow covers choosing apps to block on the apps page, switching blocking on, AppTrackerService
 * noticing a blocked app in front and starting AppBlockedActivity, and that activity sending the
 * user home. Usage access is set through the AppOps shadow. The app in front is given through
 * usage stats or, with SDK_INT forced to KitKat, through the running task list. One test holds
 * RxJava's io work on a blocked executor so it can leave the page before the app list is built.
 */
package com.zalvenia.security.fragments.parental;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.AppBlockedActivity;
import com.zalvenia.security.fragments.antitheft.AntitheftTestBase;
import com.zalvenia.security.fragments.parental.apps.AppToBlockItem;
import com.zalvenia.security.fragments.parental.apps.ParentalLockAppsFragment;
import com.zalvenia.security.fragments.parental.service.AppTrackerService;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUsageStatsManager;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

@RunWith(RobolectricTestRunner.class)
public class ParentalAppsTest extends AntitheftTestBase {
    static final String GAME = "com.example.game";

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Installs the game with the label Game, the text the apps page and the block screen show for
     * it.
     */
    private void installGame() {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = GAME;
        ai.nonLocalizedLabel = "Game";
        PackageInfo pi = new PackageInfo();
        pi.packageName = GAME;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
    }

    /**
     * Sets the usage stats app op for this app's own uid and package. The tests use MODE_DEFAULT
     * for access not yet given and MODE_ALLOWED for access granted.
     */
    private void usageAccess(int mode) {
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                app.getApplicationInfo().uid, app.getPackageName(), mode);
    }

    /**
     * Waits, with a limit of 5000, for the list adapter, then measures and lays out the list so
     * its rows exist as children.
     */
    private RecyclerView openAppsPage() {
        ParentalLockTest.openMenu(this);
        click(R.id.block_apps);
        RecyclerView apps = view(R.id.apps);
        TestSupport.idleUntil(() -> apps.getAdapter() != null, 5000);
        apps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        apps.layout(0, 0, 480, 800);
        return apps;
    }

    /** A blocked app in use while the tracker runs brings up the block screen naming it; closing goes home. */
    @Test
    public void blockedAppInUseShowsBlockScreen() {
        installGame();
        usageAccess(AppOpsManager.MODE_ALLOWED);
        RecyclerView apps = openAppsPage();
        View row = null;
        // Looks the game's row up by its shown label among the rows that were laid out.
        for (int i = 0; i < apps.getChildCount(); i++) {
            if ("Game".equals(((TextView) apps.getChildAt(i).findViewById(R.id.name)).getText().toString())) {
                row = apps.getChildAt(i);
            }
        }
        row.performClick();
        // The click stores the game in the SP block list, marked as blocking, while every other
        // listed app stays unblocked, and asks the tracker to UPDATE.
        assertTrue(SP.getAppsToBlock().stream().anyMatch(item -> GAME.equals(item.getPackageName())));
        for (AppToBlockItem item : SP.getAppsToBlock()) {
            assertEquals(GAME.equals(item.getPackageName()), item.isBlocking());
        }
        assertNotNull(startedService(AppTrackerService.class, AppTrackerService.UPDATE));

        // Toggling on stores the enabled flag and requests a START of the tracker. That start
        // intent is then run on a real service instance through the controller.
        click(R.id.toggle_container);
        assertTrue(((ToggleButton) view(R.id.toggle)).isChecked());
        assertTrue(SP.getParentalLockBlockAppsEnabled());
        Intent start = startedService(AppTrackerService.class, AppTrackerService.START);
        ServiceController<AppTrackerService> tracker = Robolectric.buildService(AppTrackerService.class, start).create().startCommand(0, 1);

        // the child opens the game three seconds later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        // The usage record ends now, with last use now, so the game is the latest app used. The
        // 600 ms of main looper time after it lets the tracker act on it.
        long used = System.currentTimeMillis();
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(GAME)
                        .setFirstTimeStamp(used - 100).setLastTimeStamp(used).setLastTimeUsed(used).build());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The block screen is started through the application with the package name, not the
        // label, in APP_NAME.
        Intent blocked = shadowOf(app).getNextStartedActivity();
        assertEquals(AppBlockedActivity.class.getName(), blocked.getComponent().getClassName());
        assertEquals(GAME, blocked.getStringExtra("APP_NAME"));
        // STOP goes to the same service instance, with start id 2.
        tracker.withIntent(new Intent(app, AppTrackerService.class).setAction(AppTrackerService.STOP)).startCommand(0, 2);

        // The block screen is built from the very intent the tracker sent, and its message shows
        // the label Game for that package name.
        AppBlockedActivity screen = Robolectric.buildActivity(AppBlockedActivity.class, blocked).setup().get();
        assertTrue(((TextView) screen.findViewById(R.id.blocked_message)).getText().toString().contains("Game"));
        screen.findViewById(R.id.close).performClick();
        // Closing starts the home screen and finishes the block screen.
        assertTrue(shadowOf(screen).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        assertTrue(screen.isFinishing());
    }

    /** Blocking needs usage access; granted in the settings, the return starts the tracker. */
    @Test
    public void usageAccessGrantedInSettingsStartsTracker() {
        // Without usage access, the toggle shows ServiceInfoDialog instead of enabling blocking,
        // and its OK opens the usage access settings for a result.
        usageAccess(AppOpsManager.MODE_DEFAULT);
        openAppsPage();
        click(R.id.toggle_container);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceInfoDialog);
        dialog.findViewById(R.id.ok_btn).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, settings.getAction());

        // Access is granted before the result comes back, so on return the page enables blocking
        // and requests a tracker START.
        usageAccess(AppOpsManager.MODE_ALLOWED);
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        assertTrue(SP.getParentalLockBlockAppsEnabled());
        assertNotNull(startedService(AppTrackerService.class, AppTrackerService.START));
    }

    /** Leaving the apps page while its list is still being built does not crash the app. */
    @Test
    public void leavingWhileAppsListBuildsDoesNotCrash() throws Exception {
        ParentalLockTest.openMenu(this);
        List<Throwable> crashes = new CopyOnWriteArrayList<>();
        // The default handler is saved, replaced so crashes from any thread are collected, and
        // restored in finally.
        Thread.UncaughtExceptionHandler given = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
        // the background work waits until the page is gone
        ExecutorService io = Executors.newSingleThreadExecutor();
        CountDownLatch left = new CountDownLatch(1);
        // The single worker thread is held by this first task until the latch opens, so every io
        // task queued after it waits behind it.
        io.execute(() -> {
            try {
                left.await();
            } catch (InterruptedException ignored) {
            }
        });
        // From here on, io work goes to that held executor.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.from(io));
        try {
            click(R.id.block_apps);
            assertTrue(page() instanceof ParentalLockAppsFragment);
            // The first back closes the dialog, and the second leaves the apps page while its list
            // is still held.
            ShadowDialog.getLatestDialog().onBackPressed();
            activity.onBackPressed();
            idle();
            assertTrue(page() instanceof ParentalLockMainFragment);

            // Releases the worker, so the queued list work runs after the page is gone.
            // awaitTermination waits up to 5 s for it, and idle then delivers anything it posted
            // to the main looper.
            left.countDown();
            io.shutdown();
            assertTrue(io.awaitTermination(5, TimeUnit.SECONDS));
            idle();
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            // Runs even if an assert fails, so later tests get the normal schedulers and handler
            // and no leftover thread.
            RxJavaPlugins.reset();
            Thread.setDefaultUncaughtExceptionHandler(given);
            io.shutdownNow();
        }
    }

    /** Before Lollipop the tracker reads the top task, and it keeps watching after a block. */
    @Test
    public void preLollipopTrackerKeepsWatchingAfterBlock() {
        int sdk = Build.VERSION.SDK_INT;
        // Forces the pre-Lollipop branch. The field is static, so the real SDK_INT saved above is
        // put back in finally.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            // The block list is written to SP directly, skipping the apps page.
            AppToBlockItem game = new AppToBlockItem(GAME, "Game", null);
            game.setBlocking(true);
            SP.setAppsToBlock(Collections.singletonList(game));
            ServiceController<AppTrackerService> tracker = Robolectric.buildService(AppTrackerService.class,
                    new Intent(app, AppTrackerService.class).setAction(AppTrackerService.START)).create().startCommand(0, 1);

            topTask(GAME);
            // 3600 ms of main looper time with the game on top is enough here for a block to
            // start.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
            assertEquals(GAME, shadowOf(app).getNextStartedActivity().getStringExtra("APP_NAME"));

            // the block screen is on top for a while, then the child opens the game again
            topTask(app.getPackageName());
            // With the app's own package on top, as while the block screen shows, no further block
            // is started.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
            assertNull(shadowOf(app).getNextStartedActivity());
            // The game back on top is blocked again, which shows the tracker kept running after
            // the first block.
            topTask(GAME);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3600));
            Intent blocked = shadowOf(app).getNextStartedActivity();
            assertNotNull(blocked);
            assertEquals(GAME, blocked.getStringExtra("APP_NAME"));
            tracker.withIntent(new Intent(app, AppTrackerService.class).setAction(AppTrackerService.STOP)).startCommand(0, 2);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    private void topTask(String packageName) {
        // Replaces the shadow task list with a single task whose top activity belongs to
        // packageName, with a class name built from it.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        shadowOf(app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));
    }
}
