/*
 * Main blacklist screen: a master switch, a count and a list of rows built from the TinyDB list
 * "BLACKLIST_CONTACTS", plus buttons that open add and edit screens through MainActivity. The
 * switch state is saved with SP and copied to PhoneCallStateListener.blackListEnabled. Turning it
 * on may show a warning dialog or request CALL_PHONE permission, and either can turn it back off.
 * The static updateBlockedContacts methods write the list here and in BLEditContactFrag, and each
 * write resets PhoneCallStateListener.contacts to null. An SMS toggle that had to wait for
 * permission is remembered in selectedContact until setTouchedSMSBlocked finishes it.
 */
package com.zalvenia.security.components.blacklist;

import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.components.blacklist.phone.PhoneCallStateListener;
import com.zalvenia.security.databinding.BlacklistFragBinding;
import com.zalvenia.security.dialogs.SMS444WarningDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.SP;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;

public class BlacklistFrag extends BaseFragment {
    private BlacklistFragBinding layout;
    private BLContact selectedContact;

    @Override
    protected String getFragmentName() {
        return "screen blacklist";
    }

    @Override
    public int getTitle() {
        return R.string.mn_blacklist;
    }

    @Override
    public boolean isPaid() {
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.blacklist_frag, container, false);
        return layout.getRoot();
    }

    /**
     * Switch off gives 0.5 alpha, disabled row checkboxes and a disabled add button; switch on
     * gives full alpha and enables them. The cast holds because loadContacts adds only
     * BLSingleBlockedContact rows to blList.
     */
    private void checkContactsDimmed() {
        float alpha = 1f;
        if(!layout.blToggle.isChecked()) {
            alpha = 0.5f;
        }

        for(int i = 0; i < layout.blList.getChildCount(); i++){
            ((BLSingleBlockedContact)layout.blList.getChildAt(i)).setDimmed(layout.blToggle.isChecked());
        }

        MOD.setViewAlpha(layout.blList, alpha);
        MOD.setViewAlpha(layout.addContact, alpha);
        MOD.setViewAlpha(layout.miscContainer, alpha);
        layout.addContact.setEnabled(layout.blToggle.isChecked());
    }

    @Override
    public void onStart() {
        super.onStart();

        // This button switches to the add-number panel on this screen rather than opening another
        // screen.
        layout.addContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAddingNumber();
            }
        });

        layout.addFromContacts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The contacts picker opens only with READ_CONTACTS granted; otherwise only a
                // permission request is made here.
                if(MOD.Permissions.isReadContactsGranted(getActivity())) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.blAddFromContactsFragment = new BLAddFromContactsFrag();
                    activity.addFragment(activity.blAddFromContactsFragment);
                    GA.bl(getActivity(), "blacklist");
                }
                else{
                    MOD.Permissions.requestReadContacts(getActivity());
                }
            }
        });

        layout.addFromCallHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(MOD.Permissions.isReadCallLogGranted(getActivity())) {
                    MainActivity activity = (MainActivity) getActivity();
                    activity.blAddFromCallLogFragment = new BLAddFromCallLogFrag();
                    activity.addFragment(activity.blAddFromCallLogFragment);
                }
                else{
                    MOD.Permissions.requestReadCallLog(getActivity());
                }
            }
        });

        // The edit screen gets a null contact, which it turns into a new blank contact when it
        // starts.
        layout.addNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity) getActivity();
                activity.blEditContactFragment = new BLEditContactFrag();
                activity.addFragment(activity.blEditContactFragment);
                activity.blEditContactFragment.setContact(null);
            }
        });

        layout.blToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The switch's state has already changed when this runs; the list is dimmed first,
                // then the state is saved and copied to the listener's flag.
                checkContactsDimmed();
                SP.setBlackListEnabled(layout.blToggle.isChecked());
                PhoneCallStateListener.blackListEnabled = layout.blToggle.isChecked();
                if(layout.blToggle.isChecked()){
                    showAndroid444Warning();
                    GA.bl(getActivity(), "blacklist on");
                }
                else {
                    GA.bl(getActivity(), "blacklist off");
                }
            }
        });


        // setChecked does not fire the click listener, so restoring the saved state shows no
        // warning; rows are built before dimming so they get the right enabled state.
        layout.blToggle.setChecked(SP.getBlackListEnabled());
        loadContacts();
        checkContactsDimmed();
        GA.bl(getActivity(), "blacklist");
    }

    /**
     * Turning on needs the warning accepted once and CALL_PHONE granted. If either is missing, the
     * switch goes back off, is saved as off (also in PhoneCallStateListener's flag) and is
     * re-dimmed.
     */
    private void showAndroid444Warning(){
        if(SP.sms444WarningAccepted()){
            if(!MOD.Permissions.isCallPhoneGranted(getActivity())) {
                layout.blToggle.setChecked(false);
                SP.setBlackListEnabled(layout.blToggle.isChecked());
                PhoneCallStateListener.blackListEnabled = layout.blToggle.isChecked();
                checkContactsDimmed();
                MOD.Permissions.requestCallPhone(getActivity());
            }
        }
        else {
            // The result is read on dismiss from SP.sms444WarningAccepted, so any way of closing
            // the dialog goes through this check.
            SMS444WarningDialog dialog = new SMS444WarningDialog(getContext());
            dialog.show();
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (SP.sms444WarningAccepted()) {
                        if (!MOD.Permissions.isCallPhoneGranted(getActivity())) {
                            layout.blToggle.setChecked(false);
                            SP.setBlackListEnabled(layout.blToggle.isChecked());
                            PhoneCallStateListener.blackListEnabled = layout.blToggle.isChecked();
                            checkContactsDimmed();
                            MOD.Permissions.requestCallPhone(getActivity());
                        }
                    }
                    else {
                        getActivity().onBackPressed();
                        layout.blToggle.setChecked(false);
                        SP.setBlackListEnabled(layout.blToggle.isChecked());
                        PhoneCallStateListener.blackListEnabled = layout.blToggle.isChecked();
                        checkContactsDimmed();
                    }
                }
            });
        }
    }

    /**
     * A null stored list counts as empty, giving a count of 0 and no rows. Old rows are removed
     * first, so repeated calls rebuild rather than add duplicates.
     */
    private void loadContacts(){
        ArrayList<BLContact> bc = new TinyDB(getContext()).getListObject("BLACKLIST_CONTACTS", BLContact.class);
        if(bc == null){
            bc = new ArrayList<>();
        }
        layout.blBlockedNum.setText(Integer.toString(bc.size()));
        layout.blList.removeAllViews();

        View.OnClickListener cbClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the list element passed to the row, so toggling changes that object
                // directly.
                BLContact contact = (BLContact)v.getTag();
                switch (v.getId()){
                    case R.id.block_calls:
                        contact.blockCalls = !contact.blockCalls;
                        // Any toggle that completes clears a pending SMS toggle left from an
                        // earlier permission request.
                        selectedContact = null;
                        break;
                    case R.id.block_sms:
                        if(MOD.Permissions.isReceiveSMSGranted(getActivity())) {
                            contact.blockSMS = !contact.blockSMS;
                            selectedContact = null;
                        }
                        else{
                            contact.blockSMS = false;
                            // Without RECEIVE_SMS permission, the contact is remembered so
                            // setTouchedSMSBlocked can turn SMS blocking on later.
                            selectedContact = contact;
                            ((CheckBox) v).setChecked(false);
                            MOD.Permissions.requestReceiveSMS(getActivity());
                        }
                        break;
                }
                // contact is the row's tag object and is saved by matching its number.
                updateBlockedContacts(getContext(), contact);
            }
        };

        // The name and number views are both tagged with the contact, so either one opens the
        // editor for it.
        View.OnClickListener editContactClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = (MainActivity)getActivity();
                activity.blEditContactFragment = new BLEditContactFrag();
                activity.addFragment(activity.blEditContactFragment);
                activity.blEditContactFragment.setContact((BLContact) v.getTag());
            }
        };

        for(int i = 0; i < bc.size(); i++){
            BLSingleBlockedContact row = new BLSingleBlockedContact(getContext(), bc.get(i));
            row.setCBClickListener(cbClickListener);
            row.setEditClickListener(editContactClickListener);
            layout.blList.addView(row);
        }
    }

    /**
     * Replaces the whole stored list, then sets PhoneCallStateListener.contacts to null.
     */
    public static void updateBlockedContacts(Context context, ArrayList<BLContact> newList){
        TinyDB db = new TinyDB(context);
        db.putListObject("BLACKLIST_CONTACTS", newList);
        PhoneCallStateListener.contacts = null;
    }

    /**
     * Replaces only the first stored entry with the same number, then writes the whole list back.
     * For example, with stored [A(111), B(222)] and a contact numbered 222, the result is [A,
     * contact]. With no match, the list is written back unchanged.
     */
    public static void updateBlockedContacts(Context context, BLContact contact){
        ArrayList<BLContact> bc = new TinyDB(context).getListObject("BLACKLIST_CONTACTS", BLContact.class);

        for(int i = 0; i < bc.size(); i++){
            if(bc.get(i).number.equals(contact.number)) {
                bc.set(i, contact);
                break;
            }
        }
        updateBlockedContacts(context, bc);
    }

    /**
     * setFirstScreen and setAddingNumber always show one of contactsList and addNumber and hide
     * the other, so this visibility tells which panel is showing.
     */
    public boolean isAddingNumber() {
        return layout.addNumber.getVisibility() == View.VISIBLE;
    }

    public void setFirstScreen() {
        layout.contactsList.setVisibility(View.VISIBLE);
        layout.addNumber.setVisibility(View.GONE);
    }

    public void setAddingNumber() {
        layout.contactsList.setVisibility(View.GONE);
        layout.addNumber.setVisibility(View.VISIBLE);
    }

    /**
     * Unlike a tap on the switch, this turns blocking on without the warning dialog or the
     * permission check.
     */
    public void turnON() {
        layout.blToggle.setChecked(true);
        checkContactsDimmed();
        SP.setBlackListEnabled(layout.blToggle.isChecked());
        PhoneCallStateListener.blackListEnabled = layout.blToggle.isChecked();
    }

    /**
     * Does nothing unless an SMS toggle is pending. Otherwise it sets SMS blocking on, saves it by
     * number, clears the pending contact and rebuilds the rows so the checkbox shows as checked.
     */
    public void setTouchedSMSBlocked() {
        if(selectedContact != null){
            selectedContact.blockSMS = true;
            updateBlockedContacts(getContext(), selectedContact);
            selectedContact = null;
            loadContacts();
        }
    }
}
