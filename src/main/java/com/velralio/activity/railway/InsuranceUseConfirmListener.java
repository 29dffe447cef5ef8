package com.velralio.activity.railway;

import android.content.DialogInterface;
import android.widget.CheckedTextView;

import com.android.elong.train.R;

/**
 * Reacts only to the positive answer of the insurance dialog.
 */
final class InsuranceUseConfirmListener implements DialogInterface.OnClickListener {
	final RailwayOrderFillinActivity activity;

	InsuranceUseConfirmListener(RailwayOrderFillinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int which) {
		if (which == DialogInterface.BUTTON_POSITIVE) {
			int number = this.activity.countInsurable();
			// If no customer is insurable, only the invoice section is refreshed. Otherwise the
			// box is checked and insurance is applied before the invoice and price refresh.
			if (number <= 0) {
				this.activity.updateInvoiceVisibility();
			} else {
				CheckedTextView insuranceText = (CheckedTextView) this.activity
						.findViewById(R.id.railway_is_used_insurance);
				insuranceText.setChecked(true);
				RailwayOrderFillinActivity.applyInsuranceText(this.activity);
				this.activity.updateInvoiceVisibility();
				this.activity.updatePriceBanner();
			}
		}
	}
}
