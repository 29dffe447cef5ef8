/*
 * Dialog handler that closes the gift card screen by finishing its activity on any button press.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class GiftCardFinishListener implements android.content.DialogInterface.OnClickListener {
	final MyElongGiftCardActivity activity;

	GiftCardFinishListener(MyElongGiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		activity.finish();
	}
}
