/*
 * Row click handler that forwards a click on an item view to its parent list by calling
 * performItemClick with the stored position and id 0. The group must be an AdapterView, or the
 * cast throws.
 */
package com.velralio.activity.others;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

final class CityItemClickListener implements View.OnClickListener {

	private final int position;
	private final ViewGroup group;
	final CitySelectAdapter adapter;
	CityItemClickListener(final CitySelectAdapter adapter,final ViewGroup group,final int position){
		super();
		this.adapter=adapter;
		this.group=group;
		this.position=position;
	}
	
	
	@Override
	public final void onClick(View arg0) {
		
		final AdapterView v=(AdapterView)this.group;

		v.performItemClick(arg0,position,0);
		
			
		
	}

}
