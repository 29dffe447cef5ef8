/*
 * Phone-field watcher for LoginByDynamicCodeActivity that decides whether getDynamicCodeButton may
 * be enabled. It accepts an 11-character number, with or without a +86 prefix. It enables the
 * button only when the button's current label equals the login_dynamic_get_code string, and input
 * of any other length disables it.
 */
package com.velralio.activity.others;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class LoginDynamicCodeWatcher implements TextWatcher {

	final LoginByDynamicCodeActivity activity;

	LoginDynamicCodeWatcher(final LoginByDynamicCodeActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		/**
		 * 校验输入的手机号
		 */
		if (s.toString().trim().length() >= 3) {
			final String theCodeText = activity.getDynamicCodeText.getText()
					.toString().trim();
			final String getDynamicCodeText = activity.getResources()
					.getString(R.string.login_dynamic_get_code);
			if (s.toString().trim().substring(0, 3)
					.equalsIgnoreCase("+86")) {
				// 去掉+86后验证号码
				final String phoneNumber = s.toString().trim().substring(3)
						.trim();
				if (phoneNumber.length() == 11) {
					// "+86 12345678901" becomes "12345678901", which is written back into the
					// field with the cursor placed at its end.
					activity.phoneEditText.setText(phoneNumber);
					activity.phoneEditText.getEditText().setSelection(phoneNumber.length());
					
					if (!AppUtils.isEmpty(theCodeText)
							&& !AppUtils.isEmpty(getDynamicCodeText)
							&& theCodeText.equals(getDynamicCodeText.trim())) {
						// When the label differs, the button keeps its current state instead of
						// being disabled.
						activity.getDynamicCodeButton.setEnabled(true);
					}
				} else {
					activity.getDynamicCodeButton.setEnabled(false);
				}
			} else {
				if (s.toString().trim().length() == 11) {
					if (theCodeText.equals(getDynamicCodeText.trim())) {
						activity.getDynamicCodeButton.setEnabled(true);
					}
				} else {
					activity.getDynamicCodeButton.setEnabled(false);
				}
			}
		} else {
			activity.getDynamicCodeButton.setEnabled(false);
		}
	}

	@Override
	public final void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public final void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	}

}
