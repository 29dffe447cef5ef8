/*
 * Dialog button handler that closes the recharge screen by finishing its activity on any button
 * press.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class CashRechargeFinishListener implements android.content.DialogInterface.OnClickListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeFinishListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.finish();
	}
}
