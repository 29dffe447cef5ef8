/*
 * Dialog handler for the recharge screen. The negative button opens the phone dialer with a fixed
 * number, and the positive button does nothing. If the dialer cannot be started, the error is
 * reported instead of thrown.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.velralio.utils.ExceptionReporter;

final class CashRechargeDialListener implements android.content.DialogInterface.OnClickListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeDialListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		switch (which) {
		case DialogInterface.BUTTON_POSITIVE:
			break;

		case DialogInterface.BUTTON_NEGATIVE:
			try {
				// ACTION_DIAL only fills in the number in the dialer; the user still has to place
				// the call.
				activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000-000-000")));
			} catch (Exception e) {
				ExceptionReporter.reportError(-2, e);
			}
			break;
		}
	}
}
