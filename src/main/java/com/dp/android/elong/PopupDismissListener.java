package com.dp.android.elong;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Dismisses the popup window when clicked.
 * 
 */
final class PopupDismissListener implements android.view.View.OnClickListener 
{

    /** View of popup menu  */
    private final PopupWindow popupWindow;

    /**
     * Constructor.
     *
     * @param popupWindow [in] popup menu view
     */
    PopupDismissListener(PopupWindow popupWindow) 
    {
        this.popupWindow = popupWindow;
    }

    /**
     * Closes the popup on any click, whichever view was clicked.
     */
    @Override
    public final void onClick(View view)
    {
        popupWindow.dismiss();
    }
}
