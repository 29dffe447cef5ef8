/*
 * Forwards a long press on one FlatternListView item to the list's onItemLongClickListener with
 * the stored position and view. It returns true so the long press counts as consumed.
 */
package com.dp.android.widget;

import android.view.View;

final class FlatternItemLongClickListener implements View.OnLongClickListener {
    final FlatternListView listView;
    private final View itemView;
    private final int position;

    FlatternItemLongClickListener(FlatternListView flatternListView, View itemView, int position) {
        listView = flatternListView;
        this.itemView = itemView;
        this.position = position;
    }

    public final boolean onLongClick(View view) {
        listView.onItemLongClickListener.onItemLongClick(listView.adapterView, itemView, position, 0L);
        return true;
    }
}
