/*
 * Robolectric test of the web filter start page, driven from the main activity. Installed packages
 * are faked through the shadow package manager, and the page lists only those it treats as
 * browsers. The toggle turns the filter on in two ways. While the accessibility service is off, a
 * tap opens a notice whose OK starts the accessibility settings for a result. Once Settings.Secure
 * lists the service and that result returns, the toggle and the SP flag follow. After that, taps
 * flip the flag directly and the browser rows show the protection state.
 */
package com.zalvenia.security.fragments.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.stub.VendorApiServer;
import com.zalvenia.security.ui.dialogs.ServiceInfoDialog;
import com.zalvenia.security.utils.SP;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WebfilterPageTest {

    /**
     * The flattened component name written into ENABLED_ACCESSIBILITY_SERVICES to mark the filter
     * service as switched on.
     */
    static final String SERVICE = "com.zalvenia.security.scanner/com.zalvenia.security.fragments.webfilter.service.ZasNewWebFilter";

    /**
     * Registers a package with only a name and a non-localized label, which is the text the
     * browser rows are expected to show.
     */
    static void install(String pkg, String label) {
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = ai;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /**
     * Runs everything posted to the main looper; the taps and activity results below post work
     * that must finish before the checks.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** Licence gate, two installed browsers listed, toggle through the accessibility dialog and settings. */
    @Test
    public void pageListsBrowsersAndTurnsOnThroughAccessibilitySettings() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        VendorApiServer server = TestSupport.startApi(tmp.newFolder("api"));
        install("com.android.chrome", "Chrome");
        install("org.mozilla.firefox", "Firefox");
        // Notes is installed as a non-browser, so it must not appear among the rows.
        install("com.example.notes", "Notes");
        TestSupport.makeBillingAvailable();
        // unlicensed: the notification's web-filter action leads to the licence page only
        MainActivity activity = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).setAction(MainActivity.NotificationActions.WEBFILTER)).setup().get();
        idle();
        // Without a licence, the notification's web-filter action lands on the licence page, not
        // on the web filter page.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof LicenseFragment);

        TestSupport.deliverPurchase(activity);
        activity.onBackPressed();
        idle();
        activity.findViewById(R.id.main_webfilter).performClick();
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof WebfilterStartFragment);

        LinearLayout browsers = activity.findViewById(R.id.browser_container);
        // Two of the three installed packages are listed.
        assertEquals(2, browsers.getChildCount());
        StringBuilder names = new StringBuilder();
        // Row order is not fixed, so the names are collected and checked by containment; each row
        // must read unprotected while the filter is off.
        for (int i = 0; i < browsers.getChildCount(); i++) {
            names.append(((TextView) browsers.getChildAt(i).findViewById(R.id.browser)).getText()).append(' ');
            assertEquals(app.getString(R.string.browser_unprotected),
                    ((TextView) browsers.getChildAt(i).findViewById(R.id.protection)).getText().toString());
        }
        // The joined names are the failure message, showing what was actually listed.
        assertTrue(names.toString(), names.toString().contains("Chrome") && names.toString().contains("Firefox"));

        // service off: the tap opens the notice, whose OK leads to the accessibility settings
        activity.findViewById(R.id.toggle_container).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ServiceInfoDialog);
        dialog.findViewById(R.id.ok_btn).performClick();
        idle();
        // The OK button starts the settings screen for a result, which is why the result can be
        // fed back below.
        Intent settings = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, settings.getAction());
        // Opening the settings alone does not turn the filter on.
        assertFalse(SP.getWebFilterEnabled());

        // the user switches the service on and comes back
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, SERVICE);
        // Delivering the result for that same intent makes the page check the service state again
        // and switch the toggle on.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        ToggleButton toggle = activity.findViewById(R.id.toggle);
        assertTrue(toggle.isChecked());
        assertTrue(SP.getWebFilterEnabled());

        // service on: the tap flips the stored flag directly and the rows follow it
        activity.findViewById(R.id.toggle_container).performClick();
        // No idle is needed here, because the flip happens within the click.
        assertFalse(toggle.isChecked());
        assertFalse(SP.getWebFilterEnabled());
        activity.findViewById(R.id.toggle_container).performClick();
        assertTrue(SP.getWebFilterEnabled());
        // With the filter on, the first row changes from unprotected to protected.
        assertEquals(app.getString(R.string.browser_protected),
                ((TextView) browsers.getChildAt(0).findViewById(R.id.protection)).getText().toString());
        server.stop();
    }
}
