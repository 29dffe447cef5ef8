/*
 * Screen for entering or editing one traveler's name, identity-document type and document number,
 * in a mode picked by the integer "type" intent extra (0, 1, 2, 3, 4 or 6). onCreate reads the
 * guest map, guest list or railway customer passed in the intent and pre-fills the fields. Picker
 * popups report back through dispatch, which moves paperTypeIndex and shows or hides the birthday
 * rows. The confirm tap validates the input, checks guestInfoList for a duplicate, and sends an
 * add request in mode 2 or a modify request in mode 3. The reply reaches onRequestResult or
 * onTaskResult, which show a success dialog. paperTypeIndex is the shared state: it indexes
 * paperTypes, AppUtils.sortCodes and the popup selection.
 */
package com.velralio.activity.others;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.ValidationUtils;
import com.dp.android.ui.EditTextUtils;
import com.dp.android.widget.CustomRelativeLayout;
import com.dp.android.widget.NoStopDatePickerDialog;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.AddCustomerRequest;
import com.velralio.entity.railway.train.RailwayCustomer;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.ExceptionReporter;
import com.velralio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

/**
 * 乘机人编辑界面
 */
public class AddCustomerActivity extends BaseVolleyActivity<IResponse> implements IndexedArgsCallback {
	/**
	 * Mode from the "type" extra, 0 if absent; it picks the header, the done-button text, which
	 * request is sent and which branch of onRequestResult runs.
	 */
	private int customerType;
	/**
	 * Cleared whenever dispatch case 0 sees a different document type in mode 0.
	 */
	private boolean insureSelected;
	/**
	 * Zero or less hides the insurance checkbox and shows the not-supported text; a positive value
	 * shows the buy label instead.
	 */
	private int insurePrice;
	/**
	 * Document-type labels indexed by paperTypeIndex; in mode 6 onCreate points this at the
	 * railway list.
	 */
	String[] paperTypes;
	/**
	 * Loaded only in modes 4 and 6; feeds dispatch case 1 and the mode-4 popup.
	 */
	String[] railwayPaperTypes;
	/**
	 * Null when the intent lacks the extra; the duplicate scan in onClick checks for that.
	 */
	private ArrayList<HashMap<String, Object>> guestInfoList; // 添加客人时的list
	/**
	 * In mode 3 its keys Name, IdType, IdNumber (encrypted), Sex, PhoneNo and Id fill the form and
	 * the modify request; the duplicate scan compares entries to it by reference, so the entry
	 * being edited never matches itself.
	 */
	HashMap<String, Object> guestInfo; // 编辑客人时的信息
	private TextView passengerTypeView;
	/**
	 * Labels for the passenger-type popup opened with function id 11.
	 */
	private String[] passengerTypeOptions;
	private CustomRelativeLayout nameLayout;
	private CustomRelativeLayout idLayout;
	/**
	 * Taken from "type_railway_edit_data" in mode 6; when it is null the fields stay empty.
	 */
	private RailwayCustomer railwayCustomer;// 铁路的乘车人
	/**
	 * -1 when the intent gives no position.
	 */
	private int railwayEditPosition = -1;// 铁路乘车人编辑的位置
	/**
	 * Server id-type code for each railway list position; onCreate searches it to turn a stored
	 * code into a position, e.g. code 4 matches index 2, so paperTypeIndex becomes 2.
	 */
	int idTypeCodes[] = new int[] { 0, 3, 4, 8 };// 证件类型码
	/**
	 * Previous selection, so dispatch can tell a real change from picking the same entry again.
	 */
	private int lastPaperTypeIndex = -1;
	private final String TAG = "AddCustomerActivity";
	private int count = 0;

	@Override
	protected final void initContentView() {
		// paperTypes is loaded here as well as in onCreate, with the same null guard, because the
		// default label set below needs it.
		setContentView(R.layout.add_customer);
		if (paperTypes == null) {
			paperTypes = getResources().getStringArray(R.array.papers_type);
		}
		findViewById(R.id.select_birthday).setOnClickListener(this);
		findViewById(R.id.insure_count).setOnClickListener(this);
		// The insurance row and its divider start hidden.
		findViewById(R.id.insure_count).setVisibility(View.GONE);
		findViewById(R.id.insure_count_line).setVisibility(View.GONE);

		insurePrice = 0;
		Log.v("jdoe", "insurancePrice=== add init" + insurePrice);
		((CheckedTextView) findViewById(R.id.insure_count_checkbox))
				.setChecked(false);
		if (insurePrice <= 0) {
			((TextView) findViewById(R.id.insure_count_detail))
					.setText("暂不支持购买保险");
			((CheckedTextView) findViewById(R.id.insure_count_checkbox))
					.setVisibility(View.GONE);
		} else {
			((TextView) findViewById(R.id.insure_count_detail)).setText("购买保险");
		}

		((TextView) findViewById(R.id.paper_text)).setText(paperTypes[0]);
		// Name and number live in custom layouts that wrap an input whose id is set with
		// setInputId; onClick reads them back through nameLayout.getText() and idLayout.getText().
		nameLayout = (CustomRelativeLayout) findViewById(R.id.crl_customer_editname);
		nameLayout.setHintText("姓名");
		nameLayout.setInputId(R.id.add_customer_editname);
		idLayout = (CustomRelativeLayout) findViewById(R.id.crl_paper_no_text);
		idLayout.setHintText("证件号码");
		idLayout.setInputId(R.id.paper_no_text);
		idLayout.addTextChangedListener(new IdNumberTextWatcher(this));
	}

	/**
	 * Callback from AppUtils.showMultiCheckPopup: fuctionId is the id the popup was opened with (0
	 * for the general document list, 1 for the mode-4 railway list, 11 for passenger type).
	 * args[0] is the chosen position, read with toIntOr, which falls back to 0.
	 */
	@Override
	public final void dispatch(int fuctionId, Object... args) {
		switch (fuctionId) {
		case 0: {
			// Saved before the overwrite so that only a real change clears the number and the
			// insurance choice.
			lastPaperTypeIndex = paperTypeIndex;
			paperTypeIndex = AppUtils.toIntOr(args[0], 0);
			// 身份证的时候出生日期
			if (customerType == 0) {
				// A number typed for one document type is wiped when the type changes, and the
				// insurance box is unchecked again.
				if (lastPaperTypeIndex != paperTypeIndex) {
					insureSelected = false;
					idLayout.setText("");
					((CheckedTextView) findViewById(R.id.insure_count_checkbox))
							.setChecked(false);
					if (insurePrice <= 0) {
						((CheckedTextView) findViewById(R.id.insure_count_checkbox))
								.setVisibility(View.GONE);
						((TextView) findViewById(R.id.insure_count_detail))
								.setText("暂不支持购买保险");
					} else {
						((TextView) findViewById(R.id.insure_count_detail))
								.setText("购买保险");
					}
				}
				// In mode 0 the birthday row shows for every type except the first list entry.
				if (paperTypeIndex != 0) {
					findViewById(R.id.select_birthday)
							.setVisibility(View.VISIBLE);
					findViewById(R.id.select_birthday_line).setVisibility(
							View.VISIBLE);
				} else {
					findViewById(R.id.select_birthday).setVisibility(View.GONE);
					findViewById(R.id.select_birthday_line).setVisibility(View.GONE);
				}
			} else if (customerType == 6) {
				// Mode 6 decides by whether the label contains the identity-card word, not by
				// position.
				if (paperTypes[paperTypeIndex].contains("身份证")) {
					findViewById(R.id.railway_select_birthday).setVisibility(
							View.GONE);
					findViewById(R.id.select_birthday_line).setVisibility(View.GONE);
				} else {
					findViewById(R.id.railway_select_birthday).setVisibility(
							View.VISIBLE);
					findViewById(R.id.select_birthday_line).setVisibility(
							View.VISIBLE);
					findViewById(R.id.railway_select_birthday)
							.setOnClickListener(this);

					// Writes back only a non-empty birthday loaded from the railway customer in
					// onCreate.
					if (!TextUtils.isEmpty(birthdayText) && birthdayText != null) {
						// 正常时候填入乘客信息
						TextView birthdayView = (TextView) findViewById(R.id.railway_select_birthday_text);
						birthdayView.setText(birthdayText);
					}
				}
			}

			((TextView) findViewById(R.id.paper_text)).setText(paperTypes[paperTypeIndex]);
			EditText e = (EditText) findViewById(R.id.paper_no_text);
			// Identity-card numbers are capped at 18 characters; for other types an empty filter
			// array replaces the cap, so switching away lifts the limit.
			if (paperTypes[paperTypeIndex].contains("身份证")) {
				e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
			} else {
				e.setFilters(new InputFilter[] {});
			}
		}
			break;
		case 1:
			// Railway list chosen in mode 4; labels come from railwayPaperTypes, and the birthday
			// row follows the identity-card label test.
			paperTypeIndex = AppUtils.toIntOr(args[0], 0);
			((TextView) findViewById(R.id.paper_text))
					.setText(railwayPaperTypes[paperTypeIndex]);
			EditText e = (EditText) findViewById(R.id.paper_no_text);
			if (railwayPaperTypes[paperTypeIndex].contains("身份证")) {
				e.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
				findViewById(R.id.railway_select_birthday).setVisibility(
						View.GONE);
				findViewById(R.id.select_birthday_line).setVisibility(View.GONE);
			} else {
				e.setFilters(new InputFilter[] {});
				findViewById(R.id.railway_select_birthday).setVisibility(
						View.VISIBLE);
				findViewById(R.id.select_birthday_line).setVisibility(
						View.VISIBLE);
			}
			findViewById(R.id.railway_select_birthday).setOnClickListener(this);
			break;
		case 11:
			// Index 0 is adult and 1 is child; for a child the birthday row opens unless the
			// current document, still looked up with paperTypeIndex, is an identity card.
			passengerTypeIndex = AppUtils.toIntOr(args[0], 0);
			if (passengerTypeIndex == 0) {
				passengerTypeView.setText("成人");
			} else if (passengerTypeIndex == 1) {
				passengerTypeView.setText("儿童");
				if (!paperTypes[paperTypeIndex].contains("身份证")) {
					findViewById(R.id.select_birthday).setVisibility(
							View.VISIBLE);
					findViewById(R.id.select_birthday_line).setVisibility(
							View.VISIBLE);
				}
			}
			break;
		}
	}

	/**
	 * The fields read from the views below, including nameLayout and idLayout, must already be set
	 * up by the time super.onCreate returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (paperTypes == null) {
			paperTypes = getResources().getStringArray(R.array.papers_type);
		}
		// 获取用户信息
		guestInfoList = new ArrayList<HashMap<String, Object>>();
		// getSerializableExtra gives null when the extra is missing, so both guestInfoList and
		// guestInfo may end up null.
		guestInfoList = (ArrayList<HashMap<String, Object>>) getIntent()
				.getSerializableExtra("guestInfoList");
		guestInfo = new HashMap<String, Object>();
		guestInfo = (HashMap<String, Object>) getIntent().getSerializableExtra(
				"guestInfo");

		findViewById(R.id.common_head_cancel).setOnClickListener(this);
		TextView doneView = (TextView) findViewById(R.id.common_head_ok);
		doneView.setVisibility(View.VISIBLE);
		findViewById(R.id.paper_type).setOnClickListener(this);
		final Intent intent = getIntent();
		customerType = intent.getIntExtra("type", 0);// 乘机人编辑页的类型
		if (customerType == 0) {

		} else if (customerType == 6) {
			// Mode 6 edits a railway traveler; the done button confirms through onClick.
			setHeader("编辑乘车人");
			railwayCustomer = (RailwayCustomer) intent
					.getSerializableExtra("type_railway_edit_data");
			// 保存按钮
			doneView.setText(R.string.confirm_bottom_popup);
			doneView.setOnClickListener(this);
			railwayEditPosition = intent.getIntExtra(
					"type_railway_edit_position", -1);
			railwayPaperTypes = getResources().getStringArray(
					R.array.railway_papers_type);
			// From here on every paperTypes[paperTypeIndex] lookup, in onClick and onCustomerSaved
			// too, uses the railway labels.
			paperTypes = railwayPaperTypes;
			if (railwayCustomer != null) {
				// 初始化乘车人证件类型
				if (railwayCustomer.getBirthdayStr() != null) {
					birthdayText = String.valueOf(railwayCustomer
							.getBirthdayStr());
				}
				// The stored value is a server code and is replaced by its list position through
				// the idTypeCodes search.
				paperTypeIndex = railwayCustomer.getIdType();
				for (int i = 0; i < idTypeCodes.length; i++) {
					if (paperTypeIndex == idTypeCodes[i]) {
						paperTypeIndex = i;
					}
				}
				nameLayout.setText(String.valueOf(railwayCustomer.getName()));
				idLayout.setText(String.valueOf(railwayCustomer.getId_no()));
				((TextView) findViewById(R.id.paper_text))
						.setText(paperTypes[paperTypeIndex]);
				// Same label rule as dispatch: identity cards hide the birthday row, other types
				// show it with a click listener.
				if (paperTypes[paperTypeIndex].contains("身份证")) {
					findViewById(R.id.railway_select_birthday).setVisibility(
							View.GONE);
					findViewById(R.id.select_birthday_line).setVisibility(
							View.GONE);
				} else {
					findViewById(R.id.railway_select_birthday).setVisibility(
							View.VISIBLE);
					findViewById(R.id.select_birthday_line).setVisibility(
							View.VISIBLE);
					findViewById(R.id.railway_select_birthday)
							.setOnClickListener(this);

					if (!TextUtils.isEmpty(birthdayText) && birthdayText != null) {
						// 正常时候填入乘客信息
						TextView birthdayView = (TextView) findViewById(R.id.railway_select_birthday_text);
						birthdayView.setText(birthdayText);
					}
				}
			}
		} else if (customerType == 1) {
			// Mode 1 shows the single-name block instead of the normal form.
			setHeader(R.string.add_customer_title);
			findViewById(R.id.add_customer_singlename).setVisibility(
					View.VISIBLE);
			findViewById(R.id.add_customer_normal).setVisibility(View.GONE);
			doneView.setText(R.string.confirm_selectcustomer);
			doneView.setOnClickListener(this);

		} else if (customerType == 3) {
			// Mode 3 edits an existing guest from guestInfo; IdType there is a server code, turned
			// into a list position with toSortIndex, and sortCodes[paperTypeIndex] turns it back
			// when saving.
			setHeader(R.string.edit_guest);
			doneView.setText(R.string.save);
			doneView.setOnClickListener(this);
			findViewById(R.id.paper_type).setVisibility(View.VISIBLE);
			findViewById(R.id.crl_paper_no_text).setVisibility(View.VISIBLE);
			// 输入姓名
			String personName = (String) guestInfo
					.get("Name");
			// 证件类型
			paperTypeIndex = AppUtils.toSortIndex(AppUtils.toIntOr(
					guestInfo.get("IdType"), 0));
			// 证件号码
			Object idnumberCiphertext = guestInfo
					.get("IdNumber");
			String idnumberPlaintext = null;
			// The stored number is encrypted; it is decrypted only when its text is non-empty.
			if (!StringUtils.isEmpty(idnumberCiphertext.toString())) {
				idnumberPlaintext = AppUtils
						.aesDecryptSafe((String) idnumberCiphertext);
			}

			((EditText) findViewById(R.id.add_customer_editname))
					.setText(personName);
			((TextView) findViewById(R.id.paper_text))
					.setText(paperTypes[paperTypeIndex]);
			// An empty or undecryptable number shows a placeholder word instead of leaving the
			// field blank.
			if (StringUtils.isEmpty(idnumberPlaintext)) {
				((EditText) findViewById(R.id.paper_no_text)).setText("缺失");
			} else {
				((EditText) findViewById(R.id.paper_no_text))
						.setText(idnumberPlaintext);
			}
		} else if (customerType == 2) {
			// Mode 2 adds a new guest, starting on the first document type.
			setHeader(R.string.add_guest);
			doneView.setText(R.string.save);
			doneView.setOnClickListener(this);
			findViewById(R.id.paper_type).setVisibility(View.VISIBLE);
			findViewById(R.id.crl_paper_no_text).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.paper_text))
					.setText(paperTypes[0]);
		} else if (customerType == 4) {
			setHeader(R.string.add_railwaycustomer_title);
			findViewById(R.id.add_customer_singlename).setVisibility(View.GONE);
			findViewById(R.id.add_customer_normal).setVisibility(View.VISIBLE);
			// Mode 4 takes its starting document type from the "IdType" extra, a code turned into
			// a position.
			paperTypeIndex = AppUtils.toSortIndex(intent.getIntExtra(
					"IdType", 0));
			doneView.setText(R.string.confirm_bottom_popup);
			doneView.setOnClickListener(this);
			railwayPaperTypes = getResources().getStringArray(
					R.array.railway_papers_type);
		}

		EditText et = (EditText) findViewById(R.id.paper_no_text);
		// Every mode gets the space-stripping watcher on the number field.
		et.addTextChangedListener(new EditTextSpaceStripper(this, et));

		// The starting length cap follows the same identity-card rule as dispatch.
		if (paperTypes[paperTypeIndex].contains("身份证")) {
			((EditText) findViewById(R.id.paper_no_text))
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		} else {
			((EditText) findViewById(R.id.paper_no_text))
					.setFilters(new InputFilter[] {});
		}
		EditTextUtils.setup((EditText) findViewById(R.id.paper_no_text));
	}

	/**
	 * Locked windows ignore taps before super.onClick runs.
	 */
	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		// Both done buttons share one validation chain. The first failing check shows its message
		// and stops: empty name, empty number, allowed characters, special characters,
		// identity-card format (only for identity-card types), the blocked words in
		// R.string.limitwords, then name length 2 to 20 and number length 5 to 40.
		case R.id.common_head_ok:
		case R.id.flight_add_customer_ok:
			String name = nameLayout.getText();
			String idNo = idLayout.getText();
			if (TextUtils.isEmpty(name)) {
				AppUtils.showMessage(this, null, "请输入姓名");
			} else if (TextUtils.isEmpty(idNo)) {
				AppUtils.showMessage(this, null, "请输入证件号码");
			} else {
				// 姓名
				String personName;
				// 正则判断姓名的格式是否合法
				if (!ValidationUtils.matchesPattern(name, "^[/a-zA-Z\u4e00-\u9fa5]+$")) {
					AppUtils.showMessage(this, null,
							getString(R.string.name_warning_addcreditcard));
				} else if (ValidationUtils.containsAnyChar(
						name,ValidationUtils.specialCharacters)) {
					AppUtils.showMessage(this, null, "姓名包含非法字符");
				} else if (paperTypes[paperTypeIndex].contains("身份证")
						&& !ValidationUtils.isIdCardNumber(idNo)) {
					AppUtils.showMessage(this, null, "身份证格式不正确");
				}

				else if (ValidationUtils.isInCommaList(name,
						getString(R.string.limitwords))) {
					AppUtils.showMessage(this, null, "姓名包含非法字符");
				} else {
					boolean isNameValid = (name.length() >= 2 && name.length() <= 20);
					boolean isIdValid = (idNo.length() >= 5 && idNo.length() <= 40);
					if (!isNameValid) {
						AppUtils.showMessage(this, null, "姓名需（2到20个字符）");
					} else if (!isIdValid) {
						AppUtils.showMessage(this, null, "证件号码需（5到40个字符）");
					} else {
						// Same EditText that nameLayout wraps, since initContentView gave it this
						// input id.
						personName = ((EditText) findViewById(R.id.add_customer_editname))
								.getText().toString();
						Intent intent = getIntent();
						// 检查是否已有相同证件的乘客
						boolean dup = false;
						// An entry counts as a duplicate when it is not guestInfo itself, has an
						// IdNumber, has the same type code as sortCodes[paperTypeIndex], and
						// decrypts to exactly the typed number; the first match ends the scan.
						if (guestInfoList != null && !guestInfoList.isEmpty()) {
							int size = guestInfoList.size();
							for (int i = 0; i < size; i++) {
								HashMap<String, Object> temp = guestInfoList
										.get(i);
								if (temp != guestInfo
										&& !AppUtils.isEmpty(temp
												.get("IdNumber"))) {
									int tempType = AppUtils.toIntOr(
											temp.get("IdType"), 0);
									String tempIdNumber = AppUtils
											.aesDecryptSafe((String) temp
													.get("IdNumber"));
									String nowIdNumber = ((EditText) findViewById(R.id.paper_no_text))
											.getText().toString();
									if (tempType == AppUtils.sortCodes[paperTypeIndex]
											&& nowIdNumber.equals(tempIdNumber)) {
										dup = true;
										break;
									}
								}
							}
						}
						// A duplicate blocks saving in every mode except 3, which goes on to the
						// unchanged-check.
						if (dup
								&& customerType != 3) {
							// 重复乘机人
							AppUtils.showMessage(this, null,
									getString(R.string.note_samepassanger));
						} else if (customerType == 3) {
							// Mode 3 compares the form with the "Name", "IdType" and decrypted
							// "IdNumber" intent extras; if all three are unchanged it closes
							// without a request.
							boolean areSame = true;
							if (!((EditText) findViewById(R.id.add_customer_editname)).getText()
									.toString().equals(intent.getStringExtra("Name"))) {
								areSame = false;
							} else if(AppUtils.sortCodes[paperTypeIndex] != intent.getIntExtra("IdType", 0)) {
								areSame = false;
							} else if (!((EditText) findViewById(R.id.paper_no_text)).getText()
									.toString().equals(AppUtils.aesDecryptSafe(intent.getStringExtra(
											"IdNumber")))) {
								areSame = false;
							}
							if (areSame == true) {
								back();
							} else {
								// 修改乘车人
								try {
									// The request carries the current user's card number, the type
									// code and label, and the number encrypted with
									// aesEncryptDefault; the StringResponse class set here is what
									// onRequestResult casts the reply to.
									AddCustomerRequest accr = new AddCustomerRequest();
									accr.CardNo = User.getInstance().getCardNo();
									accr.Name = personName;
									accr.idType = AppUtils.sortCodes[paperTypeIndex];
									accr.IdNumber = AppUtils.aesEncryptDefault(((EditText)findViewById(
											R.id.paper_no_text)).getText().toString());
									accr.IdTypeName = paperTypes[paperTypeIndex];
									accr.setBeanClass(3, StringResponse.class);
									accr.setDialogTag(RequestOption.DIALOG_SHOW);
									accr.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
									if (customerType == 2) {
										accr.Sex = getString(R.string.unknown);
										accr.PhoneNo = "";
										accr.Id = 0L;
										sendRequest(accr, Husky.myElong_addCustomer);// 增加乘机人
									} else if (customerType == 3){
										// A modify keeps the guest's Sex, PhoneNo and Id from
										// guestInfo; the Id names the record to change.
										accr.Sex = AppUtils.toStringOrEmpty(guestInfo.get("Sex"));
										accr.PhoneNo = AppUtils.toStringOrEmpty(guestInfo.get("PhoneNo"));
										accr.Id = AppUtils.toLongOr(guestInfo.get("Id"));
										sendRequest(accr, Husky.myElong_modifyCustomer);// 修改乘机人
									}
								} catch (Exception e) {
									ExceptionReporter.reportException(e);
								}
							}
						} else {
							// 添加或者修改乘车人
							try {
								// Here mode 2 sends an add with unknown sex, empty phone and Id 0;
								// any other mode builds the request without sending it.
								AddCustomerRequest accr = new AddCustomerRequest();
								accr.CardNo = User.getInstance().getCardNo();
								accr.Name = personName;
								accr.idType = AppUtils.sortCodes[paperTypeIndex];
								accr.IdNumber = AppUtils.aesEncryptDefault(((EditText) findViewById(
										R.id.paper_no_text)).getText().toString());
								accr.IdTypeName = paperTypes[paperTypeIndex];
								accr.setBeanClass(3, StringResponse.class);
								accr.setDialogTag(RequestOption.DIALOG_SHOW);
								accr.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
								if (customerType == 2) {
									accr.Sex = getString(R.string.unknown);
									accr.PhoneNo = "";
									accr.Id = 0L;
									sendRequest(accr, Husky.myElong_addCustomer);// 增加乘机人
								} else if (customerType == 3) {
									accr.Sex = AppUtils.toStringOrEmpty(guestInfo.get("Sex"));
									accr.PhoneNo = AppUtils.toStringOrEmpty(guestInfo.get("PhoneNo"));
									accr.Id = AppUtils.toLongOr(guestInfo.get("Id"));
									sendRequest(accr, Husky.myElong_modifyCustomer);// 修改乘机人
								}
							} catch (Exception e) {
								ExceptionReporter.reportException(e);
							}
						}
					}
				}
			}
			break;
		case R.id.common_head_cancel:
			back();
			break;
		// The keyboard is hidden before the popup opens; mode 4 lists the railway types under
		// function id 1, other modes the general list under id 0, and the current paperTypeIndex
		// is pre-checked.
		case R.id.paper_type:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			if (customerType == 4) {
                ArrayAdapter<String> alert = new ArrayAdapter<String>(this,
						R.layout.checklist_item, R.id.checklist_item_text,
						railwayPaperTypes);
                AppUtils.showMultiCheckPopup(this, 1, this.getText(R.string.select_paper_type), alert, paperTypeIndex, this);
			} else {
				String[] types = paperTypes;
				boolean birthdayStatus = getIntent().getBooleanExtra(
						"validat_result", false);

				// When "validat_result" is true only the first two types are offered, so any pick
				// is position 0 or 1 and still indexes paperTypes correctly.
				if (birthdayStatus) {
					types = new String[] { paperTypes[0], paperTypes[1] };

				}

				ArrayAdapter<String> alert = new ArrayAdapter<String>(this,
						R.layout.checklist_item, R.id.checklist_item_text,
						types);

				AppUtils.showMultiCheckPopup(AddCustomerActivity.this, 0,
						AddCustomerActivity.this.getText(R.string.select_paper_type),
						alert, paperTypeIndex, this);
			}
			break;
		case R.id.railway_select_birthday: {
			// The picker starts at the year, month and day saved in this activity's private
			// preferences, or else today on the Beijing calendar; month is 0-based as in Calendar.
			final Calendar calendar = CalendarUtils.getBeijingCalendar();
			SharedPreferences s = getPreferences(Context.MODE_PRIVATE);
			int year = s.getInt("seleted_year", calendar.get(Calendar.YEAR));
			int month = s.getInt("seleted_month", calendar.get(Calendar.MONTH));
			int day = s.getInt("seleted_day",
					calendar.get(Calendar.DAY_OF_MONTH));
			final DatePickerDialog datePicker = new NoStopDatePickerDialog(
					this, new BirthdayDateSetListener(this, calendar), year,
					month, day);

			datePicker.setOnCancelListener(new EmptyCancelListener(this));
			datePicker.setButton(DialogInterface.BUTTON_NEGATIVE, "取消",
					new EmptyClickListener(this));
			datePicker.show();
		}
			break;
		// Passenger type uses function id 11, so the choice comes back to dispatch case 11.
		case R.id.fl_passenger_type: {
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView()
							.getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			boolean birthdayStatus = getIntent().getBooleanExtra(
					"validat_result", false);
			ArrayAdapter<String> alert = new ArrayAdapter<String>(this,
					R.layout.checklist_item, R.id.checklist_item_text,
					passengerTypeOptions);
			AppUtils.showMultiCheckPopup(AddCustomerActivity.this, 11,
					AddCustomerActivity.this.getText(R.string.select_paper_type),
					alert, passengerTypeIndex, this);
		}
		default:
			break;
		}
	}

	/**
	 * Position in the current label list, not a server code; AppUtils.sortCodes[paperTypeIndex]
	 * gives the code sent to the server.
	 */
	int paperTypeIndex;

	/**
	 * Empty unless mode 6 loads a railway customer with a birthday.
	 */
	String birthdayText = "";

	private int passengerTypeIndex = 0;

	/**
	 * The body is parsed with fastjson; nothing happens unless it parses to an object and passes
	 * checkJSONResponse. Mode 2 then builds the new guest map, mode 3 just shows the success
	 * dialog, and other modes do nothing.
	 */
	@Override
	public final void onRequestResult(NetCall<IResponse> call, boolean fromCache,
			IResponse t) {
		super.onRequestResult(call, fromCache, t);
		StringResponse str = (StringResponse) t;
		JSONObject json = JSONObject.parseObject( str.getRespContent());
		if (json != null && checkJSONResponse(json)) {
			if (json != null) {
				switch (customerType) {
				case 2:
					if (json != null) {
						onCustomerSaved(json);
					}
					break;
				case 3:
					showAddedDialog();
					break;
				}
			}
		}
	}

	/**
	 * Only tasks of type 0 are handled: id 0 builds the guest map from the JSON and id 1 shows the
	 * success dialog, always after checkJSONResponse passes; super runs after either path.
	 */
	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		int type = task.getType();
		int id = task.getId();
		JSONObject json = ((JSONObject) result);
		if (type == 0) {
			if (checkJSONResponse(result)) {
				switch (id) {
				case 0:
					if (json != null) {
						onCustomerSaved(json);
					}
					break;
				case 1:
					showAddedDialog();
					break;
				}
			}
		}
		super.onTaskResult(task, result);
	}

	/**
	 * The success dialog's confirm listener is given this activity.
	 */
	private void showAddedDialog() {
		AppUtils.showResDialog(this,
				R.string.submit_succeed,
				new AddCustomerConfirmListener(this));
	}

	/**
	 * Builds the map for a newly added guest using the same keys as guestInfo: Id from
	 * "CustomerId", name from add_customer_name in mode 1 and add_customer_editname otherwise,
	 * type code and label, encrypted number, unknown sex and null phone. A JSONException is
	 * reported and the dialog still shows with whatever keys were already put.
	 */
	private void onCustomerSaved(JSONObject json) {
		HashMap<String, Object> map = new HashMap<String, Object>();
		try {
			map.put("Id", json.getIntValue("CustomerId"));
			map.put("Name",
				      ((EditText) findViewById(customerType == 1 ?
					      R.id.add_customer_name : R.id.add_customer_editname)).getText().toString());
			map.put("IdType", AppUtils.sortCodes[paperTypeIndex]);
			map.put("IdTypeName", paperTypes[paperTypeIndex]);
			map.put("IdNumber",
				      AppUtils.aesEncryptDefault(((EditText) findViewById(R.id.paper_no_text))
				      .getText().toString()));
			map.put("Sex", getString(R.string.unknown));
			map.put("PhoneNo", null);
		} catch (JSONException e) {
			ExceptionReporter.reportException(e);
		}
		AppUtils.showResDialog(this,
				R.string.submit_succeed,
				new GuestInfoConfirmListener(this, map));
	}

	// 根据出生日期字符串计算周岁
	static int calculateAge(String birthday) {
		// Expects year in characters 0 to 3, month in 5 to 6 and day from 8 to the end, as in a
		// year-month-day string; parseInt throws NumberFormatException on other text.
		int birthYear = Integer.parseInt(birthday.substring(0, 4));
		int birthMonth = Integer.parseInt(birthday.substring(5, 7));
		int birthDay = Integer.parseInt(birthday.substring(8, birthday.length()));
		Calendar calendar = CalendarUtils.getBeijingCalendar();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// If the current Beijing year is not after the birth year the age is 0, even for a later
		// birth year.
		if (year - birthYear <= 0) {
			return 0;
		}
		if (month - birthMonth > 0) {
			return year - birthYear;
		}
		// Same month: the birthday counts only once the day is reached. Born on day 15 of a month,
		// checked on day 14 of that month 24 years later, gives 24 - 1 = 23; on day 15 it gives
		// 24.
		if (month - birthMonth == 0) {
			return day - birthDay >= 0 ? year - birthYear : year - birthYear - 1;
		}
		return year - birthYear - 1;
	}

	// 计算给定日期与当前日期的间隔
	static int calculateDayInterval(String date) {
		// Parses the date with AppUtils.parseCalendar and hands it, with the current Beijing
		// calendar, to CalendarUtils.daysBetween.
		return CalendarUtils.daysBetween(AppUtils.parseCalendar(date),
				CalendarUtils.getBeijingCalendar());
	}
}
