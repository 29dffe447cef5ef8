/*
 * Turns gestures on a HorizontalListView into list behaviour. Down, scroll and fling events go
 * straight to the view's handleDown, handleScroll and handleFling methods, which decide the return
 * value. Taps and long presses are hit-tested against each visible child in screen coordinates.
 * The first child that contains the touch gets reported to the listeners registered on the view,
 * along with its adapter position and item id.
 */
package com.dp.android.widget;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

final class HorizontalListViewGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	final HorizontalListView listView;

	HorizontalListViewGestureListener(HorizontalListView view) {
		this.listView = view;
	}

	/**
	 * Both the child's location and the event's raw coordinates are screen-based, so the test
	 * holds wherever the list sits. Rect.contains includes the left and top edges and excludes the
	 * right and bottom edges.
	 */
	private static boolean isEventInView(MotionEvent e, View child) {
		Rect rect = new Rect();
		int[] location = new int[2];
		child.getLocationOnScreen(location);
		int left = location[0];
		int top = location[1];
		int right = left + child.getWidth();
		int bottom = top + child.getHeight();
		rect.set(left, top, right, bottom);
		return rect.contains((int) e.getRawX(), (int) e.getRawY());
	}

	public boolean onDown(MotionEvent e) {
		return this.listView.handleDown();
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return this.listView.handleFling(velocityX);
	}

	public void onLongPress(MotionEvent e) {
		// A child's adapter position is leftViewIndex + 1 + i. For example, with leftViewIndex at
		// -1 the first visible child maps to position 0.
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (this.listView.onItemLongClickListener != null) {
					this.listView.onItemLongClickListener.onItemLongClick(this.listView, child, 
							this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				// Only the first child hit is reported, even if no long-click listener is set.
				return;
			}
		}
	}

	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return this.listView.handleScroll(distanceX);
	}

	public boolean onSingleTapConfirmed(MotionEvent e) {
		for (int i = 0; i < this.listView.getChildCount(); i++) {
			View child = this.listView.getChildAt(i);
			if (isEventInView(e, child)) {
				if (this.listView.onItemClickListener != null) {
					this.listView.onItemClickListener.onItemClick(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				if (this.listView.onItemSelectedListener != null) {
					this.listView.onItemSelectedListener.onItemSelected(this.listView, child, this.listView.leftViewIndex + 1 + i, this.listView.adapter.getItemId(this.listView.leftViewIndex + 1 + i));
				}
				break;
			}
		}
		// The tap is always consumed, whether or not any child or listener matched.
		return true;
	}
}
