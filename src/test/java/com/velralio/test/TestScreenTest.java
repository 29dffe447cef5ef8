package com.velralio.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.velralio.test.debug.DebugInfoStore;
import com.velralio.test.debug.RequestDebugInfo;
import com.velralio.test.debug.RequestEvent;
import com.velralio.test.testui.WidgetMainDemo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The test screen: its sample request, the location button and the widget-demo button. */
public class TestScreenTest extends AppTestBase {

	@Test
	public void sampleRequestLogsEachCallback() {
		TestActivity screen = start(TestActivity.class);
		waitFor(() -> text(screen, R.id.test_tv).contains("onTaskDoing"));
		String log = text(screen, R.id.test_tv);
		assertTrue(log, log.contains("ModifyCreditCard\tonTaskReady"));
		assertTrue(log, log.contains("ModifyCreditCard\tonNetworkFinish"));
		// the sample card belongs to no member, so the server asks for a login
		RequestDebugInfo info = DebugInfoStore.instance.debugInfos.get(DebugInfoStore.instance.debugInfos.size() - 1);
		String reply = null;
		for (RequestEvent e : info.eventList) {
			if ("network".equals(e.eventName)) {
				reply = e.extraMsg;
			}
		}
		assertTrue(reply, reply.contains("请先登录"));
	}

	@Test
	public void locationButtonShowsTheResult() {
		// no location setting: the stand-in reports that nothing could be located, and a failure
		// is asked for again
		ActivityController<TestActivity> closed = Robolectric.buildActivity(TestActivity.class).setup();
		click(closed.get().findViewById(R.id.test_location));
		waitFor(() -> text(closed.get(), R.id.test_tv).contains("扫描整合定位依据失败"));
		String closedLog = text(closed.get(), R.id.test_tv);
		closed.pause().stop().destroy();
		TestActivity screen = start(TestActivity.class);
		click(screen.findViewById(R.id.test_location));
		waitFor(() -> text(screen, R.id.test_tv).contains("扫描整合定位依据失败"));
		// a closed screen gets no later result
		assertEquals(closedLog, text(closed.get(), R.id.test_tv));
		click(screen.findViewById(R.id.test_location));
		assertNull(ShadowToast.getTextOfLatestToast());
		// a fix younger than ten minutes is not asked for again, and is shown from the cache
		System.setProperty("standin.location", "39.9,116.4");
		click(screen.findViewById(R.id.test_location));
		String log = text(screen, R.id.test_tv);
		click(screen.findViewById(R.id.test_location));
		assertEquals("缓存定位信息", ShadowToast.getTextOfLatestToast());
		assertTrue(text(screen, R.id.test_tv).length() > log.length());
	}

	@Test
	public void widgetButtonOpensTheDemoList() {
		TestActivity screen = start(TestActivity.class);
		click(screen.findViewById(R.id.test_widget));
		Intent next = nextStarted(screen);
		assertEquals(WidgetMainDemo.class.getName(), next.getComponent().getClassName());
	}
}
