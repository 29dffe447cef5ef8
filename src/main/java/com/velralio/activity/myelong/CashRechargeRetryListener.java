/*
 * Retry handler for a recharge dialog: pressing any button sends the activity's verification code
 * request again, which gives the user a new code after a failed attempt.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class CashRechargeRetryListener implements android.content.DialogInterface.OnClickListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeRetryListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// Every button calls requestRechargeVCode, whichever one was pressed.
		activity.requestRechargeVCode();
	}
}
