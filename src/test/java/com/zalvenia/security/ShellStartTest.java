/*
 * Robolectric tests of MainActivity's start and page switching. Each test launches the activity
 * from the app's launcher intent, drives it with clicks and back presses, and checks which
 * fragment fills the content container. Values written through SP before launch select the main
 * layout or the signed-in state.
 */
package com.zalvenia.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.fragments.antitheft.AntitheftPasswordFragment;
import com.zalvenia.security.fragments.battery.BatteryStartFragment;
import com.zalvenia.security.fragments.main.MainFragmentLines;
import com.zalvenia.security.fragments.main.MainFragmentTiles;
import com.zalvenia.security.fragments.parental.ParentalLockPasswordFragment;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    /**
     * setup() creates, starts and resumes the activity. Idling the main looper afterwards runs
     * posted work, such as fragment transactions, before any assertion.
     */
    static MainActivity launch() {
        Context app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void launcherOpensTilesWithControlsNotification() {
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragmentTiles);
        assertEquals(View.GONE, activity.findViewById(R.id.lines_buttons).getVisibility());
        NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // The launch is expected to have posted a notification with id 1232131.
        assertNotNull(shadowOf(nm).getNotification(1232131));
    }

    @Test
    public void backAndLogoReturnToTheMainPage() {
        MainActivity activity = launch();
        activity.findViewById(R.id.main_battery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof BatteryStartFragment);
        // Back from a feature page is expected to return to the tiles page.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragmentTiles);
        activity.findViewById(R.id.main_mem_cleaner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Clicking the logo on the memory cleaner page is expected to finish this activity and
        // start MainActivity again as the next started activity.
        activity.findViewById(R.id.logo).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void linesSettingOpensLinesPage() {
        // Stored before launch so the first main page is built as lines, with the lines buttons
        // shown.
        SP.setMainLayoutTiles(false);
        MainActivity activity = launch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MainFragmentLines);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lines_buttons).getVisibility());
    }

    /** Licensed and signed in, with the clock set back behind the last login: tiles, lines and bar still ask for the password. */
    @Test
    public void clockSetBackStillAsksForPassword() {
        SP.setAuthKeyToken("token");
        SP.setAntitheftPassword("1234");
        TestSupport.makeBillingAvailable();
        // Runs once per layout. Each pass launches a new activity so the main page is built with
        // the layout just stored.
        for (boolean tiles : new boolean[]{true, false}) {
            SP.setMainLayoutTiles(tiles);
            MainActivity activity = launch();
            TestSupport.deliverPurchase(activity);
            // The tiles page has only the two main entries. The lines page adds the menu entries
            // for the same two features, making four clicks.
            int[] entries = tiles ? new int[]{R.id.main_antitheft, R.id.main_parental_control}
                    : new int[]{R.id.main_antitheft, R.id.main_parental_control, R.id.menu_antitheft, R.id.menu_parental_lock};
            for (int id : entries) {
                // Reset before every click to one day (86,400,000 ms) ahead of now, so the last
                // login lies in the future, as it would after the clock was set back.
                SP.setAntitheftLastLoginTime(System.currentTimeMillis() + 24 * 60 * 60 * 1000L);
                activity.findViewById(id).performClick();
                shadowOf(Looper.getMainLooper()).idle();
                boolean antitheft = id == R.id.main_antitheft || id == R.id.menu_antitheft;
                assertEquals(antitheft ? AntitheftPasswordFragment.class : ParentalLockPasswordFragment.class,
                        activity.getSupportFragmentManager().findFragmentById(R.id.content).getClass());
                // Returns to the main page so the next entry id can be found and clicked.
                activity.onBackPressed();
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }
}
