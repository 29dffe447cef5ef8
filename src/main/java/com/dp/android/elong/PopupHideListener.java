package com.dp.android.elong;

import android.view.View;
import android.widget.PopupWindow;

/**
 * A class that can be used to listen for clicks on a popup view
 */
final class PopupHideListener implements android.view.View.OnClickListener {

	/** The popup window contain all the widget */
	private final PopupWindow popupWindow;

	/**
	 * Constructor.
	 * 
	 * @param popupWindow
	 *            [in] The popup window contain all the widget
	 */
	PopupHideListener(PopupWindow popupWindow) {
		this.popupWindow = popupWindow;
	}

	/**
	 * Any click on the attached view dismisses the popup, whichever view it is.
	 */
	@Override
	public final void onClick(View view) {
		popupWindow.dismiss();
	}
}
