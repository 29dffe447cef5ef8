/*
 * Dialog button handler that copies the add-customer form back into the activity's launching
 * intent and returns it as an OK result, then calls back(). The name, document type label,
 * document type value and document number come from the form, and the id and birthday come from
 * activity fields. In edit mode (6) it also returns the edit position, the selection flag, the
 * insurance flag and the seat of the edited customer, so the caller can restore them.
 */
package com.velralio.activity.railway;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.EditText;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class AddCustomerConfirmListener implements DialogInterface.OnClickListener {
	final RailwayAddCustomerActivity activity;

	AddCustomerConfirmListener(RailwayAddCustomerActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface arg0, int arg1) {
		// Because the launching intent is reused, any extras the caller sent come back along with
		// the ones added here.
		Intent localIntent = this.activity.getIntent();
		String str1 = ((EditText) this.activity
				.findViewById(R.id.add_customer_editname)).getText().toString();
		// Trimming is skipped for an empty name, which is then sent as the empty string.
		if (!TextUtils.isEmpty(str1))
			str1 = str1.trim();
		String str2 = this.activity.paperNoLayout.getText().trim();
		localIntent.putExtra("customer_name", str1);
		localIntent.putExtra("customer_idname",
				this.activity.paperTypeText.getText().toString());
		// paperTypeIndex must be a valid index into idTypeValues, or this lookup throws.
		localIntent.putExtra("customer_idtype",
				this.activity.idTypeValues[this.activity.paperTypeIndex]);
		localIntent.putExtra("CustomerId", str2);
		localIntent.putExtra("id", this.activity.customerId);
		localIntent.putExtra("birthday", this.activity.birthday);
		// mode 6: editing an existing railway customer
		if (this.activity.mode == 6) {
			localIntent.putExtra("type_railway_edit_position",
					this.activity.editPosition);
			localIntent.putExtra("isSelected",
					Boolean.valueOf(this.activity.editedCustomer.isSelected()));
			// false is passed to toBooleanOr as the fallback for the insurance flag.
			localIntent.putExtra("isbuyinsurance", AppUtils
					.toBooleanOr(this.activity.editedCustomer
							.getIsbuyinsurance(), false));
			localIntent.putExtra("railway_trainseat",
					this.activity.editedCustomer.getTrainSeat());
		}
		// The caller reads these extras in onActivityResult.
		this.activity.setResult(Activity.RESULT_OK, localIntent);
		this.activity.back();
	}
}
