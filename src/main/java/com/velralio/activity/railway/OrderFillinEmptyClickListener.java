/*
 * Item-click listener for the order form that ignores every click; it only holds the activity
 * reference.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

final class OrderFillinEmptyClickListener implements AdapterView.OnItemClickListener {
	final RailwayOrderFillinActivity activity;

	OrderFillinEmptyClickListener(RailwayOrderFillinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
	}
}
