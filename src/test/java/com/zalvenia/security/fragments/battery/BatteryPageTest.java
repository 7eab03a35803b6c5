/*
 * Checks the battery optimizer page that MainActivity opens for the BATTERY notification action,
 * with the activity manager shadowed. Tests set free RAM through setFreeRam, list running
 * processes, press start and read the minutes line. runOptimizer sets the second RAM value only
 * after start is pressed, so the page sees free memory rise by the given amount while it works.
 */
package com.zalvenia.security.fragments.battery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;
import org.robolectric.shadows.ShadowProcess;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class BatteryPageTest {

    private static final long MB = 1024 * 1024;

    private Application app;
    private ShadowActivityManager am;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        am = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
    }

    /**
     * Replaces the shadow's whole MemoryInfo. Only availMem is set; the other fields keep their
     * defaults.
     */
    private void setFreeRam(long bytes) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        info.availMem = bytes;
        am.setMemoryInfo(info);
    }

    /** The notification's battery action opens the page; start runs the optimizer and shows the result. */
    private MainActivity runOptimizer(long freedBytes) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(MainActivity.NotificationActions.BATTERY)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BatteryStartFragment);
        // The result container stays hidden until the optimizer finishes. The wait below ends once
        // it turns visible, with a limit of 10000.
        View result = activity.findViewById(R.id.container);
        assertEquals(View.GONE, result.getVisibility());

        activity.findViewById(R.id.start).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.stop).getVisibility());
        // Raised only after start, so the gain the page sees is freedBytes over the 1024 MB the
        // test set beforehand.
        setFreeRam(1024 * MB + freedBytes);
        TestSupport.idleUntil(() -> result.getVisibility() == View.VISIBLE, 10000);
        return activity;
    }

    /** Background processes of user apps are killed and the RAM freed is shown as minutes gained. */
    @Test
    public void optimizerKillsBackgroundAppsAndShowsMinutes() {
        // The game is installed with a label and given a running process with pid 4242, which is
        // the pid checked at the end.
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = "com.example.game";
        ai.nonLocalizedLabel = "Game";
        PackageInfo pi = new PackageInfo();
        pi.packageName = ai.packageName;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo("com.example.game", 4242, null);
        am.setProcesses(Collections.singletonList(process));
        // Baseline free RAM before start; runOptimizer then raises it by 512 MB.
        setFreeRam(1024 * MB);

        MainActivity activity = runOptimizer(512 * MB);
        assertEquals("+61 " + app.getString(R.string.ram_freed_mins_s), ((TextView) activity.findViewById(R.id.minutes)).getText().toString());
        // getBackgroundPackage holds the last package passed to killBackgroundProcesses, and
        // wasKilled confirms pid 4242 was killed as well.
        assertEquals("com.example.game", am.getBackgroundPackage());
        assertTrue(ShadowProcess.wasKilled(4242));
    }

    /** Nothing freed (nothing running here): "maximum speed", and the app never kills itself. */
    @Test
    public void noGainShowsMaximumSpeed() {
        // No processes are set, so there is nothing to kill and the free RAM stays at 1024 MB.
        setFreeRam(1024 * MB);
        MainActivity activity = runOptimizer(0);
        assertEquals(app.getString(R.string.maximum_speed), ((TextView) activity.findViewById(R.id.minutes)).getText().toString());
        // Null means killBackgroundProcesses was never called, not even for the app's own package.
        assertNull(am.getBackgroundPackage());
    }
}
