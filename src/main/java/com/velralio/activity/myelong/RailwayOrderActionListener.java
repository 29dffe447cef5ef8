/*
 * Click handler for a ticket's refund action on the railway order details screen, built with the
 * order number and ticket index it acts on.
 */
package com.velralio.activity.myelong;

import android.view.View;

import com.dp.android.elong.AppUtils;

final class RailwayOrderActionListener implements View.OnClickListener {
    final MyElongRailwayOrderDetailsActivity activity;

    private final String orderNo;

    private final int index;

    RailwayOrderActionListener(
            final MyElongRailwayOrderDetailsActivity myElongRailwayOrderDetailsActivity,
            final String orderNo, final int index) {
        super();
        this.activity = myElongRailwayOrderDetailsActivity;
        this.orderNo = orderNo;
        this.index = index;
    }

    @Override
    public final void onClick(final View view) {
        // A non-zero controller flag blocks the action and shows the activity's message instead.
        if (this.activity.trainItfControllerFlag != 0) {
            AppUtils.showMessage(this.activity, null, this.activity.trainItfControllerMsg);
        }
        else {
            // Order number and index are stored on the activity before either refund method is
            // called, since both take no arguments.
            this.activity.ticketKey = this.orderNo;
            this.activity.ticketIndex = this.index;
            // Orders whose wrapperId equals this constant fetch refund info first; all other
            // wrappers go straight to refund verification.
            if ("oms0000000".equals(this.activity.wrapperId)) {
                this.activity.requestRefundInfo();
            }
            else {
                this.activity.startRefundVerify();
            }
        }
    }
}
