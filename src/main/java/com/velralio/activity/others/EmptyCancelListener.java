/*
 * Cancel listener for AddCustomerActivity dialogs whose onCancel does nothing, so cancelling has
 * no side effect.
 */
package com.velralio.activity.others;

import android.content.DialogInterface;

final class EmptyCancelListener implements DialogInterface.OnCancelListener {

	final AddCustomerActivity activity;

	EmptyCancelListener(final AddCustomerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
	}

}
