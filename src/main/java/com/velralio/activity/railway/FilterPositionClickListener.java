/*
 * Click handler bound to one row of the right-hand child adapter; it passes that row's position to
 * the owning activity's onRightItemSelected.
 */
package com.velralio.activity.railway;

import android.view.View;

final class FilterPositionClickListener implements View.OnClickListener {
    final RailwayListFilterOptimizeActivity.RightChildAdapter owner;
    /**
     * Fixed when the listener is created; the clicked view is not used to find the row.
     */
    private final int position;

    FilterPositionClickListener(RailwayListFilterOptimizeActivity.RightChildAdapter rightChildAdapter, int i) {
        this.owner = rightChildAdapter;
        this.position = i;
    }

    @Override
    public final void onClick(View view) {
        this.owner.activity.onRightItemSelected(this.position);
    }
}
