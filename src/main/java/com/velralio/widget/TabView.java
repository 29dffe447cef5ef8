/*
 * Row of tab views held in a single TableRow, with click handling that tracks the selected index.
 * Tabs come either from three end-specific layouts, set by useDefaultLayouts, or from one item
 * layout given to the constructor. Each tab's tag holds its position in the row. A click marks
 * only that tab as selected, and when the index changes it switches the ViewAnimator child and
 * notifies the OnTabSelectListener.
 */
package com.velralio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.elong.train.R;

import java.util.Vector;

public class TabView extends TableLayout implements View.OnClickListener {
	/**
	 * A nonzero leftLayout selects the left/middle/right path in addTabs; all three stay zero
	 * until useDefaultLayouts runs.
	 */
	private int leftLayout, middleLayout, rightLayout;

	/**
	 * itemLayout is used when no end layouts are set, and a nonzero textId names the TextView
	 * inside it that receives the label.
	 */
	private int itemLayout, textId, textViewId;

	private TableRow tabRow;

	private Vector<View> tabViews;

	/**
	 * Stays -1 until the first selection, so the first click on any tab, index 0 included, counts
	 * as a change.
	 */
	private int selectedIndex = -1;

	private int previousIndex = -1;

	private ViewAnimator viewAnimator;

	private OnTabSelectListener listener;

	private TabChangeListener changeListener;

	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		tabRow = new TableRow(context);
		this.addView(tabRow);
		tabViews = new Vector<View>();

	}

	public TabView(Context context, AttributeSet attrs, int itemLayout,
			int textId) {
		this(context, attrs, itemLayout, textId, 0);
	}

	public TabView(Context context, AttributeSet attrs, int itemLayout,
			int textId, int textviewId) {
		this(context, attrs);
		this.itemLayout = itemLayout;
		this.textId = textId;
		this.textViewId = textviewId;
	}

	/**
	 * Inflated without attaching, then attached by addTab. The inflated root must itself be a
	 * TextView because the label is set on it directly.
	 */
	private View createTab(int layoutId, int resId) {
		View view = LayoutInflater.from(getContext()).inflate(layoutId,
				tabRow, false);
		addTab(view);
		((TextView) view).setText(resId);
		if (!tabViews.contains(view)) {
			tabViews.add(view);
		}
		return view;
	}

	private void addTab(View view) {
		// The tag is the child count before adding, which is the tab's zero-based position;
		// onClick reads it back as the selected index.
		view.setTag(Integer.valueOf(tabRow.getChildCount()));
		tabRow.addView(view);
		view.setOnClickListener(TabView.this);
		if (!tabViews.contains(view)) {
			tabViews.add(view);
		}
	}

	public final void useDefaultLayouts() {
		leftLayout = R.layout.tab_left;
		middleLayout = R.layout.tab_middle;
		rightLayout = R.layout.tab_right;
	}

	public final void setOnTabSelectListener(OnTabSelectListener listener) {
		this.listener = listener;
	}

	/**
	 * Example with default layouts and four ids: id 0 gets the left layout, ids 1 and 2 the middle
	 * layout and id 3 the right layout. A single id gets only the left layout, and this path needs
	 * at least one id. Without end layouts, each label is resolved to a string and placed in an
	 * itemLayout view, and no tab is added while itemLayout is 0.
	 */
	public final void addTabs(int[] resIds) {
		if (leftLayout != 0) {
			createTab(leftLayout, resIds[0]);
			for (int i = 1; i < resIds.length - 1; i++) {
				createTab(middleLayout, resIds[i]);
			}
			if (resIds.length > 1) {
				createTab(rightLayout, resIds[resIds.length - 1]);
			}
		} else {
			int length = resIds.length;
			for (int i = 0; i < length; i++) {
				int resId = resIds[i];
				String text = getContext().getString(resId);
				if (itemLayout != 0) {
					View view = LayoutInflater.from(getContext()).inflate(
							itemLayout, tabRow, false);
					addTab(view);
					if (textId != 0)
						((TextView) view.findViewById(textId))
								.setText(text);
					else if (view instanceof TextView)
						((TextView) view).setText(text);
					if (!tabViews.contains(view)) {
						tabViews.add(view);
					}
				}
			}
		}
	}

	/**
	 * Needs at least one tab and goes through onClick, so listeners fire as they would for a user
	 * tap.
	 */
	public final void selectFirstTab() {
		onClick(tabRow.getChildAt(0));
	}

	@Override
	public void onClick(View v) {
		if (isEnabled()) {
			int childCount = tabRow.getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = tabRow.getChildAt(i);
				// Selection state is set on every child before the tag check, so even a view
				// without an Integer tag becomes the only selected one.
				child.setSelected(child == v);
			}
			Object tag = v.getTag();
			if ((tag == null) || !(tag instanceof Integer)) {
				return;
			}
			int newSelectedIndex = ((Integer) tag).intValue();
			// Clicking the already selected tab leaves both indices unchanged and notifies nobody.
			if (selectedIndex == newSelectedIndex) {
				if (changeListener != null) {
					TabChangeListener changeListener = this.changeListener;
					return;
				}
			} else {
				previousIndex = selectedIndex;
				selectedIndex = newSelectedIndex;
				int i = previousIndex;
				if (viewAnimator != null) {
					// The ViewAnimator child index is taken to match the tab index.
					viewAnimator.setDisplayedChild(newSelectedIndex);
				}
				if (listener != null) {
					listener.onTabSelected(newSelectedIndex);
				}
			}
		}
	}

	/**
	 * Removing the listeners stops disabled tabs from receiving clicks, and onClick also checks
	 * isEnabled for direct calls such as selectFirstTab.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int size = tabViews.size();
		for (int i = 0; i < size; i++) {
			View view = tabViews.get(i);
			view.setEnabled(enabled);
			view.setOnClickListener(enabled ? TabView.this : null);
		}
	}

	public static interface TabChangeListener {
	}

	public static interface OnTabSelectListener {
		public void onTabSelected(int index);
	}
}
