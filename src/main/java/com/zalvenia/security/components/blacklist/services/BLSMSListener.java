/*
 * Reacts to SMS_RECEIVED broadcasts while the blacklist is enabled. Each PDU in the intent is
 * parsed into a message and the blacklist is reloaded from TinyDB. If the sender matches a contact
 * with SMS blocking on, a status-bar notification is shown and the remaining PDUs are skipped. The
 * message itself is only flagged; nothing here stops or deletes it.
 */
package com.zalvenia.security.components.blacklist.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.zalvenia.security.R;
import com.zalvenia.security.components.blacklist.BLContact;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;

public class BLSMSListener extends BroadcastReceiver {
    private ArrayList<BLContact> contacts;

    @Override
    public void onReceive(Context context, Intent intent) {
        MOD.init(context);
        if (SP.getBlackListEnabled() && intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {

            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            if (bundle != null) {
                try {

                    // A missing or non-array pdus extra throws inside the try and is caught below,
                    // so the broadcast is ignored rather than crashing the receiver.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    msgs = new SmsMessage[pdus.length];
                    for (int i = 0; i < msgs.length; i++) {
                        msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String smsMessageBody = msgs[i].getMessageBody();
                        String smsMessageSender = msgs[i].getOriginatingAddress();
                        MOD.init(context);
                        TinyDB tinyDB = new TinyDB(context);
                        contacts = (ArrayList<BLContact>) tinyDB.getListObject("BLACKLIST_CONTACTS", BLContact.class);
                        if (isBadSMS(smsMessageSender, smsMessageBody)) {
                            MOD.showStatusBarNotification(context, context.getString(R.string.bad_sms));
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A sender counts as bad when a contact with blockSMS set equals it by number or by name, e.g.
     * sender "+100" and a contact numbered "+100"; matching is exact string equality, so "100"
     * would not match.
     */
    private boolean isBadSMS(String smsMessageSender, String smsMessageBody) {
        for (int i = 0; i < contacts.size(); i++) {
            BLContact contact = contacts.get(i);
            if (contact.blockSMS && (contact.number.equals(smsMessageSender) || contact.name.equals(smsMessageSender))) {
                return true;
            }
        }
        return false;
    }
}
