/*
 * A vertical index strip: onDraw spreads the labels in letters over equal slots, and a touch maps
 * its y to a slot, shows that label in popupText and scrolls listView to the row the
 * LetterSelectedListener returns. The touch path reads popupText and listView, and the listener
 * comes from listView's adapter when none is set.
 */
package com.velralio.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.infrastructure.ui.LetterSelectedListener;
import com.velralio.infrastructure.utils.DensityUtil;

public class SideBarExchangeRate extends View
{

	/**
	 * Label order from top to bottom; a label's index is its slot number.
	 */
	private String[] letters;

	private Context context;

	/**
	 * Filled by casting listView's adapter on the first down or move, so that adapter has to
	 * implement LetterSelectedListener.
	 */
	private LetterSelectedListener listener = null;

	private ListView listView;

	private TextView popupText;

	@SuppressWarnings("unused")
	private int lastSection = 1;

	private int textColor = 0xFF007AFF;

	public SideBarExchangeRate(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initLetters(context);
	}

	public SideBarExchangeRate(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		initLetters(context);
	}

	private void initLetters(Context context)
	{
		this.context = context;
		letters = new String[]
		{ "历史", "常用", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
				"L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W",
				"X", "Y", "Z", "#" };
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		Paint paint = new Paint();
		paint.setColor(textColor);
		paint.setTextSize(DensityUtil.sp2px(context, 9));
		paint.setStyle(Style.FILL);
		paint.setTextAlign(Align.CENTER);
		float widthCenter = getMeasuredWidth() / 2;
		if (letters.length > 0)
		{
			// Integer division: 290 px over 29 labels gives 10 px slots, with baselines at 10, 20
			// and so on up to 290.
			float height = getMeasuredHeight() / letters.length;

			for (int index = 0; index < letters.length; index++)
			{
				canvas.drawText(String.valueOf(letters[index]), widthCenter,
						height * (index + 1), paint);
			}
		}
		invalidate();
		super.onDraw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		super.onTouchEvent(event);
		final float y = event.getY();
		// y is truncated before it is divided by the slot height, so y 47.8 with 10 px slots gives
		// 47 / 10 = 4, the label C; values outside the strip are clamped to the first or last
		// label.
		int section = (int) y / (getMeasuredHeight() / letters.length);
		if (section >= letters.length)
		{
			section = letters.length - 1;
		}
		else if (section < 0)
		{
			section = 0;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE)
		{
			setBackgroundResource(R.drawable.scrollbar_bg);
			if (popupText == null)
			{
				return false;
			}
			popupText.setVisibility(View.VISIBLE);
			popupText.setText(letters[section]);
			if (listener == null)
			{
				listener = (LetterSelectedListener) listView.getAdapter();
			}
			int position = listener.getPositionForSection(letters[section]);
			// -1 means there is no row for this label; the event is still consumed and the list
			// stays where it is.
			if (position == -1)
			{
				return true;
			}
			listView.setSelection(position);

		}
		else
		{
			popupText.setVisibility(View.INVISIBLE);
		}

		if (event.getAction() == MotionEvent.ACTION_UP)
		{
			setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		}

		return true;

	}

}
