/*
 * Drives the personal center screen. It shows a login prompt or the logged-in header, the user's
 * name, a cash balance, a member marker and a new-message badge, and routes taps to login or to
 * account sub-screens. onCreate binds views and listeners, onStart sends the credits and cash
 * requests, and onResume reapplies login state and recounts messages. Results come back through
 * onRequestResult and onError, keyed by each call's Husky value, or through onTaskResult, keyed by
 * task type and id. Both paths update the same views and the cashRequestPending and
 * isLongcuiMember fields.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.others.LoginActivity;
import com.velralio.activity.others.MessageBoxActivity;
import com.velralio.activity.others.SettingActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAmountByBizTypeReq;
import com.velralio.bean.GetUseableCreditsReq;
import com.velralio.bean.UnBindUserPushReq;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.CashAmountByBizTypeEntity;
import com.velralio.entity.MessageBoxItem;
import com.velralio.entity.UseableCreditsEntity;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.error.NetFrameworkError;
import com.velralio.framework.net.request.HttpHeaders;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.HongbaoUtils;

import java.util.ArrayList;

public class MyElongPersonalCenterActivity extends BaseVolleyActivity<IResponse> {

	private RelativeLayout messageButton;
	private RelativeLayout walletLayout;// 我的钱包
	private RelativeLayout collectLayout; // 我的收藏
	private TextView loginButton;
	private TextView walletView;
	private TextView settingView;
	private boolean isTabMode;

	ScrollView homeScrollView; // 主View

	private View loggedInView;

	private TextView messageNumberView;

	private LinearLayout editContentLayout;

	/**
	 * True from the moment a cash request is sent until its result or error arrives.
	 * refreshLoginState reads it to decide whether the cash spinner shows, so a resume while the
	 * request is in flight keeps the spinner up.
	 */
	private boolean cashRequestPending = false;

	// 判断是否为龙崔会员
	public boolean isLongcuiMember = false;

	/**
	 * Callback type for info-change notices; the one registered instance is kept in the static
	 * listener field.
	 */
	public static interface PersonalCenterListener {
		public void onInfoChanged();
	}

	/**
	 * Static, so a listener set through setPersonalCenterListener is shared by every instance of
	 * this activity and outlives any one of them.
	 */
	static PersonalCenterListener listener;

	public static void setPersonalCenterListener(PersonalCenterListener _listener) {
		listener = _listener;
	}

	// Resets the stored count of hotels that can be commented on
	static void clearCanCommentHotelCount(MyElongPersonalCenterActivity activity) {
		// Writes 0 under canCommentHotelInfos in the default shared preferences; commit performs
		// the write synchronously on the calling thread.
		SharedPreferences.Editor editor = PreferenceManager
				.getDefaultSharedPreferences(activity).edit();
		editor.putInt("canCommentHotelInfos", 0);
		editor.commit();
	}

	/**
	 * Static helper that sets the package-private retryCount of the given instance back to zero.
	 */
	static void resetRetryCount(MyElongPersonalCenterActivity activity) {
		activity.retryCount = 0;
	}

	/**
	 * Switches the header between its two states according to User.isLogin(). Logged in: login
	 * button hidden, edit_content header and logout shown, wallet label top margin 6dp, and the
	 * cash spinner follows cashRequestPending. Logged out: the reverse, with a 13dp margin and
	 * both the cash value and spinner hidden. walletView, loginButton and loggedInView must
	 * already be bound, which onCreate does before its first call.
	 */
	final void refreshLoginState() {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) walletView.getLayoutParams();
		if (User.getInstance().isLogin()) {
			params.setMargins(0, AppUtils.dpToPx(this, 6.0F), 0, 0);
			loginButton.setVisibility(View.GONE);
			loggedInView.setVisibility(View.VISIBLE);

			findViewById(R.id.personal_center_cash_detail_progress)
					.setVisibility(cashRequestPending ? View.VISIBLE : View.GONE);
			findViewById(R.id.myelong_personal_center_head_logout)
					.setVisibility(View.VISIBLE);
		} else {
			loginButton.setVisibility(View.VISIBLE);
			loggedInView.setVisibility(View.GONE);
			params.setMargins(0, AppUtils.dpToPx(this, 13.0F), 0, 0);

			findViewById(R.id.personal_center_cash_detail_progress)
					.setVisibility(View.GONE);
			findViewById(R.id.personal_center_cashvalue).setVisibility(
					View.GONE);
			findViewById(R.id.myelong_personal_center_head_logout)
					.setVisibility(View.GONE);
		}
	}

	/**
	 * Sends the credits request only when logged in, with card number and session token; the reply
	 * lands in onRequestResult or onError under myelong_getUseablecredits.
	 */
	private void requestUseableCredits() {
		User user = User.getInstance();
		if (user.isLogin()) {
			GetUseableCreditsReq req = new GetUseableCreditsReq(
					user.getCardNo(), user.getSessionToken());
			sendRequest(req, Husky.myelong_getUseablecredits,
					UseableCreditsEntity.class);
		}
	}

	private void requestCashAmount() { // 现金余额
		// Shows the spinner and hides the old value before the login check, then marks the request
		// pending; the myelong_cashAmountByBizType branch of onRequestResult or onError clears the
		// flag and swaps the views back.
		findViewById(R.id.personal_center_cash_detail_progress).setVisibility(
				View.VISIBLE);
		findViewById(R.id.personal_center_cashvalue).setVisibility(View.GONE);
		User user = User.getInstance();
		if (user != null && user.isLogin()) {
			CashAmountByBizTypeReq req = new CashAmountByBizTypeReq(
					user.getCardNo(), user.getSessionToken(), 0);
			cashRequestPending = true;
			sendRequest(req, Husky.myelong_cashAmountByBizType,
					CashAmountByBizTypeEntity.class);
		}
	}

	private void goToLogin() {
		startActivity(new Intent(this, LoginActivity.class));
	}

	/**
	 * Package-private so the static resetRetryCount helper can zero it.
	 */
	int	retryCount		= 0;
	private final String	tag	= "MyElongPersonalCenterActivity";

	@Override
	public final void onError(final NetCall call,
			final NetFrameworkError error) {
		super.onError(call, error);
		// Errors are dispatched on the Husky value the call was made with. Only the credits and
		// cash calls are handled, and both only reset their views.
		switch (call.getOption().getHusky()) {
		case myelong_getUseablecredits:
			// A failed credits call hides the member arrow instead of keeping an earlier state.
			isLongcuiMember = false;
			findViewById(R.id.right_arrow_longcui_trait)
					.setVisibility(View.GONE);
			break;
		case myelong_cashAmountByBizType:
			// Clearing the flag keeps a later refreshLoginState from showing the spinner again,
			// and hiding both cash views leaves no stale value on screen.
			cashRequestPending = false;
			findViewById(R.id.personal_center_cashvalue)
					.setVisibility(View.GONE);
			findViewById(R.id.personal_center_cash_detail_progress)
					.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestResult(final NetCall<IResponse> call,
			final boolean isSuccess, final IResponse caller) {
		super.onRequestResult(call, isSuccess, caller);
		JSONObject jb = null;
		switch (call.getOption().getHusky()) {
		case user_unBindUserPush:
			// The unbind reply arrives as raw text because onClick set StringResponse as the bean
			// class; it is parsed here and IsError is read. When IsError is false,
			// AppConfig.isPaymentEnabled is set to false.
			jb = (JSONObject) JSONObject.parse(((StringResponse) caller)
					.getRespContent());
			boolean _status = jb.getBoolean("IsError");
			boolean status = (_status ? false : true);
			if (status) {
				AppConfig.isPaymentEnabled = false;
			}
			break;
		case myelong_getUseablecredits:
			UseableCreditsEntity creditcount = (UseableCreditsEntity) caller;
			User.getInstance().setCreditCount(creditcount.getCreditCount());
			int mUserLever = creditcount.getUserLever();
			User.getInstance().setUserLever(creditcount.getUserLever());
			// Levels 2 and 3 count as member and show the arrow; any other level, such as 1, hides
			// it. The same rule is applied in onTaskResult and onCreate.
			if (mUserLever == 2 || mUserLever == 3) {
				isLongcuiMember = true;
				findViewById(R.id.right_arrow_longcui_trait).setVisibility(
						View.VISIBLE);
			} else {
				isLongcuiMember = false;
				findViewById(R.id.right_arrow_longcui_trait).setVisibility(
						View.GONE);
			}
			break;
		case myelong_cashAmountByBizType:
			cashRequestPending = false;
			findViewById(R.id.personal_center_cashvalue).setVisibility(
					View.VISIBLE);
			findViewById(R.id.personal_center_cash_detail_progress)
					.setVisibility(View.GONE);
			CashAmountByBizTypeEntity cashAmount = (CashAmountByBizTypeEntity) caller;

			Double remainingAmount = cashAmount.getRemainingamount();
			double lockAmount = cashAmount.getLockedAmount();
			// The balance shown is remaining plus locked, cut to a whole number by the int cast.
			// For example, 12.8 remaining and 3.5 locked give 16.3, shown as the price symbol
			// followed by 16.
			double amount = remainingAmount + lockAmount;
			String money = getString(R.string.price_symbol);
			String amountStr = money + (int) amount;

			TextView amountView = (TextView) findViewById(R.id.personal_center_cashvalue);
			amountView.setText(amountStr);
			break;
		default:
			break;
		}
	}

	@Override
	public final void onTaskResult(final BaseAsyncTask task, final Object o) {
		final int type = task.getType();
		final int id = task.getId();
		Log.v("PersonalCenter", "result===" + o);
		// Task results of type 0 must pass checkJSONResponse first. Id 0 carries credits and id 2
		// carries cash amounts, read from JSON fields with the names the network path maps into
		// entities.
		if (type == 0 && checkJSONResponse(o)) {
			final JSONObject jsonObj = (JSONObject) o;
			switch (id) {
			case 0:
				try {
					String creditCount = jsonObj.getString("CreditCount");
					final String unit = getString(R.string.user_count_unit);
					if (!AppUtils.isEmpty(creditCount)) {
						int parseint = Integer.parseInt(creditCount);
						User.getInstance().setCreditCount(parseint);
						int userLever = jsonObj.getIntValue("UserLever");
						User.getInstance().setUserLever(userLever);
						if (userLever == 2 || userLever == 3) {
							isLongcuiMember = true;
							findViewById(R.id.right_arrow_longcui_trait)
									.setVisibility(View.VISIBLE);
						} else {
							isLongcuiMember = false;
							findViewById(R.id.right_arrow_longcui_trait)
									.setVisibility(View.GONE);
						}
					} else {
						// An empty CreditCount returns here, before super.onTaskResult is reached.
						return;
					}
				} catch (JSONException e) {
				}
				break;
			case 2:
				// If the user is no longer logged in when the task finishes, the method returns
				// without touching views and without calling super.onTaskResult.
				if (User.getInstance().isLogin()) {
					findViewById(R.id.personal_center_cashvalue).setVisibility(
							View.VISIBLE);
					findViewById(R.id.personal_center_cash_detail_progress)
							.setVisibility(View.GONE);
					try {
						Double remainingAmount = jsonObj
								.getDoubleValue("Remainingamount");
						Double lockAmount = jsonObj.getDoubleValue("LockedAmount");
						double amount = remainingAmount + lockAmount;
						String amountStr = getString(R.string.price_symbol)
								+ (int) amount;

						TextView amountView = (TextView) findViewById(R.id.personal_center_cashvalue);
						amountView.setText(amountStr);
					} catch (JSONException e) {
					}
				} else {
					return;
				}
				break;
			default:
				break;
			}
		}

		// Task id 26 is checked apart from the type test above, so it runs for any task type. It
		// applies the same IsError rule as the unbind case in onRequestResult, and any exception,
		// such as a failed cast, is reported instead of thrown.
		if (task.getId() == 26) {
			try {
				final JSONObject json = (JSONObject) o;
				boolean _status = json.getBoolean("IsError");
				boolean status = (_status ? false : true);
				if (status) {
					AppConfig.isPaymentEnabled = false;
				}
			} catch (Exception e) {
				ExceptionReporter.reportException(e);
			}

		}
		super.onTaskResult(task, o);
	} // end method "onTaskResult(...)"

	@Override
	protected final void initViews() {

	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_personal_center);

	}

	@Override
	public final void back() {
		super.back();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Code 0 is the user info screen started from onClick; on return the name label is
		// refreshed when a name is set.
		if (requestCode == 0) {
			String userName = User.getInstance().getName();
			if (!AppUtils.isEmpty(userName)) {
				TextView username = (TextView) findViewById(R.id.user_name);
				username.setText(userName);
			}
		} else if (requestCode == 200) {
			if (data != null) {
				// For code 200, available and locked amounts come as int extras defaulting to 0
				// and are summed, and a negative sum is shown as 0. For example, totalAmount -5
				// and LockedAmount 2 give -3, displayed as the price symbol followed by 0.
				int avaible = data.getIntExtra("totalAmount", 0);
				int lock = data.getIntExtra("LockedAmount", 0);
				int amount = avaible + lock;
				if (amount < 0) {
					amount = 0;
				}
				String amountStr = getString(R.string.price_symbol) + amount;

				TextView amountView = (TextView) findViewById(R.id.personal_center_cashvalue);
				amountView.setText(amountStr);
			}
		} else if (requestCode == 1000) {
			// Code 1000 reloads the balance from the server only when the started screen returned
			// RESULT_OK.
			if (resultCode == RESULT_OK) {
				requestCashAmount();
			}
		}
	}

	@Override
	public void onClick(View v) {
		// While the window is locked, the tap is dropped before super.onClick sees it.
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_head_back:
			finish();
			break;
		case R.id.iv_center_message:
			Intent messageintent = new Intent(this, MessageBoxActivity.class);
			startActivity(messageintent);
			break;
		// The avatar, the edit button and the logged-in header share one handler. Each opens login
		// when logged out, or the user info screen with request code 0 when logged in.
		case R.id.iv_touxiang_myelong:
		case R.id.edit_userinfo:
		case R.id.edit_content:
			if (!User.getInstance().isLogin()) {
				goToLogin();
			} else {
				Intent intent = new Intent(this, MyElongUserInfoActivity.class);
				startActivityForResult(intent, 0);
			}
			break;
		case R.id.tv_login_bt:
			goToLogin();
			break;
		case R.id.rl_center_wallet:
			if (!User.getInstance().isLogin()) {
				goToLogin();
			} else {
				Intent intentcashHome = new Intent(this, MyElongCashHomeActivity.class);
				startActivity(intentcashHome);
			}
			break;
		case R.id.rl_center_collect:
			// Collect only redirects to login; a tap while logged in does nothing further.
			if (!User.getInstance().isLogin()) {
				goToLogin();
			}
			break;
		case R.id.personal_bank:
			if (!User.getInstance().isLogin()) {
				goToLogin();
			} else {
				Intent intentcreditCard = new Intent(this,
						MyElongCreditcardInfoActivity.class);
				startActivity(intentcreditCard);
			}
			break;
		case R.id.ll_personal_traveller:
			if (!User.getInstance().isLogin()) {
				goToLogin();
			} else {
				Intent intentpassenger = new Intent(this,
						MyElongGuestInfoActivity.class);
				startActivity(intentpassenger);
			}
			break;
		case R.id.ll_personal_address:
			if (!User.getInstance().isLogin()) {
				goToLogin();
			} else {
				Intent intentadress = new Intent(this,
						MyElongAddressInfoActivity.class);
				startActivity(intentadress);
			}
			break;
		case R.id.ll_personal_setting:
			Intent intentsetting = new Intent(this, SettingActivity.class);
			startActivity(intentsetting);
			break;
		case R.id.myelong_personal_center_head_logout:
			// Logout runs first so the isLogin check below sees the new state, and the dialog
			// appears only if the user is now logged out.
			User.getInstance().logout();
			User user = User.getInstance();
			if (WebViewActivity.getInstance() != null) {
				// Cookies are cleared only while a WebViewActivity instance exists.
				WebViewActivity.clearCookies();
			}

			// 重置已经查看过本人是否有红包状态
			HongbaoUtils.resetActivedAmtChange(this);

			getSettings().putBoolean("account.autologin", false);
			if (!user.isLogin()) {
				PromptDialog dialog = new PromptDialog(this,
						AppUtils.dialogLayoutIds);
				dialog.setMessage(this.getResources().getString(
						R.string.logout_succeed));
				dialog.setCancelable(false);
				dialog.show();
				// The confirm button hands control to PersonalCenterLogoutListener, built with
				// this activity.
				dialog.setNegativeButton(R.string.dialog_confirm,
						new PersonalCenterLogoutListener(
								MyElongPersonalCenterActivity.this));
			}

			// The push unbind is sent only when a token is stored. It carries the card number as
			// text, the device id, the token, the constant 3 and the ClientType header parsed with
			// Integer.valueOf, which throws NumberFormatException when that header is not numeric.
			String pushToken = AppUtils.readPushToken();
			if (!TextUtils.isEmpty(pushToken)) {
				UnBindUserPushReq o = new UnBindUserPushReq(
						User.getInstance().getCardNo() + "",
						HttpHeaders.getDeviceId(), pushToken, 3,
						Integer.valueOf((String) HttpHeaders.getHeaders().get(
								"ClientType")));
				// Registers StringResponse as the reply type, which is why onRequestResult casts
				// the unbind reply to StringResponse.
				o.setBeanClass(3, StringResponse.class);
				sendRequest(o, Husky.user_unBindUserPush);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The back arrow is hidden in the header, though it still gets this activity as its click
		// listener further down.
		findViewById(R.id.common_head_back).setVisibility(View.GONE);
		setHeader(R.string.personal_center);
		settingView = (TextView) findViewById(R.id.personal_setting);
		settingView.setVisibility(View.VISIBLE);

		walletView = (TextView) findViewById(R.id.tv_center_qianbao);
		messageButton = (RelativeLayout) findViewById(R.id.iv_center_message);
		messageButton.setOnClickListener(this);
		walletLayout = (RelativeLayout) findViewById(R.id.rl_center_wallet);
		walletLayout.setOnClickListener(this);
		collectLayout = (RelativeLayout) findViewById(R.id.rl_center_collect);
		collectLayout.setOnClickListener(this);

		loginButton = (TextView) findViewById(R.id.tv_login_bt);
		loginButton.setOnClickListener(this);
		// 银行卡管理
		findViewById(R.id.personal_bank).setOnClickListener(this);
		findViewById(R.id.ll_personal_traveller).setOnClickListener(this);
		findViewById(R.id.ll_personal_address).setOnClickListener(this);
		findViewById(R.id.ll_personal_setting).setOnClickListener(this);
		findViewById(R.id.iv_touxiang_myelong).setOnClickListener(this);

		homeScrollView = (ScrollView) findViewById(R.id.sv_myelong_home);
		messageNumberView = (TextView) findViewById(R.id.tv_myelong_message_number);
		// loggedInView and editContentLayout both refer to the edit_content view, and loggedInView
		// must be set before refreshLoginState runs on the next line.
		loggedInView = findViewById(R.id.edit_content);
		refreshLoginState();

		settingView.setOnClickListener(new PersonalCenterSettingListener(this));

		editContentLayout = (LinearLayout) findViewById(R.id.edit_content);
		editContentLayout.setOnClickListener(this);

		// Read from the isTab extra, false when the extra is absent.
		isTabMode = getIntent().getBooleanExtra("isTab", false);

		findViewById(R.id.myelong_personal_center_head_logout)
				.setOnClickListener(this);
		findViewById(R.id.edit_userinfo).setOnClickListener(this);
		findViewById(R.id.common_head_back).setOnClickListener(this);

		// A credit count of 0 is taken as not yet loaded and triggers a fetch when logged in. A
		// nonzero count reuses the cached user level to set the member arrow without a request.
		if (User.getInstance().getCreditCount() == 0) {
			if (User.getInstance().isLogin()) {
				requestUseableCredits();
			}
		} else {
			int userLever = User.getInstance().getUserLever();
			if (userLever == 2 || userLever == 3) {
				isLongcuiMember = true;
				findViewById(R.id.right_arrow_longcui_trait).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.right_arrow_longcui_trait).setVisibility(
						View.GONE);
				isLongcuiMember = false;
			}
		}

		EventReportTools
				.sendPageOpenEvent("userCenterPage", "home");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is reported as not consumed and is not passed to super.onKeyDown; every
		// other key goes to the base class.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Login state can change on other screens, so the header is reapplied on every resume.
		refreshLoginState();
		User user = User.getInstance();
		String userName = user.getName();
		if (!AppUtils.isEmpty(userName)) {
			TextView username = (TextView) findViewById(R.id.user_name);
			username.setText(userName);
		}

		// 可以通过ggetui获得
		ArrayList<MessageBoxItem> list = (ArrayList<MessageBoxItem>) AppUtils
				.readObjectFile("/data/data/com.dp.android.elong/cache/GeTuiPushReceiver");
		// The badge counts entries in the cached message list whose isNewMessage is true. A
		// missing file, giving a null list, or no new entries hides it, while three entries with
		// two new show 2.
		int messageNumber = 0;
		if (list != null) {
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).isNewMessage()) {
					messageNumber++;
				}
			}
		}
		if (messageNumber > 0) {
			messageNumberView.setVisibility(View.VISIBLE);
			messageNumberView.setText(messageNumber + "");

		} else {
			messageNumberView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onStart() {
		// Credits are requested only while the cached count is 0, but cash is requested on every
		// start while logged in, so the balance refreshes each time the screen comes back.
		if (User.getInstance().getCreditCount() == 0
				&& User.getInstance().isLogin()) {
			requestUseableCredits();
		}

		if (User.getInstance().isLogin()) {
			requestCashAmount();
		}

		// Without a stored name, the label falls back to the default_username string.
		String userName = User.getInstance().getName();
		if (!AppUtils.isEmpty(userName)) {
			TextView username = (TextView) findViewById(R.id.user_name);
			username.setText(userName);
		} else {
			((TextView) findViewById(R.id.user_name)).setText(this
					.getString(R.string.default_username));
		}
		super.onStart();
	}

	@Override
	protected void onStop() {
		// After stopping, the name label is reset to the default, and the next onStart writes the
		// current name back.
		super.onStop();
		((TextView) findViewById(R.id.user_name)).setText(this
				.getString(R.string.default_username));
	}

	@Override
	public void onTaskCancelled(BaseAsyncTask task) {
		final int type = task.getType();
		final int id = task.getId();
	} // end method "onTaskCancelled(...)"

}
