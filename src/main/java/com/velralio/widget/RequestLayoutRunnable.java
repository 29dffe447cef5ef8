/*
 * Runnable that requests a new layout of the given HorizontalListView when run, so the request can
 * be posted for later.
 */
package com.velralio.widget;

final class RequestLayoutRunnable implements Runnable {
	final HorizontalListView listView;

	RequestLayoutRunnable(HorizontalListView listView) {
		this.listView = listView;
	}

	public final void run() {
		this.listView.requestLayout();
	}
}
