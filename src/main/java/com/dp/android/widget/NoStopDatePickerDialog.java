/*
 * A DatePickerDialog whose onStop is empty and skips the superclass, so DatePickerDialog's own
 * stop handling never runs.
 */
package com.dp.android.widget;

import android.app.DatePickerDialog;
import android.content.Context;

public final class NoStopDatePickerDialog extends DatePickerDialog {
    public NoStopDatePickerDialog(Context context, OnDateSetListener callBack, int year,
                                  int monthOfYear, int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }

    protected final void onStop() {
    }
}
