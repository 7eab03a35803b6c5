/*
 * Exercises the licensed antitheft settings: the device-password gate, fingerprint unlock, module
 * switches that need device admin, and rows that ask for runtime permissions through Dexter. Every
 * test calls signedIn before start(true), so the menu first shows AntitheftPasswordFragment. The
 * gate must be passed by password or fingerprint before the main settings page with its switches
 * appears. Results are read both from SP categories and from the modules map the local API server
 * keeps for the account, where values are the strings true and false.
 */
package com.zalvenia.security.fragments.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.karumi.dexter.DexterActivity;
import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.fragments.antitheft.utils.DeviceAdmin;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;


@RunWith(RobolectricTestRunner.class)
public class AntitheftSettingsTest extends AntitheftTestBase {

    /** Licensed and signed in, the antitheft button asks for the device password. */
    @Test
    public void passwordGateWrongThenRight() {
        signedIn("1234");
        start(true);
        click(R.id.menu_antitheft);
        assertTrue(page() instanceof AntitheftPasswordFragment);

        // A wrong four-digit password keeps the gate shown and empties the field for the next try.
        type(R.id.password, "4321");
        click(R.id.login);
        assertTrue(page() instanceof AntitheftPasswordFragment);
        assertEquals("", ((TextView) view(R.id.password)).getText().toString());

        type(R.id.password, "1234");
        click(R.id.login);
        assertTrue(page() instanceof AntitheftMainFragment);
    }

    /** An enrolled fingerprint opens the settings like the right password. */
    @Test
    public void fingerprintOpensSettings() {
        Application app = RuntimeEnvironment.getApplication();
        // The permission and the fingerprint shadow are set before start(true), so the password
        // page finds hardware and enrolled prints when it opens.
        shadowOf(app).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprints = Shadow.extract(app.getSystemService(FingerprintManager.class));
        fingerprints.setIsHardwareDetected(true);
        fingerprints.setHasEnrolledFingerprints(true);
        signedIn("1234");
        start(true);
        click(R.id.menu_antitheft);
        assertTrue(page() instanceof AntitheftPasswordFragment);

        // authenticationSucceeds reports success to the pending authentication; idle lets the page
        // switch to the main fragment.
        fingerprints.authenticationSucceeds();
        idle();
        assertTrue(page() instanceof AntitheftMainFragment);
    }

    /** A module switch is stored and reported; lock waits for device admin. */
    @Test
    public void moduleSwitchesReachServer() {
        signedIn("1234");
        start(true);
        click(R.id.menu_antitheft);
        type(R.id.password, "1234");
        click(R.id.login);

        // Sound needs no device admin: SP is set at once and the server's sound entry becomes
        // true, while lock is still reported as false.
        click(R.id.at_sound);
        assertTrue(SP.getATCategory("AT_SOUND"));
        TestSupport.idleUntil(() -> "true".equals(api.account(EMAIL).modules.get("sound")), 5000);
        assertEquals("false", api.account(EMAIL).modules.get("lock"));

        // wipe asks for device admin too; the user answers no
        click(R.id.at_wipe);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();

        // Lock without device admin leaves AT_LOCK off, shows a dialog and reveals the
        // enable-admin button.
        click(R.id.at_lock);
        assertFalse(SP.getATCategory("AT_LOCK"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, view(R.id.enable_device_admin_btn).getVisibility());

        // the user grants device admin in the security settings and comes back
        Application app = RuntimeEnvironment.getApplication();
        // Marking DeviceAdmin active, then pausing and resuming the activity, acts as the return
        // from system settings; the resume is where the page sees admin and turns lock on.
        shadowOf(app.getSystemService(DevicePolicyManager.class)).setActiveAdmin(new ComponentName(app, DeviceAdmin.class));
        controller.pause().resume();
        idle();
        assertTrue(SP.getATCategory("AT_LOCK"));
        // Wipe, refused earlier, stays off in SP and on the server, so granting admin turns on
        // only the lock switch that was waiting.
        assertFalse(SP.getATCategory("AT_WIPE"));
        assertEquals(View.GONE, view(R.id.enable_device_admin_btn).getVisibility());
        // Both lock and deviceAdmin must reach the server within 5000 ms.
        TestSupport.idleUntil(() -> "true".equals(api.account(EMAIL).modules.get("lock"))
                && "true".equals(api.account(EMAIL).modules.get("deviceAdmin")), 5000);
        assertEquals("false", api.account(EMAIL).modules.get("wipe"));
    }

    /** A row whose permission was denied once shows why and still asks Android; each answer ends the request, so the next row can ask. */
    @Test
    public void rowsDeniedOnceStillAsk() throws Exception {
        // Clears any Dexter request left from an earlier test so the first row can start its own
        // request.
        TestSupport.forgetDexterRequest();
        signedIn("1234");
        start(true);
        click(R.id.menu_antitheft);
        type(R.id.password, "1234");
        click(R.id.login);

        Application app = RuntimeEnvironment.getApplication();
        int[] rows = {R.id.at_gps, R.id.at_sim, R.id.at_photo};
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
        String[] categories = {"AT_GPS", "AT_SIM", "AT_PHOTO"};
        // Each pass sets the rationale flag for its permission, clicks the row, builds the
        // DexterActivity it started and answers the request. Pass i = 1 (AT_SIM with
        // READ_PHONE_STATE) is denied; the GPS and photo rows are granted.
        for (int i = 0; i < rows.length; i++) {
            boolean grant = i != 1;
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(permissions[i], true);
            click(rows[i]);
            Intent request = shadowOf(app).getNextStartedActivity();
            // The category name serves as the assertion message, so a failure names the row.
            assertEquals(categories[i], DexterActivity.class.getName(), request.getComponent().getClassName());
            DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class, request).setup().get();
            ShadowActivity.PermissionsRequest asked = shadowOf(dexter).getLastRequestedPermission();
            assertNotNull(categories[i], asked);

            if (grant) {
                shadowOf(app).grantPermissions(permissions[i]);
            }
            dexter.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                    new int[]{grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
            idle();
            // The DexterActivity must finish after each answer, or the next row's request could
            // not start.
            assertTrue(dexter.isFinishing());
            // The switch ends on exactly when the permission was granted: AT_GPS and AT_PHOTO
            // true, AT_SIM false.
            assertEquals(categories[i], grant, SP.getATCategory(categories[i]));
        }
    }
}
