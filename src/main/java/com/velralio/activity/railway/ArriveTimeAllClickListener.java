/*
 * Makes row 0 of the activity's multiple-choice arrival-time list act as a select-all box.
 * Clicking row 0 copies its new checked state to every other row. Clicking any other row sets row
 * 0 from whether all the other rows are now checked.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

final class ArriveTimeAllClickListener implements AdapterView.OnItemClickListener
{
    final RailwaySearchListFilterActivity activity;

    ArriveTimeAllClickListener(final RailwaySearchListFilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id)
    {
        // Stores the list's checked positions on the activity before the rows below are adjusted.
        activity.arriveTimeChecked = activity.arriveTimeListView.getCheckedItemPositions();
        if (position == 0)
        {
            boolean allChecked = activity.arriveTimeListView.isItemChecked(position);
            // Row 0 has already been toggled by the list, so its new state is copied to rows 1
            // onward.
            for (int x = 1, size = activity.leaveTimeAdapter.getCount(); x < size; x++)
            {
                activity.arriveTimeListView.setItemChecked(x, allChecked);
            }
        }
        else
        {
            if (activity.arriveTimeListView.isItemChecked(position))
            {
                boolean allChecked = true;
                // Example: with rows 0 to 3, checking row 2 while rows 1 and 3 are checked sets
                // row 0. If row 3 were unchecked, the scan would stop there and row 0 would be
                // cleared.
                for (int x = 1, size = activity.leaveTimeAdapter.getCount(); x < size; x++)
                {
                    if (!activity.arriveTimeListView.isItemChecked(x))
                    {
                        allChecked = false;
                        break;
                    }
                }
                activity.arriveTimeListView.setItemChecked(0, allChecked);
            }
            else
            {
                // One unchecked row means not all rows are checked, so row 0 is cleared without a
                // scan.
                activity.arriveTimeListView.setItemChecked(0, false);
            }
        }
    }
}
