/*
 * Item-click listener for the order form that drops every click; it stores the activity but never
 * reads it.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

final class OrderFillinNoOpClickListener implements AdapterView.OnItemClickListener {
	final RailwayOrderFillinActivity activity;

	OrderFillinNoOpClickListener(RailwayOrderFillinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
	}
}
