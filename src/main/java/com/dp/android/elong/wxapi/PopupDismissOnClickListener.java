/*
 * Closes the given popup on a click; WXShareUtil attaches it to the share dialog's root view, so
 * taps outside the entries dismiss the dialog.
 */
package com.dp.android.elong.wxapi;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissOnClickListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    PopupDismissOnClickListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        popupWindow.dismiss();
    }
}
