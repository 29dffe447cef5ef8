/*
 * Loads the demo_eldatepickerdialog layout as the whole screen; initViews adds nothing, so the
 * layout supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

public class ELDatePickerDialogDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_eldatepickerdialog);
    }

    @Override
    public final void initViews() {

    }
}
