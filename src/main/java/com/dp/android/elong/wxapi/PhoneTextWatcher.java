/*
 * Watches the phone field and enables the get-dynamic-code button only when the text is 11
 * characters long, optionally after a "+86" prefix, and the button still shows its idle "get code"
 * label. Only length is checked, not digits. A "+86" prefix followed by 11 characters is stripped
 * and written back into the phone field, which fires this watcher again with the bare number.
 */
package com.dp.android.elong.wxapi;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class PhoneTextWatcher implements TextWatcher {

    private final WXEntryActivity activity;

    PhoneTextWatcher(WXEntryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // Text shorter than three characters cannot hold the prefix for the substring check, so
        // short input disables the button first.
        if (s.toString().trim().length() >= 3) {
            String strDy = activity.getDynamicCodeText.getText().toString().trim();
            String strGetcode = activity.getResources().getString(R.string.login_dynamic_get_code);
            if (s.toString().trim().substring(0, 3).equalsIgnoreCase("+86")) {
                String nowPhone = s.toString().trim().substring(3);
                nowPhone = nowPhone.trim();
                // Example: "+86 13800000000" leaves 11 characters after the prefix and trimming,
                // so the field is rewritten to them; "+86138" leaves 3 and disables the button.
                if (nowPhone.length() == 11) {
                    activity.phoneLayout.setText(nowPhone);
                    activity.phoneLayout.getEditText().setSelection(nowPhone.length());
                    if (!AppUtils.isEmpty(strDy) && !AppUtils.isEmpty(strGetcode)) {
                        if (strDy.equals(strGetcode.trim())) {
                            activity.getDynamicCodeButton.setEnabled(true);
                        }
                    }
                } else {
                    activity.getDynamicCodeButton.setEnabled(false);
                }
            } else {
                if (s.toString().trim().length() == 11) {
                    // If the label differs from the idle text, the button's enabled state is left
                    // unchanged.
                    if (strDy.equals(strGetcode.trim())) {
                        activity.getDynamicCodeButton.setEnabled(true);
                    }
                } else {
                    activity.getDynamicCodeButton.setEnabled(false);
                }
            }
        } else {
            activity.getDynamicCodeButton.setEnabled(false);
        }
    }
}
