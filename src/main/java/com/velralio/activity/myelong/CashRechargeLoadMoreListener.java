/*
 * When the record list reaches its end, this asks the recharge activity for the next batch of
 * bonus records and shows the list's loading footer while they load.
 */
package com.velralio.activity.myelong;

import com.velralio.ui.SuperListView;

final class CashRechargeLoadMoreListener implements SuperListView.OnLoadMoreListener {
	final MyElongCashRechargeActivity activity;

	CashRechargeLoadMoreListener(MyElongCashRechargeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoadMore() {
		activity.requestBonusRecords();
		activity.recordList.showFooter();
	}
}
