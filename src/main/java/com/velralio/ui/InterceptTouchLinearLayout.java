/*
 * A LinearLayout that consumes every touch event reaching its own handler.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class InterceptTouchLinearLayout extends LinearLayout
{
	public InterceptTouchLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public InterceptTouchLinearLayout(Context context, AttributeSet attrs,
			int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// Returning true claims the gesture, so its later events come here instead of falling
		// through to the parent.
		return true; 
	}
}
