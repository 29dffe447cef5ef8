/*
 * Defines the pluggable strategy that draws the progress label onto a MySeekBar's canvas.
 */
package com.dp.android.elong.label;

import android.graphics.Canvas;

import com.dp.android.widget.MySeekBar;

/**
 * 文字绘制器，继承此接口，单独实现{@link #draw(Canvas, MySeekBar)}
 * 方法，即实现文字的绘制行为
 */
public interface LabelDrawer {
	public void draw(Canvas canvas, MySeekBar mySeekBar);
}
