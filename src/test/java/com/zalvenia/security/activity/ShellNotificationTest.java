/*
 * Tests the buttons of the controls notification that MainActivity posts on start. tap() inflates
 * the notification's layout, clicks one button and checks that the resulting intent targets
 * MainActivity. It then starts a new MainActivity with that intent and returns its current page.
 * The web filter button leads to the licence page unless a purchase was delivered first.
 */
package com.zalvenia.security.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.FrameLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.fragments.antivirus.AntivirusStartFragment;
import com.zalvenia.security.fragments.battery.BatteryStartFragment;
import com.zalvenia.security.fragments.main.LicenseFragment;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.fragments.memory.MemoryStartFragment;
import com.zalvenia.security.fragments.webfilter.WebfilterStartFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quick actions of the controls notification open MainActivity on their page. */
@RunWith(RobolectricTestRunner.class)
public class ShellNotificationTest extends ShellTestBase {

    /** Taps a button of the controls notification that MainActivity posted; returns the page it opens. */
    private static Object tap(int button) {
        Context app = RuntimeEnvironment.getApplication();
        // getNotification returns null when nothing was posted under this id, and reading
        // contentView would then fail.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1232131);
        // apply inflates a new copy of the notification layout; clicking a button fires the
        // pending intent bound to it, which Robolectric records as a started activity.
        n.contentView.apply(app, new FrameLayout(app)).findViewById(button).performClick();
        Intent intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Every tap starts a separate MainActivity, so one tap's page does not carry into the
        // next.
        return page(start(intent));
    }

    @Test
    public void quickActionsOpenTheirPages() {
        start();
        assertTrue(tap(R.id.notification_main) instanceof MainFragmentTiles);
        assertTrue(tap(R.id.notification_antivirus) instanceof AntivirusStartFragment);
        assertTrue(tap(R.id.notification_mem_cleaner) instanceof MemoryStartFragment);
        assertTrue(tap(R.id.notification_battery) instanceof BatteryStartFragment);
    }

    @Test
    public void webfilterActionKeepsTheLicenceGate() {
        start();
        assertTrue(tap(R.id.notification_webfilter) instanceof LicenseFragment);
    }

    @Test
    public void webfilterActionOpensWebfilterWhenLicensed() {
        TestSupport.makeBillingAvailable();
        // The purchase goes through the first activity; the one started by the tap then sees an
        // active licence.
        TestSupport.deliverPurchase(start());
        assertTrue(tap(R.id.notification_webfilter) instanceof WebfilterStartFragment);
    }
}
