/*
 * Delete button for one row of the address list. A click shows a confirmation dialog and hands the
 * row's position to the confirm handler, which does the deletion.
 */
package com.velralio.activity.myelong;

import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

final class DeleteAddressClickListener implements View.OnClickListener {
	final MyElongAddressInfoActivity activity;
	private final int position;

	DeleteAddressClickListener(MyElongAddressInfoActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showConfirmDialog(activity, activity.getString(R.string.delete_warning), new DeleteConfirmListener(this, position),
				new Object[0]);
	}
}
