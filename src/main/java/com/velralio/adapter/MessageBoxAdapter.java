/*
 * Lists message box entries with title, content and date, marking new messages with an arrow icon.
 * While deleteMode is on, every row shows a delete control. Each row keeps its holder under the
 * layout's resource id as the tag key. deleteMode is public and read at bind time, so a change
 * takes effect on the next bind of each row.
 */
package com.velralio.adapter;

import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.activity.others.MessageBoxActivity;
import com.velralio.entity.MessageBoxItem;

import java.util.List;

/**
 * 消息盒子列表适配器
 */
public final class MessageBoxAdapter extends BaseAdapter {

	MessageBoxActivity activity;
	List<MessageBoxItem> items;
	LayoutInflater inflater;
	// 是否为编辑模式
	public boolean deleteMode;
	Handler handler;

	public MessageBoxAdapter(final MessageBoxActivity activity,
			final List<MessageBoxItem> items) {
		super();

		this.items = items;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		handler = null;

	}

	public final int getCount() {
		return items.size();
	}

	public final Object getItem(final int position) {
		return items.get(position);
	}

	public final long getItemId(final int position) {
		// Every item reports id 0.
		return 0;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		MessageBoxViewHolder viewHolder;
		// A recycled view is reused only if it carries a holder under this key; otherwise a fresh
		// row is inflated.
		if (convertView != null
				&& convertView.getTag(R.layout.messagebox_list_item) != null) {
			viewHolder = (MessageBoxViewHolder) convertView
					.getTag(R.layout.messagebox_list_item);
		} else {
			viewHolder = new MessageBoxViewHolder();
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.messagebox_list_item, null);
			viewHolder.layout = (RelativeLayout) convertView
					.findViewById(R.id.messagelayout);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.message_title);
			viewHolder.content = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.message_date);
			// Keyed tags need a resource id as the key, and the layout id serves as one.
			convertView.setTag(R.layout.messagebox_list_item, viewHolder);
		}
		// The delete control and arrow are looked up on every bind rather than cached in the
		// holder.
		convertView.findViewById(R.id.hotel_favorites_delete).setVisibility(
				deleteMode ? View.VISIBLE : View.GONE);

		ImageView iv_arrow = (ImageView) convertView
				.findViewById(R.id.iv_arrow);

		MessageBoxItem item = items.get(position);

		// Visibility is set both ways so a recycled row does not keep the previous item's arrow.
		if (item.isNewMessage()) {
			iv_arrow.setVisibility(View.VISIBLE);
		} else {
			iv_arrow.setVisibility(View.GONE);
		}
		viewHolder.title.setText(item.getTitle());
		viewHolder.content.setText(item.getContent());
		viewHolder.date.setText(item.getmDate());
		return convertView;
	}

	final class MessageBoxViewHolder {
		RelativeLayout layout;
		TextView title, content, date;
	}

}
