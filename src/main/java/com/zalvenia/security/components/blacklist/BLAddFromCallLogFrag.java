/*
 * Shows up to 30 distinct numbers from the call log so one can be added to the blacklist.
 * ContactsTask loads them in the background while a ZProgressDialog is shown, then installs a
 * ContactsAdapter. Tapping a row appends a BLContact to the "BLACKLIST_CONTACTS" list in TinyDB
 * unless that number is already there. It then passes the list to
 * BlacklistFrag.updateBlockedContacts and opens the blacklist screen. onPause and stop both close
 * the dialog without its back-navigation listener and cancel a running load.
 */
package com.zalvenia.security.components.blacklist;

import android.content.DialogInterface;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.CallLog;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvenia.security.R;
import com.zalvenia.security.activities.MainActivity;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.AddFromCallLogFragBinding;
import com.zalvenia.security.dialogs.ZProgressDialog;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;
import java.util.List;

public class BLAddFromCallLogFrag extends BaseFragment {
    private AddFromCallLogFragBinding layout;
    private ContactsTask contactsTask;

    /**
     * Stays null until the load finishes. Rows can only be tapped after that, because the click
     * listener is attached only to rows this adapter creates.
     */
    private ContactsAdapter contactsAdapter;

    /**
     * Built in onStart and given to every row view in onCreateViewHolder.
     */
    private View.OnClickListener cItemClickListener;
    private ZProgressDialog progressDialog;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        layout = DataBindingUtil.inflate(inflater, R.layout.add_from_call_log_frag, container, false);

        return layout.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        cItemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout position indexes the loaded list directly, because that list never
                // changes after loading.
                int itemPosition = layout.contacts.getChildLayoutPosition(v);

                TinyDB db = new TinyDB(getContext());
                // The whole stored blacklist, read fresh on each tap; its raw elements are cast to
                // BLContact below.
                ArrayList blContacts = db.getListObject("BLACKLIST_CONTACTS", BLContact.class);

                Person contact = contactsAdapter.contacts.get(itemPosition);
                // Duplicates are found by exact string equality, so "+15551234" and "5551234"
                // count as different numbers. A duplicate is only logged and the screen stays
                // open.
                for (int i = 0; i < blContacts.size(); i++) {
                    if (((BLContact) blContacts.get(i)).number.equals(contact.number)) {
                        MOD.w("Contact already blocked: %s %s", contact.name, contact.number);
                        return;
                    }
                }
                // The two-argument constructor blocks calls but not SMS.
                blContacts.add(new BLContact(contact.name, contact.number));

                // The list is saved before BlacklistFrag receives it, so the stored list and the
                // one passed on match.
                db.putListObject("BLACKLIST_CONTACTS", blContacts);
                BlacklistFrag.updateBlockedContacts(getContext(), blContacts);

                ((MainActivity) getActivity()).addFragment(((MainActivity) getActivity()).blacklistFrag);
            }
        };

        layout.contacts.setHasFixedSize(true);

        final LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        layout.contacts.setLayoutManager(llm);

        GA.bl(getActivity(), "blacklist add calllog");

        // The task starts before the dialog is created. onPostExecute runs later on the main
        // thread, after onStart has returned, so it finds the dialog already shown.
        contactsTask = new ContactsTask();
        contactsTask.execute();

        progressDialog = new ZProgressDialog(getContext());
        // Closing the dialog by hand leaves the screen. onPostExecute and onPause remove this
        // listener before dismissing, so a finished load or a pause does not navigate back.
        progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // User closed progress dialog, go back to where you came from
                getActivity().onBackPressed();
            }
        });
        progressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // The listener is cleared first so this dismiss does not call onBackPressed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        progressDialog = null;

        // onStart always sets contactsTask in this class. cancel(true) may interrupt the query,
        // and a cancelled AsyncTask receives onCancelled instead of onPostExecute.
        if (contactsTask.getStatus() == AsyncTask.Status.RUNNING) {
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
            // The adapter is skipped if the task was cancelled; the dialog is closed without its
            // back listener in either case.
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
     * Walks the call log in its default order, keeping only the first row for each number and
     * stopping at 30 distinct numbers. Example: calls from 555-1, 555-2 and 555-1 give two rows.
     * The cursor comes from managedQuery, so the activity manages it and it is not closed here.
     */
    public List<Person> getContactList() {
        List<Person> contacts = new ArrayList<>();
        String strOrder = CallLog.Calls.DEFAULT_SORT_ORDER;
        Uri callUri = Uri.parse("content://call_log/calls");
        Cursor cur = getActivity().managedQuery(callUri, null, null,null, strOrder);
        List<String> contactList = new ArrayList<>();
        int i = 0;
        while (cur.moveToNext() && i < 30) {
            String pNumber = cur.getString(cur.getColumnIndex(CallLog.Calls.NUMBER));
            String pName = cur.getString(cur.getColumnIndex(CallLog.Calls.CACHED_NAME));

            // A linear search, over at most 30 numbers.
            if(!contactList.contains(pNumber)) {
                contactList.add(pNumber);
                contacts.add(new Person(pName, pNumber));
                i++;
            }
        }
        return contacts;
    }

    /**
     * The same cleanup as onPause, without the lifecycle call, for use from outside the fragment.
     */
    public void stop() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setOnDismissListener(null);
            progressDialog.dismiss();
        }
        progressDialog = null;

        if (contactsTask.getStatus() == AsyncTask.Status.RUNNING) {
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
            // A null or empty cached name is shown as "—", so a number with no saved name still
            // gets a visible label.
            if (name == null || name != null && name.equals("")) {
                this.name = "—";
            }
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

            // Every row shares the fragment's listener, which finds the tapped row from its layout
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
        return "screen bl add from call log";
    }

    @Override
    public int getTitle() {
        return 0;
    }
}
