/*
 * A TextView drawn as a rating bar: onDraw fills the whole view gray, then fills green from the
 * left in proportion to rate out of 5, and it does not call super, so no text is drawn.
 */
package com.velralio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

public class RateView extends TextView
{

	private double rate;

	private Paint paint = new Paint();

	public RateView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void setRate(double rate)
	{
		this.rate = rate;
		invalidate();
	}

	protected void onDraw(Canvas canvas)
	{
		paint.setColor(0xFF999999);
		int width = getWidth();
		int height = getHeight();
		canvas.drawRect(0, 0, width, height, paint);
		if (rate != 0)
		{
			paint.setColor(0xFF509236);
			// For example, rate 3.5 on a 200 px view fills 3.5 / 5 * 200 = 140 px.
			canvas.drawRect(0, 0,
					(float) (rate / 5.0 * width), height, paint);
		}
	}
}
