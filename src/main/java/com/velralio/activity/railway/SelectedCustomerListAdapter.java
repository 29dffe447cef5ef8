/*
 * List adapter over the order form's customers: the count and the items come straight from the
 * activity's customers list, the item id is the position, and each row is filled in by the
 * activity's bindCustomerItem.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.android.elong.train.R;

final class SelectedCustomerListAdapter extends BaseAdapter
{
  final RailwayOrderFillinActivity activity;

  SelectedCustomerListAdapter(RailwayOrderFillinActivity paramRailwayOrderFillinActivity)
  {
    this.activity = paramRailwayOrderFillinActivity;
  }

  @Override
  public final int getCount()
  {
    // customers must be non-null while the adapter is attached, or this call throws.
    return this.activity.customers.size();
  }

  @Override
  public final Object getItem(int paramInt){
    return this.activity.customers.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    // A row is inflated only when no view is recycled, so bindCustomerItem receives both new and
    // reused rows.
    if (paramView == null)
      paramView = View.inflate(this.activity, R.layout.railway_selected_customer_list_item, null);
    this.activity.bindCustomerItem(paramView, paramInt);
    return paramView;
  }
}
