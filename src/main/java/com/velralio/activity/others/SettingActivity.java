/*
 * Settings screen that restores switch states from settings, shared preferences and PushManager,
 * and routes row clicks to sub-screens, an update check or the phone dialer. The weixin switch
 * follows whether a "weixin_openid" preference exists, and it is re-synced in onCreate, in onStart
 * and when request code 9 returns. The update check goes out through sendRequest and is answered
 * in onRequestResult. onTaskResult separately handles a JSON update result for task type 0 with id
 * 301.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.widget.Switch;
import com.velralio.base.IResponse;
import com.velralio.bean.AppUpdateResp;
import com.velralio.bean.req.AppUpdateReq;
import com.velralio.entity.AppInfo;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.AppInfoProvider;
import com.igexin.sdk.PushManager;

// 设置
public class SettingActivity extends
		BaseVolleyActivity<IResponse> implements
		CompoundButton.OnCheckedChangeListener, IndexedArgsCallback {
	/**
	 * Built from the seat_types string array in onCreate and dropped in releaseViews.
	 */
	private ArrayAdapter adapter;
	private Switch imageSwitch;
	private Switch weixinSwitch;
	private final String tag = "SettingActivity";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 0:
				if (data != null) {
					String cityName = data.getStringExtra("city_name");
				}
				break;
			default:
				break;
			}
		}
		// Code 9 is the request WeixinCheckListener starts. Whatever the resultCode, the switch
		// follows whether an openid was saved, and a failure toast appears when none was.
		if (requestCode == 9) {
			if (getAppPreferences().getString("weixin_openid", null) != null) {
				weixinSwitch.setChecked(true);
			} else {
				weixinSwitch.setChecked(false);
				Toast.makeText(this, "微信授权失败", Toast.LENGTH_LONG).show();
			}
		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.setting_old);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.setting);
		try {
			// Binding failures are swallowed so the rest of the screen still initialises.
			getSettings().bindActivityItems(this, getSettings().getGroup("common"));
			getSettings().bindActivity(this);
		} catch (Exception e) {
		}
		imageSwitch = (Switch) findViewById(R.id.setting_switchBtn);
		// The listener is attached before the stored value is applied, so restoring it can reach
		// onCheckedChanged, which only writes the same value back.
		imageSwitch.setOnCheckedChangeListener(this);
		imageSwitch.setChecked(getSettings().getBooleanValue(
				"hotel.image.enabled"));
		findViewById(R.id.rl_share_setting).setOnClickListener(this);
		findViewById(R.id.rl_feed_back).setOnClickListener(this);
		findViewById(R.id.rl_help_setting).setOnClickListener(this);
		findViewById(R.id.rl_about_seting).setOnClickListener(this);
		findViewById(R.id.setting_checkupdate).setOnClickListener(this);
		findViewById(R.id.rl_setting_call_tel).setOnClickListener(this);
		weixinSwitch = (Switch) findViewById(R.id.switchwx);

		// The state is set before WeixinCheckListener is attached, so this restore does not reach
		// that listener.
		if (getAppPreferences().getString("weixin_openid", null) != null) {
			weixinSwitch.setChecked(true);
		} else {
			weixinSwitch.setChecked(false);
		}
		weixinSwitch
				.setOnCheckedChangeListener(new WeixinCheckListener(this));
		final Switch pushSwitch = (Switch) findViewById(R.id.setting_push_switchBtn);
		// The push switch reflects PushManager's current state and is likewise set before its
		// listener is attached.
		pushSwitch.setChecked(PushManager.getInstance().isPushTurnedOn(
				getApplicationContext()));
		pushSwitch
				.setOnCheckedChangeListener(new PushCheckListener(this));
		String[] array = getResources().getStringArray(R.array.seat_types);
		adapter = new ArrayAdapter(this, R.layout.checklist_item,
				R.id.checklist_item_text, array);
	}

	@Override
	public void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Re-synced on every start so the switch matches the preference after returning from other
		// screens.
		if (getAppPreferences().getString("weixin_openid", null) != null) {
			weixinSwitch.setChecked(true);
		} else {
			weixinSwitch.setChecked(false);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		int id = buttonView.getId();
		switch (id) {
		// 是否加载图片
		case R.id.setting_switchBtn:
			// Only the image switch is handled here; the weixin and push switches have their own
			// listeners.
			getSettings().putBoolean("hotel.image.enabled", isChecked);
			break;
	
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Base handling runs first for every click.
		super.onClick(v);
		Intent intent;
		switch (v.getId()) {
		case R.id.rl_share_setting:
			// onActivityResult acts only on codes 0 and 9, so results from these sub-screens are
			// not handled here.
			intent = new Intent(this, ShareSettingActivity.class);
			startActivityForResult(intent, 7);
			break;
		case R.id.rl_feed_back:
			intent = new Intent(this, FeedbackActivity.class);
			intent.putExtra("isTab", true);
			startActivityForResult(intent, 4);
			break;
		case R.id.rl_help_setting:
			intent = new Intent(this, FAQActivity.class);
			startActivityForResult(intent, 5);
			break;
		case R.id.setting_checkupdate: {
			AppInfoProvider provider = new AppInfoProvider(
					this.getApplicationContext());
			AppInfo info = provider.getAppInfo();
			AppUpdateReq req = new AppUpdateReq();
			// Sends the installed versionCode; the reply is matched in onRequestResult by its
			// Husky value.
			req.version = info.versionCode;
			this.sendRequest(req, Husky.omsTrain_appUpgrate,
					AppUpdateResp.class);
		}
			break;
		case R.id.rl_about_seting:
			intent = new Intent(this, AboutElongActivity.class);
			startActivityForResult(intent, 6);
			break;
		case R.id.rl_setting_call_tel:
			try {
				// Opens the dialer with the number prefilled rather than placing the call. A
				// failure to start it, such as no dialer being present, is ignored.
				Uri telPhone = Uri.parse("tel:4000000000");
				Intent telIntent = new Intent(Intent.ACTION_DIAL, telPhone);
				startActivity(telIntent);
			} catch (Exception ex) {
			}
			break;
		}
	}

	@Override
	public final void onRequestResult(NetCall<IResponse> call,
			boolean canceled, IResponse response) {
		// Only the upgrade call is handled here, and the cast relies on that call returning an
		// AppUpdateResp. super.onRequestResult still runs for every call.
		if (call.getOption().getHusky() == Husky.omsTrain_appUpgrate) {
			AppUpdateResp data = (AppUpdateResp) response;
			if (data.NeedUpdate) {
				// Confirming opens data.Url through UpdateOpenListener.
				AppUtils.showTwoButtonDialog(this, "升级提醒", data.UpdateInfo,
						R.string.confirm, R.string.cancel,
						new UpdateOpenListener(this, data));
			} else {
				Toast.makeText(this, "已经是最新版本。", Toast.LENGTH_LONG).show();
			}
		}
		super.onRequestResult(call, canceled, response);
	}

	@Override
	public final void dispatch(int action, Object... args) {
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		int type = task.getType();
		// Type 0 with id 301 marks an update-check task whose result is a JSONObject.
		int id = task.getId();
		// 检查更新结果
		if (type == 0 && id == 301) {
			JSONObject json = (JSONObject) result;
			if (checkJSONResponse(json)) {
				try {
					String version = json.getString("CurrentVersion");
					if (AppUtils.isEmpty(version)) {
						// The error and "newest version" messages are shown only when the task
						// carries no param.
						if (task.getParam() == null) {
							AppUtils.showMessageRes(this, -1,
									R.string.server_error);
						}
					} else {
						int local = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode;
						// Dots are stripped and the rest is compared as an integer with the
						// installed versionCode. Example: "2.3.1" gives 231, so an installed 230
						// shows the dialog and 231 does not. A non-numeric version throws, and the
						// catch below shows nothing.
						int current = Integer
								.parseInt(version.replace(".", ""));
						if (current > local) {
							JSONArray news = json.getJSONArray("WhatsNews");
							// The WhatsNews entries are joined with no separator.
							StringBuffer buf = new StringBuffer();
							int size = news.size();
							for (int i = 0; i < size; i++) {
								buf.append(news.getString(i));
							}
							String content = buf.toString();
							String url = json.getString("DownloadUrl");
							PromptDialog dialog = new PromptDialog(this,
									AppUtils.dialogLayoutIds);
							dialog.setTitle(R.string.app_update);
							dialog.setMessage(content);
							// The positive slot carries the update_cancel label with a listener
							// that does nothing. The negative slot carries update_confirm and
							// starts the download of url, passing the parsed number as the version
							// code.
							dialog.setPositiveButton(R.string.update_cancel,
									new UpdateCancelListener(this));
							dialog.setNegativeButton(
									R.string.update_confirm,
									new UpdateConfirmListener(this, url,
											current));
							// Not cancelable, so the dialog closes only through one of its
							// buttons.
							dialog.setCancelable(false);
							dialog.setOwnerActivity(this);
							dialog.show();
							// Returning skips the "already newest" message below.
							return;
						}
						if (task.getParam() == null) {
							AppUtils.showMessageRes(this, -1,
									R.string.app_update_newestversion);
						}
					}
				} catch (Exception e) {
				}
			}
		}
	}

	@Override
	public final void releaseViews() {
		// Drops the adapter before the base class releases its views.
		adapter = null;
		super.releaseViews();
	}

}
