/*
 * Builds a two-tab date switcher by inflating a layout into this LinearLayout. The first day is
 * shown selected in black and the second in gray. Two string attributes from the view's XML can
 * replace the tab titles. The day layouts and the selection flag are public for callers to work
 * with.
 */
package com.velralio.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.elong.train.R;

public class DatepickTabView extends LinearLayout {

	public LinearLayout firstDayLayout = null;
	private TextView firstTitle = null;
	private TextView firstDate = null;
	public LinearLayout secondDayLayout = null;
	private TextView secondTitle = null;
	private TextView secondDate = null;
	
	public boolean firstDaySelected = true;
	
	public DatepickTabView(Context context,AttributeSet attrs) {
		super(context,attrs);
		// Inflated with a null root, so the root parameters of the layout are dropped; explicit
		// full-width, wrap-height parameters are set on the next line.
		View date_picker_tab_switcher = LayoutInflater.from(getContext()).inflate(R.layout.date_picker_tab_switcher, null);
		date_picker_tab_switcher.setLayoutParams(new LinearLayout.LayoutParams (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		firstDayLayout = (LinearLayout) date_picker_tab_switcher.findViewById(R.id.llFstDay);
		firstTitle = (TextView) date_picker_tab_switcher.findViewById(R.id.txtFstTitle);
		firstDate = (TextView) date_picker_tab_switcher.findViewById(R.id.txtFstDate);
		secondDayLayout = (LinearLayout) date_picker_tab_switcher.findViewById(R.id.llSndDay);
		secondTitle = (TextView) date_picker_tab_switcher.findViewById(R.id.txtSndTitle);
		secondDate = (TextView) date_picker_tab_switcher.findViewById(R.id.txtSndDate);
		
	    firstDayLayout.setSelected(true);
	    secondDayLayout.setSelected(false);
	    firstTitle.setTextColor(Color.BLACK);
	    firstDate.setTextColor(Color.BLACK);
	    secondTitle.setTextColor(Color.GRAY);
	    secondDate.setTextColor(Color.GRAY);
		addView(date_picker_tab_switcher);
		
		TypedArray ta = context.obtainStyledAttributes (attrs, R.styleable.DatepickTabView);
		// Attributes are read by index in the order the styleable declares them; an absent one
		// returns null and the inflated title is left unchanged.
		String textFirst = ta.getString(0);
		if (textFirst != null) 
			firstTitle.setText(textFirst);
		String textSecond = ta.getString(1);
		if (textSecond != null)
			secondTitle.setText(textSecond);
		// Returns the TypedArray to the shared pool; it must not be read after this.
		ta.recycle();
	}
}
