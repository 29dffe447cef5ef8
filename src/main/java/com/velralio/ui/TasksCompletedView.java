/*
 * Draws a countdown ring. The constructor reads the radius, stroke width and colors from styled
 * attributes and dimension resources, and builds one Paint per element. onDraw always draws a gray
 * full-circle track. Only when sweep is above 0 does it add a colored arc from 12 o'clock, a dot
 * at the arc's end, count in the center, a notice line and a remaining-time line below the ring.
 */
package com.velralio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.FontMetrics;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.android.elong.train.R;

/**
 *
 * 用来显示任务进度，主要用来计时的圆环，同时可以显示剩余时间
 *
 */
public class TasksCompletedView extends View {

	private float radius;
	private float strokeWidth;
	private int fillColor;
	private int strokeColor;
	private Paint fillPaint;
	private Paint arcPaint;
	private Paint trackPaint;
	private Paint textPaint;
	private Paint subTextPaint;
	private float textMarginTop;
	
	private float textHeight;
	
    private int elapsed = 0;
    private int sweep = 0;
    private int count;
    private boolean clockwise = false;
    private final Paint dotPaint = new Paint();
    private float arcRadius;
    private int centerX;
    private int centerY;
    private float maxSize;
    
    private static float circleSize = 4;
    private static float dotRadius = 6;
    private static float markerSize = 2;
    private float countWidth;

	public TasksCompletedView(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray arr = context.getTheme().obtainStyledAttributes(attrs,
				R.styleable.TasksCompletedView, 0, 0);

		// Attributes are read by position in R.styleable.TasksCompletedView, so indices 0 to 3
		// must follow that declaration order; the defaults are 40 px, 5 px and white.
		radius = arr.getDimension(0, 40);
		strokeWidth = arr.getDimension(1, 5);

		fillColor = arr.getColor(2, 0xffffffff);
		strokeColor = arr.getColor(3, 0xffffffff);
		arr.recycle();
		arcRadius = radius;
		fillPaint = new Paint();
		fillPaint.setAntiAlias(true);
		fillPaint.setColor(fillColor);
		fillPaint.setStyle(Style.FILL);

		arcPaint = new Paint();
		arcPaint.setAntiAlias(true);
		arcPaint.setColor(strokeColor);
		arcPaint.setStyle(Style.STROKE);
		arcPaint.setStrokeWidth(strokeWidth);
		
		trackPaint = new Paint();
		trackPaint.setAntiAlias(true);
		trackPaint.setColor(getResources().getColor(R.color.circle_gray));
		trackPaint.setStyle(Style.STROKE);
		trackPaint.setStrokeWidth(strokeWidth);
		
		textPaint = new Paint();
		textPaint.setAntiAlias(true);
		textPaint.setStyle(Style.FILL);
		textPaint.setColor(getResources().getColor(R.color.black));
		// Text sizes scale with the radius: a 40 px radius gives 20 px for the count and about 6.7
		// px for the sub text.
		textPaint.setTextSize(radius/2);
		
		subTextPaint = new Paint();
		subTextPaint.setAntiAlias(true);
		subTextPaint.setStyle(Style.FILL);
		subTextPaint.setColor(getResources().getColor(R.color.taxi_notice_text));
		subTextPaint.setTextSize(radius/6);
		
		textMarginTop = getResources().getDimension(R.dimen.car_tip_margin_top);
		
		FontMetrics fm = textPaint.getFontMetrics();
		// ascent is negative, so descent minus ascent is the full line height, rounded up.
		textHeight = (int) Math.ceil(fm.descent - fm.ascent);
		
		// circleSize, markerSize and dotRadius are static, so each new instance overwrites the
		// values that every instance uses.
		circleSize = getResources().getDimension(R.dimen.circletimer_circle_size);
        float dotSize = getResources().getDimension(R.dimen.circletimer_dot_size);
        markerSize = getResources().getDimension(R.dimen.circletimer_marker_size);
        maxSize = Math.max(circleSize, Math.max(dotSize, markerSize));

        dotPaint.setAntiAlias(true);
        dotPaint.setStyle(Style.FILL);
        dotPaint.setColor(strokeColor);
        dotRadius = dotSize / 2;
	}

	@Override
	protected void onDraw(Canvas canvas) {

		centerX = getWidth() / 2;
		centerY = getHeight() / 2;
		RectF rect = new RectF();
		// A square of side 2 * arcRadius around the center: a 200 x 120 view with radius 40 gives
		// left 60, top 20, right 140 and bottom 100.
		rect.left = centerX - arcRadius;
		rect.top = (centerY - arcRadius);
		rect.right = (centerX - arcRadius) + arcRadius * 2;
		rect.bottom = (centerY - arcRadius) + arcRadius * 2;
		canvas.drawArc(rect, 0, 360, false, trackPaint);
		int circleRadius = Math.min(centerX, centerY);
        float shrinkSize = maxSize;
        
		if (sweep> 0) {
			// A start angle of -90 is 12 o'clock, and a positive sweep runs clockwise on screen.
			canvas.drawArc(rect, -90, sweep, false, arcPaint);
			String text = new StringBuilder().append(count).toString();
			countWidth = textPaint.measureText(text, 0, text.length());
			// The baseline sits a quarter of the text height below center, which roughly centers
			// the digits vertically.
			canvas.drawText(text, centerX - countWidth / 2, centerY + textHeight / 4, textPaint);
			

			String text0 = getResources().getString(R.string.taxi_car_notice);
			float testWidth0 = subTextPaint.measureText(text0);
			canvas.drawText(text0, centerX - testWidth0 / 2, centerY + testWidth0 / 4
					+ textMarginTop, subTextPaint);
			
			
			// The remaining value is 130 minus elapsed, so 30 elapsed shows 100.
			String text2 = String.format(getResources().getString(R.string.taxi_time_paidan_remain),130-elapsed);
			float testWidth2 = subTextPaint.measureText(text2);
			canvas.drawText(text2, centerX - testWidth2 / 2, centerY + arcRadius
					+ getResources().getDimension(R.dimen.time_remain_margin_top), subTextPaint);
			
			float target = sweep / 360.0f;
            // Angles grow clockwise on screen, and 270 is 12 o'clock. With clockwise false, sweep
            // 90 gives 360, so cos is 1 and sin is 0, which puts the dot at 3 o'clock, the arc's
            // end.
            float angle = clockwise ? 270 - target * 360 : target * 360 + 270;
            double angleRad = Math.toRadians(angle);
            canvas.drawCircle(centerX + (float) (radius * Math.cos(angleRad)),
                    centerY + (float) (radius * Math.sin(angleRad)), dotRadius, dotPaint);
		}
	}


}
