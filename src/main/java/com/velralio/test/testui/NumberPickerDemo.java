/*
 * Sets up a number picker to show weekday names instead of numbers, and toasts each change through
 * NumberPickerValueListener.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.NumberPicker;

public class NumberPickerDemo extends BaseActivity {
    @InjectView(viewId = R.id.numberPicker)
    public NumberPicker picker;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_numberpicker);
    }

    @Override
    public final void initViews() {

        String[] values = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        picker.setDisplayedValues(values);
        // The max is set to index 6, so picker values 0..6 map one to one onto the array, and the
        // listener relies on this to index the names.
        picker.setMaxValue(values.length - 1);
        picker.updateDisplay();
        picker.setFocusable(true);
        picker.setFocusableInTouchMode(true);
        picker.setOnValueChangedListener(new NumberPickerValueListener(this, values));
    }

}
