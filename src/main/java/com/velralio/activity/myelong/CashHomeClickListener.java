/*
 * Click listener for the cash home screen; it reads the id of the clicked view and keeps a
 * reference to the activity it was made for.
 */
package com.velralio.activity.myelong;

import android.view.View;

final class CashHomeClickListener implements View.OnClickListener {
	final MyElongCashHomeActivity activity;

	CashHomeClickListener(MyElongCashHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		view.getId();
	}
}
