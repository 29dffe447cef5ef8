package com.velralio.test.testui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;
import com.velralio.ui.SimpleGallery;
import com.velralio.widget.AutoAdjustTextView;
import com.velralio.widget.ClearEditText;
import com.velralio.widget.HorizontalListView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The widget demo list and each of its twelve demos with its widget at work. */
public class WidgetDemosTest extends AppTestBase {

	@Test
	public void demoListOpensEachDemoByName() {
		WidgetMainDemo main = start(WidgetMainDemo.class);
		ListView list = (ListView) main.findViewById(R.id.list);
		Adapter adapter = list.getAdapter();
		// the pull-down header comes first
		assertEquals(13, adapter.getCount());
		String[] names = { "AutoAdjustTextViewDemo", "CheckableContainerDemo", "ClearEditTextDemo", "ELDatePickerDialogDemo",
				"FlowNodeViewDemo", "HorizontalListViewDemo", "ListViewSideBarDemo", "NumberPickerDemo", "SimpleGalleryDemo",
				"SuperListViewDemo", "SwitchDemo", "TabViewDemo" };
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i + 1, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.widgetName)).getText().toString());
			row.performClick();
			Intent next = nextStarted(main);
			assertEquals("com.velralio.test.testui." + names[i], next.getComponent().getClassName());
			assertNotNull(open(next));
		}
	}

	@Test
	public void checkableContainerTogglesOnClick() {
		CheckableContainerDemo demo = start(CheckableContainerDemo.class);
		click(demo.checkableContainer);
		assertTrue(demo.checkableContainer.isChecked());
		assertEquals("checkedStatus:true", text(demo, R.id.checkedStatus));
		click(demo.checkableContainer);
		assertFalse(demo.checkableContainer.isChecked());
	}

	@Test
	public void numberPickerStepsThroughTheWeekdays() {
		NumberPickerDemo demo = start(NumberPickerDemo.class);
		EditText input = (EditText) demo.findViewById(R.id.np_input);
		assertEquals("星期日", input.getText().toString());
		click(demo.findViewById(R.id.np_increment));
		idleFor(200);
		assertEquals("星期一", input.getText().toString());
		assertEquals("oldValue:星期日\nnewValue:星期一", ShadowToast.getTextOfLatestToast());
		// down from the first day wraps round to the last
		click(demo.findViewById(R.id.np_decrement));
		idleFor(200);
		click(demo.findViewById(R.id.np_decrement));
		idleFor(200);
		assertEquals("星期六", input.getText().toString());
	}

	@Test
	public void numberPickerTakesATypedDay() {
		NumberPickerDemo demo = start(NumberPickerDemo.class);
		EditText input = (EditText) demo.findViewById(R.id.np_input);
		input.requestFocus();
		input.setText("星期三");
		input.clearFocus();
		assertEquals("oldValue:星期日\nnewValue:星期三", ShadowToast.getTextOfLatestToast());
		// text naming no day shows the current one again
		input.requestFocus();
		input.setText("明天");
		input.clearFocus();
		assertEquals("星期三", input.getText().toString());
	}

	@Test
	public void switchToggles() {
		SwitchDemo demo = start(SwitchDemo.class);
		assertFalse(demo.switchView.isChecked());
		click(demo.switchView);
		assertTrue(demo.switchView.isChecked());
	}

	@Test
	public void tabViewReportsTheSelectedTab() {
		TabViewDemo demo = start(TabViewDemo.class);
		TableRow row = (TableRow) ((TableLayout) demo.tabView).getChildAt(0);
		assertEquals(2, row.getChildCount());
		assertTrue(row.getChildAt(0).isSelected());
		click(row.getChildAt(1));
		assertTrue(row.getChildAt(1).isSelected());
		assertEquals("取消", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void sideBarMovesTheListToTheTouchedLetter() {
		ListViewSideBarDemo demo = start(ListViewSideBarDemo.class);
		View bar = demo.sideBar;
		// 29 entries: 上次搜索, 热门, A..Z, #; the band of "D" is the sixth
		float y = bar.getMeasuredHeight() / 29 * 5 + 1;
		long now = SystemClock.uptimeMillis();
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, y, 0));
		assertEquals("D", demo.selectText.getText().toString());
		assertEquals(View.VISIBLE, demo.selectText.getVisibility());
		idleFor(100);
		assertEquals(9, demo.listView.getFirstVisiblePosition());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 5, y, 0));
		assertEquals(View.INVISIBLE, demo.selectText.getVisibility());
	}

	@Test
	public void flowNodesShowOnlyTheInnerLines() {
		FlowNodeViewDemo demo = start(FlowNodeViewDemo.class);
		assertEquals(2, demo.flowView.getChildCount());
		View first = demo.flowView.getChildAt(0);
		View last = demo.flowView.getChildAt(1);
		assertEquals(View.INVISIBLE, first.findViewById(R.id.leftline).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.rightline).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.leftline).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.rightline).getVisibility());
		assertEquals("node2", ((TextView) last.findViewById(R.id.node_tv)).getText().toString());
		View single = demo.singleNodeView.getChildAt(0);
		assertEquals(View.INVISIBLE, single.findViewById(R.id.leftline).getVisibility());
		assertEquals(View.INVISIBLE, single.findViewById(R.id.rightline).getVisibility());
	}

	@Test
	public void listDemosShowTheirItems() {
		HorizontalListView horizontal = (HorizontalListView) firstOf(firstOf(start(HorizontalListViewDemo.class).findViewById(android.R.id.content)));
		assertTrue(horizontal.getChildCount() > 1);
		View second = horizontal.getChildAt(1);
		assertEquals("上海", ((TextView) second).getText().toString());
		assertTrue(second.getLeft() >= horizontal.getChildAt(0).getRight());

		SimpleGallery gallery = (SimpleGallery) firstOf(firstOf(start(SimpleGalleryDemo.class).findViewById(android.R.id.content)));
		assertEquals(10, gallery.getAdapter().getCount());

		ListView superList = (ListView) firstOf(start(SuperListViewDemo.class).findViewById(android.R.id.content));
		assertEquals(11, superList.getAdapter().getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void textDemosAdjustAndClear() {
		AutoAdjustTextView longText = (AutoAdjustTextView) ((ViewGroup) firstOf(
				start(AutoAdjustTextViewDemo.class).findViewById(android.R.id.content))).getChildAt(1);
		float before = longText.getTextSize();
		longText.draw(new Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)));
		assertTrue(longText.getTextSize() < before);

		ClearEditText edit = (ClearEditText) firstOf(firstOf(start(ClearEditTextDemo.class).findViewById(android.R.id.content)));
		edit.requestFocus();
		edit.setText("12306");
		assertNotNull(edit.getCompoundDrawables()[2]);
		edit.setText("");
		assertNull(edit.getCompoundDrawables()[2]);

		assertTrue(firstOf(firstOf(start(ELDatePickerDialogDemo.class).findViewById(android.R.id.content))) instanceof DatePicker);
	}

	private static View firstOf(View group) {
		return ((ViewGroup) group).getChildAt(0);
	}

	private static void idleFor(long millis) {
		org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}
}
