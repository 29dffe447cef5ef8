/*
 * Loads the demo_superlistview layout as the whole screen; initViews adds nothing, so the layout
 * supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

/**
 * 带头部／尾部控件列表
 */
public class SuperListViewDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_superlistview);
    }

    @Override
    public final void initViews() {
    }
}
