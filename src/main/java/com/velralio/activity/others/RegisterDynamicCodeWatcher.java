/*
 * Phone-field watcher for LoginRegisterDynamicActivity that controls getCodeButton. A number is
 * accepted at 11 characters after trimming, either as typed or after a leading +86 is removed. The
 * button is enabled only if the getCodeText label then equals the login_dynamic_get_code string,
 * and input of any other length disables it.
 */
package com.velralio.activity.others;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class RegisterDynamicCodeWatcher implements TextWatcher {

	final LoginRegisterDynamicActivity activity;

	RegisterDynamicCodeWatcher(final LoginRegisterDynamicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		/**
		 * 校验输入的手机号
		 */
		if (s.toString().trim().length() >= 3) {
			final String theCodeText = activity.getCodeText
					.getText().toString().trim();
			final String getDynamicCodeText = activity
					.getResources()
					.getString(R.string.login_dynamic_get_code);
			if (s.toString().trim().substring(0, 3)
					.equalsIgnoreCase("+86")) {
				// 去掉+86后验证号码
				final String phoneNumber = s
						.toString().trim()
						.substring(3).trim();
				if (phoneNumber.length() == 11) {
					
					// For "+86 12345678901", the remaining "12345678901" replaces the field text
					// and the cursor moves to its end.
					activity.phoneInput
							.setText(phoneNumber);
					activity.phoneInput.getEditText().setSelection(
							phoneNumber.length());
					
					
					if (!AppUtils
							.isEmpty(theCodeText)
							&& !AppUtils
									.isEmpty(getDynamicCodeText)
							&& theCodeText
									.equals(getDynamicCodeText
											.trim())) {
						activity.getCodeButton
								.setEnabled(true);
					}
				} else {
					activity.getCodeButton
							.setEnabled(false);
				}
			} else {
				if (s.toString().trim().length() == 11) {
					// A label that does not match leaves the button as it was rather than
					// disabling it.
					if (theCodeText
							.equals(getDynamicCodeText
									.trim())) {
						activity.getCodeButton
								.setEnabled(true);
					}
				} else {
					activity.getCodeButton
							.setEnabled(false);
				}
			}
		} else {
			activity.getCodeButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s,
			final int start, final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s,
			final int start, final int before, final int count) {
	}

}
