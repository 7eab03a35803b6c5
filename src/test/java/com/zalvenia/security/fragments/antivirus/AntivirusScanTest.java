/*
 * Runs antivirus work the user starts through MainActivity: a database update from the menu, full
 * and fast scans, removal of found threats, a storage-permission retry and stopping a scan. scan
 * opens the antivirus page, clicks a start button, checks the progress page, and then runs the
 * scanner service by hand from its started intent until the result page shows. report turns SP's
 * virus report into sorted names, adding the package for APK entries, so assertions do not depend
 * on scan order. Threat files and packages are prepared before start, and the database comes
 * either from the update button or from updateDatabase.
 */
package com.zalvenia.security.fragments.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.karumi.dexter.DexterActivity;
import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.result.AntivirusRemovalFragment;
import com.zalvenia.security.fragments.antivirus.result.AntivirusResultFragment;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Database update from the menu, scans from the antivirus page, result, removal. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusScanTest extends AntivirusTestBase {
    // the EICAR test string, put together at run time
    static final byte[] EICAR = ("X5O!P%@AP[4\\PZX54(P^)7CC)7}$" + "EICAR-STANDARD-ANTIVIRUS-TEST-FILE!$H+H*").getBytes(StandardCharsets.US_ASCII);

    /** Runs a scan from the antivirus start page (button id) to the result page. */
    private void scan(MainActivity activity, int button) {
        // Opening the page, idling, then clicking the start button queues the scanner's start
        // intent, which started then picks up.
        activity.findViewById(R.id.menu_antivirus).performClick();
        idle();
        click(activity, button);
        assertTrue(page(activity) instanceof AntivirusScannerProgressFragment);
        // Robolectric records started services without running them, so the scanner is built from
        // the page's intent and started by hand; the result page is polled for up to 10000 ms.
        Robolectric.buildService(AntivirusScannerService.class, started(AntivirusScannerService.class)).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> page(activity) instanceof AntivirusResultFragment, 10000);
    }

    private static List<String> report() {
        List<String> names = new ArrayList<>();
        // Each entry is the virus name, plus a space and the package for APK results; sorting
        // makes the list comparable as one string.
        for (VirusResult r : SP.getVirusReport()) names.add(r.getVirusSgnature().virusName + (r.isAPK ? " " + r.packageName : ""));
        Collections.sort(names);
        return names;
    }

    @Test
    public void fullScanFindsThreatsAndRemovesThem() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // Prepares an infected file in Download, an EICAR file at the root, a clean text file and
        // one bad and one clean package; the full scan should report three threats.
        File virus = write(new File(sd, "Download"), "tool.bin", VIRUS);
        File eicar = write(sd, "eicar.com", EICAR);
        File clean = write(sd, "notes.txt", bytes(90, 5));
        install(BAD_PACKAGE, BAD_DEX);
        install("com.example.goodapp", bytes(200, 9));
        MainActivity activity = start();

        // The update button queues the updater service; runDatabaseUpdate runs it, after which the
        // version is 1.0.0.7.
        activity.findViewById(R.id.update).performClick();
        runDatabaseUpdate(started(AntivirusDatabaseUpdaterService.class));
        assertEquals("1.0.0.7", SP.getCurrentDatabaseVersion());

        scan(activity, R.id.start_full);
        assertEquals("[EICAR test file, Test.App " + BAD_PACKAGE + ", Test.Virus]", report().toString());
        assertEquals("Threats found: 3", ((TextView) activity.findViewById(R.id.threat_status)).getText().toString());
        // At least five items are counted, matching the three files and two packages prepared;
        // other files on storage may add to the count.
        assertTrue(SP.getScannedFilesCount() >= 5);
        assertTrue(SP.getLastAVScanDate() > 0);

        // The first done opens the removal page and the second removes the threats. The files are
        // deleted, but the package entry stays until the system uninstalls it, so the report
        // shrinks to one.
        click(activity, R.id.done);
        assertTrue(page(activity) instanceof AntivirusRemovalFragment);
        click(activity, R.id.done);
        TestSupport.idleUntil(() -> SP.getVirusReport().size() == 1, 10000);
        assertFalse(virus.exists());
        assertFalse(eicar.exists());
        assertTrue(clean.exists());

        // the app left: its row opens the system uninstall screen
        RecyclerView list = activity.findViewById(R.id.recycler);
        // No layout pass runs on the list in the test, so it is measured and laid out by hand to
        // create its first row.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        list.getChildAt(0).performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_UNINSTALL_PACKAGE, uninstall.getAction());
        assertEquals("package:" + BAD_PACKAGE, uninstall.getDataString());

        // the system removes it: the report is pruned
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + BAD_PACKAGE)));
        idle();
        assertTrue(SP.getVirusReport().isEmpty());
        // "all threats deleted" is shown once, also after the page's refresh a second after it resumed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Collects only dialogs still showing the all-deleted message; exactly one must exist, and
        // its OK button returns to the tiles page.
        List<Dialog> done = new ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.findViewById(R.id.message);
            if (d.isShowing() && message != null && message.getText().toString().equals(app.getString(R.string.all_threats_deleted))) done.add(d);
        }
        assertEquals(1, done.size());
        done.get(0).findViewById(R.id.ok).performClick();
        idle();
        assertTrue(page(activity) instanceof MainFragmentTiles);
    }

    @Test
    public void fastScanChecksOnlyApps() throws Exception {
        write(Environment.getExternalStorageDirectory(), "tool.bin", VIRUS);
        install(BAD_PACKAGE, BAD_DEX);
        updateDatabase();
        scan(start(), R.id.start_fast);
        assertEquals("[Test.App " + BAD_PACKAGE + "]", report().toString());
    }

    @Test
    public void scanAfterStorageWasRefusedAsksAgain() throws Exception {
        // Storage is denied with the rationale flag set, as after one refusal; forgetDexterRequest
        // clears any earlier request so this one can start.
        updateDatabase();
        TestSupport.forgetDexterRequest();
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity activity = start();
        activity.findViewById(R.id.menu_antivirus).performClick();
        idle();
        click(activity, R.id.start_fast);
        // Builds the DexterActivity the page started; it must ask for storage again, and granting
        // it lets the scan reach the progress page.
        ActivityController<DexterActivity> dexter = Robolectric.buildActivity(DexterActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        idle();
        // the system asks again; the user allows
        ShadowActivity.PermissionsRequest request = shadowOf(dexter.get()).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dexter.get().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertTrue(page(activity) instanceof AntivirusScannerProgressFragment);
    }

    @Test
    public void stopEndsTheScanWithWhatWasHashed() throws Exception {
        File sd = Environment.getExternalStorageDirectory();
        // 1500 files keep the scan running long enough for the stop to arrive before every file is
        // hashed.
        for (int i = 0; i < 1500; i++) write(sd, "f" + i + ".bin", bytes(70, i));
        updateDatabase();
        MainActivity activity = start();
        activity.findViewById(R.id.menu_antivirus).performClick();
        idle();
        click(activity, R.id.start_full);
        AntivirusScannerService service = Robolectric.buildService(AntivirusScannerService.class, started(AntivirusScannerService.class))
                .create().startCommand(0, 1).get();
        // the OS reports the scanner as running, so the page's stop reaches it
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, AntivirusScannerService.class);
        ActivityManager activityManager = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(activityManager).setServices(Collections.singletonList(info));
        // The stop click queues ACTION_TERMINATE, which is handed to the same service instance by
        // hand; the running list is then cleared so the page sees the scanner gone.
        activity.findViewById(R.id.stop).performClick();
        Intent stop = started(AntivirusScannerService.class);
        assertEquals(AntivirusScannerService.ACTION_TERMINATE, stop.getAction());
        service.onStartCommand(stop, 0, 2);
        shadowOf(activityManager).setServices(Collections.emptyList());
        TestSupport.idleUntil(() -> page(activity) instanceof AntivirusResultFragment, 10000);
        // The service stops itself and counts fewer than 1500 files, so the result covers only the
        // files hashed before the stop.
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertTrue(SP.getScannedFilesCount() < 1500);
    }
}
