/*
 * Text watcher that switches prepaidPwdClearButton on or off. Only afterTextChanged does any work,
 * so the button's visibility follows whether the edited field is empty after each change.
 */
package com.velralio.activity.myelong;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SetPwdConfirmWatcher implements TextWatcher {
	final MyElongCashSetPwdActivity activity;

	SetPwdConfirmWatcher(MyElongCashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// The clear button shows only while the field holds text.
		if (editable == null || editable.length() == 0) {
			// A null Editable is treated the same as empty text.
			activity.prepaidPwdClearButton.setVisibility(View.GONE);
		} else {
			activity.prepaidPwdClearButton.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
	}
}
