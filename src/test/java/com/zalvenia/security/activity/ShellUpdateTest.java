/*
 * Tests updating from the menu and at start-up. With storage permission, the menu update shows a
 * progress dialog and starts the antivirus database updater service. It offers the newer app
 * version written to the server's app_version.txt and checks the licence with the server. Without
 * the permission, Dexter's permission screen starts, and granting there starts the service. At
 * start-up the check runs only once no database update time is stored. offer() feeds
 * AppVersionSubscriber directly to test which versions count as newer.
 */
package com.zalvenia.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.result.AppVersionResponse;
import com.zalvenia.security.fragments.antivirus.service.database.AntivirusDatabaseUpdaterService;
import com.zalvenia.security.fragments.main.LicenseType;
import com.zalvenia.security.ui.dialogs.DBUpdateProgressDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;


/** Update from the menu and at start-up. */
@RunWith(RobolectricTestRunner.class)
public class ShellUpdateTest extends ShellTestBase {

    @Test
    public void menuUpdateChecksLicenceAppAndDatabase() throws Exception {
        // The first line becomes the offered version and the second the link that the positive
        // button opens.
        TestSupport.write(data.getRoot(), "app_version.txt", "3.5.0\nhttps://vendor.example/security.apk\n");
        // With the permission granted before start, the update goes ahead without asking through
        // Dexter.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = start();
        a.layout.toolbar.burger.performClick();
        a.layout.mainMenu.update.performClick();

        assertTrue(ShadowDialog.getLatestDialog() instanceof DBUpdateProgressDialog);
        // The database updater service is started as soon as update is pressed.
        assertEquals(AntivirusDatabaseUpdaterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());

        // The app version answer comes from a network thread; the wait ends once the new-version
        // alert is the latest dialog.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 5000);
        AlertDialog newVersion = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) newVersion.findViewById(android.R.id.message)).getText().toString().contains("3.5.0"));
        // Accepting the offer opens the download link in a VIEW intent.
        newVersion.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("https://vendor.example/security.apk", nextStarted().getDataString());

        // The licence is checked with the server and stays expired after its answer is handled.
        TestSupport.idleUntil(() -> api.requests().contains("GET /api/license"), 5000);
        idle();
        assertEquals(LicenseType.EXPIRED, ZApplication.getLicense().getType());
        // With the licence expired, no web filter version request is made.
        assertFalse(api.requests().contains("GET /api/webfilter/version"));
    }

    @Test
    public void menuUpdateWithoutStorageAsksForIt() throws Exception {
        // Dexter keeps a single request per process; clearing it keeps a request left by an
        // earlier test from blocking this one.
        TestSupport.forgetDexterRequest();
        // refused once before: the explanation shows and the system is asked again
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        MainActivity a = start();
        // performClick works without opening the menu first.
        a.layout.mainMenu.update.performClick();
        Intent asked = nextStarted();
        assertEquals("com.karumi.dexter.DexterActivity", asked.getComponent().getClassName());
        // DexterActivity is built from the recorded intent so that its permission request can be
        // answered by hand.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, asked).setup().get();
        idle();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertNotNull(request);
        // The permission is granted in the shadow before the result is delivered, so later
        // permission checks see it too.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        dexter.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals(AntivirusDatabaseUpdaterService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void startUpUpdateRunsOnlyWhenDue() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Allowing updates over mobile data keeps the connection type from stopping the start-up
        // check.
        SP.getPrefs().edit().putBoolean("setting_update_via_mobile", true).commit();
        // A recorded database update makes this first start not due, so it sends no request.
        SP.setDBUpdateDone();
        start();
        // Removing the stored time makes the second start due.
        SP.getPrefs().edit().remove("db_update_time").commit();
        start();
        TestSupport.idleUntil(() -> api.requests().contains("GET /api/app/version"), 5000);
        // Exactly one app version request shows that only the second start checked.
        assertEquals(1, api.requests().stream().filter("GET /api/app/version"::equals).count());
    }

    @Test
    public void newVersionDialogOnlyForANewerVersion() {
        MainActivity a = start();
        // Parts are compared as numbers: against the installed 3.4.17, "3.4.18" is newer because
        // 18 > 17, and "3.4.9" is not because 9 < 17, though "9" sorts after "17" as text. "3.5"
        // counts as newer, while "3.4" and the non-numeric "x.y.z" are not offered.
        String[] newer = {"3.4.18", "3.5.0", "4.0.0", "3.5"};
        String[] notNewer = {"3.4.17", "3.4.9", "3.3.99", "2.9.30", "x.y.z", "3.4"};
        for (String v : notNewer) {
            assertNull(v, offer(a, v));
        }
        for (String v : newer) {
            Dialog d = offer(a, v);
            assertTrue(v, d != null && d.isShowing());
            d.dismiss();
        }
    }

    /** The dialog AppVersionSubscriber shows for a server answer of version v, or null. */
    private static Dialog offer(MainActivity a, String v) {
        // If the latest dialog is the same before and after, no dialog was shown and the result is
        // null.
        Dialog before = ShadowDialog.getLatestDialog();
        AppVersionResponse r = new AppVersionResponse();
        r.version = v;
        r.url = "https://vendor.example/security.apk";
        // onNext is called directly on the test thread, so the decision is checked without any
        // network call.
        new AppVersionSubscriber(a).onNext(r);
        Dialog after = ShadowDialog.getLatestDialog();
        return after == before ? null : after;
    }
}
