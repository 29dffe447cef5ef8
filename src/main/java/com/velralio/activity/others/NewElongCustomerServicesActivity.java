/*
 * Shows a signed-in user's credit count and cash balance and lets the user open a contact screen
 * or dial a support number. initContentView finds the views and, when the user is signed in and
 * online, sends both balance requests; onStart and a return from login (request code 0) send them
 * again. Replies come back either through onRequestResult, keyed by the request's Husky value, or
 * through onTaskResult, keyed by task id, and both write to scoreView, cashView and the shared
 * User credit count. dispatch records a type choice in typeCode, which task 6 later reads, while
 * task 7 fills servicePhone for task 6 to dial.
 */
package com.velralio.activity.others;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAmountByBizTypeReq;
import com.velralio.bean.GetUseableCreditsReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.NetworkUtils;

import java.util.Calendar;

public class NewElongCustomerServicesActivity extends
		BaseVolleyActivity<IResponse> implements IndexedArgsCallback {
	/**
	 * Compared with "search" in dispatch by calling equals on it, so it must be non-null whenever
	 * dispatch runs with selectingType false.
	 */
	private String searchType;
	public JSONObject requestParams;
	private Context activityContext;
	/**
	 * Set by dispatch to the chosen index plus 10; task 6 maps "10" to contact type 8, "11" to 9
	 * and anything else, including null, to 0.
	 */
	private String typeCode;
	private boolean selectingType;
	/**
	 * Filled by task 7 from "_access_number"; task 6 substitutes a fixed number when it is still
	 * empty.
	 */
	private String servicePhone = "";
	private TextView scoreView;
	private TextView cashView;
	private String cardNumber = "";
	private String umengChannel = "";
	private String bizTypeCode = String.valueOf(3);
	private String appVersion = "";

	/**
	 * Requests the cash amount. The reply is handled under
	 * myelong_cashAmountByBizType.
	 */
	private void requestCashAmount() {
		User user = User.getInstance();
		if (user != null) {
			CashAmountByBizTypeReq getCashAmountByBizTypeReq = new CashAmountByBizTypeReq(
					user.getCardNo(), user.getSessionToken(), 0);
			// Registering StringResponse lets onRequestResult parse the reply, since that method
			// reads only StringResponse content.
			getCashAmountByBizTypeReq.setBeanClass(3, StringResponse.class);
			sendRequest(getCashAmountByBizTypeReq,
					Husky.myelong_cashAmountByBizType);
		}
	}

	/**
	 * Unlike requestCashAmount, this checks isLogin rather than null, so it sends nothing for a
	 * signed-out user; the reply is handled under myelong_getUseablecredits.
	 */
	private void requestUseableCredits() {
		User user = User.getInstance();
		if (user.isLogin()) {
			GetUseableCreditsReq getCashAmountByBizTypeReq = new GetUseableCreditsReq(
					user.getCardNo(),
					user.getSessionToken());
			getCashAmountByBizTypeReq.setBeanClass(3, StringResponse.class);
			sendRequest(getCashAmountByBizTypeReq,
					Husky.myelong_getUseablecredits);
		}
	}

	/**
	 * Builds requestParams on top of the base headers with a start date six months back, an empty
	 * end time, the card number and paging of 10 items from index 0, then reads the channel
	 * metadata and version name.
	 */
	private void initRequestParams() {
		this.activityContext = this;
		// Appending through StringBuilder turns a null card number into the text "null" rather
		// than leaving the field null.
		this.cardNumber = new StringBuilder().append(User
				.getInstance().getCardNo()).toString();
		this.requestParams = JsonRequestHeaders.getBaseParams();
		try {
			Calendar localCalendar = CalendarUtils.getBeijingCalendar();
			// This goes back six months; if the target month is shorter, the day is clamped to
			// its last day.
			localCalendar.add(Calendar.MONTH, -6);
			StringBuffer localStringBuffer = new StringBuffer();
			// MONTH is zero-based, hence the +1. Month and day are not zero-padded, so the value
			// looks like "year-3-5".
			localStringBuffer.append(localCalendar.get(Calendar.YEAR)).append("-")
					.append(1 + localCalendar.get(Calendar.MONTH)).append("-")
					.append(localCalendar.get(Calendar.DAY_OF_MONTH)).toString();
			this.requestParams.put("StartTime", localStringBuffer);
			this.requestParams.put("EndTime", "");
			// Long.valueOf needs a purely numeric card number; it throws NumberFormatException
			// otherwise, which the JSONException handler below does not catch.
			this.requestParams.put("CardNo",
					Long.valueOf(User.getInstance().getCardNo()));
			this.requestParams.put("PageSize", Integer.valueOf(10));
			this.requestParams.put("PageIndex", Integer.valueOf(0));
		} catch (JSONException localJSONException) {
			localJSONException.printStackTrace();
		}
		try {
			// If the package lookup throws, appVersion is not read either and both fields keep
			// their previous values.
			this.umengChannel = getPackageManager().getApplicationInfo(
					getPackageName(), PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
			this.appVersion = getPackageManager().getPackageInfo(
					getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException localNameNotFoundException) {
			localNameNotFoundException.printStackTrace();
		}
	}

	private void showNetworkUnavailableDialog() {
		// The positive button is handled by NetworkSettingClickListener; the negative button has
		// no listener and only closes the dialog.
		PromptDialog dialog = new PromptDialog(this, AppUtils.dialogLayoutIds);
		dialog.setTitle(R.string.network_unavailable);
		dialog.setMessage(R.string.network_unavailable_prompt);
		dialog.setPositiveButton(R.string.network_setting,
				new NetworkSettingClickListener(this));
		dialog.setNegativeButton(R.string.cancel, null);
		dialog.show();
	}

	@Override
	public final void onRequestResult(NetCall<IResponse> netCall,
			boolean isCacheResult, IResponse iResponse) {
		super.onRequestResult(netCall, isCacheResult, iResponse);

		// Only StringResponse bodies are parsed; a null body or IsError true returns early,
		// leaving both views unchanged.
		JSONObject object = null;
		if (iResponse instanceof StringResponse) {
			StringResponse response = (StringResponse) iResponse;
			object = JSONObject.parseObject(response.getRespContent());
		}

		if (object == null || object.getBooleanValue("IsError")) {
			return;
		}

		Husky husky = netCall.getOption().getHusky();
		switch (husky) {
		case myelong_getUseablecredits:
			this.scoreView.setVisibility(View.VISIBLE);
			// Integer.parseInt throws NumberFormatException when CreditCount is absent or not an
			// integer, after the view has already been made visible.
			int i = Integer.parseInt(object.getString("CreditCount"));
			User.getInstance().setCreditCount(i);
			this.scoreView.setText("积分：" + User.getInstance().getCreditCount());
			break;
		case myelong_cashAmountByBizType:
			// 现金账户
			double balance =  object.getDoubleValue("Remainingamount");
			double lockedAmount =  object.getDoubleValue("LockedAmount");
			double giftCardAmount = object.getDoubleValue("GiftCardAmount");;
			// Shown amount is remaining plus locked minus gift card, cast to int, which truncates
			// toward zero: 120.5 + 30 − 50 = 100.5 displays as ￥100, and −0.7 displays as ￥0.
			double credits = balance + lockedAmount - giftCardAmount;
			this.cashView.setVisibility(View.VISIBLE);
			this.cashView.setText("现金账户：￥" + (int) credits);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object data) {
		// Only type-0 tasks whose data passes checkJSONResponse are examined; super.onTaskResult
		// runs afterwards in every case.
		int taskType = task.getType();
		int taskId = task.getId();

		if (taskType == 0 && checkJSONResponse(data)) {
			JSONObject localPhoneSearchResultData = (JSONObject) data;
			switch (taskId) {
			case 6: {
				boolean isError = localPhoneSearchResultData
						.getBooleanValue("IsError");
				if (!isError) {
					int expectWaitTime = localPhoneSearchResultData
							.getIntValue("expectWaitTime");
					int waitNumber = localPhoneSearchResultData
							.getIntValue("waitNumber");
					localPhoneSearchResultData.getString("timeDiv");
					// Dialing happens only when nobody is waiting and expectWaitTime is not 167: a
					// wait time of 30 with 0 waiting dials, while any queue, or 167, opens the
					// contact screen instead.
					if ((expectWaitTime != 167) && (waitNumber == 0)) {
						if (TextUtils.isEmpty(this.servicePhone))
							servicePhone = "4000000001";
						Uri localUri = Uri
								.parse("tel:" + this.servicePhone);
						Intent intent = new Intent(
								Intent.ACTION_DIAL, localUri);
						startActivity(intent);
					} else {
						Intent localIntent2 = new Intent(this,
								NewElongCustomerContactActivity.class);
						int i = 0;
						if ("10".equals(typeCode)) {
							i = 8;
						}
						if ("11".equals(typeCode)) {
							i = 9;
						}
						localIntent2.putExtra("type", i);
						if (NetworkUtils
								.isNetworkConnected(this))
							startActivity(localIntent2);
						else {
							showNetworkUnavailableDialog();
						}
					}
				}
				break;
			}
			case 7: {
				// Task 6 dials this number only if this task has finished first; otherwise task 6
				// uses its fixed fallback.
				this.servicePhone = localPhoneSearchResultData
						.getString("_access_number");
				break;
			}
			case 2:
				// 现金账户
				double balance =  localPhoneSearchResultData.getDoubleValue("Remainingamount");
				double lockedAmount =  localPhoneSearchResultData.getDoubleValue("LockedAmount");
				double giftCardAmount = localPhoneSearchResultData.getDoubleValue("GiftCardAmount");;
				double credits = balance + lockedAmount - giftCardAmount;
				this.cashView.setVisibility(View.VISIBLE);
				this.cashView.setText("现金账户：￥" + (int) credits);
				break;
			case 1:
				// Only JSONException is caught here, so a NumberFormatException from parseInt
				// propagates and super.onTaskResult is not reached.
				try {
					this.scoreView.setVisibility(View.VISIBLE);
					int i = Integer.parseInt(localPhoneSearchResultData
							.getString("CreditCount"));
					User.getInstance().setCreditCount(i);
					this.scoreView.setText("积分：" + User.getInstance().getCreditCount());
				} catch (JSONException localJSONException1) {
				}
			}

		}
		super.onTaskResult(task, data);
	}

	@Override
	public final void dispatch(int index, Object... arg) {
		// arg must hold at least one element; a value that cannot be converted becomes 0.
		int i = AppUtils.toIntOr(arg[0], 0);
		// In selection mode the index is only recorded (1 becomes "11"); otherwise the contact
		// screen opens with the index as its type for "search", or the index plus 4 for other
		// search types (2 becomes 6).
		if (this.selectingType) {
			i += 10;
			this.typeCode = String.valueOf(i);
		} else {
			Intent localIntent = new Intent(this,
					NewElongCustomerContactActivity.class);
			if (this.searchType.equals("search")) {
				localIntent.putExtra("type", i);
			} else {
				i += 4;
				localIntent.putExtra("type", i);
			}
			if (NetworkUtils.isNetworkConnected(this)) {
				startActivity(localIntent);
			} else {
				showNetworkUnavailableDialog();
			}

		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.act_new_customer_services);
		setHeader(R.string.elong_service);

		// The text views must be found before any request goes out, because both reply handlers
		// write to them.
		LinearLayout score = (LinearLayout) findViewById(R.id.rl_score);
		LinearLayout cash = (LinearLayout) findViewById(R.id.rl_railway);
		score.setOnClickListener(this);
		cash.setOnClickListener(this);
		scoreView = (TextView) findViewById(R.id.tv_score);
		cashView = (TextView) findViewById(R.id.tv_cash);

		if (User.getInstance().isLogin()) {
			if (NetworkUtils.isNetworkConnected(this)) {
				// 获取积分
				if (User.getInstance().getCreditCount() == 0) {
					requestUseableCredits();
				} else {
					this.scoreView.setVisibility(View.VISIBLE);
					this.scoreView.setText("积分：" + User.getInstance().getCreditCount());
				}
				// 获取现金
				requestCashAmount();
				// Runs only when signed in and online, so requestParams stays unset in the other
				// branches.
				initRequestParams();
			} else {
				showNetworkUnavailableDialog();
			}
		} else {
			this.scoreView.setVisibility(View.GONE);
			this.cashView.setVisibility(View.GONE);
		}
		EventReportTools.sendPageOpenEvent("callUsPage", "home");
		findViewById(R.id.common_head_back).setEnabled(false);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 0 matches the login launched from onClick; unlike initContentView, this
		// reloads without checking the network first.
		if (requestCode == 0) {
			if (User.getInstance().isLogin()) {
				// 获取积分
				if (User.getInstance().getCreditCount() == 0) {
					requestUseableCredits();
				} else {
					this.scoreView.setVisibility(View.VISIBLE);
					this.scoreView.setText("积分：" + User.getInstance().getCreditCount());
				}
				// 获取现金
				requestCashAmount();
				initRequestParams();
			} else {
				this.scoreView.setVisibility(View.GONE);
				this.cashView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the window is locked, before the superclass sees them.
		if (isWindowLocked())
			return;
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_score: {
			// Offline taps do nothing; signed-in users open contact type 10 with their credit
			// count, and others go to login with request code 0.
			if (NetworkUtils.isNetworkConnected(this)) {
				if (User.getInstance().isLogin()) {
					Intent intent = new Intent(this,
							NewElongCustomerContactActivity.class);
					intent.putExtra("type", 10);
					intent.putExtra("score", User.getInstance().getCreditCount());
					startActivity(intent);
				} else {
					Intent intent = new Intent(this, LoginActivity.class);
					startActivityForResult(intent, 0);
				}
			}
			break;
		}
		case R.id.rl_railway: {
			// Any exception from starting the dialer, such as no app handling ACTION_DIAL, is
			// swallowed and the tap has no effect.
			try {
				Uri uri = Uri.parse("tel:4000000002");
				Intent intent = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(intent);
			} catch (Exception ex) {
			}
			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false without calling super skips the superclass handling of the back key; the
		// header back button is also disabled in initContentView.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Shows the cached count at once, then always requests fresh credits and cash while signed
		// in, even when the cached count is non-zero.
		if (User.getInstance().isLogin()) {
			this.scoreView.setVisibility(View.VISIBLE);
			this.scoreView.setText("积分：" + User.getInstance().getCreditCount());
			requestUseableCredits();
			requestCashAmount();
		} else {
			this.scoreView.setVisibility(View.GONE);
			this.cashView.setVisibility(View.GONE);
		}
	}
}
