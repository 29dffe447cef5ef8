/*
 * Handles taps on the train search results. Selection can be blocked with a message by a global
 * control flag, then by the tapped train's booking flag, then by its seat flag. Only a train that
 * passes all three checks is handed to selectTrain.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.AdapterView;

import com.dp.android.elong.AppUtils;

final class SearchListItemClickListener implements AdapterView.OnItemClickListener
{
    final RailwaySearchListActivity activity;

    SearchListItemClickListener(final RailwaySearchListActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(
            AdapterView<?> parent, View view, int position, long id)
    {
        if (activity.controllerFlag == 1)
        {
            AppUtils.showMessage(activity, null,
                    activity.controllerMessage);
            return;
        }
        else
        {
            // List positions are one ahead of filteredTrains, so position 1 reads element 0.
            // selectTrain still receives the unshifted position.
            if (activity.filteredTrains.get(position - 1).canBook == 1)
            {
                AppUtils.showMessage(activity, null,
                        activity.filteredTrains.get(position - 1).bookMsg);
                return;
            }
            else
            {
                // A ypCode of 0 shows ypMsg instead of selecting the train.
                if (activity.filteredTrains.get(position - 1).ypCode == 0)
                {
                    AppUtils.showMessage(activity, null,
                            activity.filteredTrains.get(position - 1).ypMsg);
                }
                else
                {
                    activity.selectTrain(position);
                }
            }
        }
    }
}
