package com.dp.android.widget;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Input of a whole number; left empty, it falls back to its default value when focus changes.
 */
public class IntValueEditor extends LinearLayout {
	final EditText editText;

	int defaultValue;

	public IntValueEditor(Context context, AttributeSet attrs) {
		super(context, attrs);
		editText = new EditText(context);
		editText.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED);
		addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		editText.setOnFocusChangeListener(new EditorFocusListener(this));
		setValue(defaultValue);
	}

	public final void setValue(int value) {
		editText.setText(String.valueOf(value));
	}
}
