/*
 * Selects all of the picker's text when the field gains focus. On focus loss it moves the cursor
 * to the start and validates the typed text.
 */
package com.velralio.widget;

import android.view.View;

final class PickerFocusListener implements View.OnFocusChangeListener {
	final NumberPicker picker;

	PickerFocusListener(NumberPicker picker) {
		this.picker = picker;
	}

	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			this.picker.inputText.selectAll();
		} else {
			this.picker.inputText.setSelection(0, 0);
			this.picker.validateInputTextView(v);
		}
	}
}
