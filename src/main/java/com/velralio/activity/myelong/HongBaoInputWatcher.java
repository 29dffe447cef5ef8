/*
 * Keeps the red envelope activation screen's buttons in step with the input field: after every
 * edit it shows or hides the clear button and enables or disables the activate button.
 */
package com.velralio.activity.myelong;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class HongBaoInputWatcher implements TextWatcher {
    final MyElongHongBaoActiveActivity activity;

    HongBaoInputWatcher(final MyElongHongBaoActiveActivity myElongHongBaoActiveActivity) {
        super();
        this.activity = myElongHongBaoActiveActivity;
    }

    /**
     * Only the text after the edit matters, so the before and during callbacks do nothing.
     */
    @Override
    public final void beforeTextChanged(final CharSequence paramCharSequence, final int paramInt1,
            final int paramInt2, final int paramInt3) {
    }

    @Override
    public final void onTextChanged(final CharSequence paramCharSequence, final int paramInt1,
            final int paramInt2, final int paramInt3) {
    }

    @Override
    public final void afterTextChanged(final Editable paramEditable) {
        // An empty field, or a null Editable, removes the clear button from layout (GONE, not just
        // invisible) and disables activation, so the activate button cannot be pressed with
        // nothing entered.
        if ((paramEditable == null) || (paramEditable.length() == 0)) {
            this.activity.clearButton.setVisibility(View.GONE);
            this.activity.activeButton.setEnabled(false);
        }
        else {
            this.activity.activeButton.setEnabled(true);
            this.activity.clearButton.setVisibility(View.VISIBLE);
        }
    }
}
