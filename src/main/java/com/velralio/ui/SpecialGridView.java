/*
 * A GridView that ignores the height its parent offers and measures tall enough for all of its
 * rows.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class SpecialGridView extends GridView
{

	public SpecialGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public SpecialGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{

		// This is the largest size a MeasureSpec can carry; under AT_MOST, every row counts toward
		// the measured height.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
