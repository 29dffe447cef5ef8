/*
 * Confirmation handler for deleting an address. On the positive button it reaches the address
 * activity through the click listener that created it and deletes the entry at the saved position.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class DeleteConfirmListener implements android.content.DialogInterface.OnClickListener {
	final com.velralio.activity.myelong.DeleteAddressClickListener owner;
	private final int position;

	DeleteConfirmListener(DeleteAddressClickListener deleteaddressclicklistener, int position) {
		owner = deleteaddressclicklistener;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// Any other button leaves the address in place.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			owner.activity.deleteAddress(position);
			return;
		}
	}
}
