/*
 * Runnable that calls requestLayout on its HorizontalListView when run.
 */
package com.dp.android.widget;

final class LayoutRequestRunnable implements Runnable {

	final HorizontalListView view;

	LayoutRequestRunnable(HorizontalListView view) {
		this.view = view;
	}

	public void run() {
		this.view.requestLayout();
	}
}
