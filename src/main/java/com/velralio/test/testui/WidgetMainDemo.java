/*
 * Builds the main demo menu: it loads the list layout, gives the list an adapter of demo names,
 * and then marks the list as having no more data, since every entry is present from the start.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.SuperListView;

public class WidgetMainDemo extends BaseActivity {
    @InjectView(viewId = R.id.list)
    public SuperListView list;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_widget_main);
    }

    @Override
    public final void initViews() {
        list.setAdapterAndUpdateTime(new WidgetDemoListAdapter(this));
        list.onNoMoreData();
    }

}
