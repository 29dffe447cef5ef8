/*
 * Lets a logged-in user recharge a gift card. A captcha image is requested as soon as the views
 * are built. The submit button checks the card number, password and captcha text, AES-encrypts the
 * first two and sends them with the user's own card number, password and session token. Replies
 * arrive through onRequestResult, keyed by the request's Husky value, or through onTaskResult,
 * keyed by a numeric task id, which also handles bonus totals and a paged bonus record list. The
 * stopped flag makes onTaskResult drop results that arrive between a state save or destroy and the
 * next resume.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.velralio.adapter.BonusRecordAdapter;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.NewGiftCardRechargeReq;
import com.velralio.bean.RechargeVCodeReq;
import com.velralio.entity.ActiveBonusRecord;
import com.velralio.entity.BonusRecord;
import com.velralio.entity.BonusRecordsEntity;
import com.velralio.entity.HongbaoEntity;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.ui.SuperListView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值礼品卡
 */
public class MyElongGiftCardActivity extends BaseVolleyActivity<IResponse> {
	private static final int[] TAB_TITLES = { R.string.hongbao, R.string.gift_card };

	private View rechargeContainer;

	private ImageView authImageView;

	private TextView authImageAlterView;

	private SuperListView bonusListView;
	private View noHongbaoView;

	private BonusRecordAdapter bonusAdapter;

	private View bonusEntryView, bonusLinkView;
	/**
	 * 1-based page of bonus records to fetch next; it only advances after a full page of pageSize
	 * records arrives.
	 */
	private int pageIndex = 1;
	private int pageSize = 10;
	private ArrayList<BonusRecord> bonusRecordList;
	/**
	 * The three amounts are filled from the active bonus records in task 4 and passed as extras
	 * when the bonus entry is tapped.
	 */
	private double commonBonusAmount;
	private double hotelBonusAmount;
	private double trainBonusAmount;

	// true once the activity state is saved or destroyed; task results are ignored then
	private boolean stopped;
	/**
	 * Set to true once any non-empty bonus page arrives.
	 */
	private boolean hasBonusRecords;

	@Override
	protected void initViews() {
		// The header OK button is hidden because this screen submits through its own button. The
		// captcha request goes out last, after the image views it updates have been found.
		setContentView(R.layout.myelong_cash_giftcard);
		View okView = (View) this.findViewById(R.id.common_head_ok);
		okView.setVisibility(View.GONE);
		this.setHeader(R.string.personal_center_my_cash_giftcard);
		rechargeContainer = findViewById(R.id.myelong_cash_recharge_con);
		authImageView = (ImageView) findViewById(R.id.myelong_cash_recharge_authImg);
		authImageView.setOnClickListener(this);
		authImageAlterView = (TextView) findViewById(R.id.myelong_cash_recharge_authImg_alter);
		authImageAlterView.setOnClickListener(this);
		findViewById(R.id.myelong_cash_recharge_submit).setOnClickListener(this);
		requestRechargeVCode();
		noHongbaoView = findViewById(R.id.no_hongbao_alter);
	}
	/**
	 * Fetches a fresh captcha image URL for the current user. The reply is handled under
	 * myelong_getRechargeVCode in onRequestResult or as task 1 in onTaskResult. Both the image and
	 * its fallback text call this again on tap.
	 */
	final void requestRechargeVCode() {
		RechargeVCodeReq req = new RechargeVCodeReq(User.getInstance().getCardNo(), User.getInstance().getPassword(),
				User.getInstance().getSessionToken());
		req.setBeanClass(3, StringResponse.class);
		req.setDialogTag(RequestOption.DIALOG_SHOW);
		req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
		sendRequest(req, Husky.myelong_getRechargeVCode);
	}

	@Override
	public void onClick(View v) {
		// 点击充值验证码或更换
		switch (v.getId()) {
		case R.id.myelong_cash_recharge_authImg:
		case R.id.myelong_cash_recharge_authImg_alter:
			requestRechargeVCode();
			break;
		// 提交充值
		case R.id.myelong_cash_recharge_submit:
			EditText cardNumView = (EditText) findViewById(R.id.myelong_cash_recharge_cardNum);
			EditText pwdView = (EditText) findViewById(R.id.myelong_cash_recharge_pwd);
			EditText authCodeView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
			String cardNum = cardNumView.getText().toString();
			String password = pwdView.getText().toString();
			String code = authCodeView.getText().toString();
			// The checks run in screen order and stop at the first empty field, so only one
			// message shows per tap.
			if (AppUtils.isEmpty(cardNum)) {
				AppUtils.showMessage(this, null, "请填写礼品卡");
				return;
			}
			if (AppUtils.isEmpty(password)) {
				AppUtils.showMessage(this, null, "请填写密码");
				return;
			}
			if (AppUtils.isEmpty(code)) {
				AppUtils.showMessage(this, null, "请填写图形验证码");
				return;
			}
			// Only the gift card number and password are encrypted; the captcha text is sent as
			// typed.
			String encryptedCardNum = AppUtils.aesEncryptDefault(cardNum);
			String encryptedPass = AppUtils.aesEncryptDefault(password);
			NewGiftCardRechargeReq req = new NewGiftCardRechargeReq(User.getInstance().getPassword(), User
					.getInstance().getCardNo(), User.getInstance().getSessionToken(), encryptedCardNum, encryptedPass, code);
			req.setBeanClass(3, StringResponse.class);
			req.setDialogTag(RequestOption.DIALOG_SHOW);
			req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
			sendRequest(req, Husky.myelong_newGiftCardRecharge);
			break;
		case R.id.common_head_back:
			this.back();
			break;
		// Opens the bonus instructions with whatever amounts task 4 last stored, which are all 0
		// before that reply arrives.
		case R.id.gotoHotelCon:
			Intent i = new Intent(this, HongbaoInstructionActivity.class);
			i.putExtra("comeFrom", 1);
			i.putExtra("activatedCommonBonusAmt", commonBonusAmount);
			i.putExtra("activatedHotelBonusAmt", hotelBonusAmount);
			i.putExtra("activatedTrainBonusAmt", trainBonusAmount);
			startActivity(i);
			break;
		default:
			break;
		}
	}

	@Override
	public void onTaskResult(BaseAsyncTask task, Object result) {
		// Results that land after onSaveInstanceState or onDestroy are discarded until onResume
		// clears the flag.
		if (stopped) {
			return;
		}
		if (!checkJSONResponse(result)) {
			switch (task.getId()) {
			// A rejected recharge clears the typed captcha and loads a new image so the next
			// attempt has a fresh code.
			case 2:
				// 刷新图形验证码
				EditText authCodeView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
				authCodeView.setText("");
				requestRechargeVCode();
				break;
			default:
				break;
			}
		} else {
			JSONObject json = (JSONObject) result;
			switch (task.getId()) {
			// 查询红包数目
			case 4:
				HongbaoEntity fRes = com.velralio.utils.HongbaoUtils.parseHongbao(result);
				if (fRes != null) {
					// Amounts are reset first so a type missing from this reply does not keep an
					// older value.
					commonBonusAmount = 0;
					hotelBonusAmount = 0;
					trainBonusAmount = 0;
					List<ActiveBonusRecord> records = fRes.getActiveBonusRecords();
					if (!AppUtils.isEmpty(records) && records.size() > 0) {
						int size = records.size();
						for (int i = 0; i < size; i++) {
							ActiveBonusRecord record = records.get(i);
							if (record != null) {
								String type = record.getRechargeType();
								// Plain assignment, not a sum: if two records share a type, the
								// later one in the list wins. For example common 20 then common 5
								// leaves commonBonusAmount at 5.
								if (ActiveBonusRecord.RECHARGETYPE_COMMON.equals(type)) {
									commonBonusAmount = record.getAmountFee();
								}
								if (ActiveBonusRecord.RECHARGETYPE_HOTEL.equals(type)) {
									hotelBonusAmount = record.getAmountFee();
								}
								if (ActiveBonusRecord.RECHARGETYPE_TRAIN.equals(type)) {
									trainBonusAmount = record.getAmountFee();
								}
							}
						}
					}
					// The entry and link show when any type has a positive amount. For example
					// common 0, hotel 15, train 0 gives 15 > 0, so both are visible.
					if (commonBonusAmount + hotelBonusAmount + trainBonusAmount > 0) {
						bonusEntryView.setVisibility(View.VISIBLE);
						bonusLinkView.setVisibility(View.VISIBLE);
					} else {
						bonusEntryView.setVisibility(View.GONE);
						bonusLinkView.setVisibility(View.GONE);
					}
				}
				break;
			// 刷新充值验证码
			case 1:
				String url = json.getString("Url");
				// With no URL the fallback text replaces the image, and tapping it requests a new
				// captcha.
				if (AppUtils.isEmpty(url)) {
					authImageAlterView.setVisibility(View.VISIBLE);
					authImageView.setVisibility(View.GONE);
				} else {
					authImageAlterView.setVisibility(View.GONE);
					authImageView.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(url, authImageView);
				}
				break;
			// 充值
			case 2:
				// Only a Result of exactly 1 counts as success; any other value shows the retry
				// dialog.
				if (json.getIntValue("Result") == 1) {
					AppUtils.showDialog(this, getString(R.string.cash_recharge_success),
							getString(R.string.cash_recharge_success_info), new GiftCardFinishListener(this));
				} else {
					AppUtils.showDialog(this, null, "充值失败，请重试", new GiftCardReloadListener(this));
				}
				break;
			case 3:
				BonusRecordsEntity records = JSON.parseObject(result.toString(), BonusRecordsEntity.class);
				List<BonusRecord> hongbaoList = records.getBonusRecords();
				if (hongbaoList == null || hongbaoList.size() == 0) {
					// An empty reply only switches to the "no bonus" view on the first page. On
					// later pages it simply means the list has ended.
					if (pageIndex == 1) {
						bonusListView.setVisibility(View.GONE);
						noHongbaoView.setVisibility(View.VISIBLE);
					}
					return;
				}
				hasBonusRecords = true;
				bonusListView.setVisibility(View.VISIBLE);
				noHongbaoView.setVisibility(View.GONE);
				int size = hongbaoList.size();
				// Page 1 is a refresh, so the old records are cleared. Later pages are appended,
				// as signalled by the second argument to updateRecords.
				if (pageIndex == 1) {
					bonusListView.onRefreshComplete();
					bonusRecordList.clear();
				} else {
					bonusListView.onLoadMoreFinished();
				}
				bonusAdapter.updateRecords(hongbaoList, pageIndex != 1);
				// a short page means there is nothing more to load
				if (size < pageSize) {
					bonusListView.hideFooter();
				} else {
					// For example, with pageSize 10, a first page of 10 records moves pageIndex to
					// 2, while a page of 7 hides the footer and leaves pageIndex unchanged.
					pageIndex++;
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onRequestResult(NetCall call, boolean success, IResponse response) {
		super.onRequestResult(call, success, response);
		JSONObject json = null;

		if (response instanceof StringResponse) {
			// Only string responses are parsed. handleResponse gets the first look at the JSON,
			// and when it returns true the switch below is skipped.
			json = JSONObject.parseObject(((StringResponse) response).getRespContent());
			if (handleResponse(call, json)) {
				// After handleResponse has dealt with a recharge reply, the captcha field is
				// cleared and a new image requested, matching the task 2 path in onTaskResult.
				if (call.getOption().getHusky() == Husky.myelong_newGiftCardRecharge) {
					EditText authCodeView = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
					authCodeView.setText("");
					requestRechargeVCode();
				}
				return;
			}
		}
		// Dispatches on which request this reply belongs to, so each Husky value maps to one
		// branch.
		switch (call.getOption().getHusky()) {
		case myelong_newGiftCardRecharge: {
			int result = json.getIntValue("Result");
			if (result == 1) {
				AppUtils.showDialog(this, getString(R.string.cash_recharge_success),
						getString(R.string.cash_recharge_success_info), new GiftCardCloseListener(this));
			} else {
				AppUtils.showDialog(this, null, "充值失败，请重试", new GiftCardDialogListener(this));
			}
			break;
		}
		case myelong_getRechargeVCode: {
			String url = json.getString("Url");
			if (AppUtils.isEmpty(url)) {
				authImageAlterView.setVisibility(View.VISIBLE);
				authImageView.setVisibility(View.GONE);
			} else {
				authImageAlterView.setVisibility(View.GONE);
				authImageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, authImageView);
			}
			break;
		}
		default:
			break;
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Marks the activity so onTaskResult ignores late results once its state has been saved.
		stopped = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopped = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enables result handling each time the activity returns to the foreground.
		stopped = false;
	}

}
