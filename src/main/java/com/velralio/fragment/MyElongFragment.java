/*
 * Shows MyElongPersonalCenterActivity inside a fragment; ActivityHostFragment starts the class
 * returned here and uses its window as the view.
 */
package com.velralio.fragment;

import android.app.Activity;

import com.velralio.activity.myelong.MyElongPersonalCenterActivity;

public class MyElongFragment extends ActivityHostFragment {
    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return MyElongPersonalCenterActivity.class;
    }

}
