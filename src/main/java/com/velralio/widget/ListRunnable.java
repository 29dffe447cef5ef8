/*
 * Runnable that calls SuperListView.notifyAdapterChanged on its list when run, so that call can be
 * posted for later.
 */
package com.velralio.widget;

final class ListRunnable implements Runnable {
	final SuperListView listView;

	ListRunnable(SuperListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		SuperListView.notifyAdapterChanged(this.listView);
	}
}
