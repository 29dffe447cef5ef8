/*
 * Handles the delete-confirmation dialog for a saved card. The positive button makes the activity
 * reached through the click listener's adapter delete the card at the stored position.
 */
package com.velralio.adapter;

import android.content.DialogInterface;

import com.velralio.activity.myelong.MyElongCreditcardInfoActivity;

final class CreditCardDeleteListener implements DialogInterface.OnClickListener {
	/**
	 * Card index captured when the dialog was set up.
	 */
	private final int position;
	final DeleteCardClickListener adapter;

	CreditCardDeleteListener(DeleteCardClickListener adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Other buttons do nothing.
		if (which == DialogInterface.BUTTON_POSITIVE) {
			// The cast throws ClassCastException if the adapter's activity is not a
			// MyElongCreditcardInfoActivity.
			MyElongCreditcardInfoActivity activity = (MyElongCreditcardInfoActivity) adapter.adapter.activity;
			activity.deleteCard(position);
		}
	}
}
