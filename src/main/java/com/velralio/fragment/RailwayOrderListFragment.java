/*
 * Shows MyElongRailwayOrderListActivity inside a fragment by returning it as the class
 * ActivityHostFragment starts.
 */
package com.velralio.fragment;

import android.app.Activity;

import com.velralio.activity.myelong.MyElongRailwayOrderListActivity;

public class RailwayOrderListFragment extends ActivityHostFragment {
    /**
     * Android re-creates fragments by reflection, which needs this public no-argument constructor.
     */
    public RailwayOrderListFragment() {
    }

    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return MyElongRailwayOrderListActivity.class;
    }

}
