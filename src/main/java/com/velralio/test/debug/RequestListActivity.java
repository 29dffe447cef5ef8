/*
 * Lists every request in the shared debug store with its id and name and the names and times of
 * its events. Tapping a row opens the detail screen. The receiver is registered in setupLayout and
 * unregistered in onDestroy, and each change broadcast makes the adapter reread the store's list.
 * The row position passed on click is the index the detail screen uses to fetch the same record.
 */
package com.velralio.test.debug;

import android.content.Intent;
import android.content.IntentFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.base.BaseActivity;
import com.velralio.utils.inject.InjectView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RequestListActivity extends BaseActivity implements AdapterView.OnItemClickListener, DebugChangeListener {

	private BaseAdapter adapter;
	private EventBcReceiver receiver;
	
	@InjectView(viewId = R.id.test_requestlist_listview)
	public ListView listView;
	
	@Override
	public final void setupLayout() {
		setContentView(R.layout.activity_test_requestlist);
	
		receiver = new EventBcReceiver(this);
		IntentFilter intentFilter = new IntentFilter("RequestDebugInfoChangeBroadcast");
		registerReceiver(receiver, intentFilter);
	}

	@Override
	public final void initViews() {
		adapter = new RequestAdapter();
		listView.setAdapter(adapter);
		
		listView.setOnItemClickListener(this);
	}

	@Override
	public final void onDataChanged() {
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the list index travels in the intent; RequestDetailActivity looks the record up
		// again in DebugInfoStore.
		Intent intent = new Intent(); 
        intent.setClass(RequestListActivity.this, RequestDetailActivity.class);
    	intent.putExtra("request_position", position);
    	startActivity(intent);
	}
	
	/** 显示Debug Request列表的Adapter **/
	public final class RequestAdapter extends BaseAdapter {
		
		@Override
		public final int getCount() {
			// Reads the store directly, so the count reflects the list at the moment the adapter
			// is asked.
			return DebugInfoStore.instance.debugInfos.size();
		}

		@Override
		public final Object getItem(int position) {
			return DebugInfoStore.instance.debugInfos.get(position);
		}

		@Override
		public final long getItemId(int position) {
			// Ids are positions, so they match the index passed on to the detail screen.
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			
			if (convertView != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(RequestListActivity.this).inflate(R.layout.adapter_test_requestlist_item, null);
				
				holder.idView = (TextView) convertView.findViewById(R.id.adapter_test_requestlist_item_id);
				holder.nameView = (TextView) convertView.findViewById(R.id.adapter_test_requestlist_item_name);
				holder.eventLayout = (LinearLayout) convertView.findViewById(R.id.adapter_test_requestlist_item_eventlayout); 
				
				convertView.setTag(holder);
			}
			
			RequestDebugInfo debugInfo = DebugInfoStore.instance.debugInfos.get(position);
			// Appending to an empty string turns the int id into text for setText.
			holder.idView.setText(debugInfo.id + "");
			holder.nameView.setText(debugInfo.option.getHusky().getName());
			
			addEventViews(holder.eventLayout, debugInfo);
			
			return convertView; 
		}
		
		private void addEventViews(LinearLayout eventLayout, RequestDebugInfo debugInfo) {
			// Recycled rows still hold the event views of the previous request, so they are
			// cleared before rebuilding.
			eventLayout.removeAllViews();
			
			// 重新添加
			List<RequestEvent> eventItems = debugInfo.eventList;
			for (RequestEvent item : eventItems) {
				// Each event inflates a fresh view on every getView call, so the cost grows with
				// the event count.
				View view = LayoutInflater.from(RequestListActivity.this).inflate(R.layout.adapter_test_requestlist_item_event_item, null);
				
				TextView eventNameView = (TextView) view.findViewById(R.id.adapter_test_requestlist_item_eventitem);
				TextView eventTimeView = (TextView) view.findViewById(R.id.adapter_test_requestlist_item_eventitem_time);
				
				eventNameView.setText(item.eventName);
				eventTimeView.setText(timeFormat.format(new Date(item.time)));
				
				eventLayout.addView(view);
			}
		}
		
		public final class ViewHolder {
			public TextView idView;
			public TextView nameView;
			public LinearLayout eventLayout;
		}
		
	}
	
	/**
	 * Separate static formatter used only by addEventViews, with the same time-of-day pattern as
	 * RequestDetailActivity.
	 */
	public final static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.CHINA);
	
}
