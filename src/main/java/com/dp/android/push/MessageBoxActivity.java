/*
 * Message center screen whose list holds a single announcement entry built in code, marked unread.
 * The entry's URL carries the device id, the phone number and header version fields. Back opens
 * TabHomeActivity with CLEAR_TOP before the base back handling runs.
 */
package com.dp.android.push;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.entity.User;

import java.util.ArrayList;

public class MessageBoxActivity extends BaseActivity {

	private ArrayList<PushMessage> messages;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.push_box);
		messages = new ArrayList<PushMessage>();

		final PushMessage push = new PushMessage();
		push.title = "活动公告";
		push.status = 1;
		push.content = "示例商旅近期活动（点击查看）";
		
		JSONObject jsonHeader= JsonRequestHeaders.getBaseParams().getJSONObject("Header");
		// The indices are positional. The arguments come in the order channel, device id, phone,
		// Version, OsVersion, 3, but %3$s puts the phone into "mobile" and %2$s puts the device id
		// into "device". A logged-out user gets an empty mobile value, and clienttype is always 3.
		push.url = User.getInstance().isLogin() ? String.format(
				"https://mobile-api.example/android/?ch=%1$s&mobile=%3$s&device=%2$s&Version=%4$s&OsVersion=%5$s&clienttype=%6$d", 
				"elandroid",AppUtils.getDeviceId(this),User.getInstance().getPhoneNo(),jsonHeader.getString("Version"),jsonHeader.getString("OsVersion"),Integer.valueOf(3))
				:String.format(
						"https://mobile-api.example/android/?ch=%1$s&mobile=%3$s&device=%2$s&Version=%4$s&OsVersion=%5$s&clienttype=%6$d", 
						"elandroid",AppUtils.getDeviceId(this),"",jsonHeader.getString("Version"),jsonHeader.getString("OsVersion"),Integer.valueOf(3));
		messages.add(push);

		findViewById(R.id.common_head_call).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.common_head_title))
				.setText(getString(R.string.message_center_title));

		ListView mMessageListView = (ListView) findViewById(R.id.push_list);
		// The adapter receives this same list instance, so status changes made on tap stay in
		// messages.
		MessageAdapter mMessageAdapter = new MessageAdapter(this);
		mMessageAdapter.setItems(messages);
		mMessageListView.setAdapter(mMessageAdapter);
	}

	@Override
	public final void back() {
		Intent intent = new Intent(this, TabHomeActivity.class);
		// CLEAR_TOP finishes any activities above an existing TabHomeActivity instead of stacking
		// a new copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		super.back();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

}
