/*
 * Dialog button handler for the recharge screen that finishes the owning activity, whatever button
 * of the dialog was pressed.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class CashRechargeCancelListener implements android.content.DialogInterface.OnClickListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeCancelListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.finish();
	}
}
