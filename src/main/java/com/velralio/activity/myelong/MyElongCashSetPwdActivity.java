/*
 * Runs the screen where a user sets or resets the cash account password after proving control of
 * their phone with an SMS code. The get-code button checks a per-day send limit kept in the
 * activity's preferences before it sends the SMS request. The submit button first sends the code
 * for verification and, once the server confirms it, submits the new password. Server replies
 * reach onRequestResult, or onTaskResult for task ids 1 to 3; both dispatch on the request kind,
 * record the daily send count, set authVerified and chain into submitPassword.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.AppUtils;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.SendCheckCodeSmsReq;
import com.velralio.bean.SetCashAccountPwd;
import com.velralio.bean.VerifySmsCheckCodeReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.CalendarUtils;

import java.util.Calendar;

/**
 * 现金账户设置或重置密码页面
 * */
public class MyElongCashSetPwdActivity extends BaseVolleyActivity<IResponse> {
	/** 验证码输入框 */
	private EditText checkCodeEdit;
	/** 手机号码 */
	private TextView phoneText;
	/** 现金账户密码输入框 */
	private EditText prepaidPwdEdit;
	/** 再次输入现金账户密码 */
	private EditText prepaidPwdAgainEdit;
	/** 验证码删除按钮 */
	View checkCodeClearButton;
	/**
	 * Clear buttons for the two password fields; like the code clear button, each is shown by its
	 * field's watcher once text is present and hidden again when the field empties.
	 */
	View prepaidPwdClearButton;
	View prepaidPwdAgainClearButton;

	/**
	 * Set from the server's IsSuccess for the code check; once true, submit skips re-verification
	 * and goes straight to submitPassword.
	 */
	private boolean authVerified;
	/**
	 * Becomes true in onSaveInstanceState or onDestroy and false in onResume; onTaskResult drops
	 * any result while it is true.
	 */
	private boolean stopped;

	/**
	 * Flags supplied by the caller, read from the starting Intent in initViews; each is false when
	 * its extra is absent.
	 */
	boolean fromSetPwd;
	boolean fromCreditCardPay;
	boolean fromGiftCard;
	boolean fromCashRecharge;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected final void initViews() {
		fromSetPwd = getIntent().getBooleanExtra("isFromSetPwd", false);
		fromCreditCardPay = getIntent().getBooleanExtra("isFromCreditCardPay",
				false);
		fromGiftCard = getIntent().getBooleanExtra("isFromGiftCard", false);
		fromCashRecharge = getIntent().getBooleanExtra("isFromCashRecharge",
				false);
		// The layout must be set before any findViewById call below, or those lookups find no
		// views.
		setContentView(R.layout.myelong_cash_set_pwd);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		// The title depends on whether a cash password already exists, matching the set or reset
		// type chosen in submitPassword.
		if (User.getInstance().isHasSetPwdForCashAccount()) {
			setHeader(R.string.cash_reset_pwd);
		} else {
			setHeader(R.string.cash_set_pwd);
		}
		findViewById(R.id.myelong_cash_home_get_check_code)
				.setOnClickListener(this);
		findViewById(R.id.myelong_cash_home_submit).setOnClickListener(this);

		phoneText = (TextView) findViewById(R.id.myelong_cash_home_setpwd_phone);
		String phone = User.getInstance().getPhoneNo();
		// A known phone number is shown and the field disabled; with no number the field stays
		// enabled, and its text is validated on every get-code and submit tap.
		if (!AppUtils.isEmpty(phone)) {
			phoneText.setText(phone);
			phoneText.setEnabled(false);
		}
		checkCodeEdit = (EditText) findViewById(R.id.myelong_cash_home_check_code);
		checkCodeClearButton = findViewById(R.id.myelong_cash_home_check_code_clear);
		checkCodeClearButton.setOnClickListener(this);
		// Shows the clear button for any non-empty text and hides it in afterTextChanged once the
		// field is empty, so the button appears only when there is something to clear.
		checkCodeEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					checkCodeClearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					checkCodeClearButton.setVisibility(View.GONE);
				}
			}
		});
		prepaidPwdEdit = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd);
		prepaidPwdClearButton = findViewById(R.id.myelong_cash_home_prepaid_pwd_clear);
		prepaidPwdClearButton.setOnClickListener(this);
		// Same show/hide rule as the code field, for the first password entry.
		prepaidPwdEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				if (s.length() > 0) {
					prepaidPwdClearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					prepaidPwdClearButton.setVisibility(View.GONE);
				}
			}
		});
		prepaidPwdAgainEdit = (EditText) findViewById(R.id.myelong_cash_home_prepaid_pwd_again);
		prepaidPwdAgainClearButton = findViewById(R.id.myelong_cash_home_prepaid_pwd_again_clear);
		prepaidPwdAgainClearButton.setOnClickListener(this);
		// Same show/hide rule again, for the repeated password entry.
		prepaidPwdAgainEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

				if (s.length() > 0) {
					prepaidPwdAgainClearButton.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() == 0) {
					prepaidPwdAgainClearButton.setVisibility(View.GONE);
				}
			}
		});
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		// Results that arrive while the screen is stopped, or with no payload, are ignored; any
		// other result is cast to a fastjson JSONObject.
		if (stopped || result == null)
			return;

		JSONObject jsonObject = (JSONObject) result;
		boolean isError = jsonObject.getBooleanValue("IsError");
		String errorMessage = jsonObject.getString("ErrorMessage");

		// Task ids 1, 2 and 3 stand for sending the code, setting the password and verifying the
		// code, mirroring the cases in onRequestResult.
		switch (task.getId()) {
		case 1/* GET_CHECK_CODE_TOKEN **/:
			if (!isError) {
				boolean isSuccess = jsonObject.getBooleanValue("IsSuccess");
				if (isSuccess) {
					Toast.makeText(this,
							getString(R.string.cash_account_auth_code_send),
							Toast.LENGTH_LONG).show();
					// The stored value is YEAR, MONTH and DATE from the Beijing calendar joined
					// with no separator, then a comma and RemainChances; onClick rebuilds the same
					// date key to decide whether today's sends are used up.
					int RemainChances = jsonObject.getIntValue("RemainChances");
					StringBuffer sb = new StringBuffer();
					Calendar calendar = CalendarUtils.getBeijingCalendar();
					sb.append(calendar.get(Calendar.YEAR))
							.append(calendar.get(Calendar.MONTH))
							.append(calendar.get(Calendar.DATE));
					sb.append(',').append(RemainChances);
					saveSendTime(sb.toString());
				} else {
					// When the server sends no message, a fixed fallback text is shown.
					AppUtils.showMessage(this, null,
							AppUtils.isEmpty(errorMessage) ? "未能获取验证码，请重新获取"
									: errorMessage);
				}
			} else {
				AppUtils.showMessage(this, null,
						AppUtils.isEmpty(errorMessage) ? "未能获取验证码，请重新获取"
								: errorMessage);
			}
			break;
		case 2/* SET_CASH_ACCOUNT_PWD **/:
			if (isError) {
				AppUtils.showMessage(this, null,
						AppUtils.isEmpty(errorMessage) ? getString(R.string.cash_set_pwd_error)
								: errorMessage);
			} else {
				// Marks the account as having a cash password before the dialog, so onResume and
				// later calls to submitPassword treat further changes as resets.
				User.getInstance().setHasSetPwdForCashAccount(true);
				AppUtils.showDialog(this, null, getString(R.string.cash_account_pwd_success),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// RESULT_OK is set only when the user dismisses the success dialog.
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
			}
			break;
		case 3/* VERIFY_CHECK_CODE_TOKEN **/:

			// A failed verification clears authVerified, so the next submit sends the code for
			// checking again.
			boolean isSuccess = jsonObject.getBooleanValue("IsSuccess");
			authVerified = isSuccess;
			if (isSuccess) {
				submitPassword();
			} else {
				AppUtils.showMessage(this, null,
						getString(R.string.cash_set_pwd_auth_error));
			}
			break;
		}
	}

	@Override
	public final void onRequestResult(NetCall call, boolean fromCache, IResponse resp) {
		// The parent handles the call first; the body then parses the JSON text carried by a
		// StringResponse.
		super.onRequestResult(call, fromCache, resp);
		JSONObject jsonObject = null;
		if (resp instanceof StringResponse){
			String result = ((StringResponse) resp).getRespContent();
			jsonObject = JSONObject.parseObject(result);
		}
		boolean isError = jsonObject.getBooleanValue("IsError");
		String errorMessage = jsonObject.getString("ErrorMessage");

		// Dispatches on the Husky value that was passed to sendRequest with the request.
		switch (call.getOption().getHusky()) {
		case myelong_sendCheckCodeSms:
			if (!isError) {
				boolean isSuccess = jsonObject.getBooleanValue("IsSuccess");
				if (isSuccess) {
					Toast.makeText(this,
							getString(R.string.cash_account_auth_code_send),
							Toast.LENGTH_LONG).show();
					int RemainChances = jsonObject.getIntValue("RemainChances");
					StringBuffer sb = new StringBuffer();
					Calendar calendar = CalendarUtils.getBeijingCalendar();
					sb.append(calendar.get(Calendar.YEAR))
							.append(calendar.get(Calendar.MONTH))
							.append(calendar.get(Calendar.DATE));
					sb.append(',').append(RemainChances);
					saveSendTime(sb.toString());
				} else {
					AppUtils.showMessage(this, null,
							AppUtils.isEmpty(errorMessage) ? "未能获取验证码，请重新获取"
									: errorMessage);
				}
			} else {
				AppUtils.showMessage(this, null,
						AppUtils.isEmpty(errorMessage) ? "未能获取验证码，请重新获取"
								: errorMessage);
			}
			break;
		case myelong_setCashAccountPwd:
			if (isError) {
				AppUtils.showMessage(this, null,
						AppUtils.isEmpty(errorMessage) ? getString(R.string.cash_set_pwd_error)
								: errorMessage);
			} else {
				User.getInstance().setHasSetPwdForCashAccount(true);
				AppUtils.showDialog(this, null, getString(R.string.cash_account_pwd_success),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							setResult(Activity.RESULT_OK);
							finish();
						}
					});
			}
			break;
		case myelong_verifySmsCheckCode:

			boolean isSuccess = jsonObject.getBooleanValue("IsSuccess");
			authVerified = isSuccess;
			// On success the flow goes straight into submitPassword, so a single submit tap can
			// both verify the code and send the new password.
			if (isSuccess) {
				submitPassword();
			} else {
				AppUtils.showMessage(this, null,
						getString(R.string.cash_set_pwd_auth_error));
			}
			break;
		}
	}

	/**
	 * Builds parameters holding the card number parsed as a long, the stored login password and
	 * the given mobile number; it returns null if fastjson raises JSONException, and onClick then
	 * stops before sending.
	 */
	private static JSONObject buildSmsRequestJson(String mobileNo) {
		JSONObject jsonObject = JsonRequestHeaders.getGetParams();
		try {
			User user = User.getInstance();
			jsonObject.put("CardNo", Long.valueOf(user.getCardNo()));
			jsonObject.put("Pwd", user.getPassword());
			jsonObject.put("MobileNo", mobileNo);
		} catch (JSONException e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	/** The password is set and no other screen follows: the caller gets RESULT_OK. */
	final void proceedDefault() {
		setResult(Activity.RESULT_OK);
	}

	/** 保存发送日期和剩余次数，格式为“日期,剩余次数” */
	private void saveSendTime(String val) {
		// Uses the activity's private preferences, and commit writes synchronously before
		// returning, so the record is in place before the next get-code tap reads it.
		SharedPreferences sp = getPreferences(MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("time", val);
		edit.commit();
	}

	private void submitPassword() {
		// 判断密码的合理性：
		String pwd1 = prepaidPwdEdit.getText().toString().trim();
		String pwd2 = prepaidPwdAgainEdit.getText().toString().trim();
		String pwd = null;

		// Three checks run in order: both entries are equal after trimming,
		// AppUtils.validatePassword accepts the value given the phone and email, and it differs
		// from the login password. pwd stays null and nothing is sent unless all three pass, e.g.
		// "abc123" and "abc123 " count as equal because of the trim.
		if (!pwd1.equals(pwd2)) {
			AppUtils.showMessage(this, null,
					getString(R.string.cash_account_pwd_error_dif));
		} else if (AppUtils.validatePassword(this, User.getInstance().getPhoneNo(), User
				.getInstance().getEmail(), pwd1)) {
			if (pwd1.equals(User.getInstance().getPassword())) {
				AppUtils.showMessage(this, null,
						getString(R.string.cash_account_pwd_error_common));
			} else {
				pwd = pwd1;
			}
		}
		if (pwd != null) {
			// The password is AES-encrypted by AppUtils before it is sent; the set type is reset
			// when a cash password already exists and set otherwise.
			pwd = AppUtils.aesEncryptDefault(pwd);
			int adding = User.getInstance().isHasSetPwdForCashAccount() ? SetCashAccountPwd.SET_TYPE_RESET : SetCashAccountPwd.SET_TYPE_SET;
			SetCashAccountPwd request = new SetCashAccountPwd(User
					.getInstance().getCardNo(), pwd, adding);
			request.setDialogTag(RequestOption.DIALOG_SHOW);
			request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
			request.setBeanClass(3, StringResponse.class);
			sendRequest(request, Husky.myelong_setCashAccountPwd);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.myelong_cash_home_check_code_clear:
			checkCodeEdit.setText("");
			break;
		case R.id.myelong_cash_home_prepaid_pwd_clear:
			prepaidPwdEdit.setText("");
			break;
		case R.id.myelong_cash_home_prepaid_pwd_again_clear:
			prepaidPwdAgainEdit.setText("");
			break;
		case R.id.myelong_cash_home_get_check_code:
			// Sending is refused only when a record exists, its date key equals today's and its
			// remaining count is 0 or less. A record with today's key and ",0" blocks sending,
			// while a record with an earlier key and ",0" allows it, as does having no record at
			// all.
			boolean sendTipsMore = false;
			SharedPreferences sp = getPreferences(MODE_PRIVATE);
			String spString = sp.getString("time", null);
			if (spString != null) {
				String[] spArray = spString.split(",");
				StringBuffer sb = new StringBuffer();
				Calendar calendar = CalendarUtils.getBeijingCalendar();
				sb.append(calendar.get(Calendar.YEAR))
						.append(calendar.get(Calendar.MONTH))
						.append(calendar.get(Calendar.DATE));
				if (sb.toString().equals(spArray[0])
						&& Integer.valueOf(spArray[1]) <= 0) {
					// 同一天且剩余次数为0
					sendTipsMore = true;
				}
			}

			if (sendTipsMore) {
				AppUtils.showMessage(this, null,
						getString(R.string.cash_account_auth_code_send_more));
			} else {
				// A null from checkMobilePhone means the field text is not accepted as a mobile
				// number.
				String phone = AppUtils.checkMobilePhone(phoneText.getText()
						.toString());
				if (phone == null) {
					AppUtils.showMessage(this, null,
							getString(R.string.phone_num_warning));
				} else {
					// A null result ends the tap without sending anything.
					JSONObject jsonObject = buildSmsRequestJson(phone);
					if (jsonObject == null)
						return;
					User user = User.getInstance();
					// The request carries the checked number from the phone field.
					SendCheckCodeSmsReq request = new SendCheckCodeSmsReq(user.getCardNo(), user.getPassword(), phone, user.getSessionToken());
					request.setBeanClass(3, StringResponse.class);
					sendRequest(request, Husky.myelong_sendCheckCodeSms);
				}
			}
			break;
		case R.id.myelong_cash_home_submit:
			// After a successful verification the code is not checked again; otherwise a rejected
			// phone or an empty code stops the tap here with a message.
			if (authVerified) {
				submitPassword();
			} else {
				String phone = AppUtils.checkMobilePhone(phoneText.getText()
						.toString());
				if (phone == null) {
					AppUtils.showMessage(this, null,
							getString(R.string.phone_num_warning));
				} else {
					String code = checkCodeEdit.getText().toString();
					if (AppUtils.isEmpty(code)) {
						AppUtils.showMessage(this, null, "请填写验证码");
					} else {
						User user = User.getInstance();
						VerifySmsCheckCodeReq request = new VerifySmsCheckCodeReq(user.getCardNo(),
																				  user.getPassword(),
																				  user.getSessionToken(),
																				  code,
																				  phone);
						request.setBeanClass(3, StringResponse.class);
						request.setDialogTag(RequestOption.DIALOG_SHOW);
						request.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
						sendRequest(request, Husky.myelong_verifySmsCheckCode);
					}
				}
			}
			break;

		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Any result that arrives after destruction is dropped by onTaskResult.
		stopped = true;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Also set here, because results may still arrive after the state is saved; onResume
		// clears it again.
		stopped = true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// For request code 123, RESULT_OK closes this screen as well, and result code 1 reloads
		// the phone number from User.
		if (requestCode == 123) {
			if (resultCode == Activity.RESULT_OK) {
				finish();
			} else if (resultCode == 1) {
				// 手机号码更新
				phoneText.setText(User.getInstance().getPhoneNo());
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		User user = User.getInstance();
		// The setup info block is shown only while no cash password exists; clearing stopped
		// afterwards lets onTaskResult deliver results again.
		if (user.isHasSetPwdForCashAccount()) {
			findViewById(R.id.myelong_cash_home_setpwd_info).setVisibility(View.GONE);
		} else {
			findViewById(R.id.myelong_cash_home_setpwd_info).setVisibility(View.VISIBLE);
		}
		stopped = false;

	}

}
