/*
 * Click handler for the left-hand filter group list. It clears the selected flag on every group in
 * leftGroups, marks the clicked group and makes its children the activity's current right-hand
 * list. It then refreshes the screen, redraws the group list, scrolls to the clicked row and
 * reports the click with the group name.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.velralio.entity.hotel.HotelSearchDataInfo;

import java.util.Iterator;

final class FilterGroupItemClickListener implements AdapterView.OnItemClickListener {
    final RailwayListFilterOptimizeActivity activity;

    FilterGroupItemClickListener(
            RailwayListFilterOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
      Iterator localIterator=this.activity.leftGroups.iterator();
      while(true)
      {
        // The clicked group is marked only once the iterator is exhausted, after every group has
        // been cleared, so its flag is the last one set.
        if(!localIterator.hasNext())
        {
          HotelSearchDataInfo localHotelSearchDataInfo=(HotelSearchDataInfo)((Adapter)paramAdapterView.getAdapter()).getItem(paramInt);
          localHotelSearchDataInfo.setSelect(true);
          // This is assigned before refreshUi and the adapter redraw, so both run after the group
          // switch.
          this.activity.currentChildren=localHotelSearchDataInfo.getChildDataInfos();
          this.activity.refreshUi();
          this.activity.leftAdapter.notifyDataSetChanged();
          this.activity.leftList.setSelection(paramInt);
          RailwayListFilterOptimizeActivity.reportGroupClick(this.activity, localHotelSearchDataInfo.getName());
          return;
        }
        HotelSearchDataInfo localHotelSearchDataInfo2=(HotelSearchDataInfo)localIterator.next();
        localHotelSearchDataInfo2.setSelect(false);
      }
    }
}
