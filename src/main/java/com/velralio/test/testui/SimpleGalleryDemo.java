/*
 * Loads the demo_simplegallery layout as the whole screen; initViews adds nothing, so the layout
 * supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

/**
 * 自定义图片翻页视图
 */
public class SimpleGalleryDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_simplegallery);
    }

    @Override
    public final void initViews() {

    }
}
