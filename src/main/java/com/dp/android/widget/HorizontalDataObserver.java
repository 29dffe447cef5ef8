package com.dp.android.widget;

import android.database.DataSetObserver;

final class HorizontalDataObserver extends DataSetObserver{
    final HorizontalListView listView;

    HorizontalDataObserver(HorizontalListView horizontallistview) {
        listView = horizontallistview;
    }

    /**
     * The change is marked while holding the list view's lock; the next layout rebuilds the
     * children. Redraw and re-layout follow outside the lock.
     */
    public final void onChanged() {
        synchronized (listView) {
            listView.markDataChanged();
        }
        listView.invalidate();
        listView.requestLayout();
    }

    public final void onInvalidated() {
        // Unlike onChanged, this reset runs without taking the lock.
        listView.resetList();
        listView.invalidate();
        listView.requestLayout();
    }
}
