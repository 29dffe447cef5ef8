/*
 * Draws a MySeekBar's progress value plus its suffix on its canvas. It styles the bar's own text
 * Paint by screen size and places the text over the thumb, shifted by a quarter of the thumb's
 * spare width. The baseline sits just above the vertical middle of the view. A canvas save/restore
 * pair brackets the translate so later drawing is not shifted.
 */
package com.dp.android.elong.label;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dp.android.widget.MySeekBar;

/**
 * 
 * 提供一种默认的，基本的绘制进度圆圈时文字的绘制的行为:<br><br>
 * 只是简单的设置好{@link #draw(Canvas, MySeekBar)}方法中的Paint属性，即文字样式和颜色，设置好起始的位置<br>
 * 										然后绘制当前进度及其后缀文字。<br><br>
 * 
 * 此种行为为{@link LabelDrawer} 的一实现类。
 */
public final class SeekBarLabelDrawer implements LabelDrawer {

	private String name = "DefaultDrawBehavior";
	/**
	 * Raises the text baseline this many pixels above the view's vertical middle.
	 */
	private int verticalOffset = 5;
	/**
	 * Filled in place by getDrawingRect on every draw call.
	 */
	Rect drawingRect = new Rect();

	@Override
	public void draw(Canvas canvas, MySeekBar mySeekBar) {

		if (canvas == null || mySeekBar == null) {
			return;
		}

		canvas.save();
		// These settings are written into the seek bar's shared Paint, so they remain on it after
		// this call returns.
		mySeekBar.getTextPaint().setTextAlign(Paint.Align.LEFT);
		mySeekBar.getTextPaint().setColor(0xff0078B0);
		// 按屏幕尺寸选择字号
		if (mySeekBar.getScreenWidth() >= 480 && mySeekBar.getScreenHeight() >= 800) {
			mySeekBar.getTextPaint().setTextSize(20f);
		} else if (mySeekBar.getScreenWidth() <= 240 && mySeekBar.getScreenHeight() <= 320) {
			mySeekBar.getTextPaint().setTextSize(12f);
		} else
			mySeekBar.getTextPaint().setTextSize(15f);

		String progressText = mySeekBar.getProgress() + mySeekBar.getProgressSuffix();

		progressText = progressText.toLowerCase().trim();

		int drawableWith = mySeekBar.getThumbDrawable().getBounds().right - mySeekBar.getThumbDrawable().getBounds().left;
		float txtWidth = mySeekBar.getTextPaint().measureText(progressText);
		// Quarter of the width left over beside the text, e.g. thumb 40 wide and text 24 wide
		// gives (40-24)/4 = 4.
		float delt = (drawableWith - txtWidth) / 4;
		// 240x320 小屏且剩余空间不足时再左移一些
		if (mySeekBar.getScreenWidth() == 240 && mySeekBar.getScreenHeight() == 320 && (drawableWith - txtWidth) < 10) {
			delt -= 5;
		}
		float x = delt + mySeekBar.getThumbDrawable().getBounds().left + mySeekBar.getPaddingLeft();

		mySeekBar.getDrawingRect(drawingRect);
		int height = drawingRect.bottom - drawingRect.top;
		// x is truncated to int and height/2 uses integer division, e.g. height 50 gives a
		// baseline at 25 - 5 = 20.
		canvas.translate((int) x, height / 2 - verticalOffset);
		// The drawn text is the untrimmed, original-case form, while its width was measured from
		// the lowercased, trimmed form.
		canvas.drawText(String.valueOf(mySeekBar.getProgress() + mySeekBar.getProgressSuffix()), 0, 0, mySeekBar.getTextPaint());
		canvas.restore();

	}

}
