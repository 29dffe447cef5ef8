/*
 * Touch feedback for TabHomeActivity views. Unless the activity reports click effects disabled,
 * ACTION_DOWN records the view as pressedView and dims it, and ACTION_UP clears its color filter.
 */
package com.velralio.activity.others;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

/**
 * 点击效果黑度遮罩监听器
 */
final class ClickBlackEffectListener implements View.OnTouchListener{

	final TabHomeActivity activity;

	ClickBlackEffectListener(TabHomeActivity parent) {
		super();
		this.activity = parent;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if(!activity.isClickEffectDisabled()){
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				activity.pressedView = v;
				TabHomeActivity.applyDimFilter(v);
				Log.d("black_eff","ACTION_DOWN,showClickBlackEffect()");
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				TabHomeActivity.clearColorFilter(v);
				Log.d("black_eff","ACTION_UP,hideClickBlackEffect()");
			}
		}
		// Returning false leaves the event to the view's own click handling.
		return false;
	}
}
