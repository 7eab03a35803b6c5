/*
 * Lists the phone numbers of the device's contacts so one can be added to the blacklist. It works
 * only with read-contacts permission; otherwise it requests the permission and starts nothing.
 * ContactsTask builds the list off the main thread while a ZProgressDialog is shown. For each
 * contact that has a phone number, it runs a second query for that contact's numbers and adds one
 * row per number, leaving out numbers found inside the device's own line number. A tap stores a
 * BLContact in TinyDB under "BLACKLIST_CONTACTS" unless the number is already there, then updates
 * BlacklistFrag and opens the blacklist screen.
 */
package com.zalvenia.security.components.blacklist;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.AddFromContactsFragBinding;
import com.zalvenia.security.dialogs.ZProgressDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class BLAddFromContactsFrag extends BaseFragment {

    private AddFromContactsFragBinding layout;
    /**
     * Stays null when the permission was missing at onStart, so onPause and stop check for null
     * before using it.
     */
    private ContactsTask contactsTask;

    /**
     * Stays null until the load finishes. Rows, and so taps, only exist once this adapter is
     * installed.
     */
    private ContactsAdapter contactsAdapter;

    private View.OnClickListener cItemClickListener;
    private ZProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.add_from_contacts_frag, container, false);

        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        cItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position indexes the loaded list directly, because that list is not
                // changed after loading.
                int itemPosition = layout.contacts.getChildLayoutPosition(v);

                TinyDB db = new TinyDB(getContext());
                ArrayList blContacts = db.getListObject("BLACKLIST_CONTACTS", BLContact.class);

                Person contact = contactsAdapter.contacts.get(itemPosition);
                // Exact string comparison, so the same number written two ways is stored twice. A
                // duplicate is only logged and the screen stays open.
                for (int i = 0; i < blContacts.size(); i++) {
                    if (((BLContact) blContacts.get(i)).number.equals(contact.number)) {
                        MOD.w("Contact already blocked: %s %s", contact.name, contact.number);
                        return;
                    }
                }
                // Stored with calls blocked and SMS not blocked, as the two-argument constructor
                // sets.
                blContacts.add(new BLContact(contact.name, contact.number));

                db.putListObject("BLACKLIST_CONTACTS", blContacts);
                BlacklistFrag.updateBlockedContacts(getContext(), blContacts);

                ((MainActivity) getActivity()).addFragment(((MainActivity) getActivity()).blacklistFrag);

                // This event fires on every successful add, as well as the one logged in onStart
                // when loading begins.
                GA.bl(getActivity(), "blacklist add contacts");

            }
        };

        layout.contacts.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        layout.contacts.setLayoutManager(llm);

        // Without the permission, no task, dialog or adapter is created, so the list stays empty
        // until onStart runs again with the permission granted.
        if (MOD.Permissions.isReadContactsGranted(getActivity())) {
            contactsTask = new ContactsTask();
            // The task starts before the dialog exists. onPostExecute runs later on the main
            // thread, after onStart returns, so it finds the dialog showing.
            contactsTask.execute();
            progressDialog = new ZProgressDialog(getContext());
            // Closing the dialog by hand leaves the screen. onPostExecute and onPause remove this
            // listener before their own dismiss.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // User closed progress dialog, go back to where you came from
                    getActivity().onBackPressed();
                }
            });
            progressDialog.show();
            GA.bl(getActivity(), "blacklist add contacts");
        } else {
            MOD.Permissions.requestReadContacts(getActivity());
        }

    }
    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listener first stops this dismiss from navigating back.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        progressDialog = null;

        // no task is started while the contacts permission is missing
        if (contactsTask != null && contactsTask.getStatus() == AsyncTask.Status.RUNNING) {
            contactsTask.cancel(true);
        }
    }
    private class ContactsTask extends AsyncTask<Void, Void, List<Person>> {
        @Override
        protected List<Person> doInBackground(Void... params) {
            return getContactList();
        }

        @Override
        protected void onPostExecute(List<Person> contacts) {
            super.onPostExecute(contacts);
            // The adapter is skipped if the task was cancelled, but the dialog is always closed
            // without navigating back.
            if (!isCancelled()) {
                contactsAdapter = new ContactsAdapter(contacts);
                layout.contacts.setAdapter(contactsAdapter);
            }
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.setOnDismissListener(null);
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Runs on the background thread. The outer cursor yields contact ids and names; one phone
     * query per contact turns them into one Person per number. Example: a contact with two numbers
     * gives two rows with the same name.
     */
    public List<Person> getContactList() {
        List<Person> contacts = new ArrayList<>();

        String[] projection = new String[]{
                ContactsContract.Contacts._ID,
                ContactsContract.Contacts.DISPLAY_NAME,
                ContactsContract.Contacts.HAS_PHONE_NUMBER
        };

        ContentResolver cr = getContext().getContentResolver();
        // Only contacts flagged with a phone number, sorted by display name from A to Z.
        Cursor cursor = cr.query(ContactsContract.Contacts.CONTENT_URI,
                projection,
                ContactsContract.Contacts.HAS_PHONE_NUMBER + "='1'",
                null,
                ContactsContract.Contacts.DISPLAY_NAME + " ASC");

        String id;
        String name;
        if (cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));

                int index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                // The name stays empty when the column is absent; unlike the call-log screen, no
                // "—" is put in its place.
                name = "";
                if (index > -1) {
                    name = cursor.getString(index);
                }

                String columns[] = { ContactsContract.CommonDataKinds.Phone.NUMBER };

                // A managedQuery cursor is managed by the activity, so these per-contact cursors
                // are not closed here.
                Cursor phoneCursor = getActivity().managedQuery(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        columns,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[] { String.valueOf(id) },
                        null);

                if (phoneCursor != null && phoneCursor.moveToFirst()) {
                    while (!phoneCursor.isAfterLast()) {

                        int phoneNumberIdx = phoneCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                        if (phoneNumberIdx > -1) {
                            Person p = new Person();
                            p.name = name;
                            p.number = phoneCursor.getString(phoneNumberIdx);
                            // The cursor moves forward before the own-number check, so a skipped
                            // number still advances the loop.
                            phoneCursor.moveToNext();

                            // getLine1Number can be null, for example when the SIM does not expose
                            // the number; in that case every number is kept.
                            TelephonyManager tMgr = (TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
                            // This is a substring test. An own line of "+15551234" excludes a
                            // contact stored as "5551234".
                            if (tMgr != null && tMgr.getLine1Number() != null && tMgr.getLine1Number().contains(p.number)) {
                                //same number as yours
                            } else {
                                contacts.add(p);
                            }
                        }
                    }
                }
            }
        }
        // Only the outer cursor is closed here; the phone cursors belong to the activity.
        cursor.close();

        return contacts;
    }

    /**
     * The same cleanup as onPause, including the null check for a task that was never started, for
     * callers outside the lifecycle.
     */
    public void stop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (contactsTask != null && contactsTask.getStatus() == AsyncTask.Status.RUNNING) {
            contactsTask.cancel(true);
        }
    }

    private class Person {
        private String name;
        private String number;

        public Person() {
            name = "";
            number = "";
        }

        public Person(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }

    private class ContactsAdapter extends RecyclerView.Adapter<ContactViewHolder> {
        private List<Person> contacts;

        public ContactsAdapter(List<Person> persons) {
            contacts = persons;
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.contact_item, parent, false);
            ContactViewHolder viewHolder = new ContactViewHolder(v);

            // All rows share the fragment's listener, which finds the tapped row from its layout
            // position.
            v.setOnClickListener(cItemClickListener);

            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ContactViewHolder holder, int position) {
            holder.contactName.setText(contacts.get(position).name);
            holder.contactNumber.setText(contacts.get(position).number);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    private class ContactViewHolder extends RecyclerView.ViewHolder {
        public TextView contactName;
        public TextView contactNumber;

        public ContactViewHolder(View itemView) {
            super(itemView);

            contactName = (TextView) itemView.findViewById(R.id.contact_name);
            contactNumber = (TextView) itemView.findViewById(R.id.contact_number);
        }
    }

    @Override
    protected String getFragmentName() {
        return "screen bl add from contacts";
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
