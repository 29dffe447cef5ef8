/*
 * Dialog button handler that finishes the gift card activity, whatever button was pressed.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class GiftCardCloseListener implements android.content.DialogInterface.OnClickListener {
	final MyElongGiftCardActivity activity;

	GiftCardCloseListener(MyElongGiftCardActivity mygiftcardactivity) {
		activity = mygiftcardactivity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.finish();
	}
}
