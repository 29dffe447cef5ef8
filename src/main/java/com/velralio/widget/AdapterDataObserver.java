/*
 * Forwards adapter notifications to a HorizontalListView. A change marks the data as dirty under
 * the view's lock, an invalidation resets the view, and both cases then redraw the view and
 * request a new layout.
 */
package com.velralio.widget;

import android.database.DataSetObserver;

final class AdapterDataObserver extends DataSetObserver {
	final HorizontalListView view;

	AdapterDataObserver(HorizontalListView hlv) {
		view = hlv;
	}

	public final void onChanged() {
		synchronized (view) {
			view.markDataChanged();
		}
		view.invalidate();
		view.requestLayout();

	}

	public final void onInvalidated() {
		view.reset();
		view.invalidate();
		view.requestLayout();
	}
}
