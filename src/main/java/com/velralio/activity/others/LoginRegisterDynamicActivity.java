/*
 * Registers a new account in two steps: first the phone number is proven with an SMS dynamic code,
 * plus a picture check code when the server asks for one, and then the usual register request is
 * sent with the chosen password. onCreate and several error paths call requestGraphCheckCode, and
 * handleCheckCodeResponse turns its answer into the visible captcha. The get-code click sends the
 * SMS request and starts ResendCountDown; submit sends the code check, whose success calls
 * submitRegistration. The static AppConfig.remainingCodeMillis carries the resend countdown across
 * instances, and an SmsObserver registered in onStart fills the code field through accept. The
 * paused flag drops network and task results while state is saved.
 */
package com.velralio.activity.others;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.myelong.MyElongPersonalCenterActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.GetCheckCodeReq;
import com.velralio.bean.req.GetDynamicLRegisterCodeReq;
import com.velralio.bean.req.RegisterByDynamicCodeReq;
import com.velralio.bean.req.RegisterReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.volley.NetCallImpl;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.TextCallback;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.SelectionUtils;
import com.velralio.utils.SmsObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/** 新手机号注册页面 */
public class LoginRegisterDynamicActivity extends
		BaseVolleyActivity<IResponse> implements TextCallback {

	CustomRelativeLayout phoneInput;
	private EditText passwordInput;
	private CustomRelativeLayout dynamicCodeInput;
	private CustomRelativeLayout checkCodeInput;
	LinearLayout getCodeButton;
	TextView getCodeText;
	private ImageView checkCodeImage;
	private LinearLayout checkCodeLayout;
	private TextView checkCodeHint;
	private View checkCodeProgress;
	private DisplayImageOptions imageOptions;
	/**
	 * account and password are set only in submitRegistration, and they are the values that
	 * finishWithNewAccount and the login branch store; verifyCodeUrl stays empty until a captcha
	 * URL arrives and is cleared again when none is needed.
	 */
	private String account, password, verifyCodeUrl = "";
	/**
	 * needVerifyCode mirrors the last check-code answer and makes the captcha field mandatory at
	 * submit; paused is true from onSaveInstanceState or onDestroy until the next onResume.
	 */
	private boolean needVerifyCode = false, redirectFlag, paused;

	private View eyeOpenView, eyeCloseView;

	@Override
	protected final void initContentView() {
		setContentView(R.layout.login_register_dynamic);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		redirectFlag = getIntent().getBooleanExtra("redirect",
				true);
		comeFrom = getIntent().getIntExtra("comefrom", -1);
		setHeader(R.string.register_title);

		// The captcha image shows a placeholder while loading or on failure and is cached in
		// memory, which is why refreshCheckCode evicts it before reloading.
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true)
				.showImageOnFail(R.drawable.no_hotelpic).build();

		phoneInput = (CustomRelativeLayout) findViewById(R.id.register_dynamic_phone);
		passwordInput = (EditText) findViewById(R.id.register_dynamic_password);
		dynamicCodeInput = (CustomRelativeLayout) findViewById(R.id.et_register_dynamic_code);
		checkCodeInput = (CustomRelativeLayout) findViewById(R.id.register_dynamic_checkcode);
		getCodeButton = (LinearLayout) findViewById(R.id.btn_get_register_dynamic_code);
		getCodeText = (TextView) findViewById(R.id.tv_get_register_dynamic_code);
		checkCodeImage = (ImageView) findViewById(R.id.register_dynamic_checkcode_image);
		checkCodeLayout = (LinearLayout) findViewById(R.id.ll_register_dynamic_checkcode);
		checkCodeHint = (TextView) findViewById(R.id.tv_check_code_refresh_hint);
		checkCodeProgress = findViewById(R.id.register_dynamic_checkcode_progress);
		findViewById(R.id.register_dynamic_submit).setOnClickListener(this);
		getCodeButton.setOnClickListener(this);
		// The get-code button starts disabled; ResendCountDown disables it on every tick and
		// enables it at the end only for a valid number.
		getCodeButton.setEnabled(false);
		checkCodeImage.setOnClickListener(this);
		phoneInput.addTextChangedListener(phoneWatcher);
		EditTextUtils.setup(dynamicCodeInput.getEditText());
		EditTextUtils.setup(passwordInput);
		eyeCloseView = findViewById(R.id.register_dynamic_eye_close);
		eyeCloseView.setOnClickListener(this);
		eyeOpenView = findViewById(R.id.register_dynamic_eye_open);
		eyeOpenView.setOnClickListener(this);
		EditTextUtils.setup(checkCodeInput.getEditText());

		// Asks the server at once whether a picture check code is needed, so the captcha can
		// appear before the first submit.
		requestGraphCheckCode();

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

	/** 刷新验证码 */
	private void refreshCheckCode() {
		// A known URL is reloaded after dropping it from both the memory and disk caches, so the
		// same address yields a fresh image; without a URL a new check-code query is sent instead.
		if (!AppUtils.isEmpty(verifyCodeUrl)) {
			ImageLoader.getInstance().getMemoryCache().remove(verifyCodeUrl);
			ImageLoader.getInstance().getDiskCache().get(verifyCodeUrl).delete();
			ImageLoader.getInstance().displayImage(verifyCodeUrl, checkCodeImage,
					imageOptions);
			checkCodeProgress.setVisibility(View.GONE);
			checkCodeImage.setVisibility(View.VISIBLE);
		} else {
			requestGraphCheckCode();
		}
	}

	/** 获取验证码倒计时 */
	private ResendCountDown countDownTimer;
	private final String logTag = LoginRegisterActivity.class.getSimpleName();

	/** 获取验证码倒计时 */
	final class ResendCountDown extends CountDownTimer {

		/**
		 * Ticks once per second for the given span; each tick copies the remainder into the static
		 * AppConfig.remainingCodeMillis so another instance can resume it.
		 */
		public ResendCountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public final void onFinish() {
			// this count down is over, let the resend enable
			AppConfig.remainingCodeMillis = 0;
			getCodeText.setText(R.string.login_dynamic_get_code);
			// The button comes back only if the field still holds a valid phone number; otherwise
			// it stays disabled here.
			if (AppUtils.checkMobilePhone(phoneInput.getText().toString()) != null) {
				getCodeButton.setEnabled(true);
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			// disable resend until count down finished
			getCodeButton.setEnabled(false);
			// The label shows whole seconds left by integer division, e.g. 45300 ms gives 45
			// followed by the re-get text.
			String title = ((millisUntilFinished / 1000))
					+ getResources().getString(R.string.login_dynamic_reget_code);
			getCodeText.setText(title);
			// Saved on every tick so onStart can restart the countdown from about this remainder.
			AppConfig.remainingCodeMillis = millisUntilFinished;
		}
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_get_register_dynamic_code:
			// The enabled check blocks clicks during the countdown; without a network, a prompt
			// with a settings shortcut is shown and nothing is sent.
			if (getCodeButton.isEnabled()) {
				if (!NetworkUtils.isNetworkConnected(this)) {
					PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
					dialog.setTitle(R.string.network_unavailable);
					dialog.setMessage(R.string.network_unavailable_prompt);
					dialog.setPositiveButton(R.string.network_setting, new NetworkSettingClickListener(this));
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.show();
					break;
				}
				// The new check-code query goes out before the phone number is validated, so it is
				// sent even when the number is then rejected.
				requestGraphCheckCode();
				String mobilePhone = AppUtils.checkMobilePhone(phoneInput.getText()
						.toString());
				if (mobilePhone == null) {
					AppUtils.showMessage(this, null,
							getString(R.string.phone_num_warning));
					break;
				}
				GetDynamicLRegisterCodeReq getDynamicLRegisterCodeReq = new GetDynamicLRegisterCodeReq();
				getDynamicLRegisterCodeReq.mobileNo = mobilePhone;
				getDynamicLRegisterCodeReq.setBeanClass(3,
						StringResponse.class);
				sendRequest(getDynamicLRegisterCodeReq,
						Husky.user_getDynamicLRegisterCode);
				// The 60-second countdown starts when the request is sent, not when the server
				// confirms it.
				countDownTimer = new ResendCountDown(
						60000L);
				countDownTimer.start();
				// The number is kept in this activity's private preferences so onStart can refill
				// the field later.
				SharedPreferences sp = getPreferences(MODE_PRIVATE);
				SharedPreferences.Editor editor = sp.edit();
				editor.putString("mobileNo", mobilePhone);
				editor.commit();
			}
			break;

		case R.id.register_dynamic_checkcode_image:
			refreshCheckCode();
			break;
		case R.id.register_dynamic_submit:
			// Submit checks, in order, the phone, the password, the dynamic code and, only when
			// needVerifyCode is set, the captcha; the first failure shows its message and sends
			// nothing.
			String phone = phoneInput.getText().toString();
			String checkCode = checkCodeInput.getText().toString();
			String dynamicCode = dynamicCodeInput.getText().toString();
			// This local password hides the field of the same name; the field is filled only later
			// by submitRegistration.
			String password = passwordInput.getText().toString();
			phone = AppUtils.checkMobilePhone(phone);
			if (phone == null) {
				AppUtils.showMessage(this, null,
						getString(R.string.login_dynamic_phone_warning));
				break;
			}
			if (AppUtils.isEmpty(password)) {
				AppUtils.showMessage(this, null,
						getString(R.string.loginregister_password_hint));
				break;
			}
			if (AppUtils.isEmpty(dynamicCode)) {
				AppUtils.showMessage(this, null,
						getString(R.string.login_dynamic_code_hint));
				break;
			}
			if (needVerifyCode && AppUtils.isEmpty(checkCode)) {
				AppUtils.showMessage(this, null,
						getString(R.string.login_dynamic_checkcode_warning));
				break;
			}
			// This request only verifies the dynamic code; the account itself is created
			// afterwards by submitRegistration once verification succeeds.
			RegisterByDynamicCodeReq registerReq = new RegisterByDynamicCodeReq();
			registerReq.mobileNo = phone;
			registerReq.dynamicCode = dynamicCode;
			AppUtils.isEmpty(dynamicCode);
			registerReq.verifyCode = checkCode;
			registerReq.setDialogTag(RequestOption.DIALOG_SHOW);
			registerReq.setBeanClass(3, StringResponse.class);
			sendRequest(registerReq, Husky.user_registerByDynamicRegisterCode);
			break;
		case R.id.register_dynamic_eye_close:
			passwordInput
					.setInputType(InputType.TYPE_CLASS_TEXT);
			eyeOpenView.setVisibility(View.VISIBLE);
			eyeCloseView.setVisibility(View.GONE);
			SelectionUtils.moveCursorToEnd(passwordInput);
			break;
		case R.id.register_dynamic_eye_open:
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

	/**
	 * Caller code from "comefrom"; with redirect false, the value 4 keeps the personal-center
	 * screen from opening after login.
	 */
	private int comeFrom = -1;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1000 with RESULT_OK also closes this screen; everything else is ignored.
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
	public final void onRequestResult(NetCall netCall, boolean isCache,
			IResponse result) {
		super.onRequestResult(netCall, isCache, result);
		// Results arriving while paused are dropped after the base class has seen them.
		if (paused) {
			return;
		}
		if (result instanceof StringResponse) {
			JSONObject obj = JSON.parseObject(((StringResponse) result)
					.getRespContent());
			Husky api = null;
			// The API is known only for NetCallImpl calls; for any other call api stays null and
			// no branch below matches.
			if (netCall instanceof NetCallImpl) {
				api = netCall.getOption().getHusky();
			}
			if (obj == null) {
				return;
			}
			// A failed code verification makes the captcha stale, so a new one is requested before
			// the error is handled.
			if (api == Husky.user_registerByDynamicRegisterCode
					&& obj.getBooleanValue("IsError")) {
				requestGraphCheckCode();
			}
			if (!handleResponse(netCall, obj)) {

				// The register API finishes the flow and stops the countdown; the check-code query
				// updates the captcha; the SMS request shows a sent toast; the code verification
				// either submits the registration or shows its ErrorMessage.
				if (api == Husky.register) {
					try {
						finishWithNewAccount();// 注册成功
						// Clearing the shared remainder keeps a later onStart from resuming an old
						// countdown.
						AppConfig.remainingCodeMillis = 0;
						if (countDownTimer != null) {
							countDownTimer.cancel();
						}
						if (WebViewActivity.getInstance() != null) {
							WebViewActivity.clearCookies();
						}
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
				} else if (api == Husky.user_needGraphCheckCode) {
					try {
						handleCheckCodeResponse(obj);
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
				} else if (api == Husky.user_getDynamicLRegisterCode) {
					try {
						Toast.makeText(
								LoginRegisterDynamicActivity.this,
								getString(R.string.cash_account_auth_code_send),
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
				} else if (api == Husky.user_registerByDynamicRegisterCode) {
					try {
						boolean isSuccess = !obj.getBoolean("IsError");
						if (isSuccess) {
							submitRegistration();
						} else {
							String errorMsg = (obj
									.getString("ErrorMessage"));
							if (!AppUtils.isEmpty(errorMsg)) {
								AppUtils.showMessage(this, null, errorMsg);
							}

						}
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
				}
			}
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		// Null results and results arriving while paused are ignored without calling the base
		// class.
		if (paused || result == null) {
			return;
		}
		int group = task.getType(), what = task.getId();
		// Task id 4 refreshes the captcha on IsError before checkJSONResponse runs, so the refresh
		// happens even when that check rejects the result.
		if (task.getId() == 4) {
			JSONObject obj = (JSONObject) result;
			boolean resut = obj.getBooleanValue("IsError");
			if (resut) {
				requestGraphCheckCode();
			}
		}
		if (group == 0 && checkJSONResponse(result, new Object[] { this, task })) {
			JSONObject obj = (JSONObject) result;
			boolean resut;
			try {
				// Task ids mirror the network APIs: 0 registration done, 1 login response, 2
				// check-code answer, 3 SMS sent, 4 code verification.
				switch (what) {
				case 0:
					finishWithNewAccount();
					AppConfig.remainingCodeMillis = 0;
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					if (WebViewActivity.getInstance() != null) {
						WebViewActivity.clearCookies();
					}
					break;
				case 1:
					resut = !obj.getBoolean("IsError");

					// A successful login updates the shared User, stores auto-login and the
					// encrypted credentials, then closes; with redirect false and comeFrom other
					// than 4 it also opens the personal center.
					if (resut) {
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
						AppUtils.showMessageRes(this, -1, R.string.login_failed);
					}
					if (WebViewActivity.getInstance() != null) {
						WebViewActivity.clearCookies();
					}
					break;
				case 2:
					try {
						handleCheckCodeResponse(result);
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
					break;
				case 3:
					try {
						Toast.makeText(
								LoginRegisterDynamicActivity.this,
								getString(R.string.cash_account_auth_code_send),
								Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
					}
					break;
				case 4:
					try {
						boolean isSuccess = !obj.getBoolean("IsError");
						if (isSuccess) {
							submitRegistration();
						} else {
							String errorMsg = (obj
									.getString("ErrorMessage"));
							if (!AppUtils.isEmpty(errorMsg)) {
								AppUtils.showMessage(this, null, errorMsg);
							}
							// A rejected verification returns here, so super.onTaskResult is not
							// called for it.
							return;
						}
					} catch (Exception e) {
						ExceptionReporter.reportException(e);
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
	 * Second step of the flow: rereads and revalidates the phone and password from the inputs,
	 * stores them in the fields and sends Husky.register with the password as its own
	 * confirmation.
	 */
	private void submitRegistration() {
		account = AppUtils.checkMobilePhone(phoneInput.getText().toString());
		if (account == null) {
			AppUtils.showMessage(this, null, getString(R.string.tel_warning));
		} else {
			password = passwordInput.getText().toString();
			if (AppUtils.validatePassword(this, account, null, password)) {
				RegisterReq req = new RegisterReq();
				req.MobileNo = account;
				req.Password = password;
				req.ConfirmPassword = password;
				req.setDialogTag(RequestOption.DIALOG_SHOW);
				req.setBeanClass(3, StringResponse.class);
				sendRequest(req, Husky.register);
			}
		}
	}

	/**
	 * Hides the captcha and shows the progress view until refreshCheckCode swaps them back.
	 */
	private void requestGraphCheckCode() {
		checkCodeImage.setVisibility(View.GONE);
		checkCodeProgress.setVisibility(View.VISIBLE);
		GetCheckCodeReq getCheckCodeReq = new GetCheckCodeReq();
		getCheckCodeReq.setDialogTag(RequestOption.DIALOG_SHOW);
		getCheckCodeReq.setBeanClass(3, StringResponse.class);
		sendRequest(getCheckCodeReq, Husky.user_needGraphCheckCode);
	}

	/** 处理返回的登录验证码的响应 */
	private void handleCheckCodeResponse(Object result) {
		JSONObject jsonObject = (JSONObject) result;
		// getBooleanValue treats a missing flag as false, which hides the captcha and clears the
		// stored URL.
		needVerifyCode = jsonObject.getBooleanValue("needVerifyCode");
		if (needVerifyCode) {
			String url = jsonObject.getString("verifyCodeUrl");
			// A required captcha without a URL only shows a failure toast; the layout and the
			// stored URL are left as they were.
			if (AppUtils.isEmpty(url)) {
				Toast.makeText(LoginRegisterDynamicActivity.this,
						getString(R.string.get_checkcode_failed),
						Toast.LENGTH_LONG).show();
			} else {
				verifyCodeUrl = url;
				refreshCheckCode();
				checkCodeLayout.setVisibility(View.VISIBLE);
				checkCodeHint.setVisibility(View.VISIBLE);
			}
		} else {
			checkCodeLayout.setVisibility(View.GONE);
			checkCodeHint.setVisibility(View.GONE);
			verifyCodeUrl = "";
		}
	}

	/** 监听手机号的输入 */
	private TextWatcher phoneWatcher = new RegisterDynamicCodeWatcher(this);
	/**
	 * Registered anew in each onStart and unregistered in onDestroy.
	 */
	private SmsObserver phoneObserver;// 用于读取出短信验证码

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity paused so that late results are ignored.
		paused = true;
		if (phoneObserver != null) {
			getContentResolver().unregisterContentObserver(phoneObserver);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Results arriving after state is saved are dropped until onResume clears the flag.
		paused = true;
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A nonzero shared remainder means a countdown was still running, possibly in another
		// instance, so it restarts from that value and the resend wait carries over.
		if (AppConfig.remainingCodeMillis != 0) {
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new ResendCountDown(
					AppConfig.remainingCodeMillis);
			countDownTimer.start();
		}
		// Restores the last number a code was requested for and puts the caret after it.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		String mobilePhone = sp.getString("mobileNo", null);

		if (!AppUtils.isEmpty(mobilePhone)) {
			phoneInput.setText(mobilePhone);
			phoneInput.getEditText().setSelection(mobilePhone.length());
		}
		// 重新注册前先注销上一次的短信监听，避免重复注册
		if (phoneObserver != null) {
			getContentResolver().unregisterContentObserver(phoneObserver);
		}
		// The observer passes the code it reads to this activity's accept.
		phoneObserver = new SmsObserver(this, new Handler(), this,
				"100000000000");
		getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true,
				phoneObserver);
	}

	/**
	 * Completes a registration: credentials go AES-encrypted into app preferences under newaccount
	 * and newpassword, while the result Intent carries them in plain text; RESULT_OK is set before
	 * closing.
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

	@Override
	public final void accept(String smsCode) {
		// Empty codes are ignored; any other code fills the dynamic-code field with the caret at
		// its end.
		if (!AppUtils.isEmpty(smsCode)) {
			dynamicCodeInput.setText(smsCode);
			dynamicCodeInput.getEditText().setSelection(smsCode.length());
		}

	}

}
