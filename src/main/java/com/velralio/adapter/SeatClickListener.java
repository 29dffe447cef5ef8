/*
 * Forwards a click on a seat cell to the owning TrainSeatAdapter's SeatSelectListener with the
 * cell's position. The listener is read at click time and throws if none was set.
 */
package com.velralio.adapter;

import android.view.View;

final class SeatClickListener implements View.OnClickListener {
	private final int position;
	final TrainSeatAdapter adapter;

	SeatClickListener(TrainSeatAdapter adapter, final int position) {
		super();
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public final void onClick(final View v) {
		adapter.listener.onSeatClicked(position);
	}
}
