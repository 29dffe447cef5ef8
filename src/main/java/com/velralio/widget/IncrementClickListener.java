/*
 * Handles taps on a NumberPicker's step buttons. It hides the soft keyboard if it is serving the
 * input field and clears the field's focus. It then steps the value up for np_increment and down
 * for any other view.
 */
package com.velralio.widget;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.elong.train.R;

final class IncrementClickListener implements View.OnClickListener {
	final NumberPicker picker;

	IncrementClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	public final void onClick(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) this.picker
				.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden only when the manager reports it active for the picker's text
		// field.
		if ((inputMethodManager != null)
				&& (inputMethodManager.isActive(this.picker.inputText))) {
			inputMethodManager.hideSoftInputFromWindow(
					this.picker.getWindowToken(), 0);
		}
		// Dropping focus lets the picker's focus listener validate any typed text before the value
		// is stepped.
		this.picker.inputText.clearFocus();
		if (view.getId() == R.id.np_increment) {
			this.picker.changeValueByOne(true);

		} else {
			this.picker.changeValueByOne(false);
		}
	}
}
