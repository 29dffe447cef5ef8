/*
 * Keeps one scroll position per tab of the account history list. When the list comes to rest, the
 * position of the shared list view is saved into the slot of the tab the activity marks as
 * current. This lets each of the three tabs keep its own place even though they all use one list.
 */
package com.velralio.activity.myelong;

import android.widget.AbsListView;

final class AccountDetailScrollListener implements AbsListView.OnScrollListener {
	final MyElongAccountDetailActivity activity;

	AccountDetailScrollListener(MyElongAccountDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView abslistview, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView abslistview, int scrollState) {
		// The list position is saved only once scrolling stops, into the current tab's slot
		// (0 all, 1 income, 2 expenses).
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			switch (activity.currentTab) {
			case 0:
				activity.tabState.allScrollState = activity.historyList.onSaveInstanceState();
				break;

			case 1:
				activity.tabState.incomeScrollState = activity.historyList.onSaveInstanceState();
				break;

			case 2:
				activity.tabState.expensesScrollState = activity.historyList.onSaveInstanceState();
				break;

			// Any other tab value leaves every saved position unchanged.
			default:
				break;
			}
		}
	}
}
