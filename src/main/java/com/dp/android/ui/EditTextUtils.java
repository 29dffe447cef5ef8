package com.dp.android.ui;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

/**
 * Sets up the inputs of passwords, codes and ID numbers: they take no blanks.
 */
public final class EditTextUtils {
	private EditTextUtils() {
	}

	public static void setup(EditText editText) {
		InputFilter[] old = editText.getFilters();
		InputFilter[] filters = new InputFilter[old.length + 1];
		System.arraycopy(old, 0, filters, 0, old.length);
		filters[old.length] = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				String text = source.subSequence(start, end).toString();
				String kept = text.replaceAll("\\s", "");
				return kept.equals(text) ? null : kept;
			}
		};
		editText.setFilters(filters);
	}
}
