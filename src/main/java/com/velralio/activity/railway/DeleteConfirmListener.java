/*
 * Confirm-dialog handler for removing a customer from the order form. On the positive button it
 * deselects the customer at the stored position, clears its insurance flag and reruns the form's
 * recalculations; any other button does nothing.
 */
package com.velralio.activity.railway;

import android.content.DialogInterface;

import com.velralio.entity.railway.train.RailwayCustomer;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final DeleteCustomerClickListener owner;
    /**
     * Index into activity.customers captured when the delete button was bound; it must still be
     * valid when the dialog is confirmed.
     */
    private final int position;

    DeleteConfirmListener(DeleteCustomerClickListener
            deleteCustomerClickListener, int i) {
        this.owner = deleteCustomerClickListener;
        this.position = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (i == DialogInterface.BUTTON_POSITIVE) {
            ((RailwayCustomer) this.owner.activity.customers.get(this.position)).setSelected(false);
            ((RailwayCustomer) this.owner.activity.customers.get(this.position)).setIsbuyinsurance("");
            // The recalculations run in order after the customer is deselected: seat assignment,
            // selected-customer refresh and collection, insurance state, price banner, and the
            // list redraw last.
            this.owner.activity.assignTrainSeat();
            this.owner.activity.refreshSelectedCustomers();
            this.owner.activity.collectSelectedCustomers();
            this.owner.activity.refreshInsuranceState();
            this.owner.activity.updatePriceBanner();
            this.owner.activity.customerAdapter.notifyDataSetChanged();
        }
    }
}
