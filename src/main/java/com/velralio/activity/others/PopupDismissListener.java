/*
 * Click handler for a NewElongCustomerContactActivity popup that dismisses the PopupWindow it was
 * constructed with and does nothing else.
 */
package com.velralio.activity.others;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {
	
	private final PopupWindow window;
	final NewElongCustomerContactActivity activity;
	
	PopupDismissListener(final NewElongCustomerContactActivity activity,final PopupWindow  window){
		super();
		this.activity=activity;
		this.window=window;
	}
	
	@Override
	public final void onClick(final View v) {
					window.dismiss();
	}

}
