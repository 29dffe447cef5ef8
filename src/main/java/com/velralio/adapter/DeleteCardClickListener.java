package com.velralio.adapter;

import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

/**
 * Asks for confirmation before deleting the card at the row position fixed when this listener was
 * built.
 */
final class DeleteCardClickListener implements View.OnClickListener {
	final MyCreditCardAdapter adapter;
	private final int position;

	DeleteCardClickListener(MyCreditCardAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		AppUtils.showConfirmDialog(adapter.activity, adapter.activity.getString(R.string.delete_warning),
				new CreditCardDeleteListener(this, position), new Object[0]);
	}
}
