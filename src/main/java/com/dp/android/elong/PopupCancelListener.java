/*
 * Click listener that dismisses the popup window it was built with, whatever view is clicked.
 */
package com.dp.android.elong;

import android.view.View;
import android.widget.PopupWindow;

final class PopupCancelListener implements android.view.View.OnClickListener {

    private final PopupWindow popupWindow;

    PopupCancelListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View view) {
        popupWindow.dismiss();
    }
}
