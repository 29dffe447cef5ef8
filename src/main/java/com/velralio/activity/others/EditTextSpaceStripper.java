/*
 * Removes every space from the watched EditText as text changes. afterTextChanged writes the text
 * back without spaces and moves the cursor to the end, while the other two TextWatcher callbacks
 * do nothing.
 */
package com.velralio.activity.others;

import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

final class EditTextSpaceStripper implements TextWatcher {
	private final EditText editText;
	final AddCustomerActivity activity;

	EditTextSpaceStripper(AddCustomerActivity activity,
			EditText editText) {
		this.activity = activity;
		this.editText = editText;
	}

	@Override
	public final void afterTextChanged(Editable s) {
		String editableStr = s.toString();
		if (editableStr.indexOf(" ") != -1) {
			editableStr = editableStr.replace(" ", "");
			// If this watcher is attached to the same field, setText calls it again, but the new
			// text has no spaces, so the indexOf check ends the recursion. Example: "a b" becomes
			// "ab" and the cursor goes to 2.
			editText.setText(editableStr);
			// When only spaces were entered the field ends up empty, and no cursor position is
			// set.
			if (!TextUtils.isEmpty(editableStr)) {
				try {
					Selection.setSelection(editText.getEditableText(),
							editableStr.length());
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
