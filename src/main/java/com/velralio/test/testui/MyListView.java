package com.velralio.test.testui;

import android.content.Context;
import android.util.AttributeSet;

import com.velralio.ui.MaxHeightListView;

/**
 * ListView that takes the height of all its rows, so it can sit inside a ScrollView.
 */
public class MyListView extends MaxHeightListView {

	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
