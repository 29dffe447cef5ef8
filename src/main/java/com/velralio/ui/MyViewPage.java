/*
 * A ViewPager that decides during its own touch dispatch whether the parent may intercept: blocked
 * from the down event, kept blocked after more than 10 px of vertical drift, released after more
 * than 10 px of horizontal drift when vertical drift stays at 10 px or less, and released again on
 * up or cancel.
 */
package com.velralio.ui;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;

public class MyViewPage extends ViewPager {

	/**
	 * Down-event coordinates; move events measure drift from them.
	 */
	private float downX;
	private float downY;

	public MyViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		ViewParent viewParent = getParent();

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			viewParent.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:

			float ux, uy;
			ux = ev.getX();
			uy = ev.getY();
			float dy = Math.abs(uy - downY);
			if (dy > 10) {
				viewParent.requestDisallowInterceptTouchEvent(true);
			} else {
				float dx = Math.abs(ux - downX);
				if (dx > 10) {
					viewParent.requestDisallowInterceptTouchEvent(false);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			viewParent.requestDisallowInterceptTouchEvent(false);
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

}
