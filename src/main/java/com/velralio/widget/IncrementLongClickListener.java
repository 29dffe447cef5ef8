/*
 * Starts repeated stepping when a NumberPicker step button is long-pressed, after clearing the
 * text field's focus. Stepping goes up for np_increment and down for any other view.
 */
package com.velralio.widget;

import android.view.View;

import com.android.elong.train.R;

final class IncrementLongClickListener implements View.OnLongClickListener {
	final NumberPicker picker;

	IncrementLongClickListener(NumberPicker picker) {
		this.picker = picker;
	}

	public final boolean onLongClick(View view) {
		this.picker.inputText.clearFocus();
		if (view.getId() == R.id.np_increment) {
			this.picker.postChangeCurrentByOneFromLongPress(true);

		} else {
			this.picker.postChangeCurrentByOneFromLongPress(false);
		}
		// Returning true consumes the long press.
		return true;
	}
}
