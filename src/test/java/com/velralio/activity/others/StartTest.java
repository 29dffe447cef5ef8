package com.velralio.activity.others;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.android.elong.train.R;
import com.dp.android.elong.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppTestBase {
	@Test
	public void splashShowsVersionThenHome() {
		AppGuidActivity splash = start(AppGuidActivity.class);
		assertEquals(splash.getString(R.string.version_pattern, "1.0"), text(splash, R.id.home_version));
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = nextStarted(splash)) != null);
		waitFor(splash::isFinishing);
		assertEquals(TabHomeActivity.class.getName(), next[0].getComponent().getClassName());
	}

	@Test
	public void tabsSwitchAndTwoBacksLeave() {
		TabHomeActivity home = start(TabHomeActivity.class);
		RadioGroup radios = (RadioGroup) home.findViewById(R.id.main_radio);
		int[] shown = { R.id.train_search_submit, R.id.train_order_filter_all, R.id.rl_score, R.id.sv_myelong_home };
		for (int tab : new int[] { 1, 2, 3, 0 }) {
			click(radios.getChildAt(tab));
			assertEquals(tab, TabHomeActivity.tabHost.getCurrentTab());
			// the tab's screen: its window's decor view, hosted in the tab content
			ViewGroup content = (ViewGroup) home.findViewById(R.id.realtabcontent);
			View screen = ((ViewGroup) content.getChildAt(0)).getChildAt(0);
			assertTrue(screen.findViewById(shown[tab]).isShown());
		}
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		assertEquals("再次点击返回退出火车票管家", ShadowToast.getTextOfLatestToast());
		assertFalse(home.isFinishing());
		SecurityManager before = System.getSecurityManager();
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		} catch (SecurityException leaving) {
			assertNotNull(leaving);
		} finally {
			System.setSecurityManager(before);
		}
		assertTrue(home.isFinishing());
	}
}
