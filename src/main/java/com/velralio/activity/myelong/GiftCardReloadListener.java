package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class GiftCardReloadListener implements android.content.DialogInterface.OnClickListener {
	final MyElongGiftCardActivity activity;

	GiftCardReloadListener(MyElongGiftCardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialoginterface, int which) {
		// Every button fetches a new image code, whichever one was pressed.
		activity.requestRechargeVCode();
	}
}
