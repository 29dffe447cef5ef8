package com.dp.android.widget;

import android.content.Context;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A labelled input row: the first EditText inside it is the input, and the first other TextView
 * is the label.
 */
public class CustomRelativeLayout extends RelativeLayout {
	private EditText editText;
	private TextView label;

	public CustomRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findChildren(this);
	}

	private void findChildren(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof EditText) {
				if (editText == null) {
					editText = (EditText) child;
				}
			} else if (child instanceof TextView) {
				if (label == null) {
					label = (TextView) child;
				}
			} else if (child instanceof ViewGroup) {
				findChildren((ViewGroup) child);
			}
		}
	}

	public EditText getEditText() {
		return editText;
	}

	public String getText() {
		return editText.getText().toString();
	}

	public void setText(String text) {
		editText.setText(text);
	}

	public void setHintText(String hint) {
		editText.setHint(hint);
	}

	public void setTitle(String title) {
		label.setText(title);
	}

	/**
	 * Gives the input the id, so the screen can find it with findViewById.
	 */
	public void setInputId(int id) {
		editText.setId(id);
	}

	public void addTextChangedListener(TextWatcher watcher) {
		editText.addTextChangedListener(watcher);
	}
}
