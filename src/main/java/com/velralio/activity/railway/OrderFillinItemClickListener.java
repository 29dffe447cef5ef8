/*
 * Item-click listener for the order form whose handler does nothing for any position; it only
 * keeps the activity reference.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

final class OrderFillinItemClickListener implements AdapterView.OnItemClickListener {
	final RailwayOrderFillinActivity activity;

	OrderFillinItemClickListener(RailwayOrderFillinActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
	}
}
