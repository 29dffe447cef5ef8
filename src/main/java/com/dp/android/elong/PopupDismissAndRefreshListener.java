/*
 * Handler that dismisses the popup and then calls refresh on the activity, cast to BaseActivity.
 */
package com.dp.android.elong;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

final class PopupDismissAndRefreshListener implements View.OnClickListener
{
    /** PopupWindow */
    private final PopupWindow popupWindow;

    private final Activity activity;

    PopupDismissAndRefreshListener(PopupWindow popupWindow, Activity activity)
    {
        this.popupWindow = popupWindow;
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        // The cast happens after dismissal, so an Activity of another type throws
        // ClassCastException once the popup is already closed.
        popupWindow.dismiss();

        ((BaseActivity) activity).refresh();
    }
}
