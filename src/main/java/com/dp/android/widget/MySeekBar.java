package com.dp.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.SeekBar;

import com.dp.android.elong.label.LabelDrawer;
import com.dp.android.elong.label.SeekBarLabelDrawer;

/**
 * SeekBar that draws its progress, with a suffix, on the thumb through a LabelDrawer.
 */
public class MySeekBar extends SeekBar {

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private String progressSuffix = "";

	private LabelDrawer labelDrawer = new SeekBarLabelDrawer();

	public MySeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		labelDrawer.draw(canvas, this);
	}

	public Paint getTextPaint() {
		return textPaint;
	}

	public String getProgressSuffix() {
		return progressSuffix;
	}

	public Drawable getThumbDrawable() {
		return getThumb();
	}

	public int getScreenWidth() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.widthPixels;
	}

	public int getScreenHeight() {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		return metrics.heightPixels;
	}
}
