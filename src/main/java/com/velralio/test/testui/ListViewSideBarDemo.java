package com.velralio.test.testui;

import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.dp.android.widget.SideBar;

/**
 * ListView 侧边定位条
 */
public class ListViewSideBarDemo extends BaseActivity {
    @InjectView(viewId = R.id.list)
    public ListView listView;
    @InjectView(viewId = R.id.sidebar)
    public SideBar sideBar;
    @InjectView(viewId = R.id.selectText)
    public TextView selectText;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_listviewsidebar);
    }

    @Override
    public final void initViews() {
        // The adapter is also the sidebar's letter listener, turning a letter into a list position.
        listView.setAdapter(new SideBarListAdapter(this));
        // The sidebar is given both the list and selectText; with no listener it asks the adapter.
        sideBar.setListView(listView, null);
        sideBar.setHintView(selectText);
    }
}
