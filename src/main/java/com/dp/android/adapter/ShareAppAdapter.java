package com.dp.android.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of the share picker: each target app with its icon and label, in the list's order.
 */
public final class ShareAppAdapter extends BaseAdapter {
	private final ArrayList<ResolveInfo> targets;
	private final Context context;
	private final PackageManager packageManager;

	public ShareAppAdapter(ArrayList<ResolveInfo> targets, Context context, PackageManager packageManager) {
		this.targets = targets;
		this.context = context;
		this.packageManager = packageManager;
	}

	@Override
	public int getCount() {
		return targets.size();
	}

	@Override
	public Object getItem(int position) {
		return targets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					android.R.layout.simple_list_item_single_choice, parent, false);
		}
		ResolveInfo info = targets.get(position);
		TextView label = (TextView) convertView.findViewById(android.R.id.text1);
		label.setText(info.activityInfo.applicationInfo.loadLabel(packageManager));
		Drawable icon = info.loadIcon(packageManager);
		label.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
		return convertView;
	}
}
