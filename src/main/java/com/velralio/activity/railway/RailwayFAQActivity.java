/*
 * Shows the ticket pickup, refund and insurance-cancellation rules: initContentView sets the
 * layout, fills its text view from a string resource and sets the header title, while onCreate
 * only calls the base class.
 */
package com.velralio.activity.railway;

import android.os.Bundle;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class RailwayFAQActivity extends BaseActivity {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.railwayfaq);
        TextView tv = (TextView) findViewById(R.id.railwayfaq_1);
        tv.setText(getResources().getString(R.string.railwayfaq_info));
        setHeader("取票退票退保规则");
    }
}
