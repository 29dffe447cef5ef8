/*
 * Builds a two-tab view from string resource ids, selects the first tab, and then sets a listener
 * that toasts the title of each selected tab.
 */
package com.velralio.test.testui;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.TabView;

/**
 * 分页页签控件
 */
public class TabViewDemo extends BaseActivity {
    /**
     * Shared with TabSelectListener, which maps a tab index back to its title, so its order must
     * match the order passed to addTabs.
     */
    static int[] tabTitles = {R.string.confirm, R.string.userinfo_update_phone_cancel};
    @InjectView(viewId = R.id.tabView)
    public TabView tabView;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_tabview);
    }

    @Override
    public final void initViews() {
        tabView.useDefaultLayouts();
        tabView.addTabs(tabTitles);
        tabView.selectFirstTab();
        tabView.setOnTabSelectListener(new TabSelectListener(this));
    }
}
