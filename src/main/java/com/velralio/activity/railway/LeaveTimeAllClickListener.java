/*
 * Makes row 0 of the activity's multiple-choice leave-time list act as a select-all box. Clicking
 * row 0 copies its new checked state to every other row. Clicking any other row sets row 0 from
 * whether all the other rows are now checked.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

final class LeaveTimeAllClickListener implements AdapterView.OnItemClickListener
{
    final RailwaySearchListFilterActivity activity;

    LeaveTimeAllClickListener(final RailwaySearchListFilterActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id)
    {
        // Stores the list's checked positions on the activity before the rows below are adjusted.
        activity.leaveTimeChecked = activity.leaveTimeListView.getCheckedItemPositions();
        if (position == 0)
        {
            boolean allChecked = activity.leaveTimeListView.isItemChecked(position);
            // Row 0 has already been toggled by the list, so its new state is copied to rows 1
            // onward.
            for (int x = 1, size = activity.arriveTimeAdapter.getCount(); x < size; x++)
            {
                ListView listView = activity.leaveTimeListView;
                listView.setItemChecked(x, allChecked);
            }
        }
        else
        {
            if (activity.leaveTimeListView.isItemChecked(position))
            {
                boolean allChecked = true;
                // Example: with rows 0 to 2, checking row 1 while row 2 is checked sets row 0. If
                // row 2 were unchecked, the scan would break there and row 0 would be cleared.
                for (int x = 1, size = activity.arriveTimeAdapter.getCount(); x < size; x++)
                {
                    if (!activity.leaveTimeListView.isItemChecked(x))
                    {
                        allChecked = false;
                        break;
                    }
                }
                activity.leaveTimeListView.setItemChecked(0, allChecked);
            }
            else
            {
                // One unchecked row means not all rows are checked, so row 0 is cleared without a
                // scan.
                activity.leaveTimeListView.setItemChecked(0, false);
            }
        }
    }
}
