/*
 * Sets the editor back to its defaultValue through setValue whenever focus changes while its
 * editText is empty.
 */
package com.dp.android.widget;

import android.text.TextUtils;
import android.view.View;

final class EditorFocusListener implements View.OnFocusChangeListener {

	final IntValueEditor editor;

	EditorFocusListener(IntValueEditor editor) {
		this.editor = editor;
	}

	public void onFocusChange(View view, boolean hasFocus) {
		// Runs on both gaining and losing focus, because hasFocus is never checked.
		if (TextUtils.isEmpty(this.editor.editText.getText())) {
			this.editor.setValue(this.editor.defaultValue);
		}
	}
}
