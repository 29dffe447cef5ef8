/*
 * Records which train-type row is checked. On each click it copies the list's single checked
 * position into the activity's trainType, without using the clicked position argument.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

final class TrainTypeClickListener implements AdapterView.OnItemClickListener
{
    final RailwaySearchListFilterActivity activity;

    TrainTypeClickListener(final RailwaySearchListFilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.trainType = activity.trainTypeListView.getCheckedItemPosition();
    }
}
