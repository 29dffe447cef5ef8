/*
 * Delete-button handler for a customer row: it shows a confirmation dialog with the delete warning
 * and passes the row's position to DeleteConfirmListener, which removes the customer.
 */
package com.velralio.activity.railway;

import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class DeleteCustomerClickListener implements View.OnClickListener {
	final RailwayOrderFillinActivity activity;
	/**
	 * Row index in the order form's customer list, forwarded to the confirm listener.
	 */
	private final int position;

	DeleteCustomerClickListener(RailwayOrderFillinActivity activity,
			int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View paramView) {
		AppUtils.showConfirmDialog(this.activity, this.activity
				.getString(R.string.delete_warning), new DeleteConfirmListener(
				this, this.position), new Object[] { Integer.valueOf(1) });
	}
}
