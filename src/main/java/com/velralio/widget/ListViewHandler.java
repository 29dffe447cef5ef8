/*
 * Handles SuperListView messages. What 0 completes a refresh unless it has already finished, what
 * 1 cancels load-more unless it is already cancelled, and any other code is ignored.
 */
package com.velralio.widget;

import android.os.Handler;
import android.os.Message;

final class ListViewHandler extends Handler {
	final SuperListView listView;

	ListViewHandler(SuperListView listView) {
		this.listView = listView;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (!this.listView.isRefreshFinished) {
				this.listView.onRefreshComplete();
			}
			break;
		case 1:
			if (!this.listView.isLoadMoreCancelled) {
				this.listView.cancelLoadMore();
			}
			break;
		default:
			break;
		}
	}
}
