/*
 * Runs the memory cleaner from the main tile of MainActivity against cache files written under
 * external storage. Each app cache belongs to an installed package with a label, and thumbnails
 * sit in DCIM. A scan fills the static MemoryResultFragment.cacheEntityItems, which the tests poll
 * to learn the scan is done. The page then waits 2 s before going on, and the tests advance the
 * main looper clock over that delay. The tests cover the list and the cleaning of checked entries,
 * direct cleaning of a small total, and leaving during the delay or during the scan, the last with
 * RxJava's io scheduler replaced.
 */
package com.zalvenia.security.fragments.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.fragments.memory.result.MemoryResultFragment;
import com.zalvenia.security.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

@RunWith(RobolectricTestRunner.class)
public class MemoryCleanerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The field is static, so a list left by an earlier test would end the waits on it at
        // once. It must be null before each scan.
        MemoryResultFragment.cacheEntityItems = null;
    }

    /**
     * The package is installed first so the cache can be listed under its label. The file goes to
     * Android/data/<pkg>/cache on external storage.
     */
    private File cacheFile(String pkg, String label, int size) throws IOException {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(app.getPackageManager()).installPackage(pi);
        return write(new File(Environment.getExternalStorageDirectory(), "Android/data/" + pkg + "/cache/data.bin"), size);
    }

    /**
     * Writes size zero bytes, making the parent folders first; an existing file is replaced.
     */
    private static File write(File f, int size) throws IOException {
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[size]);
        }
        return f;
    }

    @After
    public void tearDown() {
        // Undoes the io scheduler and error handler that leavingDuringTheScanDoesNotFail installs,
        // which would otherwise carry over into later tests.
        RxJavaPlugins.reset();
    }

    private MainActivity openMain() {
        // The app's own launch intent, so MainActivity starts as it would from the launcher.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** Main tile -> start: the scan begins under the progress dialog. */
    private static void startScan(MainActivity activity) {
        activity.findViewById(R.id.main_mem_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // No idle after start: callers decide how far the scan and the main looper run.
        activity.findViewById(R.id.start).performClick();
    }

    /** Main tile -> start -> list of caches (after the scan and its 2 s delay). */
    private MainActivity openResults() {
        MainActivity activity = openMain();
        startScan(activity);
        TestSupport.idleUntil(() -> MemoryResultFragment.cacheEntityItems != null, 10000);
        // Moves the paused main looper clock past the 2000 ms delay so the result page appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        return activity;
    }

    private static TextView text(MainActivity activity, int id) {
        return activity.findViewById(id);
    }

    /** Caches and thumbnails listed (thumbnails first, then by size), selection total, checked folders cleaned. */
    @Test
    public void listsCachesAndCleansTheCheckedOnes() throws IOException {
        File big = cacheFile("com.example.big", "Big", 150_000);
        File small = cacheFile("com.example.small", "Small", 60_000);
        // Sizes of 150,000, 60,000 and 10,000 bytes give a total of 220,000, above the 100,000
        // under which the list is skipped.
        File thumb = write(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".thumbnails/t1.jpg"), 10_000);

        MainActivity activity = openResults();
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        assertEquals(View.VISIBLE, recycler.getVisibility());
        assertEquals(3, recycler.getAdapter().getItemCount());
        // A RecyclerView makes no row views until it is measured and laid out. 480 by 800 gives
        // room here for all three rows.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) recycler.getChildAt(i).findViewById(R.id.name)).getText().toString();
        }
        // Thumbnails come first whatever their size, and the app caches follow, largest first.
        assertEquals(app.getString(R.string.thumbnails), names[0]);
        assertEquals("Big", names[1]);
        assertEquals("Small", names[2]);
        assertEquals(FileUtils.readableSize(220_000), text(activity, R.id.total_size).getText().toString());

        // Rows start checked. Unticking Small leaves 150,000 + 10,000 = 160,000 bytes selected.
        recycler.getChildAt(2).findViewById(R.id.checkbox).performClick(); // keep "Small"
        assertFalse(((CheckBox) recycler.getChildAt(2).findViewById(R.id.checkbox)).isChecked());
        assertEquals(FileUtils.readableSize(160_000), text(activity, R.id.current_size).getText().toString());

        activity.findViewById(R.id.clean).performClick();
        // The check view exists only once the progress page is shown, hence the null test before
        // its visibility.
        TestSupport.idleUntil(() -> activity.findViewById(R.id.check) != null
                && activity.findViewById(R.id.check).getVisibility() == View.VISIBLE, 10000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MemoryProgressFragment);
        assertFalse(big.exists());
        assertFalse(thumb.exists());
        assertTrue(small.exists());
    }

    /** Under 100,000 bytes in all, the list is skipped and everything is cleaned. */
    @Test
    public void smallTotalIsCleanedWithoutList() throws IOException {
        // 30,000 + 20,000 = 50,000 bytes, below 100,000, so no list is shown and both files are
        // deleted directly.
        File a = cacheFile("com.example.a", "A", 30_000);
        File b = cacheFile("com.example.b", "B", 20_000);

        MainActivity activity = openResults();
        TestSupport.idleUntil(() -> !a.exists() && !b.exists(), 10000);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MemoryProgressFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.check).getVisibility());
    }

    /** Back (closing the progress) and cancel during the 2 s delay: the page is left, nothing is cleaned, nothing fails. */
    @Test
    public void cancelDuringTheDelayLeavesWithoutCleaning() throws IOException {
        File a = cacheFile("com.example.a", "A", 30_000);

        MainActivity activity = openMain();
        startScan(activity);
        TestSupport.idleUntil(() -> MemoryResultFragment.cacheEntityItems != null, 10000);
        // Back on the progress dialog first, then cancel, both while the 2 s delay is still
        // pending. The delay is only run out afterwards, to show it no longer opens anything.
        ShadowDialog.getLatestDialog().onBackPressed();
        activity.findViewById(R.id.cancel).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragmentTiles);
        assertTrue(a.exists());
    }

    /** Back twice while the scan is still running: the late scan ends quietly on the start page. */
    @Test
    public void leavingDuringTheScanDoesNotFail() throws IOException {
        cacheFile("com.example.a", "A", 30_000);
        List<Throwable> uncaught = new ArrayList<>();
        // Errors RxJava cannot deliver go into this list instead of being thrown, so a failure
        // after leaving shows up in the assert below.
        RxJavaPlugins.setErrorHandler(uncaught::add);
        TestScheduler io = new TestScheduler();

        MainActivity activity = openMain();
        // Set after openMain, so only work scheduled from the scan onward lands on the test
        // scheduler, where it stays queued until triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        startScan(activity);
        shadowOf(Looper.getMainLooper()).idle();
        // Two backs, one on the dialog and one on the activity, while the scan is held on the test
        // scheduler.
        ShadowDialog.getLatestDialog().onBackPressed();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the held scan now that the page is gone. Anything it posts to the main looper is
        // drained together with the 2 s delay.
        io.triggerActions();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        assertEquals(Collections.emptyList(), uncaught);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MemoryStartFragment);
    }
}
