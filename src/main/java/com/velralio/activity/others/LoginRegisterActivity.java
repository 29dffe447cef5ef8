/*
 * Registers a new account from a phone number and password entered on one screen, then hands the
 * credentials back to the caller. A submit click validates both fields and sends a register
 * request. The network result arrives in onRequestResult, which on success calls
 * finishWithNewAccount to save the credentials, switch on auto-login and close with RESULT_OK.
 * onTaskResult handles async task results by id, and id 1 carries a login response that updates
 * the shared User and decides where to go next. The "comefrom" and "redirect" extras read in
 * onCreate steer both the page-open event and that navigation.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.myelong.MyElongPersonalCenterActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.RegisterReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.SelectionUtils;

public class LoginRegisterActivity extends BaseVolleyActivity<IResponse> {
	private CustomRelativeLayout phoneInput;
	private EditText passwordInput;
	private String account, password;
	private View eyeOpenView, eyeCloseView;
	/**
	 * Read from the "redirect" extra, defaulting to true; when false, a successful login in
	 * onTaskResult may also open the personal center after closing.
	 */
	private boolean redirectFlag;
	/**
	 * Caller code from the "comefrom" extra, -1 when absent; with redirect false, the value 4
	 * keeps the personal-center screen from opening after login.
	 */
	private int comeFrom = -1;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.login_register);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		redirectFlag = getIntent().getBooleanExtra("redirect",
				true);
		comeFrom = getIntent().getIntExtra("comefrom", -1);
		setHeader(R.string.register_title);

		phoneInput = (CustomRelativeLayout) findViewById(R.id.register_phone);
		passwordInput = (EditText) findViewById(R.id.register_password);

		EditTextUtils.setup(passwordInput);

		findViewById(R.id.register_submit).setOnClickListener(this);
		eyeCloseView = findViewById(R.id.register_eye_close);
		eyeCloseView.setOnClickListener(this);
		eyeOpenView = findViewById(R.id.register_eye_open);
		eyeOpenView.setOnClickListener(this);

		// Maps the caller code to the page-open label: 0 flight, 1 hotel, 2 groupon, 3 ticket, and
		// anything else, including the default -1 and 4, home.
		int from = getIntent().getIntExtra("comefrom", -1);

		if (from == 1) {
			EventReportTools.sendPageOpenEvent("registerPage", "hotel");

		} else if (from == 2) {
			EventReportTools.sendPageOpenEvent("registerPage", "groupon");
		} else if (from == 0) {
			EventReportTools.sendPageOpenEvent("registerPage", "flight");
		} else if (from == 3) {
			EventReportTools.sendPageOpenEvent("registerPage", "ticket");
		} else {
			EventReportTools.sendPageOpenEvent("registerPage", "home");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1000 is handled: a RESULT_OK from it closes this screen too; other
		// codes and results are ignored.
		if (requestCode == 1000) {
			switch (resultCode) {
			case RESULT_OK:
				back();
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the window is locked, before the base class sees them.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.register_submit:
			// checkMobilePhone returns null for an unusable number, which stops the request; its
			// non-null return is the value sent and later stored.
			account = AppUtils.checkMobilePhone(phoneInput.getText().toString());
			if (account == null) {
				AppUtils.showMessage(this, null, getString(R.string.tel_warning));
			} else {
				password = passwordInput.getText().toString();
				if (AppUtils.validatePassword(this, account, null, password)) {
					RegisterReq req = new RegisterReq();
					req.MobileNo = account;
					req.Password = password;
					// The single password field is sent as both Password and ConfirmPassword, so
					// the confirmation always matches.
					req.ConfirmPassword = password;
					req.setDialogTag(RequestOption.DIALOG_SHOW);
					req.setBeanClass(3, StringResponse.class);
					sendRequest(req, Husky.register);
				}
			}
			// Reported on every submit click, including clicks rejected by validation.
			EventReportTools.sendPageSpotEvent("registerPage",
					"registerandlogin");
			break;
		case R.id.register_eye_close:
			// Eye-closed click shows the password as plain text and swaps the icons; the caret is
			// moved to the end after the input type change.
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT);
			eyeOpenView.setVisibility(View.VISIBLE);
			eyeCloseView.setVisibility(View.GONE);
			SelectionUtils.moveCursorToEnd(passwordInput);
			break;
		case R.id.register_eye_open:
			// Eye-open click restores the masked password type and the closed-eye icon.
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
			eyeOpenView.setVisibility(View.GONE);
			eyeCloseView.setVisibility(View.VISIBLE);
			SelectionUtils.moveCursorToEnd(passwordInput);
			break;
		default:
			break;
		}
	}

	private final String logTag = LoginRegisterActivity.class.getSimpleName();

	@Override
	public final void onRequestResult(NetCall netCall, boolean isCache,
			IResponse result) {
		super.onRequestResult(netCall, isCache, result);
		if (result instanceof StringResponse) {
			// The body is parsed as JSON; the success path needs a non-null object and a false
			// return from handleResponse.
			JSONObject obj = JSON.parseObject(((StringResponse) result)
					.getRespContent());
			Husky api = netCall.getOption().getHusky();
			if (api == Husky.register) {
				if (!handleResponse(netCall, obj)) {
					boolean resut = (obj != null);
					if (resut) {
						try {
							finishWithNewAccount();
							// Cookies are cleared only when a WebViewActivity instance exists.
							if (WebViewActivity.getInstance() != null) {
								WebViewActivity.clearCookies();
							}
						} catch (Exception e) {
							ExceptionReporter.reportException(e);
						}
					}
				}
			}
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		int group = task.getType(), what = task.getId();
		// Only group-0 tasks whose result passes checkJSONResponse are handled; super.onTaskResult
		// runs for every task afterwards.
		if (group == 0 && checkJSONResponse(result, new Object[] { this, task })) {
			JSONObject obj;
			boolean resut;
			try {
				switch (what) {
				case 0:
					resut = (result != null);
					if (resut) {
						finishWithNewAccount();
						if (WebViewActivity.getInstance() != null) {
							WebViewActivity.clearCookies();
						}
					}
					break;
				case 1:
					if (result != null) {
						obj = (JSONObject) result;
						// Task id 1 is a login response, where IsError false means success.
						boolean resut2 = obj.getBoolean("IsError") == false;
						if (resut2) {
							// Updates the shared User with the response and the password typed at
							// submit, then asks the home tab, if it exists, to refresh credits,
							// coupons, cards and cash.
							User user = User.getInstance();
							user.updateUserInfo(this, obj);
							user.setPassword(password);
							if (TabHomeActivity.instance != null) {
								TabHomeActivity.instance.requestUseableCredits();
								TabHomeActivity.instance.queryCouponValue();
								TabHomeActivity.instance.queryCreditCardList();
								TabHomeActivity.instance.requestCash();
							}
							// 设置自动登录开关
							getSettings().putBoolean("account.autologin", true);
							SharedPreferences.Editor editor = getAppPreferences()
									.edit();
							editor.putString("newaccount",
									AppUtils.aesEncryptDefault(account));
							editor.putString("newpassword",
									AppUtils.aesEncryptDefault(password));
							editor.commit();
							setResult(RESULT_OK);
							if (WebViewActivity.getInstance() != null) {
								WebViewActivity.clearCookies();
							}
							// Redirect true, or comeFrom 4, only closes this screen; otherwise it
							// closes and opens the personal center, as for comefrom 1 with
							// redirect false.
							if (redirectFlag) {
								back();
							} else {
								if (comeFrom == 4) {
									back();
								} else {
									back();
									startActivity(new Intent(this,
											MyElongPersonalCenterActivity.class));
								}
							}
						} else {
							AppUtils.showMessageRes(this, -1,
									R.string.login_failed);
						}
					}
					break;
				default:
					break;
				}
			} catch (Exception e) {
				ExceptionReporter.reportException(e);
			}
		}
		super.onTaskResult(task, result);
	}

	/**
	 * Completes a registration: credentials go AES-encrypted into app preferences under newaccount
	 * and newpassword, while the result Intent carries them in plain text for the caller.
	 */
	private void finishWithNewAccount() {
		EventReportTools.sendPageInfoEvent("registerPage", "registersuccessfully");
		// 设置自动登录开关
		getSettings().putBoolean("account.autologin", true);
		SharedPreferences.Editor editor = getAppPreferences().edit();
		editor.putString("newaccount",
				AppUtils.aesEncryptDefault(account));
		editor.putString("newpassword",
				AppUtils.aesEncryptDefault(password));
		editor.commit();

		Intent intent = new Intent();
		intent.putExtra("newaccount", account);
		intent.putExtra("newpassword", password);
		setResult(RESULT_OK, intent);
		back();
	}

}
