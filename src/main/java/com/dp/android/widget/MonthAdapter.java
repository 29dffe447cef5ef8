/*
 * Draws the twelve cells of the dialog's month grid. With a selected date, each cell is inflated
 * from ids[6] for the selected month's position and from ids[5] otherwise, with its name in
 * ids[7]; without one, the ArrayAdapter default view is used. Months before minDate or after
 * maxDate, within those bounds' years, are disabled.
 */
package com.dp.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.Calendar;

final class MonthAdapter extends ArrayAdapter {
    final CalendarDialog dialog;

    MonthAdapter(CalendarDialog dialog, Context context, int layout, int textviewid,
                 Object[] array) {
        super(context, layout, textviewid, array);
        this.dialog = dialog;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        View view;
        if (dialog.selectedDate != null) {
            // Only the month is compared, so the selected layout marks that month in every year
            // shown.
            int layout = dialog.ids[position == dialog.selectedDate.get(Calendar.MONTH) ? 6 : 5];
            view = LayoutInflater.from(dialog.context).inflate(layout, null);
            TextView textView = (TextView) view.findViewById(dialog.ids[7]);
            textView.setText((String) getItem(position));
        } else {
            view = super.getView(position, convertView, parent);
        }
        // Re-enables first, since ArrayAdapter can hand back a recycled view left disabled by an
        // earlier call.
        view.setEnabled(true);
        if ((dialog.minDate != null) && (dialog.year == dialog.minDate.get(Calendar.YEAR))) {
            view.setEnabled(position >= this.dialog.minDate.get(Calendar.MONTH));
        }
        if ((dialog.maxDate != null) && (dialog.year == dialog.maxDate.get(Calendar.YEAR))) {
            view.setEnabled(view.isEnabled() && position <= this.dialog.maxDate.get(Calendar.MONTH));
        }
        if (!view.isEnabled()) {
            view.setOnClickListener(null);
        }
        return view;
    }
}
