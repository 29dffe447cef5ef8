/*
 * Shows the wallet home screen: the cash balance split into cash-back, specified and gift-card
 * parts, plus credits, bonus ("hongbao") markers and the payment-password prompt. initContentView
 * and onResume send requests keyed by Husky values, and onRequestResult dispatches each reply on
 * that same key; onTaskResult handles numbered async-task results the same way and also builds
 * template URLs for web pages. Four loaded flags, shared by both handlers, decide when the
 * progress bar hides. needRefresh, set by onClick before leaving, controls whether onResume
 * fetches again, and back() returns the stored totals to the caller.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CashAmountByBizTypeReq;
import com.velralio.bean.CheckEligibleForBonusReq;
import com.velralio.bean.GetCouponValueReq;
import com.velralio.bean.GetUseableCreditsReq;
import com.velralio.entity.ActiveBonusRecord;
import com.velralio.entity.HongbaoEntity;
import com.velralio.entity.UnactiveBonusRecord;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.HongbaoUtils;
import com.velralio.utils.StringUtils;

import java.util.List;

/**
 * The IResponse type parameter is the reply type handed to onRequestResult; every request here
 * asks for StringResponse, whose text is parsed as JSON.
 */
public class MyElongCashHomeActivity extends BaseVolleyActivity<IResponse> {

	/**
	 * Made visible in initContentView and hidden only by hideProgressWhenAllLoaded.
	 */
	private ProgressBar progressBar;

	/**
	 * 记录当前红包卷包含金额
	 */
	private double commonBonusAmt, hotelBonusAmt, trainBonusAmt;

	/**
	 * 如果activity销毁，更新类型任务的数据，不再刷新UI
	 */
	private boolean destroyed;

	/**
	 * Starts true so the first onResume loads the balance and bonus data. onResume clears it after
	 * fetching, and onClick sets it again before opening screens whose result may change the
	 * balance.
	 */
	private boolean needRefresh = true;// 是否需要获取数据
	/**
	 * The four flags are set by the callbacks and read by hideProgressWhenAllLoaded(), which
	 * clears them once all are true.
	 */
	private boolean cashAmountLoaded = false;
	private boolean creditsLoaded = false;
	private boolean couponLoaded = false;
	private boolean bonusLoaded = false;

	private TextView totalCashView;
	/**
	 * 返现金额
	 */
	private TextView backCashView;
	/**
	 * 定向金额
	 */
	private TextView specifiedAmountView;
	/**
	 * 礼品卡金额
	 */
	private TextView giftCardAmountView;
	/**
	 * The code here only ever makes this view visible, and only when the active bonus amounts add
	 * up to more than zero.
	 */
	private View hongbaoView; // 红包存在则显示
	/**
	 * 记录账户总额
	 */
	private int totalAmount;
	/**
	 * 红包激活的金额
	 */
	private double giftCardAmount; // 礼品卡 和 激活金额 用同一字段

	/**
	 * 钱包的返现
	 */
	private double backCashAmount;
	/**
	 * 钱包的冻结
	 */
	private double lockedAmount;
	/**
	 * Stays -1 until updateAmountViews runs, so back() hands the caller -1 when no balance reply
	 * arrived.
	 */
	private int lockedAmountInt = -1;
	/**
	 * This field and the two after it are refilled by task cases 4 and 6 just before template
	 * substitution, as {3}, {4} and {6}.
	 */
	private String cardNo = "";
	private String umengChannel = "";
	/**
	 * Substituted for {5} in both URL templates.
	 */
	private String platformCode = String.valueOf(3);
	private String versionName = "";

	/**
	 * 现金转赠参数
	 */
	private String urlParam1 = "";
	/**
	 * Substituted for {1} and {2} in the cash-transfer template; nothing shown here assigns them,
	 * so they go in as empty strings.
	 */
	private String urlParam2 = "";
	/**
	 * 现金转赠模板，从服务器获取
	 */
	private String cashTransferTemplate = "";

	/**
	 * 现金转赠url
	 */
	private String cashTransferUrl = "";

	/**
	 * 转增手机参数
	 */
	private String toPhoneParam1 = "";
	/**
	 * Substituted for {1} and {2} in the to-phone template.
	 */
	private String toPhoneParam2 = "";
	/**
	 * 转增手机模板，从服务器获取
	 */
	private String toPhoneTemplate = "";

	/**
	 * Built in task case 6; a web page opens only when it is non-empty.
	 */
	private String toPhoneUrl = "";

	/**
	 * 头部太阳的点击监听
	 */
	private View.OnClickListener sunClickListener = new CashSunClickListener(this);

	private View.OnClickListener extraClickListener = new CashHomeClickListener(this);

	/**
	 * Each amount is cut to an int before adding, so fractions are dropped one by one. Example:
	 * backCash 12.8 and locked 3.6 show "￥15" (12 + 3), not 16. totalAmount keeps the total
	 * without the locked part, while the total view shows total plus locked.
	 */
	private void updateAmountViews(double _mBackCashAmount, double universalAmount, double specifiedAmount,
			double giftCardAmt, double _totalAmount, double _lockedAmount) {
		backCashView.setVisibility(View.VISIBLE);
		backCashView.setText("￥" + ((int) _mBackCashAmount + (int) _lockedAmount));
		lockedAmountInt = (int) _lockedAmount;
		// Specified and universal amounts share this one view, e.g. 20.5 + 10.9 shows "￥30".
		specifiedAmountView.setText("￥" + ((int) specifiedAmount + (int) universalAmount));
		giftCardAmountView.setText("￥" + (int) giftCardAmt);
		totalAmount = (int) _totalAmount;
		// The two ints are added before the string is appended because + works left to right: 100
		// + 3 gives "103", not "1003".
		totalCashView.setText(totalAmount + (int) _lockedAmount + "");
	}

	/**
	 * Looks the view up on each call, so it works both from onResume and from the balance reply
	 * handlers.
	 */
	private void updateSetPwdText(boolean hasSetPwd) {
		TextView setPwdView = (TextView) findViewById(R.id.myelong_cash_home_setpwd);
		if (hasSetPwd) {
			setPwdView.setText(getString(R.string.cash_reset_pwd_myelong));
		} else {
			setPwdView.setText(getString(R.string.cash_set_pwd_myelong));
		}
	}

	// 所有数据都加载完成后隐藏进度条
	private void hideProgressWhenAllLoaded() {
		// The bar hides only after all four callbacks (balance, credits, coupon, bonus) have
		// arrived. The flags are then cleared so the next refresh waits for all four again. The
		// balance and credits requests are sent only when logged in, so they are waited for only then.
		boolean loggedIn = User.getInstance().isLogin();
		if ((cashAmountLoaded || !loggedIn) && (creditsLoaded || !loggedIn) && couponLoaded && bonusLoaded) {
			progressBar.setVisibility(View.GONE);
			cashAmountLoaded = false;
			creditsLoaded = false;
			couponLoaded = false;
			bonusLoaded = false;
		}
	}

	/**
	 * Every branch sets its loaded flag and calls hideProgressWhenAllLoaded before checking
	 * IsError, so a failed reply still counts as arrived and cannot keep the bar showing.
	 */
	@Override
	public final void onRequestResult(NetCall<IResponse> call, boolean fromCache, IResponse response) {
		super.onRequestResult(call, fromCache, response);
		JSONObject result = null;
		if (response instanceof StringResponse) {
			result = JSONObject.parseObject(((StringResponse) response).getRespContent());
		}
		// getBooleanValue returns false when the key is absent, so a reply without IsError is
		// treated as a success.
		boolean isError = result.getBooleanValue("IsError");
		switch (call.getOption().getHusky()) {
			case myelong_checkEligibleForBonus:
				HongbaoEntity hongbaoEntity = HongbaoUtils.parseHongbao(result);
				bonusLoaded = true;
				hideProgressWhenAllLoaded();
				if (hongbaoEntity != null) {

					// 显示非激活红包数量
					int activaDotNum = 0;
					// Adds up getNum over all non-null inactive records. Example: records with 2
					// and 1 give 3, and the red dot shows; an empty list leaves 0 and hides it.
					List<UnactiveBonusRecord> unactiveList = hongbaoEntity.getUnactiveBonusRecords();
					if (!AppUtils.isEmpty(unactiveList) && unactiveList.size() > 0) {
						int length = unactiveList.size();
						for (int i = 0; i < length; i++) {
							UnactiveBonusRecord unactiveBonus = unactiveList.get(i);
							if (unactiveBonus != null) {
								activaDotNum += unactiveBonus.getNum();
							}
						}
					}

					if (activaDotNum > 0) {
						hongbaoNumPoint.setVisibility(View.VISIBLE);
					} else {
						hongbaoNumPoint.setVisibility(View.GONE);
					}
					// 显示可激活金额
					commonBonusAmt = 0;
					hotelBonusAmt = 0;
					trainBonusAmt = 0;
					List<ActiveBonusRecord> activeList = hongbaoEntity.getActiveBonusRecords();
					if (!AppUtils.isEmpty(activeList) && activeList.size() > 0) {
						int length = activeList.size();
						for (int i = 0; i < length; i++) {
							ActiveBonusRecord activeBonus = activeList.get(i);
							if (activeBonus != null) {
								String rechargeType = activeBonus.getRechargeType();
								if (ActiveBonusRecord.RECHARGETYPE_COMMON.equals(rechargeType)) {
									commonBonusAmt = activeBonus.getAmountFee();
								}
								if (ActiveBonusRecord.RECHARGETYPE_HOTEL.equals(rechargeType)) {
									hotelBonusAmt = activeBonus.getAmountFee();
								}
								if (ActiveBonusRecord.RECHARGETYPE_TRAIN.equals(rechargeType)) {
									trainBonusAmt = activeBonus.getAmountFee();
								}

							}
						}
					}
					// Only the sum decides visibility, e.g. common 0, hotel 0, train 2 gives 2,
					// which shows the view.
					double r = commonBonusAmt + hotelBonusAmt + trainBonusAmt;
					if (r > 0) {
						hongbaoView.setVisibility(View.VISIBLE);
					}
				}
				break;
			case myelong_getUseablecredits:
				creditsLoaded = true;
				hideProgressWhenAllLoaded();
				if (!isError) {
					// The raw CreditCount text is displayed as it is, but the count stored on User
					// falls back to 0 when the text is not numeric.
					String creditCount = result.getString("CreditCount");
					int value = 0;
					if (StringUtils.isNumeric(creditCount)) {
						value = Integer.parseInt(creditCount);
					}
					TextView integralCountView = (TextView) findViewById(R.id.tv_cash_integral_value);
					integralCountView.setText(creditCount);

					User.getInstance().setCreditCount(value);

					// getIntValue gives 0 when UserLever is missing.
					int userLever = result.getIntValue("UserLever");
					User.getInstance().setUserLever(userLever);

				}
				break;
			case myelong_cashAmountByBizType:
				cashAmountLoaded = true;
				hideProgressWhenAllLoaded();

				if (!isError) {
					// Cached on the User singleton, because onClick reads it later to choose
					// between the set-password screen and the target screen.
					boolean hasSetPwd = result.getBooleanValue("ExistPaymentPassword");
					User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
					updateSetPwdText(hasSetPwd);

					double _giftCardAmt = result.getDoubleValue("GiftCardAmount");
					double _totalAmount = result.getDoubleValue("Remainingamount");
					double _specifiedAmount = result.getDoubleValue("SpecifiedAmount");
					double _universalAmount = result.getDoubleValue("UniversalAmount");
					backCashAmount = result.getDoubleValue("BackCashAmount");
					lockedAmount = result.getDoubleValue("LockedAmount");

					// Kept so the bonus click can pass it on to the recharge screen.
					giftCardAmount = _giftCardAmt;
					updateAmountViews(backCashAmount, _universalAmount, _specifiedAmount, _giftCardAmt, _totalAmount,
							lockedAmount);
				}
				break;

			case myelong_getCouponValue:
				// Only the arrival is recorded; nothing from the coupon reply is shown.
				couponLoaded = true;
				hideProgressWhenAllLoaded();
				break;

			default:
				break;

		}

	}

	/**
	 * Results arriving after onDestroy or onSaveInstanceState are dropped, and so is a null
	 * result, before any cast or view access. Cases are picked by the task's numeric id.
	 */
	@Override
	public final void onTaskResult(BaseAsyncTask task, Object obj) {

		if (destroyed) {
			return;
		}

		if (obj == null) {
			return;
		}

		JSONObject result = (JSONObject) obj;
		boolean isError = result.getBooleanValue("IsError");

		int taskId = task.getId();
		switch (taskId) {

		case 1:// 余额

			// Unlike the Husky balance reply, this case sets cashAmountLoaded only after a reply
			// with IsError false.
			if (!isError) {
				boolean hasSetPwd = result.getBooleanValue("ExistPaymentPassword");
				User.getInstance().setHasSetPwdForCashAccount(hasSetPwd);
				updateSetPwdText(hasSetPwd);

				double _giftCardAmt = result.getDoubleValue("GiftCardAmount");
				double _totalAmount = result.getDoubleValue("Remainingamount");
				double _specifiedAmount = result.getDoubleValue("SpecifiedAmount");
				double _universalAmount = result.getDoubleValue("UniversalAmount");
				backCashAmount = result.getDoubleValue("BackCashAmount");
				lockedAmount = result.getDoubleValue("LockedAmount");
				giftCardAmount = _giftCardAmt;
				updateAmountViews(backCashAmount, _universalAmount, _specifiedAmount, _giftCardAmt, _totalAmount,
						lockedAmount);

				cashAmountLoaded = true;
				hideProgressWhenAllLoaded();
			}

			break;

		case 11:
			// Marks the coupon as loaded no matter what the body holds.
			couponLoaded = true;
			hideProgressWhenAllLoaded();
			JSONObject bodyObject;
			try {
				bodyObject = result;
				bodyObject.getString("UsableValue");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		// Same credit handling as the Husky credits reply, but the loaded flag is set only after
		// the text has been put into the view.
		case 10:
			try {
				JSONObject js = result;
				String creditCount = js.getString("CreditCount");
				int value = 0;
				if (StringUtils.isNumeric(creditCount)) {
					value = Integer.parseInt(creditCount);
				}
				TextView integralCountView = (TextView) findViewById(R.id.tv_cash_integral_value);
				integralCountView.setText(creditCount);

				creditsLoaded = true;
				hideProgressWhenAllLoaded();

				User.getInstance().setCreditCount(value);

				int userLever = result.getIntValue("UserLever");
				User.getInstance().setUserLever(userLever);

			} catch (JSONException e) {
			}
			break;

		// Returns early when checkJSONResponse rejects the result. Otherwise each literal
		// placeholder from {0} to {6} in the server template is replaced in turn. Example:
		// "a={0}&c={3}" with card number 123 becomes "a=1&c=123".
		case 4: // 现金转赠
			if (!checkJSONResponse(obj, new Object[] { this, task })) {
				return;
			}

			JSONObject cashJs = (JSONObject) obj;
			cashTransferTemplate = cashJs.getString("AppValue");
			cardNo = User.getInstance().getCardNo() + "";
			// When the package lookup throws NameNotFoundException, the channel and version keep
			// whatever values they had before, which starts as empty strings.
			try {
				umengChannel = getPackageManager()
						.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString("UMENG_CHANNEL");
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (!AppUtils.isEmpty(cashTransferTemplate)) {
				cashTransferUrl = cashTransferTemplate.replace("{0}", 1 + "").replace("{1}", urlParam1)
						.replace("{2}", urlParam2).replace("{3}", cardNo).replace("{4}", umengChannel)
						.replace("{5}", platformCode).replace("{6}", versionName);
			}
			if (!AppUtils.isEmpty(cashTransferUrl)) {
				Intent intentCashTransfer = new Intent(this, WebViewActivity.class);
				intentCashTransfer.putExtra("title", getString(R.string.cash_transfer));
				intentCashTransfer.putExtra("url", cashTransferUrl);
				// Set before leaving so the balance is fetched again when this screen resumes
				// after the web page.
				needRefresh = true;
				startActivityForResult(intentCashTransfer, 0);
			}
			break;
		// Same flow as case 4, but using the to-phone template, parameters and title.
		case 6:
			if (!checkJSONResponse(obj, new Object[] { this, task })) {
				return;
			}
			JSONObject js = (JSONObject) obj;
			toPhoneTemplate = js.getString("AppValue");
			cardNo = User.getInstance().getCardNo() + "";
			try {
				umengChannel = getPackageManager()
						.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData
						.getString("UMENG_CHANNEL");
				versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			if (!AppUtils.isEmpty(toPhoneTemplate)) {
				toPhoneUrl = toPhoneTemplate.replace("{0}", 1 + "").replace("{1}", toPhoneParam1)
						.replace("{2}", toPhoneParam2).replace("{3}", cardNo).replace("{4}", umengChannel)
						.replace("{5}", platformCode).replace("{6}", versionName);
			}

			if (!AppUtils.isEmpty(toPhoneUrl)) {
				Intent intentCashTransfer = new Intent(this, WebViewActivity.class);
				intentCashTransfer.putExtra("title", getString(R.string.cash_tophone));
				intentCashTransfer.putExtra("url", toPhoneUrl);
				needRefresh = true;
				startActivityForResult(intentCashTransfer, 0);
			}
			break;

		// Same bonus handling as the Husky bonus reply, except that the raw task result is parsed
		// instead of the response text.
		case 8:
			HongbaoEntity hongbaoEntity = HongbaoUtils.parseHongbao(obj);
			bonusLoaded = true;
			hideProgressWhenAllLoaded();
			if (hongbaoEntity != null) {

				// 显示非激活红包数量
				int activaDotNum = 0;
				List<UnactiveBonusRecord> unactiveList = hongbaoEntity.getUnactiveBonusRecords();
				if (!AppUtils.isEmpty(unactiveList) && unactiveList.size() > 0) {
					int length = unactiveList.size();
					for (int i = 0; i < length; i++) {
						UnactiveBonusRecord unactiveBonus = unactiveList.get(i);
						if (unactiveBonus != null) {
							activaDotNum += unactiveBonus.getNum();
						}
					}
				}

				if (activaDotNum > 0) {
					hongbaoNumPoint.setVisibility(View.VISIBLE);
				} else {
					hongbaoNumPoint.setVisibility(View.GONE);
				}

				// 显示可激活金额
				commonBonusAmt = 0;
				hotelBonusAmt = 0;
				trainBonusAmt = 0;
				List<ActiveBonusRecord> activeList = hongbaoEntity.getActiveBonusRecords();
				if (!AppUtils.isEmpty(activeList) && activeList.size() > 0) {
					int length = activeList.size();
					for (int i = 0; i < length; i++) {
						ActiveBonusRecord activeBonus = activeList.get(i);
						if (activeBonus != null) {
							String rechargeType = activeBonus.getRechargeType();
								if (ActiveBonusRecord.RECHARGETYPE_COMMON.equals(rechargeType)) {
									commonBonusAmt = activeBonus.getAmountFee();
								}
							if (ActiveBonusRecord.RECHARGETYPE_HOTEL.equals(rechargeType)) {
								hotelBonusAmt = activeBonus.getAmountFee();
							}
							if (ActiveBonusRecord.RECHARGETYPE_TRAIN.equals(rechargeType)) {
								trainBonusAmt = activeBonus.getAmountFee();
							}
						}
					}
				}
				double r = commonBonusAmt + hotelBonusAmt + trainBonusAmt;
				if (r > 0) {
					hongbaoView.setVisibility(View.VISIBLE);
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * The progress bar shows at once. Credits are requested only when logged in, while the coupon
	 * value is always requested with whatever card number and token User holds. The balance and
	 * bonus requests are sent from onResume instead.
	 */
	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_cash_home);
		progressBar = (ProgressBar) findViewById(R.id.common_progressbar);
		progressBar.setVisibility(View.VISIBLE);

		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_wallet);
		findViewById(R.id.myelong_cash_home_con).setOnClickListener(this);
		findViewById(R.id.ll_myelong_cash).setOnClickListener(this);
		findViewById(R.id.myelong_cash_home_setpwd_con).setOnClickListener(this);
		findViewById(R.id.ll_home_use_car).setOnClickListener(this);
		hongbaoView = findViewById(R.id.myelong_cash_home_hongbao);
		hongbaoView.setOnClickListener(this);
		findViewById(R.id.myelong_cash_sun).setOnClickListener(sunClickListener);

		totalCashView = (TextView) findViewById(R.id.myelong_cash_home_totalCashAmount);
		backCashView = (TextView) findViewById(R.id.myelong_cash_home_backCashAmount);
		specifiedAmountView = (TextView) findViewById(R.id.myelong_cash_home_specifiedAmount);
		giftCardAmountView = (TextView) findViewById(R.id.myelong_cash_home_giftCardAmount);
		hongbaoAmtPoint = findViewById(R.id.myelong_cash_hongbao_amt_point);
		hongbaoNumPoint = findViewById(R.id.myelong_cash_hongbao_num_point);

		User loginUser = User.getInstance();
		if (loginUser.isLogin()) {
			GetUseableCreditsReq creditsReq = new GetUseableCreditsReq(loginUser.getCardNo(),
					loginUser.getSessionToken());
			creditsReq.setBeanClass(3, StringResponse.class);
			// The Husky key passed here is the value onRequestResult switches on to route the
			// reply.
			sendRequest(creditsReq, Husky.myelong_getUseablecredits);
		}

		// 获取优惠券金额
		User couponUser = User.getInstance();
		GetCouponValueReq couponReq = new GetCouponValueReq(couponUser.getCardNo(), couponUser.getSessionToken());
		couponReq.setBeanClass(3, StringResponse.class);
		sendRequest(couponReq, Husky.myelong_getCouponValue);

	}

	/**
	 * Returns the total without the locked part and the locked amount as two separate extras, with
	 * RESULT_OK set before the base class closes the screen.
	 */
	@Override
	public final void back() {
		Intent i = new Intent();
		i.putExtra("totalAmount", totalAmount);
		i.putExtra("LockedAmount", lockedAmountInt);
		setResult(RESULT_OK, i);
		super.back();
	}

	/**
	 * The bundle's extras are copied onto the intent for the target screen.
	 */
	private void openActivity(Class<?> activityClass, Bundle bundle) {
		startActivity(new Intent(this, activityClass).putExtras(bundle));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myelong_cash_home_con:// 账户余额
			// Returning from the account detail screen does not reload the data. The
			// amount-changed dot is hidden and its stored flag reset, so onResume will not show it
			// again.
			needRefresh = false;
			Bundle accountBundle = new Bundle();
			accountBundle.putLong("totalAmount", totalAmount);
			openActivity(MyElongAccountDetailActivity.class, accountBundle);
			hongbaoAmtPoint.setVisibility(View.GONE);
			HongbaoUtils.resetActivedAmtChange(this);
			break;
		case R.id.myelong_cash_home_setpwd_con:// 设置密码
			needRefresh = true;
			Bundle bundle = new Bundle();
			bundle.putBoolean("isFromSetPwd", true);
			openActivity(MyElongCashSetPwdActivity.class, bundle);
			break;
		case R.id.myelong_cash_home_hongbao:// 红包充值
			// With a payment password set, this opens the recharge screen on tab 0 with the bonus
			// amounts. Without one, it opens the set-password screen and passes isFromSetPwd as
			// false, since that value is the unset password state.
			boolean resetToActivity = false;
			if (User.getInstance().isHasSetPwdForCashAccount()) {
				resetToActivity = true;
			} else {
				resetToActivity = false;

				needRefresh = true;
				Bundle setPwdBundle = new Bundle();
				setPwdBundle.putBoolean("isFromSetPwd", User.getInstance().isHasSetPwdForCashAccount());
				openActivity(MyElongCashSetPwdActivity.class, setPwdBundle);
			}

			if (resetToActivity) {
				if (User.getInstance().isHasSetPwdForCashAccount()) {
					needRefresh = true;
					Intent intent = new Intent(this, MyElongCashRechargeActivity.class);
					intent.putExtra("tabtype", 0);
					intent.putExtra("activatedCommonBonusAmt", giftCardAmount);
					// The hotel and train amounts come from the last bonus scan, and both are 0 if
					// no bonus reply has arrived yet.
					intent.putExtra("activatedHotelBonusAmt", hotelBonusAmt);
					intent.putExtra("activatedTrainBonusAmt", trainBonusAmt);
					startActivity(intent);
				} else if (!User.getInstance().isHasSetPwdForCashAccount()) {
					needRefresh = true;
					Bundle setPwdBundle = new Bundle();
					setPwdBundle.putBoolean("isFromSetPwd", User.getInstance().isHasSetPwdForCashAccount());
					openActivity(MyElongCashSetPwdActivity.class, setPwdBundle);
				}
			}
			break;

		case R.id.ll_myelong_cash:
			//现金账户提现
			needRefresh = true;
		// Both the set-password screen and the extract screen receive the cash-back and locked
		// amounts, so the flow can carry on after a password is set.
		if (!User.getInstance().isHasSetPwdForCashAccount()) {
				Bundle iBundle = new Bundle();
				iBundle.putBoolean("isFromCashRecharge", true);
				iBundle.putDouble("backcash", backCashAmount);
				iBundle.putDouble("lockcash", lockedAmount);
				openActivity(MyElongCashSetPwdActivity.class, iBundle);
			} else {
				Intent intent = new Intent(this, MyElongCashExtractActivity.class);
				intent.putExtra("backcash", backCashAmount);
				intent.putExtra("lockcash", lockedAmount);
				startActivity(intent);
			}
			break;
		case R.id.ll_home_use_car:
			needRefresh = true;
			// Without a payment password the user is sent to set one first, with isFromGiftCard
			// marking where they came from.
			if (!User.getInstance().isHasSetPwdForCashAccount()) {
				Bundle mBundle = new Bundle();
				mBundle.putBoolean("isFromGiftCard", true);
				openActivity(MyElongCashSetPwdActivity.class, mBundle);
			}else {
				Intent intent = new Intent(this, MyElongGiftCardActivity.class);
				startActivity(intent);
			}
			
			break;
		case R.id.common_head_back:
			back();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Checked by onTaskResult to ignore late task results.
		destroyed = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Cleared because onSaveInstanceState sets it; otherwise task results after returning to
		// this screen would still be dropped.
		destroyed = false;
		if (needRefresh) {
			User singleUser = User.getInstance();
			if (singleUser != null) {
				updateSetPwdText(singleUser.isHasSetPwdForCashAccount());
				if (singleUser.isLogin()) {
					CashAmountByBizTypeReq cashReq = new CashAmountByBizTypeReq(singleUser.getCardNo(),
							singleUser.getSessionToken(), 0);
					cashReq.setBeanClass(3, StringResponse.class);
					sendRequest(cashReq, Husky.myelong_cashAmountByBizType);
				}

				// Bonus eligibility is requested even when logged out, using card number 0L. It
				// runs in the background queue with its dialog hidden.
				CheckEligibleForBonusReq mReq = new CheckEligibleForBonusReq(
						User.getInstance().isLogin() ? User.getInstance().getCardNo() : 0L, 0);
				mReq.setDialogTag(RequestOption.DIALOG_HIDE);
				mReq.setQueneLev(RequestOption.QUEUE_LEVEL_BACKGROUND);
				mReq.setDialogTag(RequestOption.DIALOG_HIDE);
				mReq.setBeanClass(3, StringResponse.class);
				sendRequest(mReq, Husky.myelong_checkEligibleForBonus);

				// The amount-changed dot follows a flag kept in shared preferences, and the
				// account-balance click resets that flag.
				if (getSharedPreferences(HongbaoUtils.FILENAME, MODE_PRIVATE).getBoolean(HongbaoUtils.ACTIVEDAMTCHANGE, false)) {
					hongbaoAmtPoint.setVisibility(View.VISIBLE);
				} else {
					hongbaoAmtPoint.setVisibility(View.GONE);
				}
			}
			// Cleared so that plain resumes, such as after the account detail screen, do not fetch
			// again.
			needRefresh = false;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// From here until the next onResume, onTaskResult ignores results, which keeps late
		// callbacks from touching views after the state has been saved.
		destroyed = true;
	}

	/**
	 * Both are assigned in initContentView and then shown or hidden by the bonus handlers,
	 * onResume and the account-balance click.
	 */
	private View hongbaoAmtPoint, hongbaoNumPoint;
}
