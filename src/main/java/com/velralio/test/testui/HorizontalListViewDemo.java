/*
 * Loads the demo_horizontallistview layout as the whole screen; initViews adds nothing, so the
 * layout supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

/**
 * Horizontal ListView 示例
 */
public class HorizontalListViewDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_horizontallistview);
    }

    @Override
    public final void initViews() {

    }
}
