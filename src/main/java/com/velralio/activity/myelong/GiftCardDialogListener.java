/*
 * Dialog click handler for the gift card screen; it keeps only a reference to the activity it
 * calls back into.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

/**
 * Any button in the dialog fetches a new image code.
 */
final class GiftCardDialogListener implements DialogInterface.OnClickListener {
    final MyElongGiftCardActivity activity;

    GiftCardDialogListener(final MyElongGiftCardActivity giftCardActivity) {
        super();
        this.activity = giftCardActivity;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // The dialog and button index are ignored, so every button starts the same code request.
        this.activity.requestRechargeVCode();
    }
}
