package com.zalvenia.security.components.blacklist.phone;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

public class PhoneCallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        MOD.init(context);
        if (SP.getBlackListEnabled()) {
            TelephonyManager telephony = (TelephonyManager)
                    context.getSystemService(Context.TELEPHONY_SERVICE);
            // A new listener is registered on every broadcast, and only while the blacklist
            // setting is on when that broadcast arrives.
            telephony.listen(new PhoneCallStateListener(context), PhoneCallStateListener.LISTEN_CALL_STATE);
        }
    }
}
