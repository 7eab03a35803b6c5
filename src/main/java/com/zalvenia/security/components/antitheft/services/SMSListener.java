/*
 * Handles incoming SMS as remote antitheft commands. When the antitheft and SMS switches are both
 * on, each received message part whose body contains "zalvenia" is passed to executeSMSCommand.
 * That method needs exactly three words and checks the third word against the stored antitheft
 * password. It then runs the second word as find, alarm, lock or wipe. Lock and wipe also require
 * device-admin rights and their own switches.
 */
package com.zalvenia.security.components.antitheft.services;

import android.app.admin.DevicePolicyManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Telephony;
import android.telephony.SmsMessage;

import com.zalvenia.security.components.antitheft.AntitheftFrag;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;

/**
 * Listens for SMS commands from other phones
 */
public class SMSListener extends BroadcastReceiver {
    public SMSListener() {

    }

    /**
     * Runs only for SMS_RECEIVED while both switches are on; any other broadcast is logged and
     * ignored.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        MOD.init(context);
        MOD.w("SMSListener antitheft enabled: %b |  SMS Enabled: %b",
                SP.getATCategory("AT_ENABLED"), SP.getATCategory("AT_SMS"));
        if (SP.getATCategory("AT_ENABLED")
                && SP.getATCategory("AT_SMS")
                && intent.getAction().equals(Telephony.Sms.Intents.SMS_RECEIVED_ACTION)) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    // The "pdus" extra holds one raw PDU per message part. Each part is parsed and
                    // checked on its own, so a command split across parts is never joined. A
                    // missing extra or a bad PDU throws, and the catch below takes it.
                    Object[] pdus = (Object[]) bundle.get("pdus");
                    final SmsMessage[] messages = new SmsMessage[pdus.length];
                    for (int i = 0; i < messages.length; i++) {
                        messages[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                        String msgBody = messages[i].getMessageBody();
                        // the body may carry the antitheft password, so only its length is logged
                        MOD.w("msgBody length: %d", msgBody.length());
                        // The match ignores case, so "Zalvenia find pw" passes. The position of
                        // the word is not checked here.
                        if (msgBody.toLowerCase().contains("zalvenia")) {
                            executeSMSCommand(context, msgBody);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Example: "  zalvenia   lock  pw " is trimmed and its runs of spaces collapse to "zalvenia
     * lock pw", giving command "lock" and password "pw". Only spaces are collapsed, so tabs or
     * newlines change the word count. The first word itself is not compared.
     */
    private void executeSMSCommand(Context context, String msgBody) {
        String[] tokens = msgBody.trim().replaceAll(" +", " ").split(" ");

        if (tokens.length != 3) {
            return;
        }

        String command = tokens[1];
        String password = tokens[2];

        String correctPassword = SP.getAntitheftPassword();

        // The match is exact and case-sensitive; with no stored password, every command is
        // refused.
        if (correctPassword == null || !password.equals(correctPassword)) {
            return;
        }

        // An unknown command matches no case and does nothing.
        switch (command) {
            case "find":
                AntitheftFrag.getLastKnownGPSLocation(context);
                break;
            case "alarm":
                AntitheftFrag.playNotification(context);
                break;
            case "lock":
                // Lock and wipe re-check device-admin status and their own switches, which find
                // and alarm do not.
                if (SP.isDeviceAdmin() && SP.getATCategory("AT_ENABLED") && SP.getATCategory("AT_LOCK")) {
                    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    // Sets the device unlock password to the antitheft password with flags 0, then
                    // locks. lockNow runs whether or not the reset succeeded; the result is only
                    // logged.
                    boolean success = dpm.resetPassword(
                            SP.getAntitheftPassword(), 0);
                    MOD.w("lock %b", success);
                    dpm.lockNow();
                }
                break;
            case "wipe":
                if (SP.isDeviceAdmin() && SP.getATCategory("AT_ENABLED") && SP.getATCategory("AT_WIPE")) {
                    DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
                    dpm.wipeData(0);
                }
                break;
        }
    }
}
