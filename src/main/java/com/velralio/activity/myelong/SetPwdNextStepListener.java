/*
 * Routes the user onward after the password step. The set-password and credit card pay flows
 * return through back. The gift card and cash recharge flows open their own next screen, and any
 * other caller uses proceedDefault.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;
import android.content.Intent;

final class SetPwdNextStepListener implements DialogInterface.OnClickListener {
	final MyElongCashSetPwdActivity activity;

	SetPwdNextStepListener(MyElongCashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		if (activity.fromSetPwd || activity.fromCreditCardPay) {
			activity.back();
		} else {
			if (activity.fromGiftCard) {
				activity.startActivity(new Intent(activity, MyElongGiftCardActivity.class));
			} else if (activity.fromCashRecharge) {
				// Both amounts are passed through unchanged from the launching intent, so the
				// extract screen sees the same values, or 0.0 where an extra was missing.
				double d = activity.getIntent().getDoubleExtra("backcash", 0.0D);
				double d1 = activity.getIntent().getDoubleExtra("lockcash", 0.0D);
				Intent intent = new Intent(activity, MyElongCashExtractActivity.class);
				intent.putExtra("backcash", d);
				intent.putExtra("lockcash", d1);
				activity.startActivity(intent);
			} else {
				activity.proceedDefault();
			}
			// This runs after the next screen is started in every branch that does not go back.
			activity.finish();
		}
	}
}
