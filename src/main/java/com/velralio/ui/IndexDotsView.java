/*
 * Prepares a row of indicator dots in a LinearLayout: normal and highlight drawables from
 * resources, and one LayoutParams shared by the ImageViews in dots, with a left margin and a
 * reduced size.
 */
package com.velralio.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.elong.train.R;

import java.util.ArrayList;
import java.util.List;

public class IndexDotsView extends LinearLayout {

	private List<ImageView> dots = new ArrayList<ImageView>();

	private LinearLayout.LayoutParams dotParams = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

	private Drawable normalDrawable;

	private Drawable highlightDrawable;

	public IndexDotsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		normalDrawable = context.getResources().getDrawable(R.drawable.pos_n);
		highlightDrawable = context.getResources().getDrawable(R.drawable.pos_h);
		dotParams.setMargins((int) getResources().getDimension(
				R.dimen.dot_margin), 0, 0, 0);
		// Height and width are the highlight drawable's minimum size divided by 1.4 and truncated,
		// so a 20 px drawable gives (int) 14.28 = 14 px.
		dotParams.height = (int) (highlightDrawable.getMinimumHeight() / 1.4);
		dotParams.width = (int) (highlightDrawable.getMinimumWidth() / 1.4);
	}
}
