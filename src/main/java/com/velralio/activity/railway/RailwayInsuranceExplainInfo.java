/*
 * Shows insurance rules as a full-window popup, with the HTML text taken from the intent extra
 * "insuranceInfo". initContentView sets the popup layout and stretches the window. onCreate then
 * renders that HTML into the rules text view and wires the close image to an
 * InsuranceExplainCloseListener built with this activity.
 */
package com.velralio.activity.railway;

import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class RailwayInsuranceExplainInfo extends BaseActivity {

    private String insuranceInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getIntent().getExtras();
        insuranceInfo = bundle.getString("insuranceInfo");

        Spanned htmlSound = Html.fromHtml(insuranceInfo);

        TextView txtViewInfo = (TextView) findViewById(R.id.insurance_rules);

        ImageView closeButton = (ImageView) findViewById(R.id.railway_detail_pop_close);
        closeButton.setOnClickListener(new InsuranceExplainCloseListener(this));
        txtViewInfo.setText(htmlSound);
    }

    @Override
    protected final void initContentView() {
        setContentView(R.layout.popup_railway_insurance_rules);
        // Sets match-parent in both directions, so the popup fills the window.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }
}
