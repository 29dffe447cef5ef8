/*
 * Confirm-button handler for a popup with a phone field. It checks the text against a pattern of 1
 * followed by ten more digits and shows an error message on a mismatch; otherwise it dismisses the
 * popup.
 */
package com.velralio.activity.others;

import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dp.android.elong.AppUtils;
import com.dp.android.elong.ValidationUtils;

final class ContactVerifyClickListener implements View.OnClickListener {
	private final String type;
	private final PopupWindow window;
	private final EditText text;
	
	final NewElongCustomerContactActivity activity;
	
	ContactVerifyClickListener(final NewElongCustomerContactActivity activity,final EditText text,final 
							String type,final PopupWindow window){
		super();
		this.activity=activity;
		this.text=text;
		this.type=type;
		this.window=window;
	}
	
	@Override
	public final void onClick(final View v) {
		if (!ValidationUtils.matchesPattern(
				text.getText().toString(),
				"^(1[0-9])\\d{9}")) {
			AppUtils.showMessage(activity, null,
					"请输入正确的手机号");
		} else {
			
			if (type.equals("同意回呼")) {
			} else if (type.equals("预约回呼")) {
			}
			// The popup stays open after a failed check, so the number can be corrected.
			window.dismiss();
		}
	}

}
