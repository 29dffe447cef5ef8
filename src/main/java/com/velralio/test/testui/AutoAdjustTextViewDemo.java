/*
 * Loads the demo_autoadjusttext layout as the whole screen; initViews adds nothing, so the layout
 * supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

/**
 * 自适应文本框测试类
 */
public class AutoAdjustTextViewDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_autoadjusttext);
    }

    @Override
    public final void initViews() {

    }
}
