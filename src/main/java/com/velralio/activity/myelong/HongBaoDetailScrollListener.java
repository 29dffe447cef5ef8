/*
 * Saves the list's scroll position separately for each tab of the red envelope detail screen, so
 * each tab's position can be kept apart from the others; the saved states live in the activity's
 * tabState.
 */
package com.velralio.activity.myelong;

import android.widget.AbsListView;

final class HongBaoDetailScrollListener implements AbsListView.OnScrollListener {
    final MyElongHongBaoDetailActivity activity;

    HongBaoDetailScrollListener(final MyElongHongBaoDetailActivity myElongHongBaoDetailActivity) {
        super();
        this.activity = myElongHongBaoDetailActivity;
    }

    /**
     * Intermediate positions during scrolling are not needed; only the state once scrolling stops
     * is saved.
     */
    @Override
    public final void onScroll(final AbsListView paramAbsListView, final int paramInt1,
            final int paramInt2, final int paramInt3) {
    }

    @Override
    public final void onScrollStateChanged(final AbsListView paramAbsListView, final int paramInt) {
        // Saving only on the idle state avoids capturing a new state for every step of a fling.
        if (paramInt == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Tabs 0, 1 and 2 map to the all, income and expenses slots; any other tab value saves
            // nothing.
            switch (this.activity.currentTab) {
            case 0:
                this.activity.tabState.scrollStateAll = this.activity.listView
                        .onSaveInstanceState();
                break;
            case 1:
                this.activity.tabState.scrollStateIncome = this.activity.listView
                        .onSaveInstanceState();
                break;
            case 2:
                this.activity.tabState.scrollStateExpenses = this.activity.listView.onSaveInstanceState();
                break;
            }
        }
    }
}
