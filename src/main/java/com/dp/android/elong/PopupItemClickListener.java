/*
 * Item click listener for a list in a popup. It dismisses the popup, then, if a callback was
 * given, dispatches two values: the position fixed at construction and the clicked row's position.
 */
package com.dp.android.elong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupWindow;

import com.velralio.interfaces.IndexedArgsCallback;

final class PopupItemClickListener implements AdapterView.OnItemClickListener
{
    private final PopupWindow popupWindow;

    private final IndexedArgsCallback callback;

    private final int position;

    /**
     * @param popupWindow PopupWindow
     */
    PopupItemClickListener(PopupWindow popupWindow, IndexedArgsCallback callback, int position)
    {
        this.popupWindow = popupWindow;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        popupWindow.dismiss();

        if (callback != null)
        {
            // this.position is the constructor value; the parameter position, which shadows it, is
            // the clicked row.
            callback.dispatch(this.position, position);
        }
    }
}
