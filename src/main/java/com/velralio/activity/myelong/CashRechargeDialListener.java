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
		// -1 is BUTTON_POSITIVE and does nothing more. -2 is BUTTON_NEGATIVE and opens the dialer.
		case -1:
			break;

		case -2:
			// ACTION_DIAL only prefills the number. A failure to start it is reported, not thrown.
			try {
				activity.startActivity(new Intent("android.intent.action.DIAL", Uri.parse("tel:4000-000-000")));
			} catch (Exception e) {
				ExceptionReporter.reportError(-2, e);
			}
			break;
		}
	}
}
