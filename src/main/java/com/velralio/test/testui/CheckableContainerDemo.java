/*
 * Flips a checkable container's checked state on each tap and shows the new state in a text view.
 * initViews registers the activity itself as the container's click listener, so taps reach
 * onClick.
 */
package com.velralio.test.testui;

import android.view.View;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.CheckableContainer;

public class CheckableContainerDemo extends BaseActivity {
    @InjectView(viewId = R.id.checkableContainer)
    public CheckableContainer checkableContainer;
    @InjectView(viewId = R.id.checkedStatus)
    public TextView statusText;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_checkablecontainner);
    }

    @Override
    public final void initViews() {
        checkableContainer.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Works out the opposite of the current state: false when checked, true when unchecked.
        boolean status = true;
        if (checkableContainer.isChecked()) {
            status = false;
        }
        // The label is set before setChecked, so it shows the state being applied, e.g.
        // "checkedStatus:false" when unchecking.
        statusText.setText("checkedStatus:" + status);
        checkableContainer.setChecked(status);
    }
}
