/*
 * Turns gestures detected on a HorizontalListView into list actions. Down, scroll and fling are
 * passed to the view's handlers, with only the X distance or X velocity. Long presses and
 * confirmed taps are hit-tested against each visible child in screen coordinates. The first child
 * hit is reported to the item listeners at adapter position leftViewIndex + 1 + child index.
 */
package com.velralio.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class GestureListener extends GestureDetector.SimpleOnGestureListener {
	final HorizontalListView listView;

	GestureListener(HorizontalListView listView) {
		this.listView = listView;
	}

	/**
	 * Compares the raw screen coordinates of the touch with the child's on-screen bounds, so the
	 * list's own position does not matter; Rect.contains excludes the right and bottom edges.
	 */
	private static boolean isTouchInside(MotionEvent event,
			View view) {
		Rect rect = new Rect();
		int[] location = new int[2];
		view.getLocationOnScreen(location);
		int left = location[0];
		int width = view.getWidth();
		int right = left + width;
		int top = location[1];
		int bottom = top + view.getHeight();
		rect.set(left, top, right, bottom);
		int x = (int) event.getRawX();
		int y = (int) event.getRawY();
		return rect.contains(x, y);
	}

	public final boolean onDown(MotionEvent event) {
		return this.listView.handleDown();
	}

	public final boolean onFling(MotionEvent event1,
			MotionEvent event2, float velocityX, float velocityY) {
		return this.listView.handleFling(velocityX);
	}

	public final void onLongPress(MotionEvent event) {
		int childCount = this.listView.getChildCount();
		// Stops at the first child hit, and a hit ends the loop even when no listener is set.
		int i = 0;
		while (i < childCount) {
			View childView = this.listView.getChildAt(i);
			if (!isTouchInside(event, childView)) {
				i++;
				continue;
			}
			if (this.listView.onItemLongClickListener != null) {
				// The position counts from leftViewIndex + 1, so with leftViewIndex 4 the child at
				// index 2 is position 7, and the same position gives the adapter item id.
				this.listView.onItemLongClickListener.onItemLongClick(this.listView, childView,
						this.listView.leftViewIndex + 1 + i, this.listView.adapter
								.getItemId(i + (this.listView.leftViewIndex + 1)));
			}
			break;
		}
	}

	public final boolean onScroll(MotionEvent event1,
			MotionEvent event2, float distanceX, float distanceY) {
		return this.listView.handleScroll(distanceX);
	}

	/**
	 * Notifies the click listener and then the selection listener for the same child, with the
	 * same position and id.
	 */
	public final boolean onSingleTapConfirmed(MotionEvent event) {
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View childView = this.listView.getChildAt(i);

			if (!isTouchInside(event, childView)) {
				continue;
			}

			if (this.listView.onItemClickListener != null) {
				this.listView.onItemClickListener.onItemClick(this.listView, childView,
						this.listView.leftViewIndex + 1 + i, this.listView.adapter
								.getItemId(this.listView.leftViewIndex + 1 + i));
			}
			if (this.listView.onItemSelectedListener != null) {
				this.listView.onItemSelectedListener.onItemSelected(this.listView, childView,
						this.listView.leftViewIndex + 1 + i, this.listView.adapter
								.getItemId(this.listView.leftViewIndex + 1 + i));
			}
			break;
		}
		// Returns true even when no child was hit, so the tap is always treated as consumed.
		return true;
	}
}
