package com.dp.android.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Binds list data to ImageViews: a drawable id is set as the image, a URL is loaded by the image
 * loader. Other views are left to SimpleAdapter.
 */
public class ImageViewBinder implements SimpleAdapter.ViewBinder {
	@Override
	public boolean setViewValue(View view, Object data, String textRepresentation) {
		if (!(view instanceof ImageView)) {
			return false;
		}
		if (data instanceof Integer) {
			((ImageView) view).setImageResource((Integer) data);
		} else if (data != null) {
			ImageLoader.getInstance().displayImage(data.toString(), (ImageView) view);
		}
		return true;
	}
}
