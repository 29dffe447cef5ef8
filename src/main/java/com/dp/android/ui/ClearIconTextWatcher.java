package com.dp.android.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows an input's clear icon while the input holds text.
 */
public final class ClearIconTextWatcher implements TextWatcher {
	private final ImageView clearIcon;

	public ClearIconTextWatcher(ImageView clearIcon) {
		this.clearIcon = clearIcon;
	}

	@Override
	public void afterTextChanged(Editable s) {
		clearIcon.setVisibility(s == null || s.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
