/*
 * Checks credit card form fields as the user leaves them. When a watched field loses focus, its
 * name is passed to the activity's validateAndSave. The code and certificate fields are checked
 * only when the activity requires them and they hold text. Checking is skipped when the related
 * fields have all already passed.
 */
package com.velralio.activity.myelong;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.android.elong.train.R;

final class CreditcardFocusListener implements View.OnFocusChangeListener {
	final AddCreditcardActivity activity;
	
	CreditcardFocusListener(AddCreditcardActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		switch (view.getId()) {
		case R.id.creditcard_number:
		    // Unlike the other fields, the card number is checked on focus loss even when it is
		    // empty.
		    if (!hasFocus) {
		        activity.validateAndSave("creditcard_number");
		    }
		    break;

		case R.id.verify_code:
		    if (activity.cvvRequired && !hasFocus && !TextUtils.isEmpty(((EditText) activity.findViewById(R.id.verify_code)).getText().toString())) {
		        activity.validateAndSave("verify_code");
		    }
		    break;

		case R.id.holder_name:
		    if (!hasFocus && !TextUtils.isEmpty(((EditText) activity.findViewById(R.id.holder_name)).getText().toString())) {
		        // Once card number, code, holder name and expiry have all passed, leaving the name
		        // field does not check it again.
		        if (activity.cardNumberChecked && activity.verifyCodeChecked && activity.holderNameChecked && activity.expireTimeChecked) {
		            break;
		        }
		        activity.validateAndSave("holder_name");
		    }
		    break;

		case R.id.certificate_number:
		    if (activity.certificateRequired && !hasFocus && !TextUtils.isEmpty(((EditText) activity.findViewById(R.id.certificate_number)).getText().toString())) {
		        // Certificate checking is skipped once both the certificate type and the number
		        // have passed.
		        if (activity.certificateTypeChecked && activity.certificateNumberChecked) {
		            break;
		        }
		        activity.validateAndSave("certificate_number");
		    }
		    break;
		}
	}
}
