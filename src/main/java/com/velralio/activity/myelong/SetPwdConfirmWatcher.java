package com.velralio.activity.myelong;

import android.text.Editable;
import android.text.TextWatcher;

final class SetPwdConfirmWatcher implements TextWatcher {
	final MyElongCashSetPwdActivity activity;

	SetPwdConfirmWatcher(MyElongCashSetPwdActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable editable) {
		// 8 is View.GONE and 0 is View.VISIBLE, so the clear button shows only while the field
		// holds text.
		if (editable == null || editable.length() == 0) {
			activity.prepaidPwdClearButton.setVisibility(8);
		} else {
			activity.prepaidPwdClearButton.setVisibility(0);
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence charsequence, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence charsequence, int start, int before, int count) {
	}
}
