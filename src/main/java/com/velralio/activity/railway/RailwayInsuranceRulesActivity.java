/*
 * Shows the railway insurance rules: onCreate sets the header title after base setup, and
 * initContentView reuses the hotel_coponrules layout, putting the railwayinsurance string into its
 * rule text view.
 */
package com.velralio.activity.railway;

import android.os.Bundle;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class RailwayInsuranceRulesActivity extends BaseActivity {
    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHeader("保险规则");
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.hotel_coponrules);
        TextView tv = (TextView) findViewById(R.id.ruleText);
        tv.setText(R.string.railwayinsurance);
    }

}
