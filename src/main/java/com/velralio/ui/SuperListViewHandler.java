package com.velralio.ui;

import android.os.Handler;
import android.os.Message;

/**
 * Ends a refresh or a load-more that is still pending when its timeout message arrives.
 */
final class SuperListViewHandler extends Handler {
	final SuperListView listView;

	SuperListViewHandler(SuperListView listView) {
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (!this.listView.refreshRequested) {
				this.listView.onRefreshComplete();
			}
			break;
		case 1:
			if (!this.listView.loadMoreFinished) {
				this.listView.onLoadMoreFinished();
			}
			break;
		default:
			break;
		}
	}
}
