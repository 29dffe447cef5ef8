/*
 * List adapter for the ticket rows on the railway order details screen: it reuses or inflates a
 * row view and lets the activity fill it, so all binding logic lives in bindTicketView.
 */
package com.velralio.activity.myelong;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import com.android.elong.train.R;

import java.util.List;
import java.util.Map;

final class RailwayOrderItemAdapter extends SimpleAdapter {
    final MyElongRailwayOrderDetailsActivity activity;

    RailwayOrderItemAdapter(final MyElongRailwayOrderDetailsActivity myElongRailwayOrderDetailsActivity, final Context paramContext, final List<? extends Map<String, ?>> paramList) {
        // With null from and to arrays SimpleAdapter maps no keys itself; the list supplies only
        // the item count and items, and rows are bound in getView below.
        super(paramContext, paramList, R.layout.train_detail_orderitem, null, null);
        this.activity = myElongRailwayOrderDetailsActivity;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup paramViewGroup) {
        // While the activity has no tickets, the given convertView is returned unchanged, which
        // may be null.
        if (null != this.activity.tickets) {
            final Context localContext = this.activity;
            if (convertView == null) {
                final LayoutInflater localLayoutInflater = LayoutInflater.from(localContext);
                final int layoutId = R.layout.train_detail_orderitem;
                // attachToRoot is false: the parent only supplies layout params, and the list adds
                // the row itself.
                convertView = localLayoutInflater.inflate(layoutId, paramViewGroup, false);
            }
            this.activity.bindTicketView(convertView, position);
        }
        return convertView;
    }
}
