/*
 * Shows NewElongCustomerServicesActivity inside a fragment; the method is final, so no subclass
 * can swap in another hosted Activity.
 */
package com.velralio.fragment;

import android.app.Activity;

import com.velralio.activity.others.NewElongCustomerServicesActivity;

public class NewElongCustomerServicesFragment extends ActivityHostFragment {
    @Override
    protected final Class<? extends Activity> getActivityClass() {
        return NewElongCustomerServicesActivity.class;
    }
}
