/*
 * Receives broadcasts from the push SDK and branches on the integer "action" extra. A 10001
 * payload is parsed as JSON into a MessageBoxItem, stamped with the local receive time and the
 * current user's card number, appended to a serialized list in a cache file, and then shown as a
 * system notification. A 10002 broadcast forwards its "clientid" to AppUtils.updatePushToken, and
 * 10006 is only logged. saveMessage runs before showNotification, so an item whose URL starts with
 * "gotourl" or "http:" is saved but produces no notification.
 */
package com.dp.android.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.others.AppGuidActivity;
import com.velralio.activity.railway.RailwaySearchActicvity;
import com.velralio.entity.MessageBoxItem;
import com.velralio.entity.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 个推推送
 */
public class GeTuiPushReceiver extends BroadcastReceiver {
	/**
	 * Incremented after each notify so that each notification gets its own id and does not replace
	 * an earlier one; being static, the count restarts whenever the process restarts.
	 */
	private static int notificationId = 0;
	/**
	 * Sent as the "requestCode" extra on every launch intent built here.
	 */
	public static int requestCode = 10008;

	/**
	 * Builds a launcher intent and chooses its target from the URL's leading key. It returns
	 * silently for "gotourl" or "http:" URLs, and it only logs when the URL is empty.
	 */
	private static void showNotification(Context context, MessageBoxItem item) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (!TextUtils.isEmpty(item.geturlstr())) {
			if (item.geturlstr().startsWith("gotourl") || item.geturlstr().startsWith("http:")) {
				return;
			}
			String keyString = null;
			// The key is the text before the first colon, so "gotorailway:abc" gives
			// "gotorailway"; a URL with no colon is used whole.
			if (item.geturlstr().indexOf(":") < 0) {
				keyString = item.geturlstr();
			} else {
				keyString = item.geturlstr().substring(0, item.geturlstr().indexOf(":"));
			}
			// "gotoflight" and the hotel and groupon keys leave the intent with no explicit
			// component, so the bare MAIN/LAUNCHER intent is used; any other key, "gotohome"
			// included, targets AppGuidActivity.
			if ("gotoflight".equals(keyString)) {

			} else if ("gotorailway".equals(keyString)) {
				intent.setComponent(new ComponentName("com.dp.android.elong",
						RailwaySearchActicvity.class.getName()));
			} else if ("gotogroupondetail".equals(keyString)
					|| "gotogroupon".equals(keyString)
					|| "gotohoteldetail".equals(keyString)
					|| "gotohotel".equals(keyString)
					|| "gotolmhotel".equals(keyString)
					|| "gotopoihotel".equals(keyString)
					|| "gotocashaccount".equals(keyString)
					|| "gotohotelorderlist".equals(keyString)
					|| "gotohotelcomment".equals(keyString)
					|| "gotohotelfeedback".equals(keyString)
					|| "gotohotelorderdetail".equals(keyString)) {
			} else {
				intent.setComponent(new ComponentName("com.dp.android.elong",
						AppGuidActivity.class.getName()));
			}

			NotificationManager notificationManager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			intent.putExtra("requestCode", requestCode);
			Notification notification = new Notification();
			notification.tickerText = item.getTitle();
			PendingIntent contentIntent = PendingIntent.getActivity(context,
					0, intent, PendingIntent.FLAG_IMMUTABLE);
			// Auto-cancel removes the notification when it is tapped; DEFAULT_SOUND is OR-ed into
			// any existing defaults.
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			notification.defaults |= Notification.DEFAULT_SOUND;
			notification.icon = R.drawable.push;
			notification.setLatestEventInfo(context, item.getTitle(),
					item.getContent(), contentIntent);
			notificationManager.notify(notificationId, notification);
			notificationId++;
		} else {
			Log.e("GeTuiPushReceiver", "Message URL is null!");
		}
	}

	/**
	 * Reads the whole list from the cache file, appends the item and writes the list back; a null
	 * read starts a new list. Items whose URL is exactly "gotohome" are never stored, and that
	 * includes every payload that arrived without a URL.
	 */
	private static void saveMessage(MessageBoxItem item) {

		if (!"gotohome".equals(item.geturlstr())) {
			List<MessageBoxItem> items = (List<MessageBoxItem>) AppUtils
					.readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");

			if (null == items) {
				items = new ArrayList<MessageBoxItem>();
			}
			items.add(item);
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver", items);
		}

	}

	/**
	 * The action codes are compared as literal ints: 10001 carries "payload" bytes, 10002 carries
	 * "clientid", and 10006 carries task result fields.
	 */
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		switch (bundle.getInt("action")) {
		// 透传消息
		case 10001:
			byte[] data = bundle.getByteArray("payload");
			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");
			if (null != data) {
				String jsonString = new String(data);
				JSONObject jsonObject = null;
				try {
					// A parse failure is printed and leaves jsonObject null, so the payload is
					// dropped without a notification.
					jsonObject = JSON.parseObject(jsonString);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (jsonObject != null) {
					MessageBoxItem item = new MessageBoxItem();
					item.setTitle(jsonObject.getString("title"));
					item.setContent(jsonObject.getString("content"));
					item.seturlstr(jsonObject.getString("url"));
					// The stored date is the time of receipt on this device, not a time taken from
					// the payload.
					SimpleDateFormat sDateFormat = new SimpleDateFormat(
							"yyyy年MM月dd日   HH:mm:ss");
					String date = sDateFormat.format(new Date(System
							.currentTimeMillis()));
					item.setmDate(date);
					item.setElongCardNo(User.getInstance().getCardNo());
					try {
						// An empty URL becomes "gotohome". The notification then routes to
						// AppGuidActivity, while saveMessage skips storing the item.
						if (TextUtils.isEmpty(item.geturlstr())) {
							item.seturlstr("gotohome");
							saveMessage(item);
							showNotification(context, item);
						} else {
							saveMessage(item);
							showNotification(context, item);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}
				
			}

			break;

		case 10002:
			String cid = bundle.getString("clientid");
			AppUtils.updatePushToken(context, cid);
			break;
		case 10006:
			String appid = bundle.getString("appid");
			String taskid1 = bundle.getString("taskid");
			String actionid = bundle.getString("actionid");
			String result = bundle.getString("result");
			long timestamp = bundle.getLong("timestamp");

			Log.d("GetuiSdkDemo", "appid = " + appid);
			Log.d("GetuiSdkDemo", "taskid = " + taskid1);
			Log.d("GetuiSdkDemo", "actionid = " + actionid);
			Log.d("GetuiSdkDemo", "result = " + result);
			Log.d("GetuiSdkDemo", "timestamp = " + timestamp);
			break;

		default:
			break;
		}
	}
}
