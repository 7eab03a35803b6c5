/*
 * Drives the antivirus settings page of MainActivity under Robolectric and checks what its
 * switches store in SP, which alarm they arm and which service they start. Each test reaches the
 * page through settings(), which relies on the launcher start, page lookup and click helpers of
 * AntivirusTestBase. The second test first installs the signature database through
 * updateDatabase(), because without it the options stay off.
 */
package com.zalvenia.security.fragments.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.activity.MainActivity;
import com.zalvenia.security.av.AVScanScheduleBroadcastReceiver;
import com.zalvenia.security.fragments.antivirus.service.scanner.realtime.RealtimeProtectionService;
import com.zalvenia.security.fragments.base.Pages;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/** The antivirus settings page. */
@RunWith(RobolectricTestRunner.class)
public class AntivirusSettingsTest extends AntivirusTestBase {

    /**
     * Opens the app, moves to the antivirus start page and presses its settings button. The idle
     * in between lets the navigation finish before click() looks the button up in the current
     * page.
     */
    private static MainActivity settings() {
        MainActivity activity = start();
        activity.navigateTo(Pages.ANTIVIRUS_START);
        idle();
        click(activity, R.id.settings);
        assertTrue(page(activity) instanceof AntivirusSettingsFragment);
        return activity;
    }

    @Test
    public void optionsNeedTheDatabase() {
        // No database update runs here, so turning on scan on install is refused: the setting
        // stays false and the latest dialog carries the update-database message.
        MainActivity activity = settings();
        click(activity, R.id.on_install);
        assertFalse(SP.getAntivirusScanOnInstall());
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(app.getString(R.string.you_need_to_update_database), message.getText().toString());
    }

    @Test
    public void optionsAreSavedAndTheScheduleArmed() {
        // The update has to run before the page opens, otherwise the option clicks below are
        // refused as in the test above.
        updateDatabase();
        MainActivity activity = settings();
        click(activity, R.id.on_install);
        click(activity, R.id.on_charging);
        click(activity, R.id.schedule);
        assertTrue(SP.getAntivirusScanOnInstall() && SP.getAntivirusScanOnCharging() && SP.getAntivirusScheduleScan());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content).getVisibility());

        click(activity, R.id.day2);
        assertTrue(SP.getScheduleDay(2));
        // the schedule turned off and on again, the day still ticked: armed again
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Switching the schedule off cancels the alarm, so the shadow has none pending.
        click(activity, R.id.schedule);
        assertNull(alarms.getNextScheduledAlarm());
        click(activity, R.id.schedule);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        Calendar at = Calendar.getInstance();
        at.setTimeInMillis(alarm.triggerAtTime);
        // The day2 box was ticked above, and the test expects the re-armed alarm to fall on a
        // Wednesday.
        assertEquals(Calendar.WEDNESDAY, at.get(Calendar.DAY_OF_WEEK));
        // armed at the time the page shows
        assertEquals(String.format("%02d : %02d", at.get(Calendar.HOUR_OF_DAY), at.get(Calendar.MINUTE)),
                ((TextView) activity.findViewById(R.id.time)).getText().toString());
        // The trigger lies in the future, so the alarm does not fire at once.
        assertTrue(alarm.triggerAtTime > System.currentTimeMillis());
        assertEquals(AVScanScheduleBroadcastReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());

        // Turning on realtime protection both stores the flag and asks for
        // RealtimeProtectionService. started() fails if no start of that class was requested.
        click(activity, R.id.realtime);
        assertTrue(SP.getAntivirusScanRealtime());
        started(RealtimeProtectionService.class);
    }
}
