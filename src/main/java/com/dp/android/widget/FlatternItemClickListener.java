/*
 * Handles a click on one FlatternListView item. It updates the list's checked state according to
 * choiceMode, then forwards the click to the list's onItemClickListener with the stored position,
 * the stored item view and id 0.
 */
package com.dp.android.widget;

import android.view.View;
import android.widget.Checkable;

final class FlatternItemClickListener implements View.OnClickListener {
    final FlatternListView listView;
    private final int position;
    private final View itemView;

    FlatternItemClickListener(FlatternListView view, int position, View itemView) {
        listView = view;
        this.position = position;
        this.itemView = itemView;
    }

    public final void onClick(View view) {
        if (listView.choiceMode == 1) {
            listView.setItemChecked(position, true);
        } else if ((listView.choiceMode == 2) && ((view instanceof Checkable))) {
            FlatternListView flatternView = listView;
            int currentPosition = position;
            boolean checked = !((Checkable) view).isChecked();
            flatternView.setItemChecked(currentPosition, checked);
        }
        listView.onItemClickListener.onItemClick(listView.adapterView, itemView, position, 0L);
    }
}
