/*
 * Shows one blacklist entry as a row with its name, number and call and SMS block checkboxes. Each
 * of the four views carries the same contact object as its tag. This lets one shared listener
 * recover the contact from whichever view was clicked. The owner supplies the click listeners for
 * the checkboxes and for the name and number.
 */
package com.zalvenia.security.components.blacklist;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.zalvenia.security.R;
import com.zalvenia.security.databinding.SingleBlockedContactBinding;

public class BLSingleBlockedContact extends RelativeLayout{
	private SingleBlockedContactBinding layout;
	private BLContact contact;

	public BLSingleBlockedContact(Context context, BLContact contact) {
		super(context);
		setupViewXML();

		this.contact = contact;
		layout.cname.setText(this.contact.name);
		layout.cname.setTag(this.contact);
		layout.cnumber.setText(this.contact.number);
		layout.cnumber.setTag(this.contact);
		layout.blockCalls.setChecked(this.contact.blockCalls);
		layout.blockSms.setChecked(this.contact.blockSMS);
		layout.blockCalls.setTag(this.contact);
		layout.blockSms.setTag(this.contact);
	}

	private void setupViewXML() {
		LayoutInflater mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attach set to true makes the row layout a child of this RelativeLayout.
		layout = DataBindingUtil.inflate(mInflater, R.layout.single_blocked_contact, this, true);
	}

	public void setCBClickListener(OnClickListener onclick){
		layout.blockCalls.setOnClickListener(onclick);
		layout.blockSms.setOnClickListener(onclick);
	}

	public void setEditClickListener(OnClickListener onclick) {
		layout.cname.setOnClickListener(onclick);
		layout.cnumber.setOnClickListener(onclick);
	}

	/**
	 * Only the two checkboxes are enabled or disabled; the name and number stay clickable.
	 */
	public void setDimmed(boolean clickable){
		layout.blockCalls.setEnabled(clickable);
		layout.blockSms.setEnabled(clickable);
	}


}
