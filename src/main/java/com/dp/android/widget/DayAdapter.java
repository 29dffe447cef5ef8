/*
 * Draws each cell of the dialog's day grid, inflating a fresh view per call from one of four
 * layouts chosen by priority: the selected date, then today, then a day outside the shown month,
 * then a plain day. It then disables cells before minDate or after maxDate, removes their click
 * listener, and toggles a highlight view.
 */
package com.dp.android.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dp.android.elong.AppUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

final class DayAdapter extends SimpleAdapter {
    final CalendarDialog dialog;

    DayAdapter(CalendarDialog dialog, Context context, List<HashMap<String, ?>> data, int resource,
               String[] from, int[] to) {
        super(context, data, resource, from, to);
        this.dialog = dialog;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        @SuppressWarnings("unchecked") Calendar calendar = (Calendar) ((HashMap<String, ?>) dialog.dayCells.get(position)).get("c");
        int layout;
        // The order matters: a selected date that is also today gets the selected layout (index
        // 14), then today (12), other month (13) and plain (10).
        if ((dialog.selectedDate != null) && (CalendarDialog.compareDates(calendar, dialog.selectedDate) == 0)) {
            layout = 14;
        } else if (CalendarDialog.compareDates(calendar, dialog.today) == 0) {
            layout = 12;
        } else if (calendar.get(Calendar.MONTH) != dialog.month) {
            layout = 13;
        } else {
            layout = 10;
        }
        View view = LayoutInflater.from(dialog.getContext()).inflate(this.dialog.ids[layout], null);
        // With flag 8, adjacent-month cells show no number and are disabled.
        boolean hideNonCurrentMonth = (layout == 13) && ((dialog.featureFlags & 8) != 0);
        TextView textView = (TextView) view.findViewById(dialog.ids[11]);
        textView.setText(hideNonCurrentMonth ? "" : Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));
        if (hideNonCurrentMonth) {
            view.setEnabled(false);
        }
        if (dialog.minDate != null) {
            if ((view.isEnabled()) && (CalendarDialog.compareDates(calendar, this.dialog.minDate) < 0)) {
                view.setEnabled(false);
            }
            // The highlight is updated only when minDate is set. It shows when showHighlight and
            // isEarlyHour both hold, the cell is before today, and AppUtils.daysBetween returns 1.
            View highlight = view.findViewById(dialog.ids[15]);
            boolean showHighlight = (dialog.showHighlight) && (dialog.isEarlyHour) && 
                (calendar.before(dialog.today)) && 
                (AppUtils.daysBetween(calendar, dialog.today) == 1);
            if (showHighlight) {
                if (highlight != null) {
                    highlight.setVisibility(View.VISIBLE);
                }
            } else if (highlight != null) {
                highlight.setVisibility(View.GONE);
            }
        }
        if ((dialog.maxDate != null) && (view.isEnabled()) && 
            (CalendarDialog.compareDates(calendar, dialog.maxDate) > 0)) {
            view.setEnabled(false);
        }
        if (!view.isEnabled()) {
            view.setOnClickListener(null);
        }
        return view;
    }
}
