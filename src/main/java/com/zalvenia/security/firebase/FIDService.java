/*
 * Reacts to Firebase instance-ID token refreshes. It saves the new token in SP and, only when an
 * auth token is stored, sends it with ZApplication.deviceId to the server through
 * updateDeviceToken. The request is subscribed on the io scheduler and its result is observed on
 * the main thread. Success is only logged, and when no auth token is stored the token is kept only
 * in SP.
 */
package com.zalvenia.security.firebase;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.zalvenia.security.ZApplication;
import com.zalvenia.security.api.base.GSubscriber;
import com.zalvenia.security.api.body.DeviceTokenBody;
import com.zalvenia.security.api.result.SimpleResult;
import com.zalvenia.security.utils.SP;
import com.zalvenia.security.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class FIDService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        // SP is initialised here because the service is entered directly from Firebase, and SP is
        // used right after.
        SP.init(this);
        String token = FirebaseInstanceId.getInstance().getToken();
        Timber.d("Refreshed token: %s", token);
        SP.setFCMToken(token);
        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(final String token) {
        Utils.init(getApplicationContext());
        String authKeyToken = SP.getAuthKeyToken();
        // With no stored auth token the upload is skipped, and the token stays only in SP.
        if (authKeyToken != null) {
            ZApplication.api().updateDeviceToken(authKeyToken, new DeviceTokenBody(ZApplication.deviceId, token))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe(new GSubscriber<SimpleResult>() {
                        @Override
                        public void onNext(SimpleResult result) {
                            super.onNext(result);
                            Timber.w("token saved: %s", token);
                        }
                    });
        }
    }
}
