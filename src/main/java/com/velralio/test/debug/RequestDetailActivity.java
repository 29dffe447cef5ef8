/*
 * Shows one request's debug record, chosen by its position in the shared store's list. It displays
 * a text summary of the request option and a list of its events. The activity registers for the
 * change broadcast in initViews and unregisters in onDestroy, and refreshes the event list
 * whenever any request records an event. The save button writes the summary and each event as a
 * tab-separated log file.
 */
package com.velralio.test.debug;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.test.testui.MyListView;
import com.velralio.utils.LogWriter;
import com.velralio.utils.inject.InjectView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class RequestDetailActivity extends BaseActivity implements DebugChangeListener {

	private RequestDebugInfo debugInfo;
	private EventAdapter adapter;
	private EventBcReceiver receiver;
	private StringBuffer requestInfo;
	
	@InjectView(viewId = R.id.test_requestdetail_lv)
	public MyListView listView;
	
	@InjectView(viewId = R.id.test_requestdetail_description)
	public TextView descriptionView;
	
	/**
	 * Static formatter shared by every formatTime call; it renders only the time of day, so events
	 * on different days look alike.
	 */
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
	private static String formatTime(long time) {
		return timeFormat.format(new Date(time));
	}
	
	@Override
	public final void setupLayout() {
		setContentView(R.layout.activity_test_requestdetail);
	}

	@Override
	public final void initViews() {
		receiver = new EventBcReceiver(this);
		IntentFilter intentFilter = new IntentFilter("RequestDebugInfoChangeBroadcast");
		registerReceiver(receiver, intentFilter);
		
		Bundle extras = getIntent().getExtras();
		// The position is the index RequestListActivity passed on click; it maps to the same
		// record because DebugInfoStore adds records only at the end.
		int position = extras.getInt("request_position");
		debugInfo = DebugInfoStore.instance.debugInfos.get(position);
		
		// Kept as a field so onClick can reuse the same summary text in the saved log.
		requestInfo = new StringBuffer();
		requestInfo.append("Husky:" + debugInfo.option.getHusky().toString() + "\n");
		requestInfo.append("Bean:" + debugInfo.option.build() + "\n");
		requestInfo.append("Header:" + debugInfo.option.getHttpHeader() + "\n");
		requestInfo.append("dialogTag:" + debugInfo.option.getDialogTag() + "\n");
		requestInfo.append("queneLev:" + debugInfo.option.getQueneLev() + "\n");
		requestInfo.append("cacheLev:" + debugInfo.option.getCacheLev());
		
		descriptionView.setText(requestInfo);
		
		adapter = new EventAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	public final void onDataChanged() {
		// Fires for a change to any request, not just this one; the adapter rereads eventList,
		// which is the same list the store appends to.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.test_requestdetail_save) {
			// 保存网络请求日志
			String husky = debugInfo.option.getHusky().getName();
			// For a request named foo saved at 14:05:09 this gives Husky-foo-14:05:09.log, so two
			// saves of one request in the same second share a name.
			String fileName = "Husky-" + husky +"-" + formatTime(System.currentTimeMillis()) + ".log";
			
			StringBuffer buf = new StringBuffer();
			buf.append("request:\t" + requestInfo);
			buf.append("\n\n");
			// A null extraMsg or psMsg is appended as the text null.
			for (RequestEvent event : debugInfo.eventList) {
				buf.append(formatTime(event.time)).append("\t")
					.append(event.eventName).append("\t")
					.append(event.extraMsg).append("\t")
					.append(event.psMsg)
					.append("\n");
			}
			LogWriter.writeToFile(LogWriter.logDir, fileName, buf.toString());
			Toast.makeText(this, "已保存到" + LogWriter.logDir +"\n" + fileName, Toast.LENGTH_LONG).show();
		}
		
		// The base handler is called for every view, including the save button.
		super.onClick(v);
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in initViews, so initViews must have run before the activity
		// is destroyed.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	private final class EventAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return debugInfo.eventList.size();
		}

		@Override
		public final Object getItem(int position) {
			return debugInfo.eventList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			// Recycled rows reuse the ViewHolder stored in their tag instead of looking the views
			// up again.
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RequestDetailActivity.this).inflate(R.layout.adapter_test_requestdetail_eventitem, null);
				
				holder.titleView = (TextView) convertView.findViewById(R.id.test_requestdetail_eventitem_title);
				holder.timeView = (TextView) convertView.findViewById(R.id.test_requestdetail_eventitem_time);
				holder.extraView = (TextView) convertView.findViewById(R.id.test_requestdetail_eventitem_desc1);
				holder.psView = (TextView) convertView.findViewById(R.id.test_requestdetail_eventitem_desc2);
				
				convertView.setTag(holder);
			}
			
			RequestEvent event = debugInfo.eventList.get(position);
			holder.titleView.setText(event.eventName);
			holder.timeView.setText(formatTime(event.time));
			
			// A null or empty message hides the row with GONE, so it takes no space.
			if (event.extraMsg != null && event.extraMsg.length() != 0) {
				holder.extraView.setVisibility(View.VISIBLE);
				holder.extraView.setText(event.extraMsg);
			} else {
				holder.extraView.setVisibility(View.GONE);
			}
			
			if (event.psMsg != null && event.psMsg.length() != 0) {
				holder.psView.setVisibility(View.VISIBLE);
				holder.psView.setText(event.psMsg);
			} else {
				holder.psView.setVisibility(View.GONE);
			}
			
			return convertView;
		}
		
		public final class ViewHolder {
			public TextView titleView;
			public TextView timeView;
			public TextView extraView;
			public TextView psView;
		}
		
	}
	
}
