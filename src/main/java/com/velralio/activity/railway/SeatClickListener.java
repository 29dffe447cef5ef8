/*
 * Click handler for one seat view on the seat-choice screen: it selects the seat bound at
 * construction unless the activity reports its window as locked, in which case the click is
 * dropped.
 */
package com.velralio.activity.railway;

import android.view.View;

import com.velralio.entity.railway.TrainSeat;

final class SeatClickListener implements View.OnClickListener {
	final RailwayChooseSeatActivity activity;
	private final TrainSeat seat;

	SeatClickListener(RailwayChooseSeatActivity activity, TrainSeat trainSeat) {
		this.activity = activity;
		this.seat = trainSeat;
	}

	@Override
	public final void onClick(View paramView) {
		if (!this.activity.isWindowLocked())
			this.activity.selectSeat(this.seat);
	}
}
