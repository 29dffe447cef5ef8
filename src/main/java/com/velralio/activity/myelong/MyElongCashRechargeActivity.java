/*
 * Shows a member's bonus (red packet) records in a paged list, filtered by a valid/expired tab and
 * by three business sub-tabs, and lets the member recharge a gift card after typing an image
 * verification code. initData reads the activated amounts and the tab type from the launching
 * intent. initContentView builds the views, asks for the first page of records and, unless the
 * global AppConfig.isFirstRun flag is already true, asks the server whether the member is
 * verified. Replies arrive through onRequestResult, keyed by Husky request kind, or through
 * onTaskResult, keyed by numeric task id; both write the same fields and return early while
 * paused. A first-time flag and the last-seen phone number persist in this activity's private
 * preferences.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.TabView;
import com.velralio.activity.others.WebViewActivity;
import com.velralio.adapter.BonusRecordAdapter;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.GetBonusRecordsReq;
import com.velralio.bean.req.GetRechargeVCodeReq;
import com.velralio.bean.req.GiftCardRechargeReq;
import com.velralio.bean.req.IsMemberVerifiedReq;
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
import com.velralio.utils.HongbaoUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for every view registered with this, and as the TabView listener, so
 * onClick and onTabSelected share the adapter filter state.
 */
public class MyElongCashRechargeActivity extends BaseVolleyActivity<IResponse> implements TabView.OnTabSelectedListener {

	private static final int[] tabTitleIds = { R.string.hongbao, R.string.gift_card };
	/**
	 * Titles for the top TabView; onTabSelected treats index 0 as valid bonuses and any other
	 * index as expired ones.
	 */
	private static final int[] tabStatusIds = { R.string.hongbao_iseffective, R.string.hongbao_not_iseffective };
	/**
	 * Set in onDestroy and onSaveInstanceState and cleared in onResume; both result callbacks
	 * return at once while it is true, so late replies do not touch the views.
	 */
	private boolean paused;

	/**
	 * Opened in WebViewActivity when the bottom guide is tapped while AppConfig.isFirstRun is
	 * true.
	 */
	private String hongbaoHelpUrl = "http://mp.travel.example/Content/html/TrainHelper/hongbao.html";
	/**
	 * Empty-state texts for emptyText: the first is used on the valid tab, the second on the
	 * expired tab.
	 */
	private String noAvailableMsg = "亲，暂时没有可用的红包~";
	private String noExpiredMsg = "亲，没有过期的红包~";

	SuperListView recordList;
	/**
	 * Backing list handed to bonusAdapter; created only once in initContentView, and
	 * showBonusRecords clears it when page 1 arrives.
	 */
	private ArrayList records;
	public TextView tabAllText;
	public TextView tabHotelText;
	public TextView tabTrainText;
	public TextView bonusCountText;
	public TextView emptyText;
	public TextView guideText;

	private BonusRecordAdapter bonusAdapter;

	private RelativeLayout activeBonusLayout;
	private View emptyView;
	private View activeBonusView;
	/**
	 * Size of the most recently received page, not a running total; it is also the count shown in
	 * the header.
	 */
	private int recordCount;
	/**
	 * Becomes true once a non-empty page arrives, so a rebuilt content view does not request
	 * records again.
	 */
	private boolean hasRecords;
	private boolean isVerifiedMember;

	private Button activeButton;

	/**
	 * Phone number stored at the last visit; a mismatch with the current user's number resets the
	 * first-time flag.
	 */
	private String mobileNo;

	/**
	 * 0 means the valid tab and anything else the expired tab; the sub-tab clicks read it to
	 * choose validOnly and the empty message.
	 */
	private int tabType = 0;

	/**
	 * Whether an unverified member should be sent to activation automatically; it is persisted
	 * under "is_first_time" by saveFirstTimeFlag.
	 */
	private boolean firstTime = true;

	private volatile boolean refreshNeeded = false;

	private ImageView authImage;

	/**
	 * True once verification status is known: the server answered, activation returned OK, or the
	 * global flag was already true. updateGuideText does nothing until then.
	 */
	private volatile boolean verifyChecked = false;

	private TextView authImageAlter;

	private TabView tabView;

	/**
	 * One-based page number for the next records request; showBonusRecords advances it after a
	 * full page, and page 1 means refresh rather than append.
	 */
	private int pageIndex = 1;

	/**
	 * A page shorter than this is taken as the last page and hides the load-more footer.
	 */
	private int pageSize = 100;

	/**
	 * Start with the intent extras, and task 4 resets and recomputes them; only commonBonusAmt
	 * appears in the header, truncated to an int.
	 */
	private double commonBonusAmt;
	private double hotelBonusAmt;
	private double trainBonusAmt;

	@Override
	protected final void initData(Bundle paramBundle) {
		super.initData(paramBundle);
		commonBonusAmt = getIntent().getDoubleExtra("activatedCommonBonusAmt", 0);
		hotelBonusAmt = getIntent().getDoubleExtra("activatedHotelBonusAmt", 0);
		trainBonusAmt = getIntent().getDoubleExtra("activatedTrainBonusAmt", 0);

		tabType = getIntent().getIntExtra("tabtype", 0);

	}

	@Override
	public final void onRequestResult(NetCall<IResponse> call, boolean resultCode, IResponse paramIResponse) {
		super.onRequestResult(call, resultCode, paramIResponse);
		if (paused) {
			return;
		}

		// The cast holds because every request sent from this class is built with setBeanClass(3,
		// StringResponse.class).
		String response = ((StringResponse) paramIResponse).getRespContent();
		JSONObject json = JSON.parseObject(response);
		Husky husky = call.getOption().getHusky();
		if (json != null && !handleResponse(call, json)) {
			switch (husky) {
			case myelong_getRechargeVCode:
				// An empty Url shows the alternative text view instead of the image; onClick
				// treats taps on either one as a request for a new code.
				String url = json.getString("Url");
				if (AppUtils.isEmpty(url)) {
					authImageAlter.setVisibility(View.VISIBLE);
					authImage.setVisibility(View.GONE);
				} else {
					authImageAlter.setVisibility(View.GONE);
					authImage.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(url, authImage);
				}
				break;
			case myelong_newGiftCardRecharge:
				// fastjson's getIntValue yields 0 for a missing key, so anything but an explicit 1
				// shows the failure dialog with the retry listener.
				int result = json.getIntValue("Result");
				if (result == 1) {
					AppUtils.showDialog(MyElongCashRechargeActivity.this,
							getString(R.string.cash_recharge_success), getString(R.string.cash_recharge_success_info),
							new CashRechargeFinishListener(this));
				} else {
					AppUtils.showDialog(MyElongCashRechargeActivity.this, null, "没有充值成功",
							new CashRechargeRetryListener(this));
				}
				break;
			case myelong_getBonusRecords:
				showBonusRecords(json);
				break;
			case myelong_isMemberVerified:
				isVerifiedMember = json.getBooleanValue("IsVerifiedMember");
				// AppConfig.isFirstRun is overwritten with the verified flag. updateGuideText, the
				// guide click and initLayout all read it as "member is verified", so this
				// assignment must stay in step with isVerifiedMember.
				AppConfig.isFirstRun = isVerifiedMember;
				if (isVerifiedMember) {
					activeBonusLayout.setVisibility(View.GONE);

				} else {
					activeBonusLayout.setVisibility(View.VISIBLE);
					// Runs only while the persisted flag is true; clearing and saving it means
					// later unverified visits on the same phone number do not reopen activation.
					if (firstTime) {
						openActiveHongbao();

						firstTime = false;
						saveFirstTimeFlag();
					}
				}
				// verifyChecked must be set before updateGuideText, because that method changes
				// the guide only once verification has been checked.
				verifyChecked = true;
				updateGuideText();
				break;
			default:
				break;
			}
		} else {
			// After a failed recharge, the typed image code is cleared and a fresh image requested
			// so the member can enter a new code.
			if (husky == Husky.myelong_newGiftCardRecharge) {
				EditText imageCheckCodeTxt = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
				imageCheckCodeTxt.setText("");
				requestRechargeVCode();
			}
		}

	}

	/**
	 * Takes Object so both result paths can pass their JSON; it serialises with toString and binds
	 * the text to BonusRecordsEntity. A non-empty page updates the list and header. An empty page
	 * changes the views only when it is page 1, so earlier pages stay shown after an empty later
	 * page.
	 */
	private void showBonusRecords(Object respObj) {

		// 计算红包个数
		String jsonData = respObj.toString();
		BonusRecordsEntity bonusRecords = JSON.parseObject(jsonData, BonusRecordsEntity.class);
		List<BonusRecord> records = bonusRecords.getBonusRecords();

		if (records != null && records.size() != 0) {

			hasRecords = true;

			recordList.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);

			recordCount = records.size();

			// Page 1 ends the pull-to-refresh and empties the backing list before the adapter gets
			// the records with append set to false; later pages end the load-more and append.
			if (pageIndex == 1) {
				recordList.onRefreshComplete();
				this.records.clear();
			} else {
				recordList.onLoadMoreFinished();
			}
			bonusAdapter.updateRecords(records, pageIndex != 1);

			// Example: a page of 37 records is under 100, so the footer is hidden and pageIndex
			// stays put; a full page of 100 moves pageIndex from 1 to 2 for the next load-more.
			if (recordCount < pageSize) {// 加载更多按钮消失
				recordList.hideFooter();
			} else {
				pageIndex++;
			}

			// 设置红包个数
			String countStr = "共" + recordCount + "个红包，可用总金额￥" + (int) commonBonusAmt;
			SpannableString spanString = new SpannableString(countStr);
			RelativeSizeSpan span1 = new RelativeSizeSpan(1.2f);
			RelativeSizeSpan span2 = new RelativeSizeSpan(1.2f);
			spanString.setSpan(span1, 1, String.valueOf(recordCount).length() + 1, spanString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(span2, countStr.indexOf("￥"), countStr.length(), spanString.SPAN_EXCLUSIVE_EXCLUSIVE);
			bonusCountText.setText(spanString);
			refreshNeeded = true;

			updateGuideText();

			emptyText.setVisibility(View.GONE);

			return;
		}

		// Only the first page switches to the empty view and the fixed zero header.
		if (pageIndex == 1) {
			recordList.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);

			emptyText.setVisibility(View.VISIBLE);
			SpannableString spanString = new SpannableString("共0个红包，金额￥0");
			SpannableStringBuilder builder = new SpannableStringBuilder();
			RelativeSizeSpan span1 = new RelativeSizeSpan(1.2f);
			RelativeSizeSpan span2 = new RelativeSizeSpan(1.2f);
			spanString.setSpan(span1, 1, 1, spanString.SPAN_EXCLUSIVE_EXCLUSIVE);
			spanString.setSpan(span2, "共0个红包，金额￥0".indexOf("￥"), "共0个红包，金额￥0".length(),
					spanString.SPAN_EXCLUSIVE_EXCLUSIVE);

			bonusCountText.setText(spanString);
		}

	}

	@Override
	public void onClick(View paramView) {
		if (isWindowLocked()) {
			return;
		}
		switch (paramView.getId()) {
		case R.id.common_head_back:
			back();
			break;
		case R.id.personal_setting: // 红包明细

			Intent intent = new Intent(this, MyElongHongBaoDetailActivity.class);
			startActivity(intent);
			break;
		// Tapping either the image or its text alternative asks for a new image code.
		case R.id.myelong_cash_recharge_authImg:
		case R.id.myelong_cash_recharge_authImg_alter:
			requestRechargeVCode();
			break;
		case R.id.myelong_cash_recharge_submit:

			EditText giftCardNumTxt = (EditText) findViewById(R.id.myelong_cash_recharge_cardNum);
			EditText giftCardPwdTxt = (EditText) findViewById(R.id.myelong_cash_recharge_pwd);
			EditText imageCheckCodeTxt = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);

			String giftCardNum = giftCardNumTxt.getText().toString();
			String giftCardPwd = giftCardPwdTxt.getText().toString();
			String imageCheckCode = imageCheckCodeTxt.getText().toString();

			// Checks card number, password and image code in that order; the first empty field
			// shows a message and nothing is sent.
			if (AppUtils.isEmpty(giftCardNum)) {
				AppUtils.showMessage(this, null, "请填写礼品卡");
				return;
			} else if (AppUtils.isEmpty(giftCardPwd)) {
				AppUtils.showMessage(this, null, "请填写密码");
				return;
			} else if (AppUtils.isEmpty(imageCheckCode)) {
				AppUtils.showMessage(this, null, "请填写图形验证码");
				return;
			}

			try {
				User mUser = User.getInstance();

				GiftCardRechargeReq giftCardRechargeReq = new GiftCardRechargeReq();
				// The member's own card number and password come from the User singleton, with the
				// card number in both CardNo and MemberCardNo. The gift card number and password
				// go through aesEncryptDefault, and the image code is sent as typed.
				giftCardRechargeReq.Pwd = mUser.getPassword();
				giftCardRechargeReq.CardNo = mUser.getCardNo();
				giftCardRechargeReq.MemberCardNo = mUser.getCardNo();
				giftCardRechargeReq.GiftCardNo = AppUtils.aesEncryptDefault(giftCardNum);
				giftCardRechargeReq.GiftCardPwd = AppUtils.aesEncryptDefault(giftCardPwd);
				giftCardRechargeReq.GraphCode = imageCheckCode;
				giftCardRechargeReq.setBeanClass(3, StringResponse.class);
				giftCardRechargeReq.setDialogTag(RequestOption.DIALOG_SHOW);
				sendRequest(giftCardRechargeReq, Husky.myelong_newGiftCardRecharge);
			} catch (JSONException e1) {
			}
			break;

		// Each of the three sub-tabs does the same: sets validOnly from tabType, resets
		// visibleCount, highlights its own label, uses that label's displayed text as
		// businessFilter, refreshes and scrolls to the top.
		case R.id.tv_tab_all:

			if (tabType == 0) {
				bonusAdapter.validOnly = true;
				emptyText.setText(noAvailableMsg);
			} else {
				emptyText.setText(noExpiredMsg);
				bonusAdapter.validOnly = false;
			}
			bonusAdapter.visibleCount = 0;
			tabAllText.setTextColor(getResources().getColor(R.color.sea_red));
			tabHotelText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			tabTrainText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			bonusAdapter.businessFilter = tabAllText.getText().toString();
			bonusAdapter.notifyDataSetChanged();
			recordList.setSelection(0);
			break;
		case R.id.tv_tab_hotel:
			if (tabType == 0) {
				bonusAdapter.validOnly = true;
				emptyText.setText(noAvailableMsg);
			} else {
				emptyText.setText(noExpiredMsg);
				bonusAdapter.validOnly = false;
			}
			bonusAdapter.visibleCount = 0;
			tabHotelText.setTextColor(getResources().getColor(R.color.sea_red));
			tabAllText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			tabTrainText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			bonusAdapter.businessFilter = tabHotelText.getText().toString();
			bonusAdapter.notifyDataSetChanged();
			recordList.setSelection(0);
			break;
		case R.id.tv_tab_train:
			if (tabType == 0) {
				bonusAdapter.validOnly = true;
				emptyText.setText(noAvailableMsg);
			} else {
				emptyText.setText(noExpiredMsg);
				bonusAdapter.validOnly = false;
			}
			bonusAdapter.visibleCount = 0;
			tabTrainText.setTextColor(getResources().getColor(R.color.sea_red));
			tabAllText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			tabHotelText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
			bonusAdapter.businessFilter = tabTrainText.getText().toString();
			bonusAdapter.notifyDataSetChanged();
			recordList.setSelection(0);
			break;
		case R.id.btn_hongbao_active:
			openActiveHongbao();
			break;
		// AppConfig.isFirstRun false means unverified, so the guide opens activation; when true it
		// opens the help page.
		case R.id.hotel_hongbaolist_bottom_guideid:
			if (!AppConfig.isFirstRun) {
				openActiveHongbao();

			} else {
				Intent in = new Intent(this, WebViewActivity.class);
				in.putExtra("url", hongbaoHelpUrl);
				in.putExtra("title", "使用说明");
				startActivity(in);
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Marks the activity paused so replies that arrive after destruction are ignored.
		paused = true;
	}

	@Override
	protected void onResume() {
		super.onResume();
		paused = false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Results are dropped from the time state is saved until onResume clears the flag.
		paused = true;
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		if (paused || result == null) {
			return;
		}

		if (!checkJSONResponse(result)) {
			switch (task.getId()) {
			case 2:
				EditText imageCheckCodeTxt = (EditText) findViewById(R.id.myelong_cash_recharge_authCode);
				imageCheckCodeTxt.setText("");
				requestRechargeVCode();
				break;
			}
			return;
		}

		JSONObject json = (JSONObject) result;
		switch (task.getId()) {
		case 1:
			String url = json.getString("Url");
			if (AppUtils.isEmpty(url)) {
				authImageAlter.setVisibility(View.VISIBLE);
				authImage.setVisibility(View.GONE);
			} else {
				authImageAlter.setVisibility(View.GONE);
				authImage.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(url, authImage);
			}
			break;
		case 2:
			int result2 = json.getIntValue("Result");
			if (result2 == 1) {
				// Unlike onRequestResult, this path uses the cancel and reload listeners for the
				// success and failure dialogs.
				AppUtils.showDialog(MyElongCashRechargeActivity.this,
						getString(R.string.cash_recharge_success), getString(R.string.cash_recharge_success_info),
						new CashRechargeCancelListener(this));
			} else {
				AppUtils.showDialog(MyElongCashRechargeActivity.this, null, "没有充值成功",
						new CashRechargeReloadListener(this));
			}
			break;
		case 3:
			// The raw result is passed on; showBonusRecords serialises it again before binding.
			showBonusRecords(result);
			break;
		case 4:

			// A null entity leaves the amounts and the view as they were; otherwise all three
			// amounts are zeroed before the active records are read.
			HongbaoEntity entity = HongbaoUtils.parseHongbao(result);
			if (entity != null) {
				commonBonusAmt = 0;
				hotelBonusAmt = 0;
				trainBonusAmt = 0;

				List<ActiveBonusRecord> bonuds = entity.getActiveBonusRecords();
				String bizType;
				if (!AppUtils.isEmpty(bonuds) && bonuds.size() > 0) {
					for (int i = 0, size = bonuds.size(); i < size; i++) {
						ActiveBonusRecord record = bonuds.get(i);
						if (record == null) {
							continue;
						}
						bizType = record.getRechargeType();
						if (ActiveBonusRecord.RECHARGETYPE_COMMON.equals(bizType)) {
							commonBonusAmt = record.getAmountFee();
						}
						if (ActiveBonusRecord.RECHARGETYPE_HOTEL.equals(bizType)) {
							hotelBonusAmt = record.getAmountFee();
						}
						if (ActiveBonusRecord.RECHARGETYPE_TRAIN.equals(bizType)) {
							trainBonusAmt = record.getAmountFee();
						}
					}
				}

				// 可用红包金额
				double validBonusAmt = commonBonusAmt + hotelBonusAmt + trainBonusAmt;
				// Amounts are assigned, not added, so with two records of one type the later one
				// wins. Example: common 10 and hotel 5 give a total of 15, which shows the view,
				// and a total of 0 hides it.
				if (validBonusAmt > 0) {
					activeBonusView.setVisibility(View.VISIBLE);
				} else {
					activeBonusView.setVisibility(View.GONE);
				}
			}
			break;
		case 5:
			// Same handling as the myelong_isMemberVerified branch of onRequestResult.
			isVerifiedMember = json.getBooleanValue("IsVerifiedMember");
			AppConfig.isFirstRun = isVerifiedMember;
			if (isVerifiedMember) {
				activeBonusLayout.setVisibility(View.GONE);

			} else {
				activeBonusLayout.setVisibility(View.VISIBLE);
				if (firstTime) {
					openActiveHongbao();

					firstTime = false;
					saveFirstTimeFlag();
				}
			}
			verifyChecked = true;
			updateGuideText();
			break;
		default:
			break;
		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_cash_recharge);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		setHeader(R.string.personal_center_my_cash_recharge);

		TextView rightDownButton = (TextView) findViewById(R.id.personal_setting);
		rightDownButton.setText(R.string.hongbao_detail_header);
		rightDownButton.setVisibility(View.VISIBLE);
		rightDownButton.setOnClickListener(this);

		tabView = ((TabView) findViewById(R.id.not_traval_orders_tab));
		tabView.setDefaultTabLayouts();
		tabView.setTabTitles(tabStatusIds);

		// Tab 0 is selected before the listener is attached.
		tabView.selectTab(0);
		tabView.setOnTabSelectedListener(this);

		tabAllText = (TextView) findViewById(R.id.tv_tab_all);
		tabHotelText = (TextView) findViewById(R.id.tv_tab_hotel);
		tabTrainText = (TextView) findViewById(R.id.tv_tab_train);

		tabAllText.setOnClickListener(this);
		tabHotelText.setOnClickListener(this);
		tabTrainText.setOnClickListener(this);

		tabAllText.setTextColor(getResources().getColor(R.color.sea_red));
		tabHotelText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
		tabTrainText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));

		bonusCountText = (TextView) findViewById(R.id.tv_hongbaocount);

		guideText = (TextView) findViewById(R.id.hotel_hongbaolist_bottom_guideid);
		guideText.setOnClickListener(this);

		emptyText = (TextView) findViewById(R.id.tv_hongbaocount_no);

		recordList = (SuperListView) findViewById(R.id.hongbao_list);
		recordList.setDivider(null);
		recordList.setOnLoadMoreListener(new CashRechargeLoadMoreListener(this));

		emptyView = findViewById(R.id.no_hongbao_alter);

		// records is null only the first time, so the adapter is created and bound once, starting
		// on valid bonuses to match tab 0.
		if (records == null) {
			records = new ArrayList();
			bonusAdapter = new BonusRecordAdapter(this, records);
			bonusAdapter.validOnly = true;
			recordList.setAdapterWithTime(bonusAdapter);
		}

		// 请求红包记录
		if (!hasRecords) {
			requestBonusRecords();
		}

		activeBonusLayout = (RelativeLayout) findViewById(R.id.rl_hongbao_active);
		activeButton = (Button) findViewById(R.id.btn_hongbao_active);
		activeButton.setOnClickListener(this);
		// The default "" counts as empty, so a first visit always takes the reset branch below.
		mobileNo = getPreferences(MODE_PRIVATE).getString("mobileNo", "");

		final String mobileNo2 = User.getInstance().getPhoneNo();
		// A missing or changed phone number resets the first-time flag to true and stores the
		// current number, so activation can open automatically again for another account.
		if (AppUtils.isEmpty(mobileNo) || AppUtils.isEmpty(mobileNo2) || !mobileNo.equals(mobileNo2)) {
			mobileNo = mobileNo2;
			firstTime = true;
			saveFirstTimeFlag();
			saveMobileNo();
		}

		// Read back after the possible reset so it reflects the value just saved.
		firstTime = getPreferences(MODE_PRIVATE).getBoolean("is_first_time", true);
		// While the flag is false the server is asked; otherwise the banner is hidden and the
		// check is marked done with no request. The guide then appears the next time
		// updateGuideText runs, such as after a non-empty page loads.
		if (!AppConfig.isFirstRun) {
			IsMemberVerifiedReq req = new IsMemberVerifiedReq();
			req.CardNo = User.getInstance().getCardNo();
			req.PhoneNumber = User.getInstance().getPhoneNo();

			req.setBeanClass(3, StringResponse.class);

			req.setDialogTag(RequestOption.DIALOG_SHOW);
			sendRequest(req, Husky.myelong_isMemberVerified);
		} else {
			activeBonusLayout.setVisibility(View.GONE);
			verifyChecked = true;
		}
	}

	private void openActiveHongbao() {

		// Activation needs a bound phone number; the activity is started with request code 1,
		// which onActivityResult handles. Without a number, a two-button dialog is shown instead.
		if (!AppUtils.isEmpty(User.getInstance().getPhoneNo())) {
			Intent intent = new Intent();
			intent.setClass(this, MyElongHongBaoActiveActivity.class);
			startActivityForResult(intent, 1);
		} else {
			AppUtils.showTwoButtonDialog(this, getString(R.string.card_nobind_phone_title),
					getString(R.string.card_nobind_phone_info), R.string.i_known,
					R.string.tel_service_phone, new CashRechargeDialListener(this));
		}
	}

	/**
	 * 请求充值图形验证码
	 */
	final void requestRechargeVCode() {
		// Sent with the member's card number and password; the reply arrives as
		// myelong_getRechargeVCode or as task 1 and fills authImage.
		User mUser = User.getInstance();

		GetRechargeVCodeReq getRechargeVCodeReq = new GetRechargeVCodeReq();
		getRechargeVCodeReq.CardNo = mUser.getCardNo();
		getRechargeVCodeReq.Pwd = mUser.getPassword();

		getRechargeVCodeReq.setBeanClass(3, StringResponse.class);
		getRechargeVCodeReq.setDialogTag(RequestOption.DIALOG_SHOW);
		sendRequest(getRechargeVCodeReq, Husky.myelong_getRechargeVCode);
	}

	// 根据会员验证状态显示底部引导
	private void updateGuideText() {
		// Both branches need verifyChecked, so the guide keeps its layout state until verification
		// is known. Verified members get the guide background and label; unverified members get
		// the verify-account one, which onClick sends to activation.
		if (AppConfig.isFirstRun && verifyChecked) {
			guideText.setVisibility(View.VISIBLE);
			guideText.setBackgroundResource(R.drawable.hotel_hongbaolist_bottom_guide);
			guideText.setText("红包\n攻略");
		} else if(!AppConfig.isFirstRun && verifyChecked){
			guideText.setVisibility(View.VISIBLE);
			guideText.setBackgroundResource(R.drawable.hotel_hongbaolist_bottom_bang);
			guideText.setText("验证\n账户");
		}

	}

	final void requestBonusRecords() {

		// Uses the current pageIndex, so it asks for page 1 unless showBonusRecords has advanced
		// the page after a full one.
		GetBonusRecordsReq req = new GetBonusRecordsReq();
		req.CardNo = User.getInstance().getCardNo();
		req.PageIndex = pageIndex;
		req.PageSize = pageSize;

		req.setBeanClass(3, StringResponse.class);
		req.setDialogTag(RequestOption.DIALOG_SHOW);
		sendRequest(req, Husky.myelong_getBonusRecords);
	}

	@Override
	public final void onTabSelected(int index) {
		if (index == 0) {
			bonusAdapter.visibleCount = 0;
			bonusAdapter.validOnly = true;
			bonusAdapter.businessFilter = "全部";
			bonusAdapter.notifyDataSetChanged();
			int cnt = bonusAdapter.getCount();

			if (cnt == 0 || bonusAdapter.visibleCount == 0) {
				emptyText.setText(noAvailableMsg);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}

		} else {
			bonusAdapter.visibleCount = 0;
			bonusAdapter.validOnly = false;
			bonusAdapter.businessFilter = "全部";
			bonusAdapter.notifyDataSetChanged();
			int cnt = bonusAdapter.getCount();

			if (cnt == 0 || bonusAdapter.visibleCount == 0) {
				emptyText.setText(noExpiredMsg);
				emptyText.setVisibility(View.VISIBLE);
			} else {
				emptyText.setVisibility(View.GONE);
			}
		}
		// Stored after filtering so later sub-tab clicks use the newly chosen tab; the "all" label
		// is highlighted to match the reset filter.
		tabType = index;
		tabAllText.setTextColor(getResources().getColor(R.color.sea_red));
		tabHotelText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));
		tabTrainText.setTextColor(getResources().getColor(R.color.global_hotel_orders_name_tips));

		recordList.setSelection(0);
	}

	private void saveFirstTimeFlag() {
		// commit writes synchronously, so the flag is on disk before initContentView reads it
		// back.
		SharedPreferences.Editor preferences = getPreferences(Activity.MODE_PRIVATE).edit();
		preferences.putBoolean("is_first_time", firstTime);
		preferences.commit();
	}

	private void saveMobileNo() {
		// Written together with the reset first-time flag whenever the phone number changes.
		SharedPreferences.Editor preferences = getPreferences(Activity.MODE_PRIVATE).edit();
		preferences.putString("mobileNo", mobileNo);
		preferences.commit();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK hides the activation banner and marks the member as
		// verified and the check as done. The guide is then redrawn as verified.
		if (resultCode == RESULT_OK && requestCode == 1) {
			isVerifiedMember = true;
			AppConfig.isFirstRun = true;
			activeBonusLayout.setVisibility(View.GONE);
			verifyChecked = true;
			refreshNeeded = true;
			updateGuideText();
		}
	}

}
