package com.velralio.test.testui;

import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;
import com.velralio.widget.ListViewSideBar;

/**
 * ListView 侧边定位条
 */
public class ListViewSideBarDemo extends BaseActivity {
    @InjectView(viewId = R.id.list)
    public ListView listView;
    @InjectView(viewId = R.id.sidebar)
    public ListViewSideBar sideBar;
    @InjectView(viewId = R.id.selectText)
    public TextView selectText;

    @Override
    public final void setupLayout() {
        setContentView(R.layout.demo_listviewsidebar);
    }

    @Override
    public final void initViews() {
        // The adapter is also the sidebar's LetterIndexer, turning a letter into a list position.
        listView.setAdapter(new SideBarListAdapter(this));
        // The sidebar is given both the list and selectText.
        sideBar.setListView(listView);
        sideBar.setSelectTextView(selectText);
    }
}
