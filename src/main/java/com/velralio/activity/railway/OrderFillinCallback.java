/*
 * Seat-type callback for the order form. When a seat is clicked it applies the choice, reassigns
 * seats to customers, refreshes the selected list and marks the chosen seat. It then resets the
 * pop state if customers exist, updates the price banner and redraws the seat and customer lists.
 */
package com.velralio.activity.railway;

import com.velralio.adapter.TrainSeatAdapter;

final class OrderFillinCallback implements TrainSeatAdapter.SeatSelectListener
{
  final RailwayOrderFillinActivity activity;

  OrderFillinCallback(RailwayOrderFillinActivity paramRailwayOrderFillinActivity)
  {
    this.activity = paramRailwayOrderFillinActivity;
  }

  @Override
  public final void onSeatClicked(int paramInt)
  {
    RailwayOrderFillinActivity.applySeatChoice(this.activity, paramInt);
    this.activity.assignTrainSeat();
    this.activity.refreshSelectedCustomers();
    RailwayOrderFillinActivity.markChosenSeat(this.activity, paramInt);
    // The customers and customerAdapter checks let this run before the customer list exists.
    if (this.activity.customers != null)
      RailwayOrderFillinActivity.resetNeedPopState(this.activity);
    this.activity.updatePriceBanner();
    this.activity.seatAdapter.notifyDataSetChanged();
    if (this.activity.customerAdapter != null)
      this.activity.customerAdapter.notifyDataSetChanged();
  }
}
