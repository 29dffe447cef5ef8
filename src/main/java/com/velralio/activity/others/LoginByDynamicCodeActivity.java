/*
 * Logs a user in with a phone number and an SMS dynamic code, and adds an image check code when
 * the server asks for one. At startup the screen asks whether a check code is needed. The get-code
 * click sends the code request and starts a 60-second countdown. The countdown mirrors its
 * remaining time into AppConfig.lastSyncTime, so onStart can resume it. Replies arrive either
 * through onRequestResult, keyed by Husky endpoint, or through onTaskResult, keyed by task id, and
 * both run the same check-code and login-success steps. A cached DynamicLoginInfo remembers the
 * phone number for the current day, and an SMS observer fills the code field through accept.
 */
package com.velralio.activity.others;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.GetCheckCodeReq;
import com.velralio.bean.req.GetDynamicCodeReq;
import com.velralio.bean.req.LoginByDynamicCodeReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.DynamicLoginInfo;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.framework.net.call.volley.NetCallImpl;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.TextCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.NetworkUtils;
import com.velralio.utils.SmsObserver;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Calendar;

/**
 * Implements TextCallback so the SmsObserver registered in onStart can be handed this activity and
 * deliver a received code to accept.
 */
public class LoginByDynamicCodeActivity extends BaseVolleyActivity implements TextCallback {
	

	LinearLayout getDynamicCodeButton;
	CustomRelativeLayout phoneEditText;
	private CustomRelativeLayout dynamicCodeEdit;
	private CustomRelativeLayout checkCodeLayout;
	private TextView	submitButton;
	private ImageView checkCodeImage;
	private View checkCodeProgress;
	private LinearLayout checkCodeContainer;
	private TextView tvCheckCodeRefreshHint;
	/**
	 * An empty value means no check-code image URL is known, and refreshCheckCode then asks the
	 * server again instead of loading an image.
	 */
	private String checkCodeUrl = "";
	/**
	 * Set from the server's needVerifyCode flag. While it is true, submitting without a check code
	 * is refused before any login request is sent.
	 */
	private boolean needVerifyCode = false;
	private SmsObserver smsObserver;
	// 倒计时
	private CodeCountDownTimer countDownTimer;
	TextView getDynamicCodeText;
	private TextWatcher phoneTextWatcher = new LoginDynamicCodeWatcher(this); 
	
	/**
	 * Adds mobileNo and an isGetRequest flag of true to the common post parameters from
	 * JsonRequestHeaders. It returns null when the JSONException is caught.
	 */
	private static JSONObject buildMobileParams(String mobilePhoneNo) {
		// 封装传入的号码
		JSONObject jsonObject = JsonRequestHeaders.getPostParams();
		try {
			jsonObject.put("mobileNo", mobilePhoneNo);
			jsonObject.put("isGetRequest", true);
		} catch (JSONException e) {
			jsonObject = null;
		}
		return jsonObject;
	}

	/**
	 * A true needVerifyCode with a non-empty verifyCodeUrl stores the URL, loads the image and
	 * shows the check-code section. A true flag with an empty URL only shows a failure toast and
	 * leaves the section as it was. A false flag hides the section and clears the stored URL, so a
	 * later refresh goes back to the server.
	 */
	private void handleCheckCodeResult(Object result) {
		JSONObject respJson = (JSONObject) result;
		needVerifyCode=respJson.getBooleanValue("needVerifyCode");
		if (needVerifyCode){
			String urlString=respJson.getString("verifyCodeUrl");
			if (AppUtils.isEmpty(urlString)){
				Toast.makeText(this, getString(R.string.get_checkcode_failed),
						Toast.LENGTH_LONG).show();
			}else{
				checkCodeUrl = urlString;
				refreshCheckCode();
				tvCheckCodeRefreshHint.setVisibility(View.VISIBLE);
				checkCodeContainer.setVisibility(View.VISIBLE);
			}
		} else {
			checkCodeContainer.setVisibility(View.GONE);
			tvCheckCodeRefreshHint.setVisibility(View.GONE);
			checkCodeUrl = "";
		}
	}

	/**
	 * With a URL, shows the image from it and hides the spinner. With none, falls back to
	 * requestGraphCheckCode, which asks the server again.
	 */
	private void refreshCheckCode() {
		if (!AppUtils.isEmpty(checkCodeUrl)) {
			// Evicting the URL from both the memory and disk caches makes displayImage fetch it
			// again, so a tap loads a new picture from the same URL instead of the cached one.
			ImageLoader.getInstance().getMemoryCache().remove(checkCodeUrl);
			ImageLoader.getInstance().getDiskCache().get(checkCodeUrl).delete();
			ImageLoader.getInstance().displayImage(checkCodeUrl, checkCodeImage, displayOptions);
			checkCodeProgress.setVisibility(View.GONE);
			checkCodeImage.setVisibility(View.VISIBLE);
		} else  {
			requestGraphCheckCode();
		}
	}

	//刷新验证码
	private void requestGraphCheckCode() {
		// Clears any typed check code and shows the spinner until the reply arrives. The reply is
		// handled in the user_needGraphCheckCode branch of onRequestResult.
		CustomRelativeLayout getdynamic_checkcode = (CustomRelativeLayout) findViewById(R.id.getdynamic_checkcode);
		getdynamic_checkcode.setText("");
		checkCodeImage.setVisibility(View.GONE);
		checkCodeProgress.setVisibility(View.VISIBLE);
		GetCheckCodeReq req = new GetCheckCodeReq();
		req.setDialogTag(RequestOption.DIALOG_SHOW);
		// The reply is parsed as a StringResponse, the only response type that onRequestResult
		// reads.
		req.setBeanClass(3,StringResponse.class);
		sendRequest(req, Husky.user_needGraphCheckCode);
	}
	
	@Override
	protected final void initContentView() {
		setContentView(R.layout.login_dynamic);
		setHeader(R.string.login_dynamic_code_title);

		getDynamicCodeButton = (LinearLayout) findViewById(R.id.get_dynamic_code);
		getDynamicCodeButton.setOnClickListener(this);
		// Starts disabled. In this class, only CodeCountDownTimer.onFinish enables it, and only
		// when the phone field holds a valid number.
		getDynamicCodeButton.setEnabled(false);
		submitButton=(TextView)findViewById(R.id.login_dynamic_submit);
		submitButton.setOnClickListener(this);
		getDynamicCodeText = (TextView) findViewById(R.id.tv_get_dynamic_code);
		phoneEditText = (CustomRelativeLayout) findViewById(R.id.dynamic_phone_edittext);
		phoneEditText.addTextChangedListener(phoneTextWatcher);
		phoneEditText.setFocusable(true);
    	InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
		// Forces the soft keyboard open on the phone field as soon as the layout is set.
		imm.showSoftInput(phoneEditText.getEditText(), InputMethodManager.SHOW_FORCED);
    	
    	
		dynamicCodeEdit = (CustomRelativeLayout) findViewById(R.id.get_dynamic_code_textview);
		checkCodeLayout = (CustomRelativeLayout) findViewById(R.id.getdynamic_checkcode);
		checkCodeImage = (ImageView) findViewById(R.id.getdynamic_checkcode_image);
		checkCodeImage.setOnClickListener(this);
		checkCodeProgress = findViewById(R.id.getdynamic_checkcode_progress);
		checkCodeContainer = (LinearLayout) findViewById(R.id.ll_checkcode);
		tvCheckCodeRefreshHint = (TextView) findViewById(R.id.tv_dynamic_login_check_code_refresh_hint);
		EditTextUtils.setup(dynamicCodeEdit.getEditText());
		EditTextUtils.setup(checkCodeLayout.getEditText());
		// Asks once during setup whether an image check code is needed.
		requestGraphCheckCode();
		
	}
	
	@Override
	public void onClick(View v){
		// A locked window drops the click before the base class sees it.
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId()){
		case R.id.get_dynamic_code:
			// Ignores clicks while the countdown holds the button disabled.
			if (!getDynamicCodeButton.isEnabled())
				return;
			if (!NetworkUtils.isNetworkConnected(this)) {
				PromptDialog promptDialog = new PromptDialog(this,
						AppUtils.dialogLayoutIds);
				promptDialog.setTitle(R.string.network_unavailable);
				promptDialog.setMessage(R.string.network_unavailable_prompt);
				promptDialog.setPositiveButton(R.string.network_setting, new NetworkSettingClickListener(this));
				promptDialog.setNegativeButton(R.string.cancel, null);
				promptDialog.show();
				return;
			
			}	
			// Runs before the phone check, so a new check-code status is requested even when the
			// number is then rejected.
			requestGraphCheckCode();		
			// checkMobilePhone yields null for an invalid number. Otherwise it yields the number
			// used in the request and saved below.
			String strPhone=AppUtils.checkMobilePhone(phoneEditText.getText().toString());
			if (strPhone==null){
				AppUtils.showMessage(this, null, getString(R.string.phone_num_warning));
				return;
			}
			
			GetDynamicCodeReq request = new GetDynamicCodeReq();
			request.mobileNo = strPhone;
			request.setDialogTag(RequestOption.DIALOG_SHOW);
			request.setBeanClass(3, StringResponse.class);
			sendRequest(request, Husky.user_getDynamicRegisterCode);
			buildMobileParams(strPhone);
			
			// 倒计时
    		countDownTimer = new CodeCountDownTimer(60000L);
			// The countdown runs for 60000 ms in 1000 ms ticks. It keeps the button disabled, and
			// each tick writes the remaining time to AppConfig.lastSyncTime.
			countDownTimer.start();
        	dynamicLoginInfo.setPhoneNo(strPhone);
        	// Saves the phone number in the cached DynamicLoginInfo so onStart can refill the
        	// field later on the same day.
        	AppUtils.saveObject("/data/data/com.dp.android.elong/cache/DynamicLogin", dynamicLoginInfo);
		
			break;
		case R.id.getdynamic_checkcode_image:
			// Tapping the image reloads the stored URL, or asks the server again if no URL is
			// stored.
			refreshCheckCode();
			break;
		case R.id.login_dynamic_submit://登录按钮
			String phone = phoneEditText.getText().toString();
			String checkCode = checkCodeLayout.getText().toString();
			String dynamicCode=dynamicCodeEdit.getText().toString();
			// Checks run in this order: phone number, then dynamic code, then the check code only
			// while needVerifyCode is true. The first failure shows its message and stops the
			// submit.
			String strPhoneCheck=AppUtils.checkMobilePhone(phone);
			if (strPhoneCheck==null){
				AppUtils.showMessage(this, null, getString(R.string.login_dynamic_phone_warning));
				return;
			}
					
			if (AppUtils.isEmpty(dynamicCode)){
				AppUtils.showMessage(this, null, getString(R.string.login_dynamic_code_hint));
				return;
			}

			if (needVerifyCode) {
				if (AppUtils.isEmpty(checkCode)) {
					AppUtils.showMessage(this, null,
							getString(R.string.login_dynamic_checkcode_warning));
					return;
				}
			}
			
			LoginByDynamicCodeReq req = new LoginByDynamicCodeReq();
			req.mobileNo = strPhoneCheck;
			req.dynamicCode = dynamicCode;
			req.verifyCode = AppUtils.isEmpty(checkCode) ? "" : checkCode;
			req.setDialogTag(RequestOption.DIALOG_SHOW);
			req.setBeanClass(3, StringResponse.class);
			// The reply arrives under Husky.user_loginByDynamicRegisterCode, or as task id 4 in
			// onTaskResult.
			sendRequest(req, Husky.user_loginByDynamicRegisterCode);
			break;
		}
	}

    /**
     * Loaded from the cache file in onStart, or created there when none exists, so it is non-null
     * after onStart. It holds the phone number, the check-code state and the day key they belong
     * to.
     */
    DynamicLoginInfo dynamicLoginInfo;
	@Override
	protected void onStart() {
		super.onStart();
		
		
    	// If nothing can be read, a fresh object is created and written back at once, so the file
    	// exists for later saves.
    	dynamicLoginInfo=(DynamicLoginInfo)AppUtils.readObjectFile("/data/data/com.dp.android.elong/cache/DynamicLogin");
        if (dynamicLoginInfo==null){
        	dynamicLoginInfo=new DynamicLoginInfo();
        	AppUtils.saveObject("/data/data/com.dp.android.elong/cache/DynamicLogin",dynamicLoginInfo);
        }

		// Builds a day key by joining the calendar's YEAR, MONTH field and DATE values, with no
		// separators, from CalendarUtils.getBeijingCalendar.
		StringBuffer sb = new StringBuffer();
		java.util.Calendar calendar=CalendarUtils.getBeijingCalendar();
		sb.append(calendar.get(Calendar.YEAR));
		sb.append(calendar.get(Calendar.MONTH));
		sb.append(calendar.get(Calendar.DATE));
		dateStr = sb.toString();
		// A key that differs from the saved one resets the saved phone, check-code flag and URL
		// and stores the new key. A matching key puts the saved phone back in the field with the
		// cursor at its end.
		if (null != dateStr && !dynamicLoginInfo.getDateStr().equals(dateStr)) {
			dynamicLoginInfo.setNeedVerifyCode(false);
			dynamicLoginInfo.setPhoneNo("");
			dynamicLoginInfo.setVerifyCodeUrl("");
			dynamicLoginInfo.setDateStr(dateStr);
			AppUtils.saveObject("/data/data/com.dp.android.elong/cache/DynamicLogin",
					dynamicLoginInfo);
		} else {
			String msisdn=dynamicLoginInfo.getPhoneNo();
			if (!AppUtils.isEmpty(msisdn)){
				phoneEditText.setText(msisdn);
				phoneEditText.getEditText().setSelection(msisdn.length());
				
			}	
		}
		
		// A non-zero lastSyncTime means an earlier countdown was still running. Any timer this
		// activity holds is cancelled, and a new one resumes from the remaining milliseconds.
		if (AppConfig.lastSyncTime != 0) {
			// 启动 倒计时
			if (countDownTimer != null) {
				countDownTimer.cancel();
			}
			countDownTimer = new CodeCountDownTimer(AppConfig.lastSyncTime);
			countDownTimer.start();
		}

		// Removes the previous observer before registering a new one, so repeated onStart calls
		// leave only one observer on SmsObserver.SMS_URI and its descendants.
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
		smsObserver = new SmsObserver(this, new Handler(), this,
				"10600000000");
		getContentResolver().registerContentObserver(
				SmsObserver.SMS_URI, true, smsObserver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isStateSaved makes onRequestResult and onTaskResult return early after destroy or after
		// state is saved. onResume clears it.
		isStateSaved = true;
		// 反注册观察者
		if (smsObserver != null) {
			getContentResolver().unregisterContentObserver(smsObserver);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		isStateSaved = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isStateSaved = true;
	}



	@Override
	public final void onRequestResult(NetCall netCall,
			boolean isFromCache, IResponse response) {
		super.onRequestResult(netCall,isFromCache,response);
		if(isStateSaved){
			return;
		}
		// Only StringResponse replies are handled. The endpoint is read from the call options only
		// for NetCallImpl calls, so any other call leaves husky null and matches no branch.
		if(response instanceof StringResponse ){
			StringResponse stringResponse = (StringResponse)response;
			String respContent = stringResponse.getRespContent();	
			JSONObject o = JSON.parseObject(respContent);
			Husky husky = null;
			if (netCall instanceof NetCallImpl) {
				husky = netCall.getOption().getHusky();
			}
			
			if(null != o){
				if (husky == Husky.user_loginByDynamicRegisterCode) {
					// A failed login (IsError true) reloads the check code before handleResponse
					// runs, so the reload happens even when handleResponse then consumes the
					// reply.
					if(o.getBooleanValue("IsError")){
						// 登录失败时刷新图片验证码
						requestGraphCheckCode();
					}
				}
				
				// When handleResponse reports the reply as handled, the endpoint-specific steps
				// below are skipped.
				if (handleResponse(netCall, o)) {
					return;
				}
				
				if (husky == Husky.user_getDynamicRegisterCode) {
					Toast.makeText(this, getString(R.string.cash_account_auth_code_send),
							Toast.LENGTH_LONG).show();
				} 
				else if (husky == Husky.user_loginByDynamicRegisterCode) {
					// Clearing lastSyncTime and cancelling the timer stop onStart from resuming a
					// countdown after a successful login.
					AppConfig.lastSyncTime=0; // 倒计时 0s
					if (null != countDownTimer) {
						countDownTimer.cancel();
					}
					
					getSettings().putBoolean("account.autologin", true);
					// Saves the phone number, encrypted, as the account together with an empty
					// password, matching the values set on User below.
					SharedPreferences.Editor editor = getAppPreferences().edit();
					// Stores the phone number (encrypted, as the login screen reads it) as the account
					// with an empty password, matching the values put on User below.
					editor.putString("newaccount", AppUtils.aesEncryptDefault(AppUtils.toStringOrEmpty(phoneEditText.getText())));
					editor.putString("newpassword", "");
					editor.commit();
					// The shared User takes the reply's fields first. Its password is then blanked
					// and its name set from the reply's Name.
					User user = User.getInstance();
					user.updateUserInfo(this, o);
					user.setPassword("");
					user.setName(o.getString("Name"));
					// Refreshes the home tab's account data only when that activity instance
					// exists.
					if (TabHomeActivity.instance != null) {
						TabHomeActivity.instance.requestUseableCredits();
						TabHomeActivity.instance.queryCouponValue();
						TabHomeActivity.instance.queryCreditCardList();
						TabHomeActivity.instance.requestCash();
					}

					if (WebViewActivity.getInstance() != null) {
						WebViewActivity.clearCookies();
					}
					EventReportTools.sendLoginSuccessEvent();
					// Returns RESULT_OK to the caller and leaves the screen.
					setResult(RESULT_OK);
					back();
				} 
				else if (husky == Husky.user_needGraphCheckCode) {
					handleCheckCodeResult(o);
				}
			}
		}
	}
	
	
	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		if (isStateSaved) {
			return;
		}
		if(result != null){
			int type = task.getType();
			int id=task.getId();
			// Id 4 is the login task here. A failed result reloads the check code whether or not
			// it passes checkJSONResponse below.
			if(id==4){
				// 登录失败时刷新图片验证码
				JSONObject o=(JSONObject)result;
				if(o.getBooleanValue("IsError")){
					requestGraphCheckCode();
				}
			}
			
			// Only type 0 results that pass checkJSONResponse reach the id branches. Id 1 is
			// check-code status, id 3 is code sent and id 4 is login success, mirroring the Husky
			// branches of onRequestResult.
			if (type == 0 && checkJSONResponse(result, new Object[]{this, task})) {
				JSONObject jsonObject = (JSONObject) result;
				if (id == 1) {//取当前是否需要图片验证码
					handleCheckCodeResult(result);
				}
				else if (id == 3) {//动态码已发送
					Toast.makeText(this, getString(R.string.cash_account_auth_code_send),
							Toast.LENGTH_LONG).show();
				} else if (id == 4) {
					// 登录成功
					AppConfig.lastSyncTime=0; // 倒计时 0s
					if (null != countDownTimer) {
						countDownTimer.cancel();
					}
					
					getSettings().putBoolean("account.autologin", true);
					SharedPreferences.Editor editor = getAppPreferences().edit();
					editor.putString("newaccount", AppUtils.aesEncryptDefault(AppUtils.toStringOrEmpty(phoneEditText.getText())));
					editor.putString("newpassword", "");
					editor.commit();
					User user = User.getInstance();
					user.updateUserInfo(this, jsonObject);
					user.setPassword("");
					user.setName(jsonObject.getString("Name"));
					if (TabHomeActivity.instance != null) {
						TabHomeActivity.instance.requestUseableCredits();
						TabHomeActivity.instance.queryCouponValue();
						TabHomeActivity.instance.queryCreditCardList();
						TabHomeActivity.instance.requestCash();
					}

					if (WebViewActivity.getInstance() != null) {
						WebViewActivity.clearCookies();
					}
					EventReportTools.sendLoginSuccessEvent();
					setResult(RESULT_OK);
					back();
				}
			}
			// The base class sees every non-null result, including those that failed the checks
			// above. A null result skips it.
			super.onTaskResult(task, result);
		}
	}
	
	/**
	 * Counts down in 1000 ms steps, shows the seconds left on the button text and mirrors the
	 * remaining milliseconds into AppConfig.lastSyncTime.
	 */
	final class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture) {
			super(millisInFuture, 1000L);
		}

		@Override
		public final void onFinish() {
			// A value of zero tells onStart that no countdown needs resuming.
			AppConfig.lastSyncTime = 0;
			
			getDynamicCodeText.setText(R.string.login_dynamic_get_code);
			
			// Re-enables the button only for a valid phone number. Otherwise it stays disabled.
			if (AppUtils.checkMobilePhone(phoneEditText.getText().toString())!=null){
				getDynamicCodeButton.setEnabled(true);
			}
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			getDynamicCodeButton.setEnabled(false);
			// Whole seconds come from integer division. For example, 59400 ms gives 59, so the
			// text is 59 followed by the login_dynamic_reget_code string.
			String countdownTipArg = new StringBuilder(String.valueOf((millisUntilFinished / 1000L)))
			.append(getResources().getString(R.string.login_dynamic_reget_code)).toString();
			
			getDynamicCodeText.setText(countdownTipArg);
			
			AppConfig.lastSyncTime = millisUntilFinished;
		}
	}

	@Override
	public final void accept(String code) {
		// Ignores an empty code. Otherwise the code replaces the field text and the cursor moves
		// to its end.
		if (!AppUtils.isEmpty(code)){
			dynamicCodeEdit.setText(code);
			dynamicCodeEdit.getEditText().setSelection(code.length());
		}
	}
	
	private DisplayImageOptions displayOptions;
	private String dateStr;
	private boolean isStateSaved;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The placeholder shows while the check-code image loads and when it fails. Images are
		// cached in memory, which refreshCheckCode evicts before each reload.
		displayOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.no_hotelpic).cacheInMemory(true)
		.showImageOnFail(R.drawable.no_hotelpic)
		.build();
	}
	
}
