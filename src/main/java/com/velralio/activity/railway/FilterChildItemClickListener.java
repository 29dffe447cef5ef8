/*
 * Click handler for the selected-filter list: a click deselects the item, removes it from the
 * activity's selected set and clears the selection up its parent chain. If no other selected item
 * shares its parent name and the parent is a group, every child of that group whose name contains
 * "不限" is selected again, so the group falls back to its unrestricted option. The UI is refreshed
 * after all model changes.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.velralio.entity.SearchDataInterface;
import com.velralio.entity.hotel.HotelSearchChildDataInfo;
import com.velralio.entity.hotel.HotelSearchDataInfo;

import java.util.Iterator;

final class FilterChildItemClickListener implements AdapterView.OnItemClickListener {
    final RailwayListFilterOptimizeActivity activity;

    FilterChildItemClickListener(
            RailwayListFilterOptimizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView,
            int paramInt, long paramLong) {
    if (((Adapter)paramAdapterView.getAdapter()).getCount() >= 0)
    {
      HotelSearchChildDataInfo localHotelSearchChildDataInfo = (HotelSearchChildDataInfo)((Adapter)paramAdapterView.getAdapter()).getItem(paramInt);
      localHotelSearchChildDataInfo.setSelect(false);
      // The removal matches by equals against the entries of selectedItems.
      this.activity.selectedItems.remove(localHotelSearchChildDataInfo);
      SearchDataInterface localSearchDataInterface = localHotelSearchChildDataInfo.getParentInfo();
      RailwayListFilterOptimizeActivity.setSelectionUpward(localHotelSearchChildDataInfo, localHotelSearchChildDataInfo.getName(), RailwayListFilterOptimizeActivity.FALSE_BOXED);
      if (localSearchDataInterface instanceof HotelSearchDataInfo)
      {
        // Groups are matched by parent name, not by parent object. If two items of a group were
        // selected and one is clicked, the other remains, the loop breaks with true, and "不限"
        // stays unselected.
        boolean parentStillSelected = false;
        Iterator localIterator = this.activity.selectedItems.iterator();
        while(localIterator.hasNext())
        {
          if(!((HotelSearchChildDataInfo)localIterator.next()).getParentName().equals(localHotelSearchChildDataInfo.getParentName()))
            continue;
          parentStillSelected=true;
          break;
        }
        // nothing of this group is selected any more: fall back to the "不限" option
        if(!parentStillSelected)
        {
          // Every child whose name contains "不限" is marked, not only the first, and the other
          // children are left as they are.
          Iterator localIterator2 = ((HotelSearchDataInfo) localSearchDataInterface).getChildDataInfos().iterator();
          while(localIterator2.hasNext())
          {
            HotelSearchChildDataInfo localHotelSearchChildDataInfo2 = (HotelSearchChildDataInfo)localIterator2.next();
            if(localHotelSearchChildDataInfo2.getName().contains("不限"))
              localHotelSearchChildDataInfo2.setSelect(true);
          }
        }
      }
      this.activity.refreshUi();
    }
    }
}
