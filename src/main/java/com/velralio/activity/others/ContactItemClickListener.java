/*
 * List item handler that records the clicked position as timeAdapter.selectedPosition and calls
 * notifyDataSetChanged, so the rows are redrawn against the new selection.
 */
package com.velralio.activity.others;

import android.view.View;
import android.widget.AdapterView;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	
	final NewElongCustomerContactActivity activity;
	ContactItemClickListener(final NewElongCustomerContactActivity activity){
		super();
		this.activity=activity;
	}
	
	@Override
	public final void onItemClick(final AdapterView<?> listAdapter, final View arg1, final int position, final long arg3) {
		activity.timeAdapter.selectedPosition = position;
		activity.timeAdapter.notifyDataSetChanged();
	}

}
