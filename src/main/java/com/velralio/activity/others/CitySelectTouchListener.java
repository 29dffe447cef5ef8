/*
 * Touch handler for the city-select screen that, on ACTION_DOWN, passes the event to cityListView
 * and switches the popup window to INPUT_METHOD_NEEDED. It then calls update() so the change
 * applies to the popup already shown.
 */
package com.velralio.activity.others;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

final class CitySelectTouchListener implements View.OnTouchListener {

	final CitySelectActivity activity;
	CitySelectTouchListener(final CitySelectActivity activity){
		super();
		this.activity=activity;
	}
	
	
	@Override
	public final boolean onTouch(final View v, final MotionEvent event) {

		if(event.getAction()==MotionEvent.ACTION_DOWN){
			activity.cityListView.onTouchEvent(event);
			activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
			activity.popupWindow.update();
		}
		
		return false;
	}

}
