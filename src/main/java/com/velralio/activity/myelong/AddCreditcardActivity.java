/*
 * Collects a credit card's bank type, number, CVV, holder name, ID document and expiry month,
 * validates them, and then returns the card to the caller, submits it as a new card, or submits an
 * edit; the "type" intent extra read in initData picks the mode. Card types come from the
 * "paymentJsonStr" extra, flattened by parseCardTypes, or else from a myelong_creditCardType
 * request sent in onCreate; showCardTypes then builds the bank list. Popups and the expiry dialog
 * report back through dispatch, which sets cvvRequired and certificateRequired; those flags decide
 * which rows show and which checks validateAndSave runs. An add or modify reply ends in
 * finishWithResult.
 */
package com.velralio.activity.myelong;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.widget.CalendarDialog;
import com.dp.android.widget.CustomRelativeLayout;
import com.velralio.activity.others.TabHomeActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.CreditCard;
import com.velralio.bean.CreditCardReq;
import com.velralio.entity.CreditCardInfo;
import com.velralio.entity.CreditCardListResponse;
import com.velralio.entity.CreditCardType;
import com.velralio.entity.CreditCardTypeResponse;
import com.velralio.entity.User;
import com.velralio.entity.payment.PaymentEntity;
import com.velralio.entity.payment.PaymentProduct;
import com.velralio.entity.payment.PaymentTag;
import com.velralio.entity.payment.PaymentType;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 添加\编辑信用卡
 * 
 */
public class AddCreditcardActivity extends BaseVolleyActivity<IResponse> implements IndexedArgsCallback {

	/** 0:添加并返回结果、1:添加并提交、2:编辑 **/
	private int pageType;

	/** 现有信用卡列表 **/
	private CreditCardListResponse cardListResponse;

	/**
	 * Card being edited, picked from cardListResponse by the "idx" extra in initViews; set only
	 * when pageType is 2, and read there by getCardNumber and the unchanged-form check.
	 */
	private CreditCardInfo originalCard;

	/**
	 * Display names of ID document types; certificateTypeIndex indexes this array and
	 * AppUtils.pageCodes in parallel, so both must list the types in the same order.
	 */
	private String[] paperTypes;

	/**
	 * Names shown in the bank popup; dispatch case 0 maps a chosen position back to
	 * CreditCardTypeList at the same index, so both must keep the same order.
	 */
	private String[] bankNames;

	/**
	 * Maps a category id string to its CA-support flag; filled only by parseCardTypes, so it stays
	 * null when types are fetched from the server instead.
	 */
	private HashMap<String, Boolean> caSupportMap;

	// 证件类型下标
	private int certificateTypeIndex = 0;

	/**
	 * Adapter for the document-type popup, built in initData from paperTypes.
	 */
	private ArrayAdapter paperTypeAdapter;

	/**
	 * Built only when the server list is non-empty; on the resource-array fallback in
	 * showCardTypes it keeps whatever value it had before.
	 */
	private ArrayAdapter bankTypeAdapter;

	/** 所有支持的信用卡 */
	private CreditCardTypeResponse cardTypeResponse;

	/**
	 * Text from the last expiry pick; validateAndSave reads the TextView through a local of the
	 * same name instead of this field.
	 */
	String expireTimeText;

	/**
	 * Four-digit expiry year; 0 means no expiry chosen yet, which onClick checks before
	 * preselecting a date.
	 */
	int expireYear;

	/**
	 * Expiry month counted from 1 to 12; onClick subtracts 1 to get the zero-based Calendar.MONTH
	 * value.
	 */
	int expireMonth;

	/**
	 * Simple class name, kept as a label for this screen.
	 */
	private final String tag = AddCreditcardActivity.class.getSimpleName();

	/**
	 * 输入信用卡号码有空格
	 *
	 */
	private class CreditCardNumberWatcher implements TextWatcher {

		/**
		 * 在尝试对EditText进行编辑之后调用，每4位之间插入一个空格
		 */
		@Override
		public void afterTextChanged(Editable s) {
			// Strips every space and rebuilds the number with a space after each group of four
			// characters, e.g. "62284800" becomes "6228 4800".
			EditText cardEditView = ((EditText) findViewById(R.id.creditcard_number));
			String orginString = s.toString();
			StringBuffer buffer = new StringBuffer();
			for (int i = 0; i < orginString.length(); i++) {
				char c = orginString.charAt(i);
				if (c == ' ') {
					continue;
				}
				// Every fifth slot holds a space, so a length of 4, 9 or 14 means a group of four
				// is complete: "1234" has length 4, so a space goes in before the fifth digit.
				if (buffer.length() % 5 == 4) {
					buffer.append(' ');
				}
				buffer.append(c);
			}
			// setText fires this watcher again, but the second pass finds the text already
			// formatted and stops here, so the recursion ends after one extra call.
			if (!buffer.toString().equals(orginString)) {
				// Moves the cursor by the number of spaces added or removed, e.g. typing a fifth
				// digit at the end turns "12345" (cursor 5) into "1234 5" (cursor 6). The value is
				// then clamped to 0 through the new length.
				int selectionStart = cardEditView.getSelectionStart()
						+ buffer.length() - orginString.length();
				cardEditView.setText(buffer);
				Selection.setSelection(cardEditView.getText(),
						Math.max(0, Math.min(selectionStart, buffer.length())));
			}
		}

		/**
		 * 在EditText改变之前调用
		 */
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		/**
		 * 在EditText改變的過程
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

	}

	/**
	 * Callback from the selection popups and the expiry dialog: action 0 is a bank pick, 1 a
	 * document-type pick (the ids passed to showMultiCheckPopup), and 2 an expiry pick carrying
	 * display text, a year string and a month string.
	 */
	@Override
	public final void dispatch(int inAction, Object... objects) {
		switch (inAction) {
		case 0:
			cvvRequired = false;
			// A non-numeric argument falls back to position 0; the same position indexes both
			// bankNames and CreditCardTypeList.
			int postion = AppUtils.toIntOr(objects[0], 0);
			((TextView) findViewById(R.id.credit_type)).setText(bankNames[postion]);
			CreditCardType creditCardType = cardTypeResponse.CreditCardTypeList.get(postion);
			if (creditCardType != null) {
				cvvRequired = (creditCardType.Cvv == 1);
				certificateRequired = (creditCardType.IdentityCard == 1);
			}

			// Row visibility follows the flags just set; the same show/hide blocks are repeated in
			// showCardTypes and initViews.
			if (cvvRequired) {
				findViewById(R.id.verifycode_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.verifycode_layout).setVisibility(View.GONE);
				findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.GONE);
			}

			if (certificateRequired) {
				findViewById(R.id.holder_name_split).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_type_select).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_type_split).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_number_select).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.holder_name_split).setVisibility(View.GONE);
				findViewById(R.id.certificate_type_select).setVisibility(View.GONE);
				findViewById(R.id.certificate_type_split).setVisibility(View.GONE);
				findViewById(R.id.certificate_number_select).setVisibility(View.GONE);
			}
			break;
		case 1:
			// Position in paperTypes; the same index later picks the code from AppUtils.pageCodes
			// when the card is saved.
			certificateTypeIndex = AppUtils.toIntOr(objects[0], 0);
			((TextView) findViewById(R.id.certificate_type))
					.setText(paperTypes[certificateTypeIndex]);
			EditText cardNoView = ((EditText) findViewById(R.id.certificate_number));
			// Type 0 is the one validateAndSave checks with isIdCardNumber and checkIdCard, so its
			// input is capped at 18 characters; other types have no length cap.
			if (certificateTypeIndex == 0) {
				cardNoView.setFilters(new InputFilter[] {
						new InputFilter.LengthFilter(18),
				});
			} else {
				cardNoView.setFilters(new InputFilter[] {});
			}
			break;
		// 有效期
		case 2:
			((TextView) findViewById(R.id.common_newcreditcard_expire_time))
					.setText(String.valueOf(objects[0]));
			expireTimeText = String.valueOf(objects[0]);
			// objects[1] and objects[2] must be numeric strings: any other type throws
			// ClassCastException, and non-digits throw NumberFormatException.
			expireYear = Integer.valueOf((String) objects[1]);
			expireMonth = Integer.valueOf((String) objects[2]);
			break;
		}
	}

	/**
	 * 信用卡的信息输入框焦点改变监听器
	 */
	private class CreditcardFocusListener implements View.OnFocusChangeListener {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			// Only losing focus triggers a check of that single field, so the user sees at most
			// one message per field they leave; views not listed here are ignored.
			switch (v.getId()) {
			case R.id.creditcard_number:
				if (!hasFocus) {
					validateAndSave("creditcard_number");
				}
				break;
			case R.id.verify_code:
				if (!hasFocus) {
					validateAndSave("verify_code");
				}
				break;
			case R.id.holder_name:
				if (!hasFocus) {
					validateAndSave("holder_name");
				}
				break;
			case R.id.certificate_number:
				if (!hasFocus) {
					validateAndSave("certificate_number");
				}
				break;
			}
		}
	}

	/**
	 * Reads the launch mode, the existing card list and an optional payment JSON; any failure in
	 * parseCardTypes is swallowed, which leaves cardTypeResponse null so onCreate fetches types
	 * from the server.
	 */
	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Loaded only once; a non-null array from an earlier call is kept.
		if (paperTypes == null) {
			paperTypes = getResources().getStringArray(
					R.array.papers_type_forcreditcard);
		}
		paperTypeAdapter = new ArrayAdapter(this, R.layout.checklist_item,
				R.id.checklist_item_text, paperTypes);

		Intent intent = this.getIntent();
		// A missing extra means mode 0, which returns the card to the caller without a request.
		pageType = intent.getIntExtra("type", 0);
		cardListResponse = (CreditCardListResponse) intent
				.getSerializableExtra("CreditCardListResponse");
		String jsonStr = intent.getStringExtra("paymentJsonStr");
		if (jsonStr != null) {
			try {
				cardTypeResponse = parseCardTypes(jsonStr);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Fills one row of the bank popup. Positions past bankNames hide the icon; otherwise the CA
	 * tip and the bank icon are set from the row's id and display name.
	 */
	protected final void bindBankItem(int position, View view, String[] objectArray) {
		ImageView icon = (ImageView) view.findViewById(R.id.checklist_item_icon);
		if (bankNames.length < position + 1) {
			icon.setVisibility(View.GONE);
		} else {
			String strCC = bankNames[position];
			String cardId = objectArray[position];
			View casupoort = view.findViewById(R.id.ca_support_tips);

			// Hidden first and shown only for an explicit false, so a null map or an id missing
			// from it leaves the tip hidden.
			casupoort.setVisibility(View.GONE);
			if (caSupportMap != null) {
				Boolean isCASupport = caSupportMap.get(cardId);
				if (isCASupport != null && !isCASupport) {
					casupoort.setVisibility(View.VISIBLE);
				}
			}
			// Names match by exact string equality, some banks under two spellings; any name not
			// in this chain hides the icon in the final branch.
			if ("招商银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_zhaoshang);
			} else if ("中国建设银行".equals(strCC) || "建设银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_jianshe);
			} else if ("中国工商银行".equals(strCC) || "工商银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_gongshang);
			} else if ("中国银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_zhongguo);
			} else if ("交通银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_jiaotong);
			} else if ("中信银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_zhongxin);
			} else if ("广发银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_guangfa);
			} else if ("中国民生银行".equals(strCC) || "民生银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_minsheng);
			} else if ("兴业银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_xingye);
			} else if ("上海浦东发展银行".equals(strCC) || "浦发银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_shanghaipudong);
			} else if ("中国光大银行".equals(strCC) || "光大银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_guangda);
			} else if ("中国农业银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_nongye);
			} else if ("平安银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_pingan);
			} else if ("深圳发展银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_shenfazhan);
			} else if ("北京银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_beijing);
			} else if ("上海银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_shanghai);
			} else if ("华夏银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_huaxia);
			} else if ("中国邮政储蓄银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_youzheng);
			} else if ("宁波银行".equals(strCC)) {
				icon.setVisibility(View.VISIBLE);
				icon.setBackgroundResource(R.drawable.bank_ningbo);
			} else {
				view.findViewById(R.id.checklist_item_icon).setVisibility(
						View.GONE);
			}
		}

	}

	@Override
	public final void onRequestResult(NetCall netCall, boolean fromCache,
			IResponse resBody) {
		// jsonObject stays null unless the body is a StringResponse; every request here asks for
		// StringResponse through setBeanClass.
		super.onRequestResult(netCall, fromCache, resBody);
		JSONObject jsonObject = null;
		if (resBody instanceof StringResponse) {
			jsonObject = JSONObject.parseObject(((StringResponse) resBody)
					.getRespContent());
			// A true result means the response has been handled already, so nothing below runs,
			// not even finishWithResult.
			if (handleResponse(netCall, jsonObject)) {
				return;
			}
		}
		switch (netCall.getOption().getHusky()) {
		case myelong_creditCardType:
			CreditCardTypeResponse response = JSON.toJavaObject(jsonObject,
					CreditCardTypeResponse.class);
			// A failed conversion keeps the previous cardTypeResponse and leaves the list on
			// screen unchanged.
			if (response != null) {
				cardTypeResponse = response;
				showCardTypes(response);
			}
			break;
		case myelong_addCreditCard:
		case myelong_modCreditCard:
			// Add and modify replies end the same way: the form is packed into a result and the
			// screen closes.
			finishWithResult();
			break;
		}
	}

	/**
	 * Builds bankNames and the bank adapter from the type list, then sets defaults for new cards
	 * or reapplies the card-type rules when editing. Only JSONException is caught here; other
	 * exceptions propagate.
	 */
	private void showCardTypes(CreditCardTypeResponse response) {
		try {
			if (response == null) {
				return;
			}
			if (response.CreditCardTypeList == null
					|| response.CreditCardTypeList.size() <= 0) {
				// An empty or missing list falls back to the bundled bank names; bankTypeAdapter
				// is not rebuilt on this path.
				bankNames = getResources().getStringArray(R.array.bank_type_forcreditcard);
			} else {
				int size = response.CreditCardTypeList.size();
				bankNames = new String[size];
				String[] objectArray = new String[size];
				for (int i = 0; i < size; i++) {
					bankNames[i] = response.CreditCardTypeList.get(i).Name;
					// Ids of each type, in the same order as bankNames; these are the keys
					// bindBankItem looks up in caSupportMap.
					objectArray[i] = response.CreditCardTypeList.get(i).getId();
				}
				bankTypeAdapter = new BankListAdapter(this, this, bankNames,
						objectArray);
			}
			if (pageType != 2) {
				((TextView) findViewById(R.id.certificate_type)).setText(paperTypes[0]);
				// Default expiry is one month ahead; Calendar.MONTH is zero-based, so in December
				// (11) add rolls over to January (0) of the next year and expireMonth becomes 1.
				Calendar dateAndTime = CalendarUtils.getBeijingCalendar();
				dateAndTime.add(Calendar.MONTH, 1);
				// The expiry TextView is not filled here, so validateAndSave still asks the user
				// to pick an expiry, even though expireYear and expireMonth already hold defaults.
				certificateTypeIndex = 0;
				expireYear = dateAndTime.get(Calendar.YEAR);
				expireMonth = dateAndTime.get(Calendar.MONTH) + 1;
			}

			if (pageType == 2) {
				int index = getIntent().getIntExtra("idx", 0);
				// Run again now that types exist: applyCardTypeRules returns without changes while
				// cardTypeResponse is null, which is the case when initViews runs before the list
				// arrives.
				applyCardTypeRules(index);

				if (cvvRequired) {
					findViewById(R.id.verifycode_layout).setVisibility(View.VISIBLE);
					findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.verifycode_layout).setVisibility(View.GONE);
					findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.GONE);
				}

				if (certificateRequired) {
					findViewById(R.id.holder_name_split).setVisibility(View.VISIBLE);
					findViewById(R.id.certificate_type_select).setVisibility(View.VISIBLE);
					findViewById(R.id.certificate_type_split).setVisibility(View.VISIBLE);
					findViewById(R.id.certificate_number_select).setVisibility(View.VISIBLE);
				} else {
					findViewById(R.id.holder_name_split).setVisibility(View.GONE);
					findViewById(R.id.certificate_type_select).setVisibility(View.GONE);
					findViewById(R.id.certificate_type_split).setVisibility(View.GONE);
					findViewById(R.id.certificate_number_select).setVisibility(View.GONE);
				}
			}
		} catch (JSONException e) {
		}
	}

	@Override
	protected final void initViews() {
		super.initViews();
		// Ties the custom layout to the card-number input it wraps.
		CustomRelativeLayout crlAccount = (CustomRelativeLayout) findViewById(R.id.crl_creditcard_number);
		crlAccount.setInputId(R.id.creditcard_number);
		switch (pageType) {
		case 0:
			setHeader(R.string.add_creditcard);
			((EditText) findViewById(R.id.creditcard_number)).addTextChangedListener(cardNumberWatcher);
			break;
		case 1:
			setHeader(R.string.add_creditcard);
			((EditText) findViewById(R.id.creditcard_number)).addTextChangedListener(cardNumberWatcher);
			break;
		case 2:
			setHeader(R.string.edit_creditcard);
			((EditText) findViewById(R.id.creditcard_number)).setEnabled(false);
			// originalCard stays null when the extra is missing (-1) or out of range, and the
			// lines below dereference it, so edit mode needs a valid "idx".
			int index = getIntent().getIntExtra("idx", -1);
			if (index >= 0 && index < cardListResponse.CreditCards.size()) {
				originalCard = cardListResponse.CreditCards.get(index);
			}
			// Converts the stored certificate code into a position in paperTypes through
			// AppUtils.toOrderIndex.
			certificateTypeIndex = AppUtils.toOrderIndex(originalCard.CertificateType);
			((TextView) findViewById(R.id.certificate_type)).setText(paperTypes[certificateTypeIndex]);
			applyCardTypeRules(index);
			if (cvvRequired) {
				findViewById(R.id.verifycode_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.verifycode_layout).setVisibility(View.GONE);
				findViewById(R.id.bank_use_cvv_splitline).setVisibility(View.GONE);
			}

			if (certificateRequired) {
				findViewById(R.id.holder_name_split).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_type_select).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_type_split).setVisibility(View.VISIBLE);
				findViewById(R.id.certificate_number_select).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.holder_name_split).setVisibility(View.GONE);
				findViewById(R.id.certificate_type_select).setVisibility(View.GONE);
				findViewById(R.id.certificate_type_split).setVisibility(View.GONE);
				findViewById(R.id.certificate_number_select).setVisibility(View.GONE);
			}
			((TextView) findViewById(R.id.credit_type)).setText(originalCard.CreditCardType.Name);
			// Masks every character but the last, e.g. a 16-digit number becomes fifteen '*'
			// followed by its final digit. Because this is only a hint, the field text stays
			// empty, and the card-number check is skipped in edit mode.
			String cardNo = AppUtils.aesDecryptSafe(originalCard.CreditCardNumber);
			TextView cardNoView = (TextView) findViewById(R.id.creditcard_number);
			String str = null;
			if (!TextUtils.isEmpty(cardNo)) {
				StringBuffer hidden = new StringBuffer();
				int nLen = cardNo.length();
				for (int i = 0; i < nLen - 1; i++) {
					hidden.append('*');
				}
				str = hidden.append(cardNo.charAt(nLen - 1)).toString();
			}
			cardNoView.setHint(str);
			// ExpireMonth runs from 1 to 12 and indexes month_text directly, so that array needs
			// at least 13 entries.
			expireMonth = originalCard.ExpireMonth;
			expireYear = originalCard.ExpireYear;
			String msg = new StringBuilder(String.valueOf(originalCard.ExpireYear)).append("年").append(getResources()
					.getStringArray(R.array.month_text)[originalCard.ExpireMonth]).toString();
			((TextView) findViewById(R.id.common_newcreditcard_expire_time)).setText(msg);
			// Cards flagged overdue show their expiry in red, prompting a new date.
			if (originalCard.IsOverdue) {
				((TextView) findViewById(R.id.common_newcreditcard_expire_time)).setTextColor(Color.RED);
			}
			((TextView) findViewById(R.id.holder_name)).setText(originalCard.HolderName);
			((TextView) findViewById(R.id.certificate_number)).setText(AppUtils.aesDecryptSafe(originalCard.CertificateNumber));
			break;
		}
		// The header OK button is hidden; saving goes through add_creditcard_save only.
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		findViewById(R.id.add_creditcard_save).setOnClickListener(this);
		findViewById(R.id.common_head_cancel).setOnClickListener(this);
		findViewById(R.id.creditcard_bankselect).setOnClickListener(this);
		findViewById(R.id.creditcard_expiretime_select).setOnClickListener(this);
		findViewById(R.id.certificate_type_select).setOnClickListener(this);
		findViewById(R.id.creditcard_number).setOnFocusChangeListener(createdFocusListener);
		findViewById(R.id.verify_code).setOnFocusChangeListener(createdFocusListener);
		findViewById(R.id.holder_name).setOnFocusChangeListener(createdFocusListener);
		findViewById(R.id.certificate_number).setOnFocusChangeListener(createdFocusListener);
		// Reapplies the 18-character cap, since edit mode may have set certificateTypeIndex above
		// from the stored card.
		EditText cardNoView = (EditText) findViewById(R.id.certificate_number);
		if (certificateTypeIndex == 0) {
			cardNoView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18),
					});
		} else {
			cardNoView.setFilters(new InputFilter[] {});
		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.creditcard_add_newcard);
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the window is locked.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_head_cancel:
			back();
			break;
		case R.id.creditcard_bankselect:
			if (cardTypeResponse == null ||
					cardTypeResponse.CreditCardTypeList == null) {
				break;
			}
			// Preselects the bank whose name matches the current label; -1 means nothing is
			// preselected.
			int defSel = -1;
			String name = ((TextView) findViewById(R.id.credit_type)).getText().toString();
			if (!TextUtils.isEmpty(name)) {
				int size = cardTypeResponse.CreditCardTypeList.size();
				for (int i = 0; i < size; i++) {
					if (name.equals(cardTypeResponse.CreditCardTypeList.get(i).Name)) {
						defSel = i;
						break;
					}
				}
			}
			// Popup id 0 routes the choice back into dispatch case 0.
			AppUtils.showMultiCheckPopup(this, 0, getString(R.string.add_creditcard), bankTypeAdapter, defSel, this);
			break;

		case R.id.creditcard_expiretime_select:
			CalendarDialog calendarDialog = new CalendarDialog(this,
					CalendarDialog.defaultIds, new ExpireDateListener(this));
			// The allowed range runs from one month after today to December twenty years ahead;
			// the stored expiry is preselected on day 1 of its month.
			Calendar todayBegin = CalendarUtils.getBeijingCalendar();
			Calendar min = (Calendar) todayBegin.clone();
			min.add(Calendar.MONTH, 1);
			calendarDialog.setMinDate(min);
			Calendar max = (Calendar) todayBegin.clone();
			max.add(Calendar.YEAR, 20);
			// Month index 11 is December, so the whole final year can be picked.
			max.set(Calendar.MONTH, 11);
			calendarDialog.setMaxDate(max);
			Calendar selectedCalendar = null;
			if (expireYear != 0 && expireMonth != 0) {
				selectedCalendar = (Calendar) todayBegin.clone();
				selectedCalendar.set(Calendar.YEAR, expireYear);
				selectedCalendar.set(Calendar.MONTH, expireMonth - 1);
				selectedCalendar.set(Calendar.DATE, 1);
				// min keeps today's day of month, so an expiry in next month (set to day 1)
				// usually falls before min and is clamped to it.
				if (selectedCalendar.before(min)) {
					selectedCalendar = min;
				}
			} else {
				selectedCalendar = min;
			}
			calendarDialog.setSelectedDate(selectedCalendar);
			calendarDialog.show();
			break;
		case R.id.certificate_type_select:
			// Popup id 1 routes the choice to dispatch case 1, preselecting the current document
			// type.
			AppUtils.showMultiCheckPopup(this, 1,
					getString(R.string.select_paper_type), paperTypeAdapter,
					certificateTypeIndex, this);
			break;
		case R.id.add_creditcard_save:
			// Runs every check and, if all pass, acts on the current pageType.
			validateAndSave("all");
			break;
		}
	}

	/**
	 * 信用卡输入框焦点监听
	 */
	private View.OnFocusChangeListener createdFocusListener = new CreditcardFocusListener();

	/**
	 * 输入信用卡号码有空格
	 * 
	 */
	private TextWatcher cardNumberWatcher = new CreditCardNumberWatcher();

	private boolean flagE = false;

	private boolean flagF = false;

	private boolean flagG = false;

	private boolean flagH = false;

	private boolean flagI = false;

	private boolean flagJ = false;

	boolean cardNumberChecked = false;

	boolean verifyCodeChecked = false;

	boolean holderNameChecked = false;

	boolean expireTimeChecked = false;

	private boolean flagO = false;

	boolean certificateTypeChecked = false;

	boolean certificateNumberChecked = false;

	/**
	 * Builds the request from the form and sends it to the add or modify endpoint; the reply comes
	 * back through onRequestResult, which finishes the screen. The card number comes from
	 * getCardNumber and the certificate number is encrypted first.
	 */
	private void sendCardRequest(boolean create) {
		long cardNo = User.getInstance().getCardNo();
		String cardNum = getCardNumber();
		String holderName = ((EditText) findViewById(R.id.holder_name)).getText().toString();
		String verifyCode = ((EditText) findViewById(R.id.verify_code)).getText().toString();
		String creditcardTypeName = ((TextView) findViewById(R.id.credit_type)).getText().toString();
		// findCardType falls back to the first type when the label matches none.
		CreditCardType creditcardType = findCardType(creditcardTypeName);
		String certificateNumber = ((EditText) findViewById(R.id.certificate_number))
				.getText().toString();
		certificateNumber = AppUtils.aesEncryptDefault(certificateNumber);
		CreditCard creditCard = new CreditCard(cardNo, cardNum,
				holderName, verifyCode, creditcardType, AppUtils.pageCodes[certificateTypeIndex],
				certificateNumber, expireYear, expireMonth);
		CreditCardReq req = new CreditCardReq(creditCard);
		req.setBeanClass(3, StringResponse.class);
		req.setDialogTag(RequestOption.DIALOG_SHOW);
		req.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
		if (create) {
			sendRequest(req, Husky.myelong_addCreditCard);
		} else {
			sendRequest(req, Husky.myelong_modCreditCard);
		}
	}

	/**
	 * 校验并保存信用卡信息
	 * 
	 * @param flag
	 *            验证单项或整个表单
	 */
	void validateAndSave(final String flag) {
		// Runs the checks in a fixed order and stops at the first failure with a message. "all"
		// runs every check and then saves, while a field name from the focus listener runs only
		// that field's checks.
		TextView typeText = (TextView) findViewById(R.id.credit_type);
		EditText cardNo = (EditText) findViewById(R.id.creditcard_number);
		String CardNoString = cardNo.getText().toString();
		EditText verify = (EditText) findViewById(R.id.verify_code);
		String verify_code = verify.getText().toString();
		TextView holderNameText = (TextView) findViewById(R.id.holder_name);
		String holderName = holderNameText.getText().toString();
		EditText certificateText = (EditText) findViewById(R.id.certificate_number);
		String certificateNumber = certificateText.getText().toString();
		TextView expireTimeText = (TextView) findViewById(R.id.common_newcreditcard_expire_time);
		String expireTime = expireTimeText.getText().toString();

		// An empty bank type is reported only on a full save, never on a focus change.
		if (flag.equals("all")) {// 验证全部字段
			if (TextUtils.isEmpty(typeText.getText())) {
				AppUtils.showMessage(
						this,
						null,
						getResources().getString(
								R.string.credit_type_hint));
				return;
			}
		}
		// Edit mode skips the card-number checks because that field is disabled and its text is
		// empty.
		if (pageType != 2) {
			if (flag.equals("all") || flag.equals("creditcard_number")) {// 验证卡号
				if (TextUtils.isEmpty(CardNoString)) {// 卡号为空
					AppUtils.showMessage(this, null, "请输入卡号");
					return;
				} else {// 卡号存在
					// The length includes the watcher's spaces: 16 digits shown as "1234 5678 9012
					// 3456" count as 19, inside the 15 to 30 range.
					int lenght = CardNoString.length();
					if (!(lenght >= 15 && lenght <= 30)) {
						AppUtils.showMessage(this, null, "卡号需（15到30个字符）");
						return;
					} else {// 合法长度
						// Rejects a number that ValidationUtils.isInCommaList matches against the
						// comma list in the limitwords string.
						if (ValidationUtils.isInCommaList(CardNoString,
								getString(R.string.limitwords))) {
							String str = "卡号包含非法字符";
							AppUtils.showMessage(this, null, str);
							return;
						}
					}
				}
			}
		}

		if (flag.equals("all") || flag.equals("verify_code")) {// 验证CVV
			// With cvvRequired false the CVV is not checked at all; when it is required, only a
			// length of exactly 3 passes.
			if (cvvRequired) {
				if (TextUtils.isEmpty(verify_code)) {
					AppUtils.showMessage(this, null, "请输入验证码");
					return;
				} else {
					if (verify_code.length() != 3) {
						AppUtils.showMessage(this, null,
								"验证码长度不符合要求（只准许为3位数字）");
						return;
					}
				}
			}
		}

		if (flag.equals("all") || flag.equals("holder_name")) {// 验证持卡人
			if (TextUtils.isEmpty(holderName)) {// 持卡人为空
				AppUtils.showMessage(this, null, "请输入持卡人");
				return;
			} else {// 持卡人存在
				// Names must be 2 to 20 characters, then pass the special-character, limitwords
				// and pattern checks in that order.
				int lenght = holderName.length();
				if (!(lenght >= 2 && lenght <= 20)) {
					AppUtils.showMessage(this, null, "持卡人姓名需（2到20个字符）");
					return;
				} else {// 合法长度
					if (ValidationUtils.containsAnyChar(holderName,
							ValidationUtils.specialCharacters)) {
						String str = "持卡人姓名包含非法字符";
						AppUtils.showMessage(this, null, str);
						return;
					}
					if (ValidationUtils.isInCommaList(holderName,
							getString(R.string.limitwords))) {
						String str = "持卡人姓名包含非法字符";
						AppUtils.showMessage(this, null, str);
						return;
					}
					if (!ValidationUtils.matchesPattern(holderName,
							"^[/a-zA-Z\u4e00-\u9fa5]+$")) {
						AppUtils.showMessage(this, null,
								getString(R.string.name_warning_addcreditcard));
						return;
					}
				}
			}
		}

		if (flag.equals("all") || flag.equals("certificate_number")) {// 验证证件号
			if (certificateRequired) {
				if (TextUtils.isEmpty(certificateNumber)) {
					AppUtils.showMessage(this, null, "请输入正确的证件号码");
					return;
				} else {
					// Only document type 0 gets a format check; other types just need to be
					// non-empty.
					if (certificateTypeIndex == 0) {
						boolean aa = ValidationUtils
								.isIdCardNumber(certificateNumber);
						if (!aa) {
							AppUtils.showMessage(this, null, "身份证格式不正确");
							return;
						}
					}
				}
			}
		}

		if (flag.equals("all")) {
			// The expiry is judged by the TextView text; when it is empty the message is the last
			// step, because all saving sits in the else branch.
			if (TextUtils.isEmpty(expireTime)) {// 有效期为空
				AppUtils.showMessage(this, null, "请选择有效期");
			} else {// 有效期存在
				if (certificateTypeIndex == 0 && certificateRequired) {

					String result = ((EditText) findViewById(R.id.certificate_number))
							.getText().toString().trim();
					// A second ID check whose non-empty return is itself the error message shown
					// to the user.
					result = StringUtils.checkIdCard(result);
					if (StringUtils.isNotEmpty(result)) {
						AppUtils.showMessage(this, null, result);
						return;
					}
				}

				// tcci is the result returned to the caller in mode 0; modes 1 and 2 build their
				// own data in sendCardRequest or finishWithResult.
				Intent intent = getIntent();
				String bankType = ((TextView) findViewById(R.id.credit_type)).getText().toString();
				CreditCardType creditcardType = findCardType(bankType);
				CreditCardInfo tcci = new CreditCardInfo();
				tcci.ElongCardNo = User.getInstance().getCardNo();
				tcci.CreditCardType = creditcardType;
				tcci.CreditCardNumber = getCardNumber();
				tcci.HolderName = ((EditText) findViewById(R.id.holder_name)).getText().toString();
				tcci.CertificateType = AppUtils.pageCodes[certificateTypeIndex];
				tcci.CertificateNumber = AppUtils.aesEncryptDefault(((EditText) findViewById(R.id.certificate_number))
						.getText().toString());
				tcci.VerifyCode = ((EditText) findViewById(R.id.verify_code)).getText().toString();
				tcci.ExpireYear = expireYear;
				tcci.ExpireMonth = expireMonth;
				JsonRequestHeaders.getPostParams();

				new JSONObject();
				// The encrypted form from getCardNumber, so isCardNumberExists finds a duplicate
				// only when the stored CreditCardNumber values use that same encrypted form.
				String creditCardNo = getCardNumber();
				switch (pageType) {
				// 新增
				case 0:
					if (isCardNumberExists(creditCardNo)) {
						AppUtils.showMessage(this, null,
								getString(R.string.same_card_eror));
						break;
					} else {
						// Mode 0 sends no request: the card goes back to the caller in the result
						// intent.
						intent.putExtra("CreditCardInfo", tcci);
						setResult(Activity.RESULT_OK, intent);
						back();
					}

					break;
				case 1: {
					if (isCardNumberExists(creditCardNo)) {
						AppUtils.showMessage(this, null,
								getString(R.string.same_card_eror));
						break;
					} else {
						// Mode 1 submits to the server; the screen finishes when the add reply
						// arrives.
						sendCardRequest(true);
					}
				}
					break;
				// 编辑
				case 2:// edit
					// Edit mode sends a modify request only when some field differs from
					// originalCard; an unchanged form just closes.
					boolean isModfied = true;
					String creditcardTypeString = ((TextView) findViewById(R.id.credit_type))
							.getText().toString();
					String creditcardNumberString = getCardNumber();
					String holderNameString = ((TextView) findViewById(R.id.holder_name))
							.getText().toString();

					String certificateNumberString = ((TextView) findViewById(R.id.certificate_number))
							.getText().toString();
					String verifyCodeString = ((TextView) findViewById(R.id.verify_code))
							.getText().toString();
					// In edit mode getCardNumber returns originalCard.CreditCardNumber, so the
					// number always matches; the stored certificate number is decrypted before
					// comparing with the plain text field.
					if (creditcardTypeString.equals(originalCard.CreditCardType.Name)
							&& creditcardNumberString
									.equals(originalCard.CreditCardNumber)
							&& AppUtils.pageCodes[certificateTypeIndex] == originalCard.CertificateType
							&& expireMonth == originalCard.ExpireMonth
							&& expireYear == originalCard.ExpireYear
							&& holderNameString
									.equals(originalCard.HolderName)
							&& certificateNumberString
									.equals(AppUtils
											.aesDecryptSafe(originalCard.CertificateNumber))
							&& verifyCodeString
									.equals(originalCard.VerifyCode)) {
						isModfied = false;
					}

					if (isModfied) {
						sendCardRequest(false);
					} else {
						back();
					}

					break;
				}
			}
		}
	}

	/**
	 * Finds the card at idx, looks its type name up in CreditCardTypeList, and sets both flags
	 * from the first match. No match leaves the flags as they were (true by default), and
	 * exceptions inside the loop are swallowed.
	 */
	private void applyCardTypeRules(int idx) {
		// get throws for an idx outside the list, before any null check, so callers must pass a
		// valid index.
		CreditCardInfo info = cardListResponse.CreditCards.get(idx);
		if (cardTypeResponse == null ||
				cardTypeResponse.CreditCardTypeList == null ||
				info == null ||
				TextUtils.isEmpty(info.CreditCardType.Name)) {
			return;
		}
		try {
			int nSize = cardTypeResponse.CreditCardTypeList.size();
			for (int i = 0; i < nSize; i++) {
				CreditCardType cardType = cardTypeResponse.CreditCardTypeList.get(i);
				if (cardType.Name.equals(info.CreditCardType.Name)) {
					cvvRequired = cardType.Cvv == 1;
					certificateRequired = cardType.IdentityCard == 1;
					break;
				}
			}
		} catch (Exception e) {
		}
	}

	// 是否已存在同一张卡
	private boolean isCardNumberExists(String cardNumber) {
		// A null or empty list means no duplicate; otherwise each stored number is compared with
		// exact string equality.
		if (cardListResponse == null || cardListResponse.CreditCards == null
				|| cardListResponse.CreditCards.size() == 0) {
			return false;
		}
		int size = cardListResponse.CreditCards.size();
		for (int index = 0; index < size; index++) {
			if (cardNumber.equals(cardListResponse.CreditCards.get(index).CreditCardNumber)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Both start true, so the CVV and certificate rows and checks stay active until a chosen card
	 * type turns them off.
	 */
	boolean cvvRequired = true;
	boolean certificateRequired = true;

	/**
	 * Returns the type whose Name equals the label, null for an empty label or no list, and
	 * otherwise the first entry; a fallback resource name missing from the server list therefore
	 * resolves to index 0.
	 */
	private CreditCardType findCardType(String creditcardType) {
		CreditCardType creditCardType = null;
		if (TextUtils.isEmpty(creditcardType) || cardTypeResponse == null
				|| cardTypeResponse.CreditCardTypeList == null) {
			return null;
		}
		int nSize = cardTypeResponse.CreditCardTypeList.size();
		for (int i = 0; i < nSize; i++) {
			CreditCardType cct = cardTypeResponse.CreditCardTypeList.get(i);
			if (creditcardType.equals(cct.Name)) {
				creditCardType = cct;
				return creditCardType;
			}
		}
		return cardTypeResponse.CreditCardTypeList.get(0);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When initData produced no usable types, they are fetched from the server and drawn later
		// in onRequestResult; otherwise they are drawn at once.
		if (cardTypeResponse == null || cardTypeResponse.CreditCardTypeList == null || cardTypeResponse.CreditCardTypeList.size() <= 0) {
			RequestOption option = new RequestOption();
			// The StringResponse bean lets onRequestResult parse the body as JSON.
			option.setBeanClass(3, StringResponse.class);
			sendRequest(option, Husky.myelong_creditCardType);
		} else {
			showCardTypes(cardTypeResponse);
		}
	}

	/**
	 * Async-task counterpart of onRequestResult: task type 0, id 0 parses card types and ids 2 and
	 * 3 finish the screen, each only after checkJSONResponse accepts the result.
	 */
	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		int type = task.getType();
		int id = task.getId();
		if (type == 0) {
			switch (id) {
			case 0:
				if (result != null
						&& checkJSONResponse(result, new Object[] { this, task })) {
					JSONObject json = (JSONObject) result;
					CreditCardTypeResponse response = JSON.toJavaObject(json,
							CreditCardTypeResponse.class);
					if (response != null) {
						cardTypeResponse = response;
						showCardTypes(response);
					}
				}
				break;
			case 2:
			case 3:
				if (result != null
						&& checkJSONResponse(result, new Object[] { this, task })) {
					finishWithResult();
				}
				break;
			}
		}
		// The base handler runs after the local handling, for every task.
		super.onTaskResult(task, result);
	}

	/**
	 * Walks tags, types and products, keeps only products with code "0000" and sub code "0", and
	 * reshapes each into {"Id","Cvv","IdentityCard","Name"} before converting the list. For
	 * example, category 5 with needCVV2 true and needCertificateNo false becomes Id "5", Cvv 1,
	 * IdentityCard 0.
	 */
	private CreditCardTypeResponse parseCardTypes(String jsonStr) throws Exception {
		if (jsonStr == null) {
			return null;
		}
		CreditCardTypeResponse response = null;
		PaymentEntity paymentBooking = JSON.parseObject(jsonStr, PaymentEntity.class);
		if (AppUtils.isEmpty(paymentBooking)) {
			return null;
		}
		List<PaymentTag> paymentTags = paymentBooking.getPaymentTags();
		if (!AppUtils.isEmpty(paymentTags) && paymentTags.size() > 0) {
			JSONObject jsonObject = new JSONObject();
			JSONArray jsonArr = new JSONArray();
			// The map is replaced whenever tags exist, before any filtering, so it can end up
			// empty.
			caSupportMap = new HashMap<String, Boolean>();
			int size = paymentTags.size();
			for (int i = 0; i < size; i++) {
				PaymentTag paymentTag = paymentTags.get(i);
				List<PaymentType> paymentTypeList = paymentTag.getPaymentTypes();
				if (AppUtils.isEmpty(paymentTypeList)
						|| paymentTypeList.size() <= 0) {
					continue;
				}

				int paymentTypeSize = paymentTypeList.size();
				for (int j = 0; j < paymentTypeSize; j++) {
					PaymentType paymentType = paymentTypeList.get(j);
					List<PaymentProduct> paymentProductList = paymentType.getPaymentProducts();
					if (AppUtils.isEmpty(paymentProductList)
							|| paymentProductList.size() <= 0) {
						continue;
					}

					int paymentProductSize = paymentProductList.size();
					for (int k = 0; k < paymentProductSize; k++) {
						PaymentProduct paymentProduct = paymentProductList.get(k);
						String productCode = paymentProduct.getProductCode();
						String productSubCode = paymentProduct.getProductSubCode();
						boolean caSupport = paymentProduct.getSupportCA();
						@SuppressWarnings("unused")
						boolean hasCoupon = paymentProduct.getSupportCoupon();
						// 只取产品码为0000、子码为0的支付产品
						if (!"0000".equals(productCode)
								|| !"0".equals(productSubCode)) {
							continue;
						}
						// A repeated category id overwrites its map entry, but each product still
						// adds its own list entry.
						caSupportMap.put("" + paymentProduct.getCategoryId(),
								caSupport);
						JSONObject oneJo = new JSONObject();
						oneJo.put("Id", "" + paymentProduct.getCategoryId());
						oneJo.put("Cvv",
								paymentProduct.getNeedCVV2() ? 1 : 0);
						oneJo.put("IdentityCard",
								paymentProduct.getNeedCertificateNo() ? 1 : 0);
						oneJo.put("Name", paymentProduct.getProductNameCN());
						jsonArr.add(oneJo);
					}
				}
			}
			// If no product passes the filter, the list is empty, so onCreate treats the types as
			// missing and requests them from the server.
			jsonObject.put("CreditCardTypeList", jsonArr);
			response = JSON.toJavaObject(jsonObject, CreditCardTypeResponse.class);
			return response;
		}

		return null;
	}

	@Override
	public void onTaskCancelled(BaseAsyncTask task) {
		int type = task.getType();
		int id = task.getId();
		if (type == 0) {
			switch (id) {
			case 0:
				// Cancelling the card-type task (type 0, id 0) closes the screen, since the form
				// cannot be used without types.
				back();
				break;
			}
		}
	}

	/**
	 * Add modes strip spaces and encrypt the digits, e.g. "1234 5678" becomes the encrypted
	 * "12345678"; edit mode returns the stored value unchanged.
	 */
	private String getCardNumber() {
		if (pageType != 2) {
			StringBuffer cardNo = new StringBuffer(((EditText) findViewById(R.id.creditcard_number))
					.getText().toString());
			int i = 0;
			// i advances only when nothing was deleted, because deleting shifts the next character
			// into slot i; this also removes runs of spaces.
			while (i < cardNo.length()) {
				if (cardNo.charAt(i) == ' ') {
					cardNo.deleteCharAt(i);
				} else {
					i++;
				}
			}
			String cardNum = AppUtils.aesEncryptDefault(cardNo.toString());
			return cardNum;
		} else {
			return originalCard.CreditCardNumber;
		}

	}

	/**
	 * Rebuilds the CreditCardInfo from the form, with encrypted certificate and card numbers, sets
	 * it as the RESULT_OK data and closes the screen.
	 */
	private void finishWithResult() {
		Intent intent = getIntent();
		String certificateNumber = ((EditText) findViewById(R.id.certificate_number))
				.getText().toString();
		certificateNumber = AppUtils.aesEncryptDefault(certificateNumber);
		String bankType = ((TextView) findViewById(R.id.credit_type)).getText().toString();
		CreditCardType creditcardType = findCardType(bankType);
		CreditCardInfo tcci = new CreditCardInfo();
		tcci.ElongCardNo = User.getInstance().getCardNo();
		tcci.CreditCardType = creditcardType;
		tcci.CreditCardNumber = getCardNumber();
		tcci.HolderName = ((EditText) findViewById(R.id.holder_name)).getText().toString();
		tcci.CertificateType = AppUtils.pageCodes[certificateTypeIndex];
		tcci.CertificateNumber = certificateNumber;
		tcci.VerifyCode = ((EditText) findViewById(R.id.verify_code)).getText().toString();
		tcci.ExpireYear = expireYear;
		tcci.ExpireMonth = expireMonth;
		intent.putExtra("CreditCardInfo", tcci);
		setResult(Activity.RESULT_OK, intent);
		back();
		// Calls queryCreditCardList on TabHomeActivity.instance, so that instance must be non-null
		// at this point.
		TabHomeActivity.instance.queryCreditCardList();
	}
}
