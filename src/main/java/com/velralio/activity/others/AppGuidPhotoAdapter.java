/*
 * Adapter that shows one guide image per position. The SimpleAdapter base takes its row count from
 * the data list, while getView ignores the row data and picks the image from
 * AppGuidActivity.guidImageIds by position.
 */
package com.velralio.activity.others;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.android.elong.train.R;

import java.util.List;

final class AppGuidPhotoAdapter extends SimpleAdapter {

	final AppGuidActivity activity;

	AppGuidPhotoAdapter(AppGuidActivity activity, Context context, List data) {

		// Null from and to arrays mean the base binds no data fields itself.
		super(context, data, R.layout.app_start_photo_item, null, null);

		this.activity = activity;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			convertView = inflater.inflate(R.layout.app_start_photo_item, parent, false);
		}

		ImageView imageView = (ImageView) convertView.findViewById(R.id.app_start_photo_item);
		// The position must fall within guidImageIds, so the data list may not be longer than that
		// array.
		imageView.setImageResource(AppGuidActivity.guidImageIds[position]);

		return convertView;
	}
}
