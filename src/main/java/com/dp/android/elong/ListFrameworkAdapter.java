/*
 * Lets a ListFrameworkActivity customise each row of a SimpleAdapter. The base class builds each
 * row, the activity's onBindItem then fills it, and the activity decides whether rows are enabled.
 */
package com.dp.android.elong;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;

import java.util.List;

final class ListFrameworkAdapter extends SimpleAdapter {
    final ListFrameworkActivity activity;
    ListFrameworkAdapter(ListFrameworkActivity activity, Context context, List data,
                         int resource, String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.activity = activity;
    }

    @Override
    public final View getView(int index, View view, ViewGroup parent) {
        // While the activity has no items, the recycled view is returned as it is, which may be
        // null.
        if (activity.items == null) {
            return view;
        }

        View result = null;
        // A failure while building or binding is logged, and other Throwables are swallowed. If no
        // row was built, the recycled view is returned instead.
        try {
            result = super.getView(index, view, parent);
            activity.onBindItem(result, index);
        } catch(Exception e) {
            Log.e("ListFrameworkActivity", e.toString());
        } catch(Throwable t) {
        }
        if (result == null) {
            result = view;
        }

        return result;
    }
    @Override
    public final boolean isEnabled(int index) {
        // The same answer applies to every position.
        return activity.isListItemEnabled();
    }
}
