/*
 * Close-button handler for the insurance explanation screen: any click calls back() on the
 * RailwayInsuranceExplainInfo it holds.
 */
package com.velralio.activity.railway;

import android.view.View;

final class InsuranceExplainCloseListener implements View.OnClickListener {
    final RailwayInsuranceExplainInfo info;

    InsuranceExplainCloseListener(RailwayInsuranceExplainInfo info) {
        this.info = info;
    }

    @Override
    public final void onClick(View paramView) {
      this.info.back();
    }
}
