package com.dp.android.elong;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.velralio.interfaces.IndexedArgsCallback;

/**
 * Handle overflow menu item selected listener
 * 
 */
final class PopupCheckedItemClickListener implements android.widget.AdapterView.OnItemClickListener 
{

    /** Popup menu overflow menu */
    private final PopupWindow popupWindow;
    /** The callback when the item in this AdapterView is selected */
    private final IndexedArgsCallback callback;
    /** Current position */
    private final int index;
    /** List view of overflow menu */
    private final ListView listView;

    /**
     * Constructor.
     *
     * @param popupWindow [in] Popup menu overflow menu
     * @param callback [in] The callback when the item in this AdapterView is selected
     * @param index [in] Current position
     * @param listView [in] List view of overflow menu
     */
    PopupCheckedItemClickListener(PopupWindow popupWindow, IndexedArgsCallback callback, int index, ListView listView) {
        this.popupWindow = popupWindow;
        this.callback = callback;
        this.index = index;
        this.listView = listView;
    }

    /**
     * Call back method to be invoked when an item in this AdapterView is selected
     */
    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Dismisses first, then reports the list's checked position rather than the clicked one.
        // Without a single choice mode, ListView returns INVALID_POSITION (-1).
        popupWindow.dismiss();
        if (callback != null) {
            int checked = listView.getCheckedItemPosition();
            // index tells the callback which menu was used, and checked gives the row.
            callback.dispatch(index, checked);
        }
    }
}
