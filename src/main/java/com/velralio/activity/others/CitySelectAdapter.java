/*
 * Builds city rows from the ArrayAdapter layout but sets each row's text from the parallel
 * cityNames list, which must be at least as long as the item list. In mode 2 it grays out trailing
 * parts of names through CityDataLoader, and each row forwards its clicks to the parent list.
 */
package com.velralio.activity.others;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.utils.CityDataLoader;

import java.util.ArrayList;
import java.util.List;

final class CitySelectAdapter extends ArrayAdapter {

	private final ArrayList cityNames;
	
	final CitySelectActivity activity;

	CitySelectAdapter(CitySelectActivity parent,Context context, List itemList, ArrayList cityNames) {

		super(context, R.layout.city_select_item, R.id.cityselect_item_name, itemList);

		this.activity=parent;
		this.cityNames = cityNames;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View item = super.getView(position, convertView, parent);
		TextView name = (TextView) item.findViewById(R.id.cityselect_item_name);

		String oriText = (String) cityNames.get(position);
		int len,startPos,endPos;
		if (activity.mode == 2) {
			  len = oriText.length();
			if (oriText.endsWith("站")) {
				name.setText(oriText, TextView.BufferType.SPANNABLE);
				// For a name ending in 站, only that last character is grayed; "AB站" grays index 2
				// up to 3.
				startPos = len-1;
				endPos = len;
				CityDataLoader.grayOutText(activity,name, startPos, endPos);
			} else if (oriText.contains("包含")) {
				name.setText(oriText, TextView.BufferType.SPANNABLE);
				// Graying starts one character before the first 包含. For "AB(包含C)" the prefix "AB("
				// has length 3, so index 2 through the end is gray.
				startPos = oriText.split("包含")[0].length() - 1;
				endPos = len;
				CityDataLoader.grayOutText(activity,name, startPos, endPos);
			} else {
				name.setText(oriText);
			}
		} else {
			name.setText(oriText);
		}
		// forward the item click to the containing list
		item.setOnClickListener(new CityItemClickListener(this,parent,position));
		return item;
	}
}
