package com.zalvenia.security.fragments.antitheft.utils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.zalvenia.security.R;

import timber.log.Timber;

/**
 * The antitheft alarm: a loud looping tone on the music stream. PlayerService, started with it,
 * keeps the volume keys from turning it down; stopping it is up to the caller (stopNotification and
 * stopping PlayerService).
 */
public class AlarmPlayer {

    public static MediaPlayer fcmAlert;
    public static AudioManager audioManager;

    public static boolean isPlaying() {
        return fcmAlert != null && fcmAlert.isPlaying();
    }

    public static void playNotification(Context context) {
        Context app = context.getApplicationContext();
        stopNotification();

        audioManager = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

        // create returns null when the sound cannot be prepared
        fcmAlert = MediaPlayer.create(app, R.raw.alarm);
        if (fcmAlert == null) {
            Timber.w("playNotification: alarm sound not available");
            return;
        }
        fcmAlert.setLooping(true);
        fcmAlert.setVolume(1, 1);
        fcmAlert.start();

        app.startService(new Intent(app, PlayerService.class));
    }

    public static void stopNotification() {
        if (fcmAlert != null) {
            fcmAlert.stop();
            fcmAlert.release();
            fcmAlert = null;
        }
    }
}
