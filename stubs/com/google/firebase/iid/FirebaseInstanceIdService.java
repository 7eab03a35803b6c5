package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for com.google.firebase.iid.FirebaseInstanceIdService of firebase-iid up to 17.x (not
 * served here; firebase-iid 19 no longer has it). As there, Android starts the service with the
 * action com.google.firebase.INSTANCE_ID_EVENT when the instance-id token changes, and the service
 * answers with onTokenRefresh (here on the main thread).
 */
public class FirebaseInstanceIdService extends Service {

    public static final String ACTION_TOKEN_REFRESH = "com.google.firebase.INSTANCE_ID_EVENT";

    /**
     * Called when the token has changed; FirebaseInstanceId.getInstance().getToken() gives the new one.
     */
    public void onTokenRefresh() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_TOKEN_REFRESH.equals(intent.getAction())) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
