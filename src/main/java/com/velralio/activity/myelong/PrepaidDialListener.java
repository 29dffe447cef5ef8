/*
 * Tapping the view opens the phone dialer with a fixed service number; if dialing fails, the
 * exception is caught and nothing else happens.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class PrepaidDialListener implements View.OnClickListener {
	final MyElongCashWhatPrepaidActivity activity;

	PrepaidDialListener(MyElongCashWhatPrepaidActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		try {
			activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:01000000000")));
		} catch (Exception exception) {
		}
	}
}
