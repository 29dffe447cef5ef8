/*
 * Opens the editor for the customer at a fixed row. It records the row as the activity's selected
 * position, then asks the activity to open the editor in edit mode.
 */
package com.velralio.activity.railway;

import android.view.View;

import com.velralio.entity.railway.train.RailwayCustomer;

final class CustomerEditClickListener implements View.OnClickListener
{
    private final int position;
    final CustomerListAdapter adapter;

    CustomerEditClickListener(
        final CustomerListAdapter adapter, final int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v)
    {
        RailwayCustomer customerEntity = adapter.activity.customers.get(position);
        // This must be set before the editor opens, because the activity sends it with the request
        // and uses it to replace the row when the result comes back.
        adapter.activity.selectedPosition = position;
        adapter.activity.openCustomerEditor("edit", customerEntity);
    }
}
