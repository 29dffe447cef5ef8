/*
 * Lets the logged-in user activate a hongbao by requesting an SMS verification code for their card
 * and phone number and then submitting that code. Tapping get-code sends the request and starts a
 * 60 second countdown that disables the button. The time left is kept in AppConfig.lastCacheTime,
 * so reopening the screen resumes the countdown. An SMS observer can fill the code field through
 * accept, and the activate button sends the verify request. Replies arrive in onRequestResult, or
 * in onTaskResult for async tasks, which show messages, stop the countdown and show a success
 * dialog.
 */
package com.velralio.activity.myelong;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.GetMemberVerifyCodeReq;
import com.velralio.bean.VerifyMemberReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.TextCallback;
import com.velralio.utils.SmsObserver;

public class MyElongHongBaoActiveActivity extends BaseVolleyActivity<IResponse>
		implements TextCallback {
	/**
	 * Given this activity as its TextCallback, so text it reports arrives through accept. It is
	 * registered in initViews and unregistered in onDestroy.
	 */
	private SmsObserver contentObserver;
	/**
	 * Replaced on each get-code tap and when a saved countdown is resumed; cancelled once
	 * verification succeeds.
	 */
	private CheckCodeCountDownTimer countDownTimer;
	private EditText checkCodeEdit;
	private LinearLayout contentLayout;
	View clearButton;
	View activeButton;
	private View getCodeButton;

	@Override
	public final void accept(String paramString) {
		// Text that AppUtils.isEmpty rejects is ignored, so a code the user already typed is not
		// wiped.
		if (!AppUtils.isEmpty(paramString)) {
			this.checkCodeEdit.setText(paramString);
			// Puts the cursor after the last character so further typing appends.
			this.checkCodeEdit.setSelection(paramString.length());
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		((TextView) findViewById(R.id.info)).setText(String.format(
				getString(R.string.active_hongbao_info), User.getInstance()
						.getPhoneNo()));
		this.contentLayout = ((LinearLayout) findViewById(R.id.g_hotel_detail_pop_scroll));
		this.activeButton = findViewById(R.id.active_hongbao);
		this.activeButton.setOnClickListener(this);
		this.contentLayout.setOnClickListener(this);
		this.activeButton.setEnabled(false);
		this.clearButton = findViewById(R.id.clear);
		this.clearButton.setOnClickListener(this);
		this.checkCodeEdit = ((EditText) findViewById(R.id.check_code));
		this.checkCodeEdit.addTextChangedListener(new HongBaoInputWatcher(this));
		this.getCodeButton = findViewById(R.id.get_check_code);
		this.getCodeButton.setOnClickListener(this);
		// resume a countdown still running from an earlier visit
		if (AppConfig.lastCacheTime != 0L) {
			this.countDownTimer = new CheckCodeCountDownTimer(
					AppConfig.lastCacheTime);
			this.countDownTimer.start();
		}
		// Registered with notifyForDescendants set to true, so changes under child URIs of the SMS
		// URI also reach the observer.
		this.contentObserver = new SmsObserver(this, new Handler(), this,
				"106900000000");
		getContentResolver().registerContentObserver(SmsObserver.SMS_URI, true,
				this.contentObserver);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.hongbao_active);
	}

	@Override
	public final void hideKeyboard() {
		super.hideKeyboard();
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		default:
			super.onClick(paramView);
			return;
		case R.id.clear:
			this.checkCodeEdit.setText("");
			return;
		case R.id.get_check_code:
			// With no available network only an error message is shown: no request is sent and no
			// countdown starts.
			NetworkInfo localNetworkInfo = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			if ((localNetworkInfo != null) && (localNetworkInfo.isAvailable())) {
				GetMemberVerifyCodeReq localGetMemberVerifyCodeReq = new GetMemberVerifyCodeReq(
						User.getInstance().getCardNo(), User.getInstance()
								.getPhoneNo());
				localGetMemberVerifyCodeReq.setBeanClass(3,
						StringResponse.class);
				sendRequest(localGetMemberVerifyCodeReq,
						Husky.myelong_getMemberVerifyCode);
				// 60000 ms at 1000 ms intervals, so the button label counts down from about 60 to
				// 1 before onFinish.
				this.countDownTimer = new CheckCodeCountDownTimer(60000L);
				this.countDownTimer.start();
				return;
			}
			AppUtils.showMessageRes(this, -1, R.string.network_error);
			return;
		case R.id.active_hongbao:
			// The typed code is trimmed, so spaces around it are not sent.
			VerifyMemberReq localVerifyMemberReq = new VerifyMemberReq(User
					.getInstance().getCardNo(),
					User.getInstance().getPhoneNo(), this.checkCodeEdit
							.getText().toString().trim());
			localVerifyMemberReq.setBeanClass(3, StringResponse.class);
			// Unlike the get-code request, this one sets a dialog option and the foreground queue
			// level.
			localVerifyMemberReq.setDialogTag(RequestOption.DIALOG_SHOW);
			localVerifyMemberReq.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
			sendRequest(localVerifyMemberReq, Husky.myelong_verifyMember);
		}
	}

	@Override
	protected final void initData(Bundle paramBundle) {
		super.initData(paramBundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The observer is null if initViews never ran, so it is only unregistered when it was set.
		if (this.contentObserver != null)
			getContentResolver().unregisterContentObserver(this.contentObserver);
	}

	@Override
	public final void onRequestResult(NetCall paramNetCall,
			boolean paramBoolean, IResponse paramIResponse) {
		super.onRequestResult(paramNetCall, paramBoolean, paramIResponse);
		JSONObject localJSONObject = null;
		// Only a StringResponse is parsed. When handleResponse returns true the base class has
		// dealt with the reply and nothing below runs.
		if ((paramIResponse instanceof StringResponse)) {
			localJSONObject = JSONObject
					.parseObject(((StringResponse) paramIResponse)
							.getRespContent());
			if (handleResponse(paramNetCall, localJSONObject))
				return;
		}
		String str;
		// Branches on which API the finished call was for; other APIs are ignored.
		switch (paramNetCall.getOption().getHusky()) {
		default:
			return;
		case myelong_getMemberVerifyCode:
			if (AppConfig.isFirstRun = localJSONObject
					.getBooleanValue("Status")) {
				Toast.makeText(
						this,
						getString(R.string.cash_account_auth_code_send),
						Toast.LENGTH_LONG).show();
				return;
			}
			str = localJSONObject.getString("Message");
			if (!AppUtils.isEmpty(str)) {
				AppUtils.showMessage(this, null, str);
			}
			return;
		case myelong_verifyMember:
			// Zeroing the saved time stops the next visit from resuming the countdown. Cancelling
			// stops onTick from writing it back.
			AppConfig.lastCacheTime = 0L;
			if (this.countDownTimer != null)
				this.countDownTimer.cancel();
			AppUtils.showDialog(this, null,
					getString(R.string.active_hongbao_verify_success),
					new HongBaoCloseListener(this));
			return;
		}

	}

	@Override
	public final void onTaskResult(BaseAsyncTask task,
			Object taskResultObject) {
		int taskType = task.getType();
		int taskId = task.getId();

		// Only non-null results of type 0 tasks are handled. Id 1 mirrors the get-code reply and
		// id 2 mirrors the verify reply.
		if (taskResultObject != null
				&& taskType == 0) {
			if (checkJSONResponse(taskResultObject, new Object[] { this, task })) {
				JSONObject json = (JSONObject) taskResultObject;
				String message;

				switch (taskId) {
				case 1:
					if (AppConfig.isFirstRun = json.getBooleanValue("Status")) {
						AppUtils.showMessage(this, null,
								getString(R.string.cash_account_auth_code_send));
					} else {
						message = json.getString("Message");
						if (!AppUtils.isEmpty(message)) {
							AppUtils.showMessage(this, null, message);
						}
					}
					break;
				case 2:
					AppConfig.lastCacheTime = 0L;
					if (countDownTimer != null) {
						countDownTimer.cancel();
					}
					AppUtils.showDialog(
							this,
							null,
							getString(R.string.active_hongbao_verify_success),
							new HongBaoConfirmListener(this));
					break;
				}

			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent paramMotionEvent) {
		// Any touch that reaches the activity hides the keyboard; returning true marks the event
		// consumed.
		super.hideKeyboard();
		return true;
	}

	final class CheckCodeCountDownTimer extends CountDownTimer {
		public CheckCodeCountDownTimer(long millisInFuture) {
			super(millisInFuture, 1000L);
		}

		@Override
		public final void onFinish() {
			// Clears the saved time and restores the button's label and enabled state once the
			// countdown ends.
			AppConfig.lastCacheTime = 0L;
			((TextView) MyElongHongBaoActiveActivity.this.getCodeButton)
					.setText(R.string.login_dynamic_get_code);
			MyElongHongBaoActiveActivity.this.getCodeButton.setEnabled(true);
		}

		@Override
		public final void onTick(long millisUntilFinished) {
			MyElongHongBaoActiveActivity.this.getCodeButton.setEnabled(false);
			// Integer division drops the fraction, so 42999 ms remaining shows as 42 followed by
			// the re-get text.
			String str = String.valueOf(millisUntilFinished / 1000L) + MyElongHongBaoActiveActivity.this.getResources().getString(R.string.login_dynamic_reget_code);
			((TextView) MyElongHongBaoActiveActivity.this.getCodeButton)
					.setText(str);
			// Saved on every tick so that initViews can resume from about this point.
			AppConfig.lastCacheTime = millisUntilFinished;
		}
	}
}
