/*
 * Choice-popup handler: it dismisses the popup and, when a callback was given, dispatches the
 * fixed position captured at construction together with the ListView's currently checked item
 * position.
 */
package com.dp.android.elong;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.interfaces.IndexedArgsCallback;

final class PopupChoiceClickListener implements View.OnClickListener
{
    private final PopupWindow popupWindow;

    private final IndexedArgsCallback callback;

    private final int position;

    private final ListView listView;

    /**
     * @param popupWindow PopupWindow
     * @param listView ListView
     */
    PopupChoiceClickListener(PopupWindow popupWindow, IndexedArgsCallback callback, int position, ListView listView)
    {
        this.popupWindow = popupWindow;
        this.callback = callback;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public void onClick(View v)
    {
        popupWindow.dismiss();

        // A null callback is allowed; the popup still closes and nothing is dispatched.
        if (callback != null)
        {
            // getCheckedItemPosition returns ListView.INVALID_POSITION (-1) when nothing is
            // checked or the list is not in single-choice mode, so the callback can receive -1.
            callback.dispatch(position, listView.getCheckedItemPosition());
        }
    }
}
