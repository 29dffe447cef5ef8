package com.dp.android.elong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.velralio.activity.others.LoginActivity;
import com.velralio.entity.User;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.infrastructure.concurrent.BaseAsyncTaskListener;
import com.velralio.infrastructure.concurrent.ICustomDialog;
import com.velralio.utils.PreferencesHelper;

import java.util.ArrayList;

/**
 * Base of the app's screens. onCreate runs the hooks in this order: initData(Bundle), then
 * initContentView() for the layout, then initViews(). The common header's buttons are wired to
 * onClick; its back button calls onLeftButtonClick(), which defaults to back().
 */
public abstract class BaseActivity extends Activity implements View.OnClickListener, BaseAsyncTaskListener {
	private static final int[] headButtonIds = { R.id.common_head_back, R.id.common_head_call, R.id.common_head_ok,
			R.id.common_head_cancel, R.id.common_head_refresh };

	private static PreferencesHelper settings;

	/** The customer service number the dial buttons call. */
	public String phoneNumber = "4000000000";

	protected Bundle extras;

	private long lastClickTime;

	private final ArrayList<BaseAsyncTask> tasks = new ArrayList<BaseAsyncTask>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.pushActivity(this);
		extras = getIntent().getExtras();
		initData(savedInstanceState);
		initContentView();
		initViews();
		for (int id : headButtonIds) {
			View button = findViewById(id);
			if (button != null) {
				button.setOnClickListener(this);
			}
		}
	}

	protected void initData(Bundle savedInstanceState) {
	}

	protected void initContentView() {
	}

	protected void initViews() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		onResume2();
	}

	public void onResume2() {
	}

	@Override
	protected void onPause() {
		super.onPause();
		onPause2();
	}

	public void onPause2() {
	}

	@Override
	protected void onDestroy() {
		for (BaseAsyncTask task : tasks) {
			task.setListener(null);
			task.cancel(true);
		}
		tasks.clear();
		onDestroy2();
		releaseViews();
		AppUtils.activityStack.remove(this);
		super.onDestroy();
	}

	public void onDestroy2() {
	}

	public void releaseViews() {
	}

	/**
	 * Asked by PopupDismissAndRefreshListener after its popup closed; screens reload what they show.
	 */
	public void refresh() {
	}

	public void reloadData() {
	}

	/**
	 * Hands on a check code confirmed in the check-code popup: the top screen sends its request
	 * again.
	 */
	public static void submitCheckCode() {
		Activity top = AppUtils.peekActivity();
		if (top instanceof BaseActivity) {
			((BaseActivity) top).refresh();
		}
	}

	public void resetState() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_back:
			onLeftButtonClick();
			break;
		case R.id.common_head_call:
			startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber)));
			break;
		default:
			break;
		}
	}

	public void onLeftButtonClick() {
		back();
	}

	@Override
	public void onBackPressed() {
		back();
	}

	/**
	 * Leaves the screen, hiding the soft keyboard first.
	 */
	public void back() {
		hideKeyboard();
		finish();
	}

	/**
	 * Goes back to the home tabs, closing every screen above them.
	 */
	public void backToHome() {
		AppUtils.startClearTop(this, com.velralio.activity.others.TabHomeActivity.class);
	}

	public void hideKeyboard() {
		View focus = getCurrentFocus();
		if (focus != null) {
			AppUtils.hideSoftInput(this, focus);
		}
	}

	/**
	 * Guards against repeated clicks: true when the previous accepted click was less than half a
	 * second ago, in which case the click is to be ignored.
	 */
	public boolean isWindowLocked() {
		long now = SystemClock.uptimeMillis();
		if (now - lastClickTime < 500) {
			return true;
		}
		lastClickTime = now;
		return false;
	}

	public void setHeader(int titleId) {
		setHeader(getString(titleId));
	}

	public void setHeader(String title) {
		TextView titleView = (TextView) findViewById(R.id.common_head_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * Shows the header's right button with the given text, or hides it for -1.
	 */
	public void setHeadOkButton(int textId) {
		TextView okView = (TextView) findViewById(R.id.common_head_ok);
		if (okView != null) {
			okView.setVisibility(textId == -1 ? View.GONE : View.VISIBLE);
			if (textId != -1) {
				okView.setText(textId);
			}
		}
	}

	public SharedPreferences getAppPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(this);
	}

	public PreferencesHelper getSettings() {
		return settingsOf(this);
	}

	/**
	 * The app-wide settings store, shared by every screen.
	 */
	static PreferencesHelper settingsOf(Context context) {
		if (settings == null) {
			settings = new PreferencesHelper(context.getApplicationContext());
		}
		return settings;
	}

	/**
	 * True when the result is a JSONObject whose IsError is false. Otherwise the error is handled:
	 * an expired session leads to login, and any other error shows the server's message.
	 */
	public boolean checkJSONResponse(Object result, Object... args) {
		if (!(result instanceof JSONObject)) {
			AppUtils.showMessageRes(this, -1, R.string.network_error);
			return false;
		}
		JSONObject json = (JSONObject) result;
		if (!json.getBooleanValue("IsError")) {
			return true;
		}
		if (isLoginRequired(json)) {
			requestLogin();
		} else if (isSpecialError(json)) {
			handleSpecialError(json);
		} else {
			String message = json.getString("ErrorMessage");
			AppUtils.showMessage(this, null, AppUtils.isEmpty(message) ? getString(R.string.unknown_error) : message);
		}
		return false;
	}

	/**
	 * The server answers ErrorCode "401" when the user's session is gone.
	 */
	public boolean isLoginRequired(JSONObject json) {
		return "401".equals(json.getString("ErrorCode"));
	}

	/**
	 * Errors the app made itself from a failed transfer carry jsonHelperError and an errorCode.
	 */
	public boolean isSpecialError(JSONObject json) {
		return json.getBooleanValue("jsonHelperError");
	}

	public void handleSpecialError(JSONObject json) {
		int[] messages = { R.string.network_error, R.string.server_error, R.string.unknown_error };
		int code = json.getIntValue("errorCode");
		AppUtils.showMessageRes(this, -1, messages[code >= 0 && code < 3 ? code : 2]);
	}

	/**
	 * Errors handled by the login or special-error path are not shown again.
	 */
	public boolean isSilentError(JSONObject json) {
		return isLoginRequired(json) || isSpecialError(json);
	}

	/**
	 * Logs the user out and opens the login screen.
	 */
	public void requestLogin() {
		User.getInstance().logout();
		startActivity(new Intent(this, LoginActivity.class));
	}

	public void addTask(BaseAsyncTask task) {
		tasks.add(task);
	}

	@Override
	public ICustomDialog getLoadingDialog() {
		PromptDialog dialog = new PromptDialog(this, PromptDialog.loadingLayoutIds);
		dialog.setMessage(PromptDialog.loadingMessages[(int) (Math.random() * 10)]);
		dialog.setCancelable(true);
		return dialog;
	}

	@Override
	public ICustomDialog getTimeoutDialog() {
		PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
		dialog.setMessage(R.string.network_timeout_prompt);
		return dialog;
	}

	@Override
	public void onTaskResult(BaseAsyncTask task, Object result) {
		tasks.remove(task);
	}

	@Override
	public void onTaskCancelled(BaseAsyncTask task) {
		tasks.remove(task);
	}
}
