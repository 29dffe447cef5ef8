package com.velralio.ui;

/**
 * Lets the list's adapter-changed notice be posted and run later.
 */
final class LoadTimeoutTask implements Runnable {
	final SuperListView listView;

	LoadTimeoutTask(SuperListView listView) {
		this.listView = listView;
	}

	@Override
	public final void run() {
		this.listView.notifyAdapterChanged();
	}
}
