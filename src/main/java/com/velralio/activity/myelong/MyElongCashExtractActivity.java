/*
 * Shows the user's withdrawable cash and frozen amount, both passed in as intent extras, and opens
 * a withdrawal web page from the submit button. Submitting, or task 3 returning tokens, sends a
 * getAppConfig request. Its response is a URL template whose numbered placeholders are filled with
 * the tokens, card number, channel, source type, version and session token. The filled URL is then
 * opened in WebViewActivity. The header button opens the account detail screen instead.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.wxapi.SharedPrefsHelper;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.GetAppConfigReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.StringUtils;

public class MyElongCashExtractActivity extends
		BaseVolleyActivity<IResponse> {

	/**
	 * Set from shared preferences on submit or from task 3's JSON result, and substituted into
	 * placeholders {1} and {2}.
	 */
	private String accessToken = "";
	private String cardNo = "";
	/**
	 * Constant "3", substituted into placeholder {5}.
	 */
	private String sourceType = String.valueOf(3);
	private String refreshToken = "";
	private boolean needsRefresh = true;
	/**
	 * Built only when the template is non-empty and a session token exists. A later empty template
	 * leaves the earlier URL in place, and that URL is opened again.
	 */
	private String targetUrl = "";
	private String urlTemplate = "";
	private String channelName = "";
	private String versionName = "";

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_cash_extract);
	}

	@Override
	public final void onRequestResult(NetCall<IResponse> call,
			boolean viaCache, IResponse ires) {
		super.onRequestResult(call, viaCache, ires);
		JSONObject obj = null;
		// Only StringResponse content is parsed into JSON. When handleResponse returns true,
		// processing stops here.
		if (ires instanceof StringResponse) {
			String src = ((StringResponse) ires).getRespContent();
			obj = JSONObject.parseObject(src);
			if (handleResponse(call, obj)) {
				return;
			}
		}
		Husky husky = call.getOption().getHusky();
		switch (husky) {
		case mtools_getAppConfig:
			this.urlTemplate = obj.getString("AppValue");
			this.cardNo = String.valueOf(User.getInstance().getCardNo());
			try {
				// Channel comes from the manifest meta-data key UMENG_CHANNEL and version from
				// package info. If the lookup fails, both keep their earlier values, initially
				// empty strings.
				ApplicationInfo appInfo = this.getPackageManager()
						.getApplicationInfo(getPackageName(),
								PackageManager.GET_META_DATA);
				this.channelName = appInfo.metaData.getString("UMENG_CHANNEL");
				PackageInfo info = this.getPackageManager().getPackageInfo(
						getPackageName(), 0);
				this.versionName = info.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				e1.printStackTrace();
			}

			if (!AppUtils.isEmpty(this.urlTemplate)) {
				String token = User.getInstance().getSessionToken();
				// Without a session token the user is sent to login with comefrom 5 and request
				// code 0, and no URL is built.
				if (StringUtils.isEmpty(token)) {
					Intent login = new Intent(this, LoginActivity.class);
					login.putExtra("comefrom", 5);
					startActivityForResult(login, 0);
					return;
				}
				// Turns null into "" because String.replace throws on a null replacement.
				if (StringUtils.isEmpty(this.accessToken)) {
					this.accessToken = "";
				}
				if (StringUtils.isEmpty(this.refreshToken)) {
					this.refreshToken = "";
				}
				// Fill the numbered placeholders of the configured URL template
				this.targetUrl = this.urlTemplate.replace("{0}", "1")
						.replace("{1}", this.accessToken)
						.replace("{2}", this.refreshToken)
						.replace("{3}", this.cardNo)
						.replace("{4}", this.channelName)
						.replace("{5}", this.sourceType)
						.replace("{6}", this.versionName)
						.replace("{8}", token);
			}
			// Checked separately from the template, so a URL built on an earlier response still
			// launches the page.
			if (!AppUtils.isEmpty(this.targetUrl)) {
				Intent wt = new Intent(this, WebViewActivity.class);
				wt.putExtra("title", getString(R.string.cash_transfer));
				wt.putExtra("url", this.targetUrl);
				this.needsRefresh = true;
				startActivityForResult(wt, 0);
			}
			break;
		}
	}

	@Override
	protected final void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);

	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		// Only task type 0 with id 3 is handled here. Every task, handled or not, still reaches
		// super.onTaskResult at the end.
		int type = task.getType();
		int id = task.getId();
		if (type == 0)
			switch (id) {
			case 3:
				if (checkJSONResponse(result, new Object[] { this, task })) {
					JSONObject obj = (JSONObject) result;
					// A server-reported error shows ErrorMessage, and no config request is sent.
					if (obj.getBooleanValue("IsError")) {
						AppUtils.showMessage(this, null,
								obj.getString("ErrorMessage"));
						break;
					}
					this.accessToken = obj.getString("AccessToken");
					this.refreshToken = obj.getString("RefreshToken");
					// Both tokens must be non-empty before the withdrawal URL config is requested;
					// otherwise a fixed message is shown.
					if (!AppUtils.isEmpty(this.accessToken)
							&& !AppUtils.isEmpty(this.refreshToken)) {
						try {
							GetAppConfigReq req = new GetAppConfigReq(
									getString(R.string.android_withdrawurl));
							// Asks for the reply as a StringResponse, the only type
							// onRequestResult parses.
							req.setBeanClass(3, StringResponse.class);
							req.setDialogTag(RequestOption.DIALOG_SHOW);
							req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
							sendRequest(req, Husky.mtools_getAppConfig);
						} catch (JSONException e) {

						}
					} else {
						AppUtils.showMessage(this, null, "\u65e0\u6cd5\u6253\u5f00\u53d6\u73b0\u9875\u9762\uff0c\u8bf7\u91cd\u8bd5");
					}
				}
				break;
			}
		super.onTaskResult(task, result);
	}

	private TextView backtxt, backcash, head_ok;
	private View backcash_submit;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHeader(R.string.cash_extract);
		backcash = (TextView) findViewById(R.id.tv_rmb);
		backtxt = (TextView) findViewById(R.id.tv_cashtxt);
		lockcash = (TextView) findViewById(R.id.tv_lockcash);
		backcash_submit = findViewById(R.id.backcash_submit);
		head_ok = ((TextView) findViewById(R.id.common_head_ok));
		head_ok.setPadding(0, 0, AppUtils.dpToPx(this, 16.0f), 0);
		head_ok.setTextSize(18.0f);
		head_ok.setText(getResources().getString(R.string.personal_center_my_cash_mingxi_title));
		head_ok.setVisibility(View.VISIBLE);
		head_ok.setOnClickListener(this);
		// Missing extras default to 0. Amounts are truncated to int, so 12.9 shows as 12, and 0.5
		// becomes 0, which hides the amount and disables submit.
		double cash = getIntent().getDoubleExtra("backcash", 0);
		double locks = getIntent().getDoubleExtra("lockcash", 0);
		int mcash = (int)cash;
		int mlocks = (int)locks;
		if (mcash > 0) {
			backcash.setVisibility(View.VISIBLE);
			backtxt.setText(String.valueOf((int)cash));
			backcash_submit.setEnabled(true);
			backcash_submit.setOnClickListener(this);
		} else {
			backcash.setVisibility(View.GONE);
			backtxt.setText("暂无现金");
			backcash_submit.setEnabled(false);
		}
		// The frozen amount appears only when its integer part is positive; otherwise its view is
		// hidden.
		if (mlocks > 0) {
			lockcash.setText("账户冻结金额￥" + String.valueOf(mlocks));
		} else {
			lockcash.setVisibility(View.GONE);
		}
	}

	private TextView lockcash;

	@Override
	public void onClick(View view) {
		// Clicks are dropped while the window is locked, before super.onClick runs.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(view);
		switch (view.getId()) {
		case R.id.common_head_ok:
			startActivity(new Intent(this,MyElongAccountDetailActivity.class));
			break;
			
		case R.id.backcash_submit:
			String token = SharedPrefsHelper.getInstance().getToken(this);
			String refreshToken = SharedPrefsHelper.getInstance().getRefreshToken(this);
			// Both stored tokens must be non-null to use them directly. Otherwise the session
			// check below decides between login and sending the request.
			if (token != null && refreshToken != null) {
				this.accessToken = token;
				this.refreshToken = refreshToken;
				try {
					GetAppConfigReq req = new GetAppConfigReq(
							getString(R.string.android_withdrawurl));
					req.setBeanClass(3, StringResponse.class);
					req.setDialogTag(RequestOption.DIALOG_SHOW);
					req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
					sendRequest(req, Husky.mtools_getAppConfig);
				} catch (JSONException e) {

				}
			} else {
				try {
					// Not logged in: go to the login page first
					if (StringUtils.isEmpty(User.getInstance().getSessionToken())) {
						Intent login = new Intent(this, LoginActivity.class);
						login.putExtra("comefrom", 5);
						startActivityForResult(login, 0);
						break;
					}
				} catch (JSONException e) {
					throw new NullPointerException("888888888888");
				}
				// Reached with a session token, so the request goes out with whatever access and
				// refresh tokens the fields already hold, possibly empty strings.
				try {
					GetAppConfigReq req = new GetAppConfigReq(
							getString(R.string.android_withdrawurl));
					req.setBeanClass(3, StringResponse.class);
					req.setDialogTag(RequestOption.DIALOG_SHOW);
					req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
					sendRequest(req, Husky.mtools_getAppConfig);
				} catch (JSONException e) {

				}
			}
			break;
		}
	}
}
