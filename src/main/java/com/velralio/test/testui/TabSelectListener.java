/*
 * Toasts the title of the chosen tab by looking up the string resource id at tabIndex in
 * TabViewDemo.tabTitles, so tab indexes must stay within that array.
 */
package com.velralio.test.testui;

import android.widget.Toast;

import com.velralio.widget.TabView;

final class TabSelectListener implements TabView.OnTabSelectListener {

    final TabViewDemo demo;

    TabSelectListener(TabViewDemo demo) {
        this.demo = demo;
    }

    @Override
    public void onTabSelected(int tabIndex) {
        Toast.makeText(this.demo, this.demo.getString(TabViewDemo.tabTitles[tabIndex]), Toast.LENGTH_LONG).show();

    }
}
