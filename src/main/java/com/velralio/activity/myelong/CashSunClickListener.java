/*
 * Opens a fixed web page inside the app's web view screen when the cash transfer button is tapped.
 * The web screen gets its title from a string resource, and the page address is passed as an
 * intent extra.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.view.View;

import com.android.elong.train.R;
import com.velralio.activity.others.WebViewActivity;

final class CashSunClickListener implements View.OnClickListener {
	final MyElongCashHomeActivity activity;

	CashSunClickListener(MyElongCashHomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.myelong_cash_sun:
			// Only the cash transfer button is handled; clicks from views with any other id go
			// through the switch and are ignored.
			Intent intent = new Intent(activity, WebViewActivity.class);
			intent.putExtra("title", activity.getString(R.string.cash_transfer_sun));
			intent.putExtra("url", "https://secure.partner.example/member/applogin.html");
			activity.startActivity(intent);
			break;
		}
	}
}
