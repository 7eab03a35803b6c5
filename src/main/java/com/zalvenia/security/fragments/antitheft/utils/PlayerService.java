package com.zalvenia.security.fragments.antitheft.utils;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;

import androidx.media.VolumeProviderCompat;

import timber.log.Timber;

/**
 * Keeps an active media session that reports itself as playing, so hardware volume keys are sent
 * to this session instead of changing a local stream.
 */
public class PlayerService extends Service {

	private MediaSessionCompat mediaSession;

	@Override
	public void onCreate() {
		super.onCreate();

		mediaSession = new MediaSessionCompat(this, "PlayerService");

		//handle media buttons and transport controls
		mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);

		//report the session as playing
		mediaSession.setPlaybackState(new PlaybackStateCompat.Builder().setState(PlaybackStateCompat.STATE_PLAYING, 0, 0).build());

		//intercept hardware volume key presses
		VolumeProviderCompat volumeProvider = new VolumeProviderCompat(VolumeProviderCompat.VOLUME_CONTROL_RELATIVE, 1000, 1000) {
			// Relative volume control hands each key press here without changing the level (max
			// 1000, current 1000). Each press instead resets the alarm player to full volume and
			// the music stream to index 20, with no volume UI (flags 0).
			@Override
			public void onAdjustVolume(int direction) {
				Timber.w("onAdjustVolume: %d", direction);
				if (AlarmPlayer.fcmAlert != null) {
					AlarmPlayer.fcmAlert.setVolume(1, 1);
				} else {
					Timber.w("onAdjustVolume: fcmAler null");
				}
				if (AlarmPlayer.audioManager != null) {
					AlarmPlayer.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 20, 0);
				} else {
					Timber.w("onAdjustVolume: audioManager null");
				}
			}
		};
		mediaSession.setPlaybackToRemote(volumeProvider);

		//enabling buttons to come into our service
		mediaSession.setActive(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releasing the session gives the volume keys back to the system.
		mediaSession.release();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
