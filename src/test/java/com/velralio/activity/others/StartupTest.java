package com.velralio.activity.others;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppTestBase;
import com.dp.android.elong.JsonAsyncTask;
import com.dp.android.elong.JsonRequestHeaders;
import com.velralio.entity.NetLogReport;
import com.velralio.framework.net.api.Husky;
import com.velralio.utils.CityDataLoader;
import com.velralio.utils.FileUtils;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.HashMap;

import standin.server.Settings;
import standin.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartupTest extends AppTestBase {
	/** The home screen, once its start-up sync (3 s after start) has run. */
	private static TabHomeActivity startHome() {
		TabHomeActivity home = start(TabHomeActivity.class);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return home;
	}

	@Test
	public void startupStoresStationsAndActivatesOnce() {
		TabHomeActivity home = startHome();
		waitFor(() -> CityDataLoader.getRailwayNetVersion(home) == 101
				&& !home.getSharedPreferences("usedFlag", 0).getString("isUsedFlag", "").isEmpty());
		waitFor(() -> CityDataLoader.getRailwayCities(home) != null);
		HashMap<?, ?> byLetter = (HashMap<?, ?>) CityDataLoader.getRailwayCities(home).get(0);
		assertTrue(byLetter.get("b").toString().contains("北京南',,'beijingnan',,'bjn"));
		assertEquals(1, State.activations().size());
		assertEquals(1, State.opens().size());

		// the next start fetches the newer station list, and activates no more
		State.reset();
		TabHomeActivity again = startHome();
		waitFor(() -> CityDataLoader.getRailwayLocalVersion(again) == 101);
		assertTrue(State.activations().isEmpty());
	}

	@Test
	public void updateDialogOnlyWhenServerHasNewerVersion() {
		startHome();
		waitFor(() -> !Husky.omsTrain_appUpgrate.getUrl().isEmpty() && State.opens().size() == 1);
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(ShadowDialog.getLatestDialog());

		Settings.set("standin.latestVersion", 2);
		TabHomeActivity home = startHome();
		click(dialog(Settings.updateInfo()).findViewById(R.id.dialog_positive_button));
		Intent view = nextStarted(home);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertTrue(view.getDataString().endsWith("web/download"));
	}

	@Test
	public void developerMenuChoosesServerAndShowsLog() {
		TabHomeActivity home = startHome();
		click(home.findViewById(R.id.home_debug_server));
		PopupWindow servers = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView list = (ListView) servers.getContentView().findViewById(R.id.popup_multicheck_list);
		list.performItemClick(null, 3, 3);
		PopupWindow input = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((EditText) input.getContentView().findViewById(R.id.input_value_text)).setText("127.0.0.1:" + server.port());
		click(input.getContentView().findViewById(R.id.bottom_popup_confirm));
		assertEquals(server.baseUrl(), AppConfig.baseUrl);
		assertEquals(server.baseUrl() + "user/", Husky.login.getUrl());

		// a request of the JSON task path is logged; the log is viewed, then cleared
		new File(NetLogReport.NET_LOG_REPORT).getParentFile().mkdirs();
		FileUtils.clearFile(NetLogReport.NET_LOG_REPORT);
		JsonAsyncTask.startRequest(0, AppConfig.mtoolsUrl, "getVersionInfo", JsonRequestHeaders.getGetParams(), null, 1);
		waitFor(() -> FileUtils.readFile(NetLogReport.NET_LOG_REPORT).length > 0);
		click(home.findViewById(R.id.home_debug_show_log));
		ListView actions = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_multicheck_list);
		actions.performItemClick(null, 0, 0);
		ListView entries = (ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_multicheck_list);
		assertTrue(entries.getAdapter().getItem(0).toString().startsWith("getVersionInfo"));
		entries.performItemClick(null, 0, 0);
		assertTrue(dialogMessage().contains("mtools/getVersionInfo"));

		click(home.findViewById(R.id.home_debug_show_log));
		((ListView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.popup_multicheck_list)).performItemClick(null, 1, 1);
		assertEquals(0, FileUtils.readFile(NetLogReport.NET_LOG_REPORT).length);
		assertFalse(new String(FileUtils.readFile(NetLogReport.NET_LOG_REPORT)).contains("getVersionInfo"));
	}
}
