/*
 * Tests scans that no user starts (the scheduled alarm, a newly installed package, charging), plus
 * realtime protection watching Downloads and failures of the database updater. AntivirusTestBase
 * helpers write files, install packages, update the database and find started services. Services
 * are built with Robolectric and driven by hand with startCommand. Broadcasts go through the
 * application and reach receivers only after the main looper is idled. Results are read from
 * posted notifications, SP's virus report, the alarm shadow and the server's request log. Realtime
 * warnings are picked out from other notifications by their content-view layout.
 */
package com.zalvenia.security.fragments.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.widget.FrameLayout;
import android.widget.TextView;


import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.fragments.antivirus.core.AntivirusCore;
import com.zalvenia.security.fragments.antivirus.core.VirusResult;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.antivirus.service.scanner.AntivirusScannerService;
import com.zalvenia.security.fragments.antivirus.service.scanner.realtime.RealtimeProtectionService;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

/** Scans nobody starts by hand (schedule, install, charging) and realtime protection. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusBackgroundTest extends AntivirusTestBase {

    private NotificationManager notifications() {
        return (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The realtime warnings (delete / ignore buttons) shown. */
    private List<Notification> warnings() {
        // Keeps only notifications whose custom view uses the realtime threat layout, so safe
        // messages and progress notifications are not counted.
        List<Notification> shown = new ArrayList<>();
        for (Notification n : shadowOf(notifications()).getAllNotifications()) {
            if (n.contentView != null && n.contentView.getLayoutId() == R.layout.notification_realtime_threat_small) shown.add(n);
        }
        return shown;
    }

    private static String text(Notification n) {
        // String.valueOf turns missing text into "null" instead of throwing.
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    @Test
    public void scheduledScanRunsAndReArms() throws Exception {
        // One infected file goes on external storage before the database update, so the scheduled
        // scan has exactly one threat to report.
        write(Environment.getExternalStorageDirectory(), "tool.bin", VIRUS);
        updateDatabase();
        SP.setAntivirusScheduleScan(true);
        // All seven days are enabled so recalculateSchedule has a next alarm to set.
        for (int day = 0; day < 7; day++) SP.setScheduleDay(day, true);
        Utils.recalculateSchedule(app, false);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();

        // Sending the alarm's PendingIntent by hand runs its receiver, which must start a full
        // scan and set a new alarm later than now.
        alarm.operation.send();
        idle();
        Intent scan = started(AntivirusScannerService.class);
        assertEquals(AntivirusScannerService.ACTION_START_FULL, scan.getAction());
        assertTrue(alarms.getNextScheduledAlarm().triggerAtTime > System.currentTimeMillis());
        // The scan service runs from the captured intent; notification 32137 is polled for up to
        // 10000 ms and must report the one threat.
        Robolectric.buildService(AntivirusScannerService.class, scan).create().startCommand(0, 1);
        TestSupport.idleUntil(() -> shadowOf(notifications()).getNotification(32137) != null, 10000);
        assertEquals("Scheduled scan: 1 threats found", text(shadowOf(notifications()).getNotification(32137)));

        // the schedule turned off: the alarm starts nothing
        SP.setAntivirusScheduleScan(false);
        // The same PendingIntent now finds scheduling off, so no service start is queued.
        alarm.operation.send();
        idle();
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void installedAppIsScanned() throws Exception {
        updateDatabase();
        SP.setAntivirusScanOnInstall(true);
        // BAD_PACKAGE is installed with BAD_DEX as its code. With scan-on-install on, the
        // package-added broadcast records one report entry and posts one realtime warning.
        install(BAD_PACKAGE, BAD_DEX);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BAD_PACKAGE)));
        idle();
        List<VirusResult> report = SP.getVirusReport();
        assertEquals(1, report.size());
        assertEquals(BAD_PACKAGE, report.get(0).packageName);
        assertEquals(1, warnings().size());

        // A clean package gets a safe message on notification 1 and leaves the report at one
        // entry.
        install("com.example.goodapp", bytes(200, 9));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.goodapp")));
        idle();
        assertTrue(text(shadowOf(notifications()).getNotification(1)).contains("is safe"));
        assertEquals(1, SP.getVirusReport().size());
    }

    @Test
    public void installScanWithUnreadableThreatNamesDoesNotCallTheAppSafe() throws Exception {
        updateDatabase();
        SP.setAntivirusScanOnInstall(true);
        // Deleting base1's name file means the threat names can no longer be read; the scan must
        // then post no safe message on notification 1.
        assertTrue(new File(AntivirusCore.Folders.AVDB_PATH, "base1.xml.name").delete());
        install(BAD_PACKAGE, BAD_DEX);
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + BAD_PACKAGE)));
        idle();
        assertNull(shadowOf(notifications()).getNotification(1));
    }

    @Test
    public void chargingStartsAFastScanWhenOn() {
        // With scan-on-charging off, connecting power starts nothing.
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        assertNull(shadowOf(app).getNextStartedService());

        // With a database version recorded and the setting on, connecting power queues a fast scan
        // flagged headless.
        SP.setCurrentAVDBVersion("1.0.0.7");
        SP.setAntivirusScanOnCharging(true);
        app.sendBroadcast(new Intent(Intent.ACTION_POWER_CONNECTED));
        idle();
        Intent scan = started(AntivirusScannerService.class);
        assertEquals(AntivirusScannerService.ACTION_START_FAST, scan.getAction());
        assertTrue(scan.getBooleanExtra(AntivirusScannerService.EXTRA_HEADLESS, false));
    }

    @Test
    public void realtimeWarnsAndEachWarningDeletesItsOwnFile() throws Exception {
        updateDatabase();
        // The realtime service watches Downloads. Files are written elsewhere and moved in
        // atomically, so the watcher sees each complete file in a single event.
        Robolectric.buildService(RealtimeProtectionService.class).create().startCommand(0, 1);
        File download = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        File first = new File(download, "tool.bin");
        File second = new File(download, "tool2.bin");
        Files.move(write(data.getRoot(), "tool.bin", VIRUS).toPath(), first.toPath(), StandardCopyOption.ATOMIC_MOVE);
        // Each move must add one warning, polled for up to 10000 ms; the first warning is kept so
        // it can be acted on after the second exists.
        TestSupport.idleUntil(() -> warnings().size() == 1, 10000);
        Notification warning = warnings().get(0);
        Files.move(write(data.getRoot(), "tool2.bin", VIRUS).toPath(), second.toPath(), StandardCopyOption.ATOMIC_MOVE);
        TestSupport.idleUntil(() -> warnings().size() == 2, 10000);
        // Inflating the RemoteViews into a spare parent yields clickable views; the filename shows
        // which file this warning belongs to.
        FrameLayout parent = new FrameLayout(app);
        TextView name = warning.contentView.apply(app, parent).findViewById(R.id.filename);
        assertTrue(name.getText().toString().contains(first.getPath()));
        // Delete on the first warning removes first but not second, so each warning's button is
        // bound to its own file.
        warning.contentView.apply(app, parent).findViewById(R.id.delete).performClick();
        idle();
        assertFalse(first.exists());
        assertTrue(second.exists());
        // the button closes its own warning; ignore on the older of two closes that one alone
        assertEquals(1, warnings().size());
        assertFalse(warnings().contains(warning));
        // older is the warning left for second; after a third file warns, ignore on older closes
        // only that warning and keeps second on disk.
        Notification older = warnings().get(0);
        Files.move(write(data.getRoot(), "tool3.bin", VIRUS).toPath(), new File(download, "tool3.bin").toPath(), StandardCopyOption.ATOMIC_MOVE);
        TestSupport.idleUntil(() -> warnings().size() == 2, 10000);
        older.contentView.apply(app, parent).findViewById(R.id.ignore).performClick();
        idle();
        assertEquals(1, warnings().size());
        assertFalse(warnings().contains(older));
        assertTrue(second.exists());
    }

    /** Whether this process holds the file open. */
    private static boolean isOpen(File file) throws IOException {
        // Resolves the real path, then compares it with the target of each link in /proc/self/fd;
        // unreadable links count as no match. Files.list throws if that directory does not exist.
        Path path = file.toPath().toRealPath();
        try (Stream<Path> fds = Files.list(Paths.get("/proc/self/fd"))) {
            return fds.anyMatch(fd -> {
                try {
                    return Files.readSymbolicLink(fd).equals(path);
                } catch (IOException e) {
                    return false;
                }
            });
        }
    }

    @Test
    public void realtimeWarnsOfADownloadedAppAndLetsGoOfIt() throws Exception {
        updateDatabase();
        Robolectric.buildService(RealtimeProtectionService.class).create().startCommand(0, 1);
        File download = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "bad.apk");
        // apk builds an APK around BAD_DEX; after the warning, no descriptor of this process may
        // still point at the downloaded file.
        Files.move(apk(new File(data.getRoot(), "bad.apk"), BAD_DEX).toPath(), download.toPath(), StandardCopyOption.ATOMIC_MOVE);
        TestSupport.idleUntil(() -> warnings().size() == 1, 10000);
        assertFalse(isOpen(download));
    }

    @Test
    public void lostConnectionEndsTheDatabaseUpdate() throws Exception {
        // The updater does its network work off the main thread, so the test polls the request log
        // with real sleeps for up to 10000 ms.
        AntivirusDatabaseUpdaterService service = Robolectric.buildService(AntivirusDatabaseUpdaterService.class).create().startCommand(0, 1).get();
        // the version is asked (its answer then waits on the main thread); then the server is gone
        long end = System.currentTimeMillis() + 10000;
        while (!api.requests().contains("GET /api/antivirus/version") && System.currentTimeMillis() < end) Thread.sleep(10);
        Thread.sleep(500);
        api.stop();
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
        assertEquals("1.0.0.0", SP.getCurrentDatabaseVersion());
        assertEquals("No internet connection", text(shadowOf(notifications()).getNotification(1)));
    }

    @Test
    public void unansweredVersionRequestEndsTheDatabaseUpdate() {
        // With the server stopped before the service starts, the version request gets no answer,
        // and the foreground notification shows the failed-update text.
        api.stop();
        AntivirusDatabaseUpdaterService service = Robolectric.buildService(AntivirusDatabaseUpdaterService.class).create().startCommand(0, 1).get();
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
        assertEquals(app.getString(R.string.failed_to_update_db), text(shadowOf(service).getLastForegroundNotification()));
    }

    @Test
    public void onMobileDataWithoutTheSettingNothingIsAsked() {
        // Clearing the Wi-Fi network info leaves only mobile data; without the mobile-data
        // setting, the updater stops itself and the request log stays empty.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        AntivirusDatabaseUpdaterService service = Robolectric.buildService(AntivirusDatabaseUpdaterService.class).create().startCommand(0, 1).get();
        TestSupport.idleUntil(() -> shadowOf(service).isStoppedBySelf(), 10000);
        assertTrue(api.requests().isEmpty());
    }
}
