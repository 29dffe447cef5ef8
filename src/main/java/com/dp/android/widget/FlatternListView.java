package com.dp.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A list that lays all its rows out at once, one under the other, for use inside a ScrollView.
 * Its rows are its children. Clicking a row checks it (one row at a time, or toggled in the
 * multiple mode).
 */
public class FlatternListView extends LinearLayout {

	/** 0 none, 1 single, 2 multiple. */
	int choiceMode = 1;
	AdapterView.OnItemClickListener onItemClickListener;
	AdapterView.OnItemLongClickListener onItemLongClickListener;
	/** Holds the adapter, handed to the item listeners as the parent. */
	final AdapterView<ListAdapter> adapterView;
	private ListAdapter adapter;
	private final SparseBooleanArray checked = new SparseBooleanArray();
	private final SparseBooleanArray disabled = new SparseBooleanArray();
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			resetItems();
		}
	};

	public FlatternListView(Context context) {
		this(context, null);
	}

	public FlatternListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		adapterView = new ListView(context);
	}

	public void setAdapter(ListAdapter newAdapter) {
		if (adapter != null) {
			adapter.unregisterDataSetObserver(observer);
		}
		adapter = newAdapter;
		adapterView.setAdapter(newAdapter);
		checked.clear();
		disabled.clear();
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		resetItems();
	}

	/** Builds the rows again from the adapter, keeping the checked rows. */
	public void resetItems() {
		removeAllViews();
		if (adapter == null) {
			return;
		}
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, this);
			if (row.getLayoutParams() == null) {
				row.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			addView(row);
			bindRow(row, i);
		}
	}

	private void bindRow(View row, int position) {
		if (onItemClickListener != null) {
			row.setOnClickListener(new FlatternItemClickListener(this, position, row));
		}
		if (onItemLongClickListener != null) {
			row.setOnLongClickListener(new FlatternItemLongClickListener(this, row, position));
		}
		if (row instanceof Checkable) {
			((Checkable) row).setChecked(checked.get(position));
		}
		if (disabled.get(position) && row instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) row;
			for (int i = 0; i < group.getChildCount(); i++) {
				group.getChildAt(i).setEnabled(false);
			}
		}
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickListener = listener;
		for (int i = 0; i < getChildCount(); i++) {
			bindRow(getChildAt(i), i);
		}
	}

	public void setSingleChoice() {
		choiceMode = 1;
	}

	/** In the single mode checking a row unchecks the others. */
	public void setItemChecked(int position, boolean isChecked) {
		if (position < 0) {
			return;
		}
		if (isChecked && choiceMode != 2) {
			checked.clear();
		}
		checked.put(position, isChecked);
		for (int i = 0; i < getChildCount(); i++) {
			View row = getChildAt(i);
			if (row instanceof Checkable) {
				((Checkable) row).setChecked(checked.get(i));
			}
		}
	}

	/** The checked row, or -1. */
	public int getCheckedPosition() {
		for (int i = 0; i < checked.size(); i++) {
			if (checked.valueAt(i)) {
				return checked.keyAt(i);
			}
		}
		return -1;
	}

	/** Shows the row as not available; its click is still reported. */
	public void disableItem(int position) {
		disabled.put(position, true);
		if (position < getChildCount()) {
			bindRow(getChildAt(position), position);
		}
	}
}
