/*
 * Loads the demo_clearedittext layout as the whole screen; initViews adds nothing, so the layout
 * supplies all behaviour.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;

/**
 * 带删除按钮的EditText测试类
 */
public class ClearEditTextDemo extends BaseActivity {
    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_clearedittext);
    }

    @Override
    public final void initViews() {

    }
}
