/*
 * Pages through a caller-supplied list of fragments, one page per entry in list order. The
 * constructor is protected, so instances come from subclasses or this package.
 */
package com.velralio.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class OrdersFragmentPagerAdapter extends FragmentPagerAdapter {

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	/**
	 * Held by reference, so later changes to the list change the page count and the pages
	 * returned.
	 */
	ArrayList<Fragment> fragments;

	protected OrdersFragmentPagerAdapter(FragmentManager fragmentManager, ArrayList<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
	}

}
