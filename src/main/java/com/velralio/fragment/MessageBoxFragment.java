/*
 * Shows MessageBoxActivity inside a fragment by naming it as the Activity that
 * ActivityHostFragment starts.
 */
package com.velralio.fragment;

import android.app.Activity;

import com.velralio.activity.others.MessageBoxActivity;

public class MessageBoxFragment extends ActivityHostFragment {
    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return MessageBoxActivity.class;
    }
}
