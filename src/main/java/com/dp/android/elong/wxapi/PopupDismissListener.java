/*
 * Closes the given popup when the view it is attached to is tapped; WXShareUtil attaches it to the
 * share dialog's close button.
 */
package com.dp.android.elong.wxapi;

import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissListener implements View.OnClickListener {

    private final PopupWindow popupWindow;

    PopupDismissListener(PopupWindow popupWindow) {
        this.popupWindow = popupWindow;
    }

    @Override
    public final void onClick(View v) {
        popupWindow.dismiss();
    }
}
