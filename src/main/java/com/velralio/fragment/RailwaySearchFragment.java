/*
 * Shows RailwaySearchActicvity inside a fragment and passes results delivered to the fragment on
 * to that Activity.
 */
package com.velralio.fragment;

import android.app.Activity;
import android.content.Intent;

import com.velralio.activity.railway.RailwaySearchActicvity;

public class RailwaySearchFragment extends ActivityHostFragment {

    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return RailwaySearchActicvity.class;
    }

    /**
     * The cast requires the manager's current activity to be a RailwaySearchActicvity. The
     * Activity handles the result first, then the fragment's own handling runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ((RailwaySearchActicvity) localActivityManager.getCurrentActivity()).onActivityResult(requestCode, resultCode,
                data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
