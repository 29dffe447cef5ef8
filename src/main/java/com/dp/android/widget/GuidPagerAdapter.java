package com.dp.android.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Pages of the first-start guide, one image each; a tap on the last page starts the home screen.
 */
public class GuidPagerAdapter extends PagerAdapter {
	final Context context;

	private final int[] imageIds;

	PageListener pageListener;

	public GuidPagerAdapter(Context context, int[] imageIds) {
		this.context = context;
		this.imageIds = imageIds;
	}

	@Override
	public int getCount() {
		return imageIds.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView page = new ImageView(context);
		page.setScaleType(ImageView.ScaleType.FIT_XY);
		page.setImageResource(imageIds[position]);
		if (position == imageIds.length - 1) {
			page.setOnClickListener(new GuidStartClickListener(this));
		}
		container.addView(page);
		return page;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	/** Told when the guide is left for the home screen. */
	public interface PageListener {
	}
}
