/*
 * Dialog button handler that writes the add-customer form into the activity's shared guestInfo map
 * and returns RESULT_OK. The name and ID number come from their EditText fields, and the ID type
 * code and label come from paperTypeIndex. The ID number is stored only after aesEncryptDefault.
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class AddCustomerConfirmListener implements DialogInterface.OnClickListener {
	final AddCustomerActivity activity;

	AddCustomerConfirmListener(final AddCustomerActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
		final Intent agreeIntent = activity.getIntent();
		activity.guestInfo.put("Name", ((EditText) activity.findViewById(R.id.add_customer_editname)).getText().toString());
		// paperTypeIndex must be valid in both sortCodes and paperTypes, which are indexed in
		// parallel.
		activity.guestInfo.put("IdType", AppUtils.sortCodes[activity.paperTypeIndex]);
		activity.guestInfo.put("IdTypeName", activity.paperTypes[activity.paperTypeIndex]);
		activity.guestInfo.put("IdNumber", AppUtils
				.aesEncryptDefault(((EditText) activity.findViewById(R.id.paper_no_text)).getText()
						.toString()));
		// The result goes out on the activity's own launching intent, now carrying refresh=true,
		// and it is set before back() is called.
		agreeIntent.putExtra("refresh", true);
		activity.setResult(Activity.RESULT_OK, agreeIntent);
		activity.back();
	}
}
