/*
 * A ListView that ignores the height its parent offers and measures tall enough for all of its
 * rows.
 */
package com.velralio.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MaxHeightListView extends ListView
{
	public MaxHeightListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MaxHeightListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// MAX_VALUE >> 2 is the largest size a MeasureSpec's 30 size bits can hold; under AT_MOST,
		// ListView measures and sums every row.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(
				Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
