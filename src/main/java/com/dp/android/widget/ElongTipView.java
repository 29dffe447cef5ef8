package com.dp.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.elong.train.R;

import java.util.Timer;

/**
 * A one-time guide shown over a screen. It hides when touched or after a few seconds.
 */
public class ElongTipView extends FrameLayout {

	public enum TipType {
		TIP_HOTELLISTFILTER(R.string.tip_hotel_list_filter);

		final int textId;

		TipType(int textId) {
			this.textId = textId;
		}
	}

	private static final long SHOW_MILLIS = 5000;

	private final TextView tipText;
	private Timer timer;

	public ElongTipView(Context context) {
		this(context, null);
	}

	public ElongTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tipText = new TextView(context);
		tipText.setGravity(Gravity.CENTER);
		addView(tipText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setOnTouchListener(new TipTouchListener(this));
		tipText.setOnTouchListener(new TipTouchListenerAlt(this));
		setVisibility(View.GONE);
	}

	public void showTip(TipType type) {
		tipText.setText(type.textId);
		setVisibility(View.VISIBLE);
		if (timer != null) {
			timer.cancel();
		}
		timer = new Timer();
		timer.schedule(new TipTimerTask(this), SHOW_MILLIS);
	}

	public void hideTip() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		setVisibility(View.GONE);
	}
}
