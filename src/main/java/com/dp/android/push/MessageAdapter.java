/*
 * Adapter for the message list that also handles taps. A tap sets the message's status to 2 in
 * memory, persists it on a MarkReadTask thread, redraws the list, and then opens WebViewActivity
 * when the message has a URL or MessageContentActivity when it does not. The list passed to
 * setItems is kept by reference, so the status change is visible to its owner.
 */
package com.dp.android.push;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.WebViewActivity;

import java.util.ArrayList;

final class MessageAdapter extends BaseAdapter {

    /**
     * Stays null until setItems is called; getCount then reports 0.
     */
    private ArrayList<PushMessage> items;
    MessageBoxActivity activity;

    MessageAdapter(MessageBoxActivity activity) {
	this.activity = activity;
    }

    final void setItems(ArrayList<PushMessage> items) {
	this.items = items;
    }

    public final int getCount() {
	return items == null ? 0 : items.size();
    }

    public final Object getItem(int position) {
	return null;
    }

    public final long getItemId(int position) {
	return position;
    }

    /**
     * Inflates a row once and caches its four TextViews in a ViewHolder tag, so recycled rows skip
     * the findViewById calls.
     */
    public final View getView(int position, View convertView, ViewGroup parent) {
	ViewHolder holder = null;
	if (convertView == null) {
	    convertView = LayoutInflater.from(parent.getContext()).inflate(
		    R.layout.push_box_item, null);
	    holder = new ViewHolder();
	    holder.titleView = (TextView) convertView
		    .findViewById(R.id.push_box_item_title);
	    holder.contentView = (TextView) convertView
		    .findViewById(R.id.push_box_item_content);
	    holder.timeView = (TextView) convertView
		    .findViewById(R.id.push_box_item_time);
	    holder.newView = (TextView) convertView
		    .findViewById(R.id.push_box_item_new);
	    convertView.setTag(holder);
	} else {
	    holder = (ViewHolder) convertView.getTag();
	}
	// Binding is skipped for a position outside the list, which leaves a recycled row showing its
	// previous values.
	if (position >= 0 && position <= items.size() - 1) {
	    PushMessage message = items.get(position);
	    if (!AppUtils.isEmpty(message.content)) {
		holder.contentView.setVisibility(View.VISIBLE);
		holder.contentView.setText(message.content);
	    } else {
		holder.contentView.setVisibility(View.GONE);
	    }
	    if (!AppUtils.isEmpty(message.title)) {
		holder.titleView.setVisibility(View.VISIBLE);
		holder.titleView.setText(message.title);
	    } else {
		holder.titleView.setVisibility(View.GONE);
	    }
	    // A time of 0 or less hides the time field instead of formatting it.
	    if (message.time > 0) {
		holder.timeView.setVisibility(View.VISIBLE);
		holder.timeView.setText(AppUtils
			.formatTimestamp(message.time));
	    } else {
		holder.timeView.setVisibility(View.GONE);
	    }
	    // Status 1 shows the "new" badge and 2 hides it; any other value leaves the badge as the
	    // recycled row had it.
	    if (message.status == 1) {
		holder.newView.setVisibility(View.VISIBLE);
	    } else if (message.status == 2) {
		holder.newView.setVisibility(View.GONE);
	    }
	}
	View v = convertView.findViewById(R.id.push_box_item_con);
	// A fresh listener is attached on each bind so that it captures this row's current position.
	v.setOnClickListener(new ItemClickListener(position));
	return convertView;
    }

    private final class ViewHolder {
	private TextView titleView;
	private TextView contentView;
	private TextView timeView;
	private TextView newView;
    }

    final class ItemClickListener implements OnClickListener {

	/**
	 * Exposes the enclosing adapter so MarkReadTask can reach the activity as a Context.
	 */
	final MessageAdapter adapter = MessageAdapter.this;

	private int position;

	private ItemClickListener(int position) {
	    this.position = position;
	}

	public final void onClick(View v) {
	    if (position >= 0 && position <= items.size() - 1) {
		PushMessage message = items.get(position);
		// Status is changed before notifyDataSetChanged so the badge disappears at once; the
		// database write runs concurrently and may finish later.
		message.status = 2;
		MarkReadTask task = new MarkReadTask(this, message);
		task.start();
		notifyDataSetChanged();
		// A non-empty URL opens the web view with title and URL; otherwise title, content and time
		// are passed for plain display.
		if (!AppUtils.isEmpty(message.url)) {
		    Intent intent = new Intent(activity, WebViewActivity.class);
		    intent.putExtra("title", message.title);
		    intent.putExtra("url", message.url);
		    activity.startActivity(intent);
		} else {
		    Intent intent = new Intent(activity,
			    MessageContentActivity.class);
		    intent.putExtra("title", message.title);
		    intent.putExtra("content", message.content);
		    intent.putExtra("time", message.time);
		    activity.startActivity(intent);
		}
	    }
	}

    }
}
