/*
 * Loads the switch demo layout, then in initViews attaches a SwitchCheckListener, so each toggle
 * of the injected switch is printed to standard output.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.dp.android.widget.Switch;

/**
 * 开关控件
 */
public class SwitchDemo extends BaseActivity {
    @InjectView(viewId = R.id.switchView)
    public Switch switchView;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_switch);
    }

    @Override
    public final void initViews() {
        switchView.setOnCheckedChangeListener(new SwitchCheckListener(this));
    }

}
