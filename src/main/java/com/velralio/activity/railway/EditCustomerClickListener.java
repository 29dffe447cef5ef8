/*
 * Edit-button handler for a customer row: it opens RailwayAddCustomerActivity in edit mode (type
 * 6) with the full customer list, the customer to edit and its row position. It then waits for a
 * result under request code 10, and AddCustomerConfirmListener sends back the edited fields with
 * the same position.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.view.View;

import com.velralio.entity.RailwayCustomerListEntity;
import com.velralio.entity.railway.train.RailwayCustomer;

final class EditCustomerClickListener implements View.OnClickListener {
	final RailwayOrderFillinActivity activity;
	private final RailwayCustomer customer;
	private final int position;

	EditCustomerClickListener(RailwayOrderFillinActivity activity,
			RailwayCustomer customer, int position) {
		this.activity = activity;
		this.customer = customer;
		this.position = position;
	}

	@Override
	public final void onClick(View paramView) {
		Intent localIntent = new Intent(this.activity,
				RailwayAddCustomerActivity.class);
		// type 6: edit an existing railway customer
		localIntent.putExtra("type", 6);
		// The whole list is wrapped in a RailwayCustomerListEntity so it can travel as one intent
		// extra.
		RailwayCustomerListEntity customerList = new RailwayCustomerListEntity();
		customerList.setCustomerData(this.activity.customers);
		localIntent.putExtra("customerList", customerList);
		localIntent.putExtra("type_railway_edit_data", this.customer);
		localIntent.putExtra("type_railway_edit_position", this.position);
		// The edit result comes back to the order form under request code 10.
		this.activity.startActivityForResult(localIntent, 10);
	}
}
