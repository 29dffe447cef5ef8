/*
 * Receives text from a callback and copies it into the activity's dynamic-code field, moving the
 * cursor to the end; empty or null input is ignored and leaves the field unchanged.
 */
package com.dp.android.elong.wxapi;

import android.widget.EditText;

import com.dp.android.elong.AppUtils;
import com.velralio.interfaces.TextCallback;

final class AccountInputListener implements TextCallback {

    private final WXEntryActivity activity;

    AccountInputListener(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void accept(String input) {
        if (!AppUtils.isEmpty(input)) {
            activity.dynamicCodeLayout.setText(input);
            EditText editText = activity.dynamicCodeLayout.getEditText();
            editText.setSelection(input.length());
        }
    }
}
