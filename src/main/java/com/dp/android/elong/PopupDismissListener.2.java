package com.dp.android.elong;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Only dismisses the popup, and nothing is notified.
 */
final class PopupDismissListener implements View.OnClickListener
{
    private final PopupWindow popupWindow;

    /**
     * @param popupWindow PopupWindow
     */
    PopupDismissListener(PopupWindow popupWindow)
    {
        this.popupWindow = popupWindow;
    }

    @Override
    public void onClick(View v)
    {
        popupWindow.dismiss();
    }
}
