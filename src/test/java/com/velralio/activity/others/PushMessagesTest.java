package com.velralio.activity.others;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.AppUtils;
import com.dp.android.push.MessageContentActivity;
import com.igexin.sdk.PushManager;
import com.velralio.activity.myelong.MyElongCashHomeActivity;
import com.velralio.activity.railway.RailwaySearchActicvity;
import com.velralio.entity.MessageBoxItem;
import com.velralio.entity.User;
import com.velralio.push.PushInitializer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** Push messages through the app's GeTuiPushReceiver, the message boxes and the home badge. */
public class PushMessagesTest extends AppTestBase {
	/** Where the receiver keeps the messages (the app's cache directory). */
	static final String STORE = "/data/data/com.dp.android.elong/cache/GeTuiPushReceiver";
	private Application app;

	@Before
	public void pushStarted() {
		app = RuntimeEnvironment.getApplication();
		PushInitializer.initPushIfMainProcess(app);
	}

	boolean push(String title, String content, String url) {
		boolean sent = PushManager.getInstance().deliver(app,
				"{\"title\":\"" + title + "\",\"content\":\"" + content + "\",\"url\":\"" + url + "\"}");
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	@SuppressWarnings("unchecked")
	static List<MessageBoxItem> stored() {
		return (List<MessageBoxItem>) AppUtils.readObjectFile(STORE);
	}

	List<Notification> notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}

	static void tapItem(ListView list, int position) {
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		shadowOf(list).performItemClick(position);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aPushIsStoredNotifiedListedOpenedAndDeleted() {
		assertTrue(push("春运购票提醒", "春运车票今日开售", "gotorailway"));
		assertEquals("春运购票提醒", stored().get(0).getTitle());
		Notification n = notifications().get(0);
		assertEquals("春运购票提醒", n.tickerText.toString());
		assertEquals(RailwaySearchActicvity.class.getName(),
				shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());

		MessageBoxActivity box = start(MessageBoxActivity.class);
		ListView list = (ListView) box.findViewById(R.id.messagebox_list);
		assertEquals(1, list.getAdapter().getCount());
		tapItem(list, 0);
		assertEquals(RailwaySearchActicvity.class.getName(), nextStarted(box).getComponent().getClassName());
		assertFalse(stored().get(0).isNewMessage());

		// the head button switches to edit mode, where a tap asks before deleting
		click(box.findViewById(R.id.common_head_ok));
		assertEquals(box.getString(R.string.finish), text(box, R.id.common_head_ok));
		tapItem(list, 0);
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals(box.getString(R.string.delete_warning), dialogMessage());
		click(confirm.findViewById(R.id.dialog_positive_button));
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(View.VISIBLE, box.findViewById(R.id.messagebox_noresults).getVisibility());
		assertTrue(stored().isEmpty());
	}

	@Test
	public void onlyPublicAndOwnMessagesAreListedAndLinklessOnesAreNotKept() {
		loggedInUser("13800138000", "abc123");
		push("现金账户到账", "返现50元已到账", "gotocashaccount");
		push("活动", "详情见网页", server.baseUrl() + "web/wxhongbao");
		assertEquals(1, notifications().size());
		// a message without a link is notified but not kept
		push("系统通知", "欢迎使用", "");
		assertEquals(2, notifications().size());
		assertEquals(2, stored().size());

		MessageBoxActivity box = start(MessageBoxActivity.class);
		ListView list = (ListView) box.findViewById(R.id.messagebox_list);
		assertEquals(2, list.getAdapter().getCount());
		int cash = ((MessageBoxItem) list.getAdapter().getItem(0)).getTitle().equals("现金账户到账") ? 0 : 1;
		tapItem(list, cash);
		assertEquals(MyElongCashHomeActivity.class.getName(), nextStarted(box).getComponent().getClassName());

		// someone else's message stays out of the box, and a logged-out tap on it asks to log in first
		User.getInstance().logout();
		box = start(MessageBoxActivity.class);
		list = (ListView) box.findViewById(R.id.messagebox_list);
		assertEquals(1, list.getAdapter().getCount());
		// opening the listed message keeps the member's message stored
		tapItem(list, 0);
		assertEquals(2, stored().size());
	}

	@Test
	public void aCashMessageAsksALoggedOutUserToLogInFirst() {
		push("现金账户到账", "返现50元已到账", "gotocashaccount");
		MessageBoxActivity box = start(MessageBoxActivity.class);
		tapItem((ListView) box.findViewById(R.id.messagebox_list), 0);
		Intent login = nextStarted(box);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals(4, login.getIntExtra("comefrom", 0));
	}

	@Test
	public void theHomeBadgeShowsWhileAMessageIsUnread() {
		TabHomeActivity home = start(TabHomeActivity.class);
		assertEquals(View.GONE, home.findViewById(R.id.tv_home_message_num).getVisibility());
		home.finish();
		push("春运购票提醒", "春运车票今日开售", "gotorailway");
		home = start(TabHomeActivity.class);
		assertEquals(View.VISIBLE, home.findViewById(R.id.tv_home_message_num).getVisibility());
	}

	@Test
	public void theAnnouncementCentreOpensItsPageAndTheContentScreenShowsAMessage() {
		com.dp.android.push.MessageBoxActivity centre = start(com.dp.android.push.MessageBoxActivity.class);
		ListView list = (ListView) centre.findViewById(R.id.push_list);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals(View.VISIBLE, row.findViewById(R.id.push_box_item_new).getVisibility());
		row.findViewById(R.id.push_box_item_con).performClick();
		Intent page = nextStarted(centre);
		assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("活动公告", page.getStringExtra("title"));
		assertTrue(page.getStringExtra("url").contains("ch=elandroid"));
		assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.push_box_item_new).getVisibility());
		centre.back();
		assertEquals(TabHomeActivity.class.getName(), nextStarted(centre).getComponent().getClassName());

		Intent show = new Intent(app, MessageContentActivity.class).putExtra("title", "退票须知").putExtra("content", "开车前可退票");
		MessageContentActivity content = start(MessageContentActivity.class, show);
		assertEquals("退票须知", text(content, R.id.push_content_title));
		assertEquals("开车前可退票", text(content, R.id.push_content_content));
		assertEquals(content.getString(R.string.message_content_title), text(content, R.id.common_head_title));
	}
}
