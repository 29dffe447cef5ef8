/*
 * Text watcher for the ID-number field of AddCustomerActivity. afterTextChanged only tests the
 * length inside a try block and changes no state, and beforeTextChanged and onTextChanged are
 * empty.
 */
package com.velralio.activity.others;

import android.text.Editable;
import android.text.TextWatcher;

final class IdNumberTextWatcher implements TextWatcher {

	final AddCustomerActivity activity;

	IdNumberTextWatcher(final AddCustomerActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(final Editable s) {
		try {
			if (s != null && s.length() != 15 && s.length() == 18) {
			}
		} catch (final Exception e) {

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
