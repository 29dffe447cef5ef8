/*
 * Second step of guest deletion: it receives the confirm dialog's button and, through the click
 * listener's activity reference, deletes the guest at the stored position.
 */
package com.velralio.activity.myelong;

import android.content.DialogInterface;

final class GuestDeleteConfirmListener implements DialogInterface.OnClickListener {
    final GuestDeleteClickListener parent;

    private final int position;

    GuestDeleteConfirmListener(final GuestDeleteClickListener guestDeleteClickListener,
            final int position) {
        super();
        this.parent = guestDeleteClickListener;
        this.position = position;
    }

    @Override
    public final void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
        // Any other button, such as cancel, leaves the guest list untouched.
        if (paramInt == DialogInterface.BUTTON_POSITIVE) {
            this.parent.activity.deleteCustomer(this.position);
        }
    }
}
