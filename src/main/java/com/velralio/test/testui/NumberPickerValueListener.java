/*
 * Shows a long toast naming the old and new entries, using the picker's values directly as indexes
 * into the shared label array.
 */
package com.velralio.test.testui;

import android.widget.Toast;

import com.velralio.widget.NumberPicker;

final class NumberPickerValueListener implements NumberPicker.OnValueChangeListener {

    final NumberPickerDemo demo;
    private final String[] values;

    NumberPickerValueListener(NumberPickerDemo demo, String[] values) {
        this.demo = demo;
        this.values = values;
    }

    @Override
    public void onValueChange(int oldValue, int newValue) {
        // An index outside 0..values.length-1 would throw here, so the picker's range must match
        // the array.
        Toast.makeText(this.demo, "oldValue:" + values[oldValue] + "\nnewValue:" + values[newValue], Toast.LENGTH_LONG).show();
    }

}
