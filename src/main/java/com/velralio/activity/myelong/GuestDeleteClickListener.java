/*
 * Click handler for a guest row's delete control that asks for confirmation before anything is
 * deleted; it hands the row position it was built with to the confirm handler.
 */
package com.velralio.activity.myelong;

import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class GuestDeleteClickListener implements View.OnClickListener {
    final MyElongGuestInfoActivity activity;

    private final int position;

    GuestDeleteClickListener(final MyElongGuestInfoActivity guestInfoActivity, final int position) {
        super();
        this.activity = guestInfoActivity;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // Nothing is removed here; deletion happens only if GuestDeleteConfirmListener later sees
        // the positive button.
        AppUtils.showConfirmDialog(this.activity,
                this.activity.getString(R.string.delete_warning),
                new GuestDeleteConfirmListener(this, this.position), new Object[0]);
    }
}
