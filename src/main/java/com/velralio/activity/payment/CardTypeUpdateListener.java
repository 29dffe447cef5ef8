/*
 * When its dialog button is clicked, sets the card type's Cvv to 1, stores the card back at the
 * activity's selectedIndex in its card list, and refreshes the adapter so the list shows the
 * change.
 */
package com.velralio.activity.payment;

import android.content.DialogInterface;

import com.velralio.entity.CreditCardInfo;

final class CardTypeUpdateListener
implements DialogInterface.OnClickListener {

    final CreditCardPayActivity activity;

    private final CreditCardInfo cardInfo;

    CardTypeUpdateListener(CreditCardPayActivity activity,
            CreditCardInfo cardInfo) {
        this.activity = activity;
        this.cardInfo = cardInfo;
    }

    @Override
    public final void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
        this.cardInfo.CreditCardType.Cvv = 1;
        this.activity.creditCardList.CreditCards.set(this.activity.selectedIndex,
                cardInfo);
        this.activity.cardAdapter.notifyDataSetChanged();
    }

}
