/*
 * Clears any highlight on the activity's lastNoInput field by setting its background to
 * transparent after every edit, deletions included. The other two TextWatcher hooks do nothing.
 */
package com.velralio.activity.payment;

import android.text.Editable;
import android.text.TextWatcher;

import com.android.elong.train.R;

final class InputResetWatcher implements TextWatcher {

    final CreditCardPayActivity activity;

    InputResetWatcher(CreditCardPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editableText) {
        this.activity.lastNoInput.setBackgroundColor(this.activity.getResources()
                .getColor(R.color.transparent));
    }

    @Override
    public final void beforeTextChanged(CharSequence sequence, int start,
            int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence sequence, int start,
            int before, int count) {
    }

}
