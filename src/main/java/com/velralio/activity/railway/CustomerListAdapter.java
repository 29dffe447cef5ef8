/*
 * Feeds the activity's customer list into its ListView, one row per customer showing the name and
 * the masked ID. Rows are recycled through a view holder kept in each view's tag. Each time a row
 * is bound, its checked state in the multiple-choice list is set from the customer's selected
 * flag.
 */
package com.velralio.activity.railway;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.elong.train.R;

final class CustomerListAdapter extends BaseAdapter
{
    final RailwaySelectCustomerActivity activity;

    CustomerListAdapter(final RailwaySelectCustomerActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final int getCount()
    {
        // Reads the activity's list field on every call, so changes to that list appear after
        // notifyDataSetChanged.
        return activity.customers.size();
    }

    @Override
    public final Object getItem(int position)
    {
        return activity.customers.get(position);
    }

    @Override
    public final long getItemId(int position)
    {
        // The row index also serves as the item id.
        return position;
    }

    @Override
    public final View getView(
            int position, View convertView, ViewGroup parent)
    {
        final RailwaySelectCustomerActivity.CustomerViewHolder holder;
        // A new row inflates the layout and caches its three child views in a holder stored in the
        // tag. A recycled row reuses that holder.
        if (convertView == null)
        {
            holder = new RailwaySelectCustomerActivity.CustomerViewHolder();
            convertView = View.inflate(activity, R.layout.railway_select_customer_item, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.select_customer_item_namefield);
            holder.idView = (TextView) convertView.findViewById(R.id.select_customer_item_idnumber);
            holder.editButton =
                (FrameLayout) convertView.findViewById(R.id.select_customer_item_edit);
            convertView.setTag(holder);
        }
        else
        {
            holder = (RailwaySelectCustomerActivity.CustomerViewHolder) convertView.getTag();
        }

        //更新内容

        holder.editButton.setOnClickListener(new CustomerEditClickListener(
            this, position));
        // The edit listener set just above is rebuilt on each bind, because a recycled row may now
        // stand for a different position. The name and ID text are refreshed for the same reason.
        holder.nameView.setText(activity.customers.get(position).getName());
        holder.idView.setText(activity.customers.get(position).getId_namenonew());
        // A null selected flag counts as false. The list's checked state follows the customer's
        // flag, not the other way round.
        Boolean selected = com.dp.android.elong.AppUtils.toBooleanOr(activity.customers.get(position).isSelected(),
                Boolean.valueOf(false));
        activity.customerListView.setItemChecked(position, selected);
        return convertView;
    }
}
