package com.velralio.test.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.velralio.test.TestActivity;
import com.velralio.utils.LogWriter;

import org.junit.Test;
import org.robolectric.Shadows;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** Requests the app sends are recorded; the list shows them, the detail one of them and saves its log. */
public class RequestDebugTest extends AppTestBase {

	private static int sendSampleRequest() throws Exception {
		TestActivity screen = start(TestActivity.class);
		waitFor(() -> text(screen, R.id.test_tv).contains("onTaskDoing"));
		return DebugInfoStore.instance.debugInfos.size() - 1;
	}

	@Test
	public void listShowsRecordedRequestsAndOpensOne() throws Exception {
		int index = sendSampleRequest();
		RequestDebugInfo info = DebugInfoStore.instance.debugInfos.get(index);
		RequestListActivity list = start(RequestListActivity.class);
		ListView listView = (ListView) list.findViewById(R.id.test_requestlist_listview);
		View row = listView.getAdapter().getView(index, null, listView);
		assertEquals(String.valueOf(info.id), ((TextView) row.findViewById(R.id.adapter_test_requestlist_item_id)).getText().toString());
		assertEquals("ModifyCreditCard", ((TextView) row.findViewById(R.id.adapter_test_requestlist_item_name)).getText().toString());
		LinearLayout events = (LinearLayout) row.findViewById(R.id.adapter_test_requestlist_item_eventlayout);
		assertEquals(info.eventList.size(), events.getChildCount());
		assertEquals("start", ((TextView) events.getChildAt(0).findViewById(R.id.adapter_test_requestlist_item_eventitem)).getText().toString());

		listView.performItemClick(row, index, index);
		Intent next = nextStarted(list);
		assertEquals(RequestDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(index, next.getIntExtra("request_position", -1));
	}

	@Test
	public void detailShowsTheTimelineAndSavesItsLog() throws Exception {
		int index = sendSampleRequest();
		RequestDebugInfo info = DebugInfoStore.instance.debugInfos.get(index);
		Intent intent = new Intent().putExtra("request_position", index);
		RequestDetailActivity detail = start(RequestDetailActivity.class, intent);
		String description = text(detail, R.id.test_requestdetail_description);
		assertTrue(description, description.startsWith("Husky:ModifyCreditCard ") && description.contains("DOTNET_POST"));
		ListView events = (ListView) detail.findViewById(R.id.test_requestdetail_lv);
		int count = info.eventList.size();
		assertEquals(count, events.getAdapter().getCount());

		// a new event of the request reaches the open screen through the change broadcast
		RequestEvent extra = new RequestEvent();
		extra.eventName = "retry";
		info.eventList.add(extra);
		detail.sendBroadcast(new Intent("RequestDebugInfoChangeBroadcast"));
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(count + 1, events.getAdapter().getCount());

		click(detail.findViewById(R.id.test_requestdetail_save));
		File[] logs = new File(LogWriter.logDir).listFiles((dir, name) -> name.startsWith("Husky-ModifyCreditCard-"));
		assertEquals(1, logs.length);
		String log = new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8);
		assertTrue(log, log.contains("request:\tHusky:ModifyCreditCard "));
		assertTrue(log, log.contains("\tnetwork\t"));
		assertTrue(log, log.contains("\tretry\t"));
	}

	@Test
	public void eachRequestGetsItsOwnEntryWithEventsInOrder() throws Exception {
		int first = sendSampleRequest();
		int second = sendSampleRequest();
		assertEquals(first + 1, second);
		RequestDebugInfo a = DebugInfoStore.instance.debugInfos.get(first);
		RequestDebugInfo b = DebugInfoStore.instance.debugInfos.get(second);
		assertTrue(a.id != b.id);
		assertEquals("start", b.eventList.get(0).eventName);
		assertEquals("finish", b.eventList.get(b.eventList.size() - 1).eventName);
		for (int i = 1; i < b.eventList.size(); i++) {
			assertTrue(b.eventList.get(i - 1).time <= b.eventList.get(i).time);
		}
	}
}
