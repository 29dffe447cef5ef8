/*
 * Dialog confirm handler that passes the guest map given at construction back to the caller. It
 * stores the map under "addedGuestInfo" in the activity's launching intent, sets RESULT_OK with
 * that intent and calls back().
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.util.HashMap;

final class GuestInfoConfirmListener implements DialogInterface.OnClickListener {
	final AddCustomerActivity activity;
	
	private final HashMap map;

	GuestInfoConfirmListener(final AddCustomerActivity activity,
			final HashMap map) {
		super();
		this.activity = activity;
		this.map = map;
	}

	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		final Intent contactIntent = activity.getIntent();
		// A HashMap is Serializable, so this uses the Serializable putExtra overload.
		contactIntent.putExtra("addedGuestInfo", map);
		activity.setResult(Activity.RESULT_OK, contactIntent);
		activity.back();
	}
}
