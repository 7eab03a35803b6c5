package com.zalvenia.security.components.blacklist.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

public class PhoneCallReceiver extends BroadcastReceiver {
    private static PhoneCallStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {
        MOD.init(context);
        if (SP.getBlackListEnabled() && listener == null) {
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // One listener is registered per process, on the first broadcast that arrives while
            // the blacklist setting is on; it checks the shared enabled flag on every call state.
            listener = new PhoneCallStateListener(context.getApplicationContext());
            telephony.listen(listener, PhoneCallStateListener.LISTEN_CALL_STATE);
        }
    }
}
