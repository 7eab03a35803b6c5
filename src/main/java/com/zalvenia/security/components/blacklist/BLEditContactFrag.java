/*
 * Lets the user create, edit or delete one blacklist entry, which is stored in the TinyDB list
 * "BLACKLIST_CONTACTS". On start, onStart fills the form from the contact given to setContact, or
 * from a new blank contact if none was set. Save and delete build a new list and write it through
 * BlacklistFrag.updateBlockedContacts, then leave via the activity's back handling. The two
 * checkboxes also write the contact at once, matched by number, before save is pressed.
 */
package com.zalvenia.security.components.blacklist;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.zalvenia.security.R;
import com.zalvenia.security.components.BaseFragment;
import com.zalvenia.security.databinding.BlEditContactFragBinding;
import com.zalvenia.security.helpers.GA;
import com.zalvenia.security.helpers.MOD;
import com.zalvenia.security.helpers.TinyDB;

import java.util.ArrayList;

public class BLEditContactFrag extends BaseFragment {
	private BlEditContactFragBinding layout;
	private BLContact contact;
	private boolean isNewContact = false;

	@Override
	protected String getFragmentName() {
		return "screen bl edit contact";
	}

	@Override
	public int getTitle() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		layout = DataBindingUtil.inflate(inflater, R.layout.bl_edit_contact_frag, container, false);
		return layout.getRoot();
	}

	@Override
	public void onStart() {
		super.onStart();
		// A null contact marks this as an add; isNewContact stays true until a save or delete
		// clears it.
		if (contact == null) {
			contact = new BLContact();
			isNewContact = true;
		}

		layout.nameInput.setText(contact.name);
		layout.numberInput.setText(contact.number);

		layout.blockCalls.setChecked(contact.blockCalls);
		layout.blockSms.setChecked(contact.blockSMS);


		View.OnClickListener saveDeleteOnClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ArrayList<BLContact> bc = new TinyDB(getContext()).getListObject("BLACKLIST_CONTACTS", BLContact.class);
				ArrayList<BLContact> newContacts = new ArrayList<>();
				switch (v.getId()) {
					// Save takes the name, number and flags from the form widgets, not from the
					// contact's fields.
					case R.id.save:
						String newNum = layout.numberInput.getText().toString();
						for (int i = 0; i < bc.size(); i++){
							// When editing, every stored entry whose number equals the contact's
							// number is replaced by the form values, and the others keep their
							// order. For example, editing B in [A, B] gives [A, B']. An emptied
							// number field keeps every stored entry as it was.
							if(!isNewContact) {
								if (!newNum.trim().equals("") && bc.get(i).number.equals(contact.number)) {
									newContacts.add(new BLContact(layout.nameInput.getText().toString(),
											newNum,
											layout.blockCalls.isChecked(),
											layout.blockSms.isChecked()
									));
								} else {
									newContacts.add(bc.get(i));
								}
							}
						}

						// A new contact is put first, ahead of all stored entries; for example,
						// adding C to [A, B] gives [C, A, B].
						if (isNewContact) {
							newContacts.add(new BLContact(layout.nameInput.getText().toString(),
									newNum,
									layout.blockCalls.isChecked(),
									layout.blockSms.isChecked()
							));
							newContacts.addAll(bc);
							GA.bl(getActivity(), "blacklist add manual");
						}
						break;
					// Delete drops every stored entry whose number equals the contact's; for
					// example, [A, B, A2] with A2 sharing A's number gives [B].
					case R.id.delete:
						for (int i = 0; i < bc.size(); i++){
							if(!bc.get(i).number.equals(contact.number)) {
								newContacts.add(bc.get(i));
							}
						}
						GA.bl(getActivity(), "blacklist delete");
						break;
				}
				BlacklistFrag.updateBlockedContacts(getContext(), newContacts);
				// Clearing the flag here means a second click before the screen closes edits
				// rather than adds again.
				isNewContact = false;
				getActivity().onBackPressed();
			}
		};

		layout.save.setOnClickListener(saveDeleteOnClick);
		layout.delete.setOnClickListener(saveDeleteOnClick);


		View.OnClickListener checkBoxes = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()){
					case R.id.block_calls:
						// The click has already flipped the checkbox, so flipping the field keeps
						// the two in step.
						contact.blockCalls = !contact.blockCalls;
						break;
					case R.id.block_sms:
						if(MOD.Permissions.isReceiveSMSGranted(getActivity())) {
							contact.blockSMS = !contact.blockSMS;
						}
						else{
							// Without RECEIVE_SMS permission the box is forced off and permission
							// is requested instead of toggling.
							contact.blockSMS = false;
							((CheckBox) v).setChecked(false);
							MOD.Permissions.requestReceiveSMS(getActivity());
						}
						break;
				}
				// Saving matches by number, so this changes only a stored entry whose number
				// equals the contact's.
				BlacklistFrag.updateBlockedContacts(getContext(), contact);

			}
		};

		layout.blockCalls.setOnClickListener(checkBoxes);
		layout.blockSms.setOnClickListener(checkBoxes);
	}

	public void setContact(BLContact contact) {
		this.contact = contact;
	}

	/**
	 * Turns SMS blocking on in both the contact and the checkbox and saves it by number.
	 */
	public void setSMSBlocked() {
		contact.blockSMS = true;
		layout.blockSms.setChecked(true);
		BlacklistFrag.updateBlockedContacts(getContext(), contact);
	}
}
