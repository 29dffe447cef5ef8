/*
 * Click handler that dismisses the PopupWindow given at construction. It also keeps a reference to
 * a NewElongCustomerContactActivity alongside the window.
 */
package com.velralio.activity.others;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCloseListener implements View.OnClickListener {
	
	
	private final PopupWindow window;
	final NewElongCustomerContactActivity activity;
	
	PopupCloseListener(final NewElongCustomerContactActivity activity,final PopupWindow window){
		super();
		this.window=window;
		this.activity=activity;
	}
	@Override
	public final void onClick(final View v) {
					window.dismiss();
	}

}
