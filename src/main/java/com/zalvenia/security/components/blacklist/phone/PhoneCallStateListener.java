/*
 * Blocks incoming calls from blacklisted numbers. When the phone starts ringing and the blacklist
 * is enabled, it mutes the ring stream, ends the call through the telephony service's hidden
 * interface and then unmutes. The contact list and the enabled flag are static, so every instance
 * in the process shares them. They are loaded lazily from TinyDB under the BLACKLIST_CONTACTS key:
 * the constructor loads them, and each call-state change retries the load if it hasn't happened
 * yet.
 */
package com.zalvenia.security.components.blacklist.phone;

import android.content.Context;
import android.media.AudioManager;
import android.os.RemoteException;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ITelephony;
import com.zalvenia.security.components.blacklist.BLContact;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.TinyDB;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class PhoneCallStateListener extends PhoneStateListener {
    public static ArrayList<BLContact> contacts;
    public static boolean blackListEnabled;
    private Context context;


    public PhoneCallStateListener(Context context) {
        this.context = context;
        checkBlockedContactsList();
    }

    /**
     * Both statics are filled only while contacts is null, so after the first load the same list
     * and flag serve every later call, and contacts saved afterwards are not read again in this
     * process.
     */
    private void checkBlockedContactsList() {
        if (contacts == null) {
            MOD.init(context);
            TinyDB tinyDB = new TinyDB(context);
            contacts = (ArrayList<BLContact>) tinyDB.getListObject("BLACKLIST_CONTACTS", BLContact.class);
            blackListEnabled = SP.getBlackListEnabled();
        }
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        checkBlockedContactsList();
        if (state == TelephonyManager.CALL_STATE_RINGING &&
                blackListEnabled &&
                isIncomingNumberIsBlackListed(incomingNumber)) {

            AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // The ring stream stays muted while the call is ended and is unmuted afterwards;
            // because each exception from the reflection block is caught, the unmute still runs
            // when ending the call fails.
            audioManager.setStreamMute(AudioManager.STREAM_RING, true);

            // End the call through the hidden ITelephony interface obtained via reflection
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                Class telephonyManagerClass = Class.forName(telephonyManager.getClass().getName());
                // getITelephony is not public on TelephonyManager, so it is looked up on the
                // runtime class and made accessible before it is invoked; if the method is
                // missing, the NoSuchMethodException handler catches it and the call is not hung
                // up.
                Method telStateMethod = telephonyManagerClass.getDeclaredMethod("getITelephony");
                telStateMethod.setAccessible(true);
                ITelephony telephony = (ITelephony) telStateMethod.invoke(telephonyManager);
                MOD.w("Blocking " + incomingNumber);
                telephony = (ITelephony) telStateMethod.invoke(telephonyManager);
                try {
                    telephony.silenceRinger();
                } catch (RemoteException e) {
                    e.printStackTrace();
                } catch (SecurityException e) {
                    e.printStackTrace();
                }

                telephony.endCall();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (RemoteException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            audioManager.setStreamMute(AudioManager.STREAM_RING, false);
        }
        super.onCallStateChanged(state, incomingNumber);


    }

    private boolean isIncomingNumberIsBlackListed(String incomingNumber) {

        // Linear scan that stops at the first contact whose isBlocked accepts the number; an empty
        // list returns false.
        for (int i = 0; i < contacts.size(); i++) {
            BLContact contact = contacts.get(i);
            MOD.w("checking block: %d %s %s %b", contacts.size(), incomingNumber, contact.number, contact.isBlocked(incomingNumber));
            if (contact.isBlocked(incomingNumber)) {
                return true;
            }
        }
        return false;
    }
}
