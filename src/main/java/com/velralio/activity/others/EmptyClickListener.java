/*
 * Dialog button listener for AddCustomerActivity whose onClick does nothing, so pressing the
 * button has no effect beyond the dialog's own handling.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class EmptyClickListener implements DialogInterface.OnClickListener {

	final AddCustomerActivity activity;

	EmptyClickListener(final AddCustomerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
	}

}
