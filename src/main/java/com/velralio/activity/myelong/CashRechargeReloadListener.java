/*
 * Dialog handler on the recharge screen that runs the activity's verification code request again,
 * so closing the dialog through it always starts a new request.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class CashRechargeReloadListener implements android.content.DialogInterface.OnClickListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeReloadListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	/**
	 * Every button calls requestRechargeVCode, whichever one was pressed.
	 */
	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.requestRechargeVCode();
	}
}
