/*
 * Checks antitheft parts that run outside the pages: the SIM-change broadcast receiver, the alarm
 * toggled by the test button, and the push-token refresh service. The SIM and token checks work on
 * the application object with Robolectric shadows for telephony, notifications and the package
 * manager. The alarm check goes through MainActivity, started by the base class. Results are read
 * from notification id 1, AlarmPlayer's static state, started and stopped service intents, SP, and
 * the local API server's account.
 */
package com.zalvenia.security.fragments.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.zalvenia.security.R;
import com.zalvenia.security.TestSupport;
import com.zalvenia.security.firebase.FIDService;
import com.zalvenia.security.fragments.antitheft.utils.AlarmPlayer;
import com.zalvenia.security.fragments.antitheft.utils.PlayerService;
import com.zalvenia.security.fragments.antitheft.utils.SIMWatcherReceiver;
import com.zalvenia.security.utils.SP;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

@RunWith(RobolectricTestRunner.class)
public class AntitheftDeviceTest extends AntitheftTestBase {

    /**
     * Returns the text of notification id 1, or null when nothing was posted; the SIM receiver's
     * report is read from there.
     */
    private static String simNotification(Application app) {
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return n == null ? null : n.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }

    /** A SIM state broadcast compares the SIM with the one stored when the module was switched on. */
    @Test
    public void simChangeIsNotified() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        // saveSimCardNumber reads the serial through TelephonyManager, so the permission and the
        // serial are set before it is called.
        shadowOf(telephony).setSimSerialNumber("89380010001");
        SIMWatcherReceiver.saveSimCardNumber(app);
        Intent simChanged = new Intent("android.intent.action.SIM_STATE_CHANGED");

        // With the AT_ENABLED and AT_SIM categories still unset, the broadcast posts nothing.
        app.sendBroadcast(simChanged);
        idle();
        assertNull(simNotification(app));

        // Once both categories are on, the same serial gives the same-SIM message; a different
        // serial then replaces it with the mismatch warning on the same id.
        SP.setATCategory("AT_ENABLED", true);
        SP.setATCategory("AT_SIM", true);
        app.sendBroadcast(simChanged);
        idle();
        assertEquals("You are using same SIM card", simNotification(app));

        shadowOf(telephony).setSimSerialNumber("89380010002");
        app.sendBroadcast(simChanged);
        idle();
        assertEquals("Warning, SIM card numbers do not match!", simNotification(app));
    }

    /** The test view starts the looping alarm at full volume with PlayerService, and stops both. */
    @Test
    public void testViewTogglesAlarm() {
        // Gives every media source a 1000 ms duration so the shadow MediaPlayer can prepare and
        // play.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Application app = RuntimeEnvironment.getApplication();
        AudioManager audio = app.getSystemService(AudioManager.class);
        start(false);

        click(R.id.test);
        assertTrue(AlarmPlayer.isPlaying());
        assertTrue(AlarmPlayer.fcmAlert.isLooping());
        // After the click, the music stream must be at its maximum volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertNotNull(startedService(PlayerService.class, null));

        // A second click toggles the alarm off: the player stops, and PlayerService is the next
        // stopped service.
        click(R.id.test);
        assertFalse(AlarmPlayer.isPlaying());
        assertEquals(PlayerService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    /** The manifest's token-refresh service sends the new token only for a signed-in account. */
    @Test
    public void tokenRefreshSentOnlyWhenSignedIn() {
        Application app = RuntimeEnvironment.getApplication();
        Intent event = new Intent("com.google.firebase.INSTANCE_ID_EVENT").setPackage(app.getPackageName());
        // Checks through the package manager that the manifest routes the instance-id event to
        // FIDService before the service is run.
        assertEquals(FIDService.class.getName(),
                app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name);
        String token = FirebaseInstanceId.getInstance().getToken();

        // Not signed in: the token is saved in SP, but no token request reaches the server. The
        // startCommand ids 1 and 2 keep the two starts distinct.
        Robolectric.buildService(FIDService.class, event).create().startCommand(0, 1);
        idle();
        assertEquals(token, SP.getFCMToken());
        assertFalse(api.requests().contains("POST /api/device/token"));

        // After signedIn, the same event sends the token; the account's pushToken on the server is
        // polled until it matches, and the auth token stays in SP.
        signedIn("1234");
        Robolectric.buildService(FIDService.class, event).create().startCommand(0, 2);
        TestSupport.idleUntil(() -> token.equals(api.account(EMAIL).pushToken), 5000);
        assertNotNull(SP.getAuthKeyToken());
    }
}
