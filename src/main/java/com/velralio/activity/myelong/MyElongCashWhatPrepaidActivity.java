/*
 * Shows a static "what is prepaid" page using the layout's own header. The header OK button is
 * hidden, and clicks on the tel view go to a PrepaidDialListener that holds this activity.
 */
package com.velralio.activity.myelong;

import android.os.Bundle;
import android.view.View;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;

public class MyElongCashWhatPrepaidActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_cash_what_prepaid);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.cash_what_prepaid_title);
		findViewById(R.id.tel).setOnClickListener(
				 new PrepaidDialListener(this)
				);
	}
}
