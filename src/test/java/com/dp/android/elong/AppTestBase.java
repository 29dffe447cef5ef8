package com.dp.android.elong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.widget.CustomRelativeLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import com.velralio.activity.others.AppGuidActivity;
import com.velralio.entity.User;

import java.util.function.BooleanSupplier;

import standin.server.Billing;
import standin.server.StandInServer;
import standin.server.State;

/**
 * Runs each test against a fresh stand-in server state; the app is pointed at the server through its
 * own setting, AppUtils.setBaseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static StandInServer server;

	@Before
	public void pointAppAtServer() {
		// a device's external storage, where the app keeps its network log, and its id
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
				"9774d56d682e549c");
		if (server == null) {
			server = StandInServer.start(0);
		}
		State.reset();
		// the stand-ins' switches and the app's start-up flags as in a new process
		Billing.setGateway(null);
		System.clearProperty("standin.wechat.installed");
		System.clearProperty("standin.location");
		standin.server.Settings.set("standin.latestVersion", null);
		AppConfig.isFirstRun = false;
		AppConfig.lastCacheTime = 0;
		AppConfig.lastSyncTime = 0;
		AppConfig.remainingCodeMillis = 0;
		AppConfig.wxBindCodeRemainingMillis = 0;
		ReflectionHelpers.setStaticField(User.class, "instance", null);
		AppUtils.setBaseUrl(server.baseUrl());
		// the launcher's start keeps the common request header the screens send
		Robolectric.buildActivity(AppGuidActivity.class).create().get().finish();
	}

	/**
	 * Lets the test's last requests come back before the next test's app starts: their replies
	 * reach the main looper from the network threads.
	 */
	@After
	public void drainReplies() throws InterruptedException {
		ShadowLooper looper = Shadows.shadowOf(Looper.getMainLooper());
		for (int quiet = 0; quiet < 5;) {
			Thread.sleep(30);
			quiet = looper.isIdle() ? quiet + 1 : 0;
			looper.idle();
		}
	}

	/** A member the server knows, logged in on the app as a login would leave it. */
	public static State.User loggedInUser(String phone, String password) {
		State.User user = State.addUser(phone, password);
		State.newSession(user);
		User.getInstance().updateUserInfo(RuntimeEnvironment.getApplication(), user.toJson());
		User.getInstance().setPassword(password);
		return user;
	}

	/** Runs the main looper until the condition holds, while the app's network threads work. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}

	public static <T extends Activity> T start(Class<T> type, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(type, intent);
		return controller.setup().get();
	}

	public static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/** The next activity the given one started, or null. */
	public static Intent nextStarted(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivity();
	}

	/** The next screen started for a result, or null. */
	public static ShadowActivity.IntentForResult nextForResult(Activity activity) {
		return Shadows.shadowOf(activity).getNextStartedActivityForResult();
	}

	/** Starts the screen an intent names, as the app would. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		try {
			return start((Class<T>) Class.forName(intent.getComponent().getClassName()), intent);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Hands the finished screen's result back to the screen that started it with the request. */
	public static void handBack(Activity caller, Intent request, Activity screen) {
		ShadowActivity shadow = Shadows.shadowOf(screen);
		Shadows.shadowOf(caller).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
	}

	public static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Types the text into the field (a text view or the app's CustomRelativeLayout). */
	public static void type(Activity a, int id, String text) {
		View v = a.findViewById(id);
		if (v instanceof CustomRelativeLayout) {
			((CustomRelativeLayout) v).setText(text);
		} else {
			((TextView) v).setText(text);
		}
	}

	/** The message of the dialog shown last while it shows (the app's own dialogs and AlertDialogs), or null. */
	public static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		View v = d == null || !d.isShowing() ? null : d.findViewById(R.id.dialog_message);
		if (v == null && d instanceof AlertDialog) {
			v = d.findViewById(android.R.id.message);
		}
		return v instanceof TextView ? ((TextView) v).getText().toString() : null;
	}

	/** Waits until a dialog with the message shows. */
	public static Dialog dialog(String message) {
		try {
			waitFor(() -> message.equals(dialogMessage()));
		} catch (AssertionError e) {
			throw new AssertionError("expected dialog \"" + message + "\", saw \"" + dialogMessage() + "\"");
		}
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks the view, past the screens' repeated-click guard. */
	public static void click(View view) {
		org.robolectric.shadows.ShadowSystemClock.advanceBy(java.time.Duration.ofSeconds(1));
		view.performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
