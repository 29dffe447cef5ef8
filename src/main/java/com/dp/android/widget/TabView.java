/*
 * Lays out a single row of tab views inside a TableLayout and tracks which one is selected. Tabs
 * come from setTabTitles or addIndicators; each is tagged with its row index and routes clicks to
 * onClick. onClick marks that view selected and, when the index changes, records the previous
 * index, switches the animator's child and notifies the listener. setEnabled turns every tracked
 * tab and its click listener on or off together.
 */
package com.dp.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;

import java.util.Vector;

public class TabView extends TableLayout implements View.OnClickListener {
	private int itemLayoutRes;
	private OnTabSelectedListener tabListener;
	private TabSelectionCallback selectionCallback;
	private ViewAnimator animator;
	private Vector<View> tabViews;
	/**
	 * -1 means nothing is selected, so the first selection always counts as a change and is
	 * reported.
	 */
	private int selectedIndex = -1;
	private int previousIndex = -1;
	private int itemTextId;
	private TableRow row;
	private int defaultTextId;
	private int firstLayoutRes;
	private int middleLayoutRes;
	private int lastLayoutRes;

	public TabView(Context context, AttributeSet attrs, int itemLayoutId, int defStyle, 
		int itemTextId) {
		this(context, attrs);
		this.itemLayoutRes = itemLayoutId;
		this.itemTextId = itemTextId;
		this.defaultTextId = itemTextId;
	}
		
	public TabView(Context context, AttributeSet attrs, int itemLayoutId, int defStyle) {
		this(context, attrs, itemLayoutId, defStyle, 0);
	}
	
	/**
	 * Once these are set, setTabTitles uses them for the first, middle and last tabs, so call this
	 * before setTabTitles.
	 */
	public final void setDefaultTabLayouts() {
		firstLayoutRes = R.layout.hongbao_order_not_traval_item;
		middleLayoutRes = R.layout.hongbao_order_all_item;
		lastLayoutRes = R.layout.hongbao_order_all_item;
	}
	
	public TabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		row = new TableRow(context);
		addView(row);
		tabViews = new Vector<View>();
	}
	
	/**
	 * The inflated root is cast to TextView, so the layout's root must be one; textRes is a string
	 * resource id.
	 */
	private View createItemView(int itemLayoutId, int textRes) {
		View result = LayoutInflater.from(getContext()).inflate(itemLayoutId, row, false);
		addTab(result);
		((TextView)result).setText(textRes);
		if (!tabViews.contains(result)) {
			tabViews.add(result);
		}
		return result;
	}
	
	private void addTab(View tab) {
		// The tag is the child count before adding, so it equals the tab's index: the third tab
		// gets 2.
		tab.setTag(row.getChildCount()); 
		row.addView(tab);
		tab.setOnClickListener(this);
		if (!tabViews.contains(tab)) {
			tabViews.add(tab);
		}
	}

	/**
	 * Indicator views become tabs too, with index tags and click handling.
	 */
	public final void addIndicators(int count) {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i=0; i<count; i++) {
			addTab(inflater.inflate(R.layout.appguid_imagegallery_indicator, null));
		}
	}
	
	public final void setOnTabSelectedListener(OnTabSelectedListener listener) {
		this.tabListener = listener;
	}
	
	/**
	 * At least one title is needed. With the layouts set, three titles become first, middle and
	 * last, and a single title gets only the first layout. Otherwise a tab is added only when
	 * itemLayoutRes is set, with its text placed in itemTextId or on a TextView root.
	 */
	public final void setTabTitles(int[] titles) {
		if (firstLayoutRes != 0) {
			createItemView(firstLayoutRes, titles[0]);
			
			for (int i=1; i<titles.length - 1; i++) {
				createItemView(middleLayoutRes, titles[i]);
			}
			
			if (titles.length > 1) {
				createItemView(lastLayoutRes, titles[titles.length - 1]);
			}
		} else {
    		for (int i=0; i<titles.length; i++) {
    			int currentTitle = titles[i];
    			String text = getContext().getString(currentTitle);  
    			if (itemLayoutRes != 0) {
        	     	View currentTab = LayoutInflater.from(getContext()).inflate(itemLayoutRes, row, false);
        	     	addTab(currentTab);
        	       	if (itemTextId != 0) {
        	       		TextView currentTabText = (TextView)currentTab.findViewById(itemTextId);
        	       		currentTabText.setText(text);
        			} else if (currentTab instanceof TextView) {
        				((TextView)currentTab).setText(text);
        			}
        	       	if (!tabViews.contains(currentTab)) {
        		         tabViews.add(currentTab);
        	       	}
    			}
    		} 
		}
	}
	
	/**
	 * index must name an existing child. Going through onClick keeps selection and notification
	 * identical to a tap.
	 */
	public final void selectTab(int index) {
		View v = row.getChildAt(index);
		onClick(v);
	}

	public void onClick(View v) {
		if (!isEnabled()) {
			return;
		}
		// Every child's selected state is reset, even when the same tab is clicked again.
		for (int i=0, count=row.getChildCount(); i<count; i++) {
			View currentTab = row.getChildAt(i);
			currentTab.setSelected(currentTab == v);
		}
		Object tag = v.getTag();
		// Views without an Integer tag only change the selected look.
		if ((tag == null) || !(tag instanceof Integer)) {
			return;
		}
		int index = AppUtils.toIntOr(tag, 0);
		// Clicking the current tab again does not notify the listener.
		if (selectedIndex != index) {
			previousIndex = selectedIndex;
			selectedIndex = index;
			int lastIndex = previousIndex;
			
			if (animator != null) {
				animator.setDisplayedChild(index);
			}
			
			if (tabListener != null) {
		    	tabListener.onTabSelected(index);
		    }
		} else if (selectionCallback != null) {
			TabSelectionCallback callback = selectionCallback;
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		int size = tabViews.size();
		for (int i=0; i<size; i++) {
			View v = tabViews.get(i);
			v.setEnabled(enabled);
			v.setOnClickListener(enabled ? this : null);
		}
	}
	
	public interface TabSelectionCallback {
	}
	
	public interface OnTabSelectedListener {
		public void onTabSelected(int index);
	}
	
}
