package com.velralio.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.widget.EditText;

public final class SelectionUtils {
    /**
     * 移动光标至文本尾部
     */
    public static final void moveCursorToEnd(EditText editText) {
        Editable etext = editText.getText();
        if (etext instanceof Spannable) {
            Spannable spanText = (Spannable) etext;
            // A selection whose start and end are both the length puts the caret after the last
            // character. Text that is not Spannable is left unchanged.
            Selection.setSelection(spanText, etext.length());
        }
    }
}
