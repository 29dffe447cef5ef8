package com.dp.android.elong;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.activity.others.AppGuidActivity;
import com.velralio.activity.others.TabHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;

import standin.server.StandInServer;

/**
 * The program's start as its host, Robolectric, runs it: the launcher AppGuidActivity is built after
 * the application Globals, the splash moves on to TabHomeActivity, and each tab is shown, printing
 * what a user sees. The server comes from -Dstandin.url (an in-process stand-in server without it).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	@Test
	public void start() throws Exception {
		String url = System.getProperty("standin.url");
		AppUtils.setBaseUrl(url != null ? url : StandInServer.start(0).baseUrl());
		Activity splash = Robolectric.buildActivity(AppGuidActivity.class).setup().get();
		print("splash", splash);
		Intent next = null;
		for (int i = 0; i < 100 && next == null; i++) {
			Thread.sleep(100);
			next = Shadows.shadowOf(splash).getNextStartedActivity();
		}
		TabHomeActivity home = Robolectric.buildActivity(TabHomeActivity.class, next).setup().get();
		for (int tab = 0; tab < 4; tab++) {
			((RadioGroup) home.findViewById(R.id.main_radio)).getChildAt(tab).performClick();
			run(Duration.ofSeconds(tab == 0 ? 4 : 1));
			print("tab " + (tab + 1), home);
		}
	}

	/** Lets the app's clock and its network threads run for the given time. */
	private static void run(Duration time) throws InterruptedException {
		for (long t = 0; t < time.toMillis(); t += 100) {
			Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			Thread.sleep(100);
		}
	}

	private static void print(String title, Activity activity) {
		System.out.println("==== " + title + ": " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView(), "");
	}

	private static void print(View view, String indent) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
		if (view.getId() != View.NO_ID && (view.getId() >>> 24) != 0) {
			try {
				line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				// a view id that names no resource
			}
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			line.append(" \"").append(text.getText()).append('"');
			if (view instanceof EditText && text.getHint() != null) {
				line.append(" hint=\"").append(text.getHint()).append('"');
			}
			if (view instanceof CompoundButton) {
				line.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
			}
		}
		System.out.println(line);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				print(group.getChildAt(i), indent + "  ");
			}
		}
	}
}
