/*
 * Collects a railway passenger's name, document type, document number and, for types other than
 * the ID card, a birthday. It runs in add mode (4) or edit mode (6), chosen by the intent's "type"
 * extra. onCreate fills the form and wires the listeners, and a type picked in the popup comes
 * back through dispatch code 1. The OK click runs a chain of checks and then either sends an
 * add/edit request, whose parsed reply opens the success dialog, or opens that dialog at once when
 * no user is logged in. paperTypeIndex is shared state that indexes both paperTypes and
 * idTypeValues.
 */
package com.velralio.activity.railway;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import com.velralio.entity.RailwayCustomerListEntity;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.AddCustomerRequest;
import com.velralio.entity.railway.train.RailwayCustomer;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.interfaces.IndexedArgsCallback;
import com.velralio.utils.CalendarUtils;
import com.velralio.utils.StringUtils;

import java.util.ArrayList;
import java.util.Calendar;

public class RailwayAddCustomerActivity extends
		BaseVolleyActivity<IResponse> implements IndexedArgsCallback
{

	CustomRelativeLayout paperNoLayout;

	private TextView okButton;

	TextView paperTypeText;

	/**
	 * Server id-type codes, parallel to paperTypes: the label at index i is sent as
	 * idTypeValues[i], so index 3 goes out as 8.
	 */
	int[] idTypeValues =
	{ 0, 3, 4, 8 };

	/**
	 * 4 means adding a passenger and 6 means editing one; it is read from the intent in onCreate
	 * and picks the header, duplicate check and request Id.
	 */
	int mode;

	private String[] paperTypes;

	/**
	 * Position in paperTypes of the selected type; it also indexes idTypeValues, so it must stay
	 * below both array lengths.
	 */
	int paperTypeIndex;

	private EditText paperNoEdit;

	// 出生日期的选择
	String birthday = "";

	@Override
	protected void initViews()
	{
		setContentView(R.layout.add_customer);
		// The labels load only once, so a later call keeps the array already held.
		if (paperTypes == null)
		{
			paperTypes = getResources().getStringArray(R.array.railway_papers_type);
		}
		paperNoEdit = (EditText) this.findViewById(R.id.paper_no_text);
		birthdayLayout = (LinearLayout) this.findViewById(R.id.railway_select_birthday);
		birthdayLine = this.findViewById(R.id.select_birthday_line);
		okButton = (TextView) findViewById(R.id.common_head_ok);
		nameLayout = (CustomRelativeLayout) this.findViewById(R.id.crl_customer_editname);
		nameLayout.setHintText("姓名");
		nameLayout.setInputId(R.id.add_customer_editname);
		paperNoLayout = (CustomRelativeLayout) this
				.findViewById(R.id.crl_paper_no_text);
		paperNoLayout.setHintText("证件号码");
		paperNoLayout.setInputId(R.id.paper_no_text);
		paperTypeText = (TextView) findViewById(R.id.paper_text);
		// Shows the first label by default; onCreate later replaces it in edit mode.
		paperTypeText.setText(paperTypes[0]);
	}

	private final String logTag = "AddCustomerActivity";

	/**
	 * Filled from the "CustomerId" field of a successful add/edit reply.
	 */
	int customerId = 0;

	@Override
	public final void dispatch(int code, Object... object)
	{
		switch (code)
		{
		// Callback from the type popup opened with code 1; object[0] is the chosen row, and
		// anything that fails to convert falls back to index 0.
		case 1:
			// 证件类型
			paperTypeIndex = AppUtils.toIntOr(object[0], 0);
			paperTypeText.setText(paperTypes[paperTypeIndex]);
			EditText paperNo = paperNoEdit;
			// ID card types cap input at 18 characters and hide the birthday row, since that row
			// is only required for other types; the else branch clears the cap.
			if (paperTypes[paperTypeIndex].contains("身份证"))
			{
				paperNo.setFilters(new InputFilter[]
				{
					new InputFilter.LengthFilter(18)
				});

				// 如果是身份证不显示生日日期选择
				birthdayLayout.setVisibility(View.GONE);
				birthdayLine.setVisibility(View.GONE);
			}
			else
			{
				paperNo.setFilters(new InputFilter[0]);
				// 如果不是身份证显示生日日期选择
				birthdayLayout.setVisibility(View.VISIBLE);
				birthdayLine.setVisibility(View.VISIBLE);
			}
			birthdayLayout.setOnClickListener(this);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		if (isWindowLocked())
		{
			return;
		}

		super.onClick(v);
		switch (v.getId())
		{
		case R.id.common_head_ok:
			// The checks run in a fixed order and stop at the first failure, each showing its own
			// message: name, number, name characters, then type-specific rules, then lengths.
			String userName = nameLayout.getText().trim();
			String numberLength = paperNoLayout.getText().trim();
			if (TextUtils.isEmpty(userName))
			{
				AppUtils.showMessage(this, null, "请输入姓名");
				break;
			}
			else if (TextUtils.isEmpty(numberLength))
			{
				AppUtils.showMessage(this, null, "请输入证件号码");
				break;
			} else if (!ValidationUtils.matchesPattern(userName,
					"^[/a-zA-Z\u4e00-\u9fa5 ]+$"))
			{
				// 判断姓名是否含有字母数字等其他特殊字符
				AppUtils.showMessage(this, null,
						getString(R.string.name_warning_addcreditcard_railway));
				break;
			} else if (ValidationUtils.matchesPattern(userName,
					"^[/ ]+$"))
			{
				// 判断姓名是否只由/和空格组成
				AppUtils.showMessage(this, null,
						getString(R.string.name_warning_addcreditcard_railway));
				break;
			}  else if(ValidationUtils.containsAnyChar(userName,ValidationUtils.specialCharacters))
			{
				AppUtils.showMessage(this,null,"姓名包含非法字符");
				break;
			}
			else
			{
				// The ID-card rule is chosen by the label text here, while the later checks test
				// index 0 instead.
				if (paperTypes[paperTypeIndex].contains("身份证"))
				{
					if (!ValidationUtils.isIdCardNumber(numberLength))
					{
						AppUtils.showMessage(this, null, "身份证格式不正确");
						break;
					}
				}
				else
				{
					if (TextUtils.isEmpty(birthday))
					{
						AppUtils.showMessage(this, null, "请输入出生日期");
						break;
					}
				}
			}
			if (ValidationUtils.containsAnyChar(numberLength, ValidationUtils.specialCharacters))
			{
				AppUtils.showMessage(this, null, "证件号码包含非法字符");
				break;
			} else if(ValidationUtils.isInCommaList(userName,getString(R.string.limitwords))){
				AppUtils.showMessage(this,null,"姓名包含非法字符");
				break;
			}
			
			else
			{
				int siglen = userName.length();
				// Example: a 1-character name or a 21-character name fails; 2 through 20 pass.
				boolean nameFlag = siglen >= 2 && siglen <= 20;
				if (!nameFlag)
				{
					AppUtils.showMessage(this, null, "姓名需（2到20个字符）");
					break;
				}
				else
				{
					siglen = numberLength.length();
					nameFlag = siglen >= 5 && siglen <= 40;
					if (!nameFlag)
					{
						AppUtils.showMessage(this, null, "证件号码需（5到40个字符）");
						break;
					}
				}
			}

			String paperNo = ((EditText) findViewById(R.id.add_customer_editname))
					.getText().toString();

			String docno = paperNoLayout.getText().toString();
			String errMsg;
			boolean ok = true;
			// For index 0, StringUtils.checkIdCard returns a non-empty message on failure, which
			// is shown as is.
			if (paperTypeIndex == 0
					&& StringUtils
							.isNotEmpty(errMsg = StringUtils.checkIdCard(docno)))
			{
				AppUtils.showMessage(this, null, errMsg);
				break;
			}
			// Adding rejects a document whose type label and number, compared case-insensitively,
			// already belong to any listed passenger.
			if (mode == 4
					&& hasSameCustomer(paperTypes[paperTypeIndex], docno))
			{
				AppUtils.showMessage(this, null, getString(R.string.note_samepassanger));
				break;
			}
			else if (mode == 6)
			{
				boolean hasCus = false;
				String paperTypes_Text = paperTypes[paperTypeIndex];
				// Editing skips the entry at editPosition itself and flags a duplicate only when
				// type label, number and name all match exactly. The scan runs only when the list
				// holds more entries than editPosition.
				if (this.customers != null && this.customers.size() > this.editPosition)
				{
					for (int i = 0, size = customers.size(); i < size; i++)
					{
						RailwayCustomer customer = customers.get(i);
						String idType = customer.getIdTypeName().toString();
						String customer_no = customer.getId_no().toString();
						String customer_name = customer.getName();
						if (i != this.editPosition && idType.equals(paperTypes_Text) && customer_no.equals(docno)
								&& customer_name.equals(paperNo))
						{
							hasCus = true;
							break;
						}
					}
				}
				if (hasCus)
				{
					AppUtils.showMessage(this, null, getString(R.string.note_samepassanger));
					break;
				}
			}
			if (paperTypeIndex == 0)
			{

				docno = docno.trim();
				int realLen = docno.length();
				// The trimmed number must be 15 or 18 long with every character but the last a
				// digit, so 17 digits followed by a letter passes.
				ok = (realLen == 15 || realLen == 18)
						&& AppUtils.isDigits(docno.substring(0, realLen - 1));
			}

			if (!ok)
			{

				AppUtils.showMessage(this, null,
						getString(R.string.paperno_warning));
				break;
			}

			// Logged-in users go through the server and see the dialog only after a good reply;
			// otherwise the dialog opens with no request.
			if (User.getInstance().isLogin())
			{
				addCustomerFromServer();
			}
			else
			{
				showAddedDialog();
			}
			break;
		case R.id.common_head_cancel:
			back();
			break;
		case R.id.paper_type:
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,
					R.layout.checklist_item, R.id.checklist_item_text,
					paperTypes);
			AppUtils.showMultiCheckPopup(this, 1,
					getText(R.string.select_paper_type), adapter,
					paperTypeIndex, this);
			break;
		case R.id.railway_select_birthday:

			Calendar new_calendar = CalendarUtils.getBeijingCalendar();
			
			// The picker opens at the year, month and day kept in this activity's preferences, or
			// at today's Beijing date when none are stored.
			SharedPreferences settings = getPreferences(Context.MODE_PRIVATE);
			DatePickerDialog dialog = new NoStopDatePickerDialog(this, new BirthdayDateSetListener(this,new_calendar),
					settings.getInt("seleted_year", new_calendar.get(Calendar.YEAR)),
					settings.getInt("seleted_month", new_calendar.get(Calendar.MONTH)),
					settings.getInt("seleted_day", new_calendar.get(Calendar.DAY_OF_MONTH)));
			dialog.setOnCancelListener(new NoopCancelListener(this));
			dialog.setButton(DialogInterface.BUTTON_NEGATIVE,
					"取消", new NoopClickListener(this));
			dialog.show();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// okButton is used straight after super.onCreate, so it must already be bound by then.
		okButton.setVisibility(View.VISIBLE);
		Intent intent = getIntent();
		mode = intent.getIntExtra("type", 4);
		// The intent must carry a "customerList" extra; without it this cast-and-call chain fails.
		customers = ((RailwayCustomerListEntity) intent
				.getSerializableExtra("customerList"))
				.getCustomerData();
		// 如果是编辑状态
		if (mode == 6)
		{
			setHeader("编辑乘车人");
			editedCustomer = (RailwayCustomer) intent
					.getSerializableExtra("type_railway_edit_data");

			// Defaults to -1 when absent, which makes the edit duplicate scan skip no entry.
			editPosition = intent.getIntExtra("type_railway_edit_position", -1);
			if (editedCustomer != null)
			{
				//出生日期
				if(editedCustomer.getBirthdayStr() != null){
				birthday = String.valueOf(editedCustomer.getBirthdayStr());
				}
				// Converts the stored server code back to a list position. For example, code 8
				// matches idTypeValues[3] and becomes index 3; a code not in the array is kept as
				// it is.
				paperTypeIndex = editedCustomer.getIdType();
				for (int i = 0; i < idTypeValues.length; i++)
				{
					if (paperTypeIndex == idTypeValues[i])
					{
						paperTypeIndex = i;
					}
				}

				nameLayout.setText(String.valueOf(editedCustomer.getName()));
				paperNoLayout.setText(String.valueOf(editedCustomer.getId_no()));
				paperTypeText.setText(paperTypes[paperTypeIndex]);
				
				if (paperTypes[paperTypeIndex].contains("身份证"))
				{
					// 如果是身份证不显示生日日期选择
					birthdayLayout.setVisibility(View.GONE);
					birthdayLine.setVisibility(View.GONE);
					
				}
				else
				{
					// 如果不是身份证显示生日日期选择
					birthdayLayout.setVisibility(View.VISIBLE);
					birthdayLine.setVisibility(View.VISIBLE);
					birthdayLayout.setOnClickListener(this);
					// The stored birthday is shown only when the type needs one; ID-card types
					// keep the row hidden.
					if (!TextUtils.isEmpty(birthday) && birthday != null)
					{
						TextView birthdayTextView = (TextView) findViewById(R.id.railway_select_birthday_text);
						birthdayTextView.setText(birthday);
					}

				}
				

			}
		}
		// 如果是添加状态
		else if (mode == 4)
		{
			setHeader(R.string.add_railwaycustomer_title);
			findViewById(R.id.add_customer_singlename).setVisibility(View.GONE);
			findViewById(R.id.add_customer_normal).setVisibility(View.VISIBLE);
			// Add mode takes its starting type from the "IdType" extra, mapped by
			// AppUtils.toSortIndex.
			paperTypeIndex = AppUtils.toSortIndex(intent.getIntExtra("IdType", 0));
		}
		okButton.setText(R.string.confirm_bottom_popup);
		okButton.setOnClickListener(this);
		EditText paper_et_name = paperNoEdit;
		paper_et_name.addTextChangedListener(new NoSpaceTextWatcher(
				this, paper_et_name));
		// Sets the same length cap as dispatch so the first type shown has the right filter.
		if (paperTypes[paperTypeIndex].contains("身份证"))
		{
			paperNoEdit.setFilters(new InputFilter[]
			{
				new InputFilter.LengthFilter(18)
			});
		}
		else
		{
			paperNoEdit.setFilters(new InputFilter[0]);
		}
		EditTextUtils.setup(paperNoEdit);

		this.findViewById(R.id.common_head_cancel).setOnClickListener(this);
		this.findViewById(R.id.paper_type).setOnClickListener(this);
		paperNoLayout.addTextChangedListener(new EmptyTextWatcher(this));

	}

	private ArrayList<RailwayCustomer> customers;

	int editPosition = -1;

	/**
	 * Returns true at the first entry whose type label equals paper and whose number matches docno
	 * ignoring case. Any exception in the scan, such as a null field, is swallowed and leaves the
	 * result false.
	 */
	private boolean hasSameCustomer(String paper, String docno)
	{
		boolean hasCus = false;
		try
		{
			if (customers != null && customers.size() > 0)
			{
				for (int i = 0, size = customers.size(); i < size; i++)
				{
					RailwayCustomer customer = customers.get(i);
					String idType = customer.getIdTypeName();
					String customer_no = customer.getId_no().toUpperCase();
					if (idType.equals(paper)
							&& customer_no.equals(docno.toUpperCase()))
					{
						hasCus = true;
						break;
					}
				}
			}
		}
		catch (Exception e)
		{
		}
		return hasCus;
	}

	private void addCustomerFromServer()
	{
		AddCustomerRequest reqContent = new AddCustomerRequest();
		reqContent.CardNo = User.getInstance().getCardNo();
		reqContent.Name = ((EditText) findViewById(R.id.add_customer_editname))
				.getText().toString();
		// The selected index is turned into the server's code, e.g. index 2 sends 4.
		reqContent.idType = idTypeValues[paperTypeIndex];
		// The typed number goes through AppUtils.aesEncryptDefault before it is put in the
		// request.
		reqContent.IdNumber = AppUtils.aesEncryptDefault(paperNoLayout.getText()
				.toString());
		reqContent.IdTypeName = paperTypeText.getText().toString();
		reqContent.Sex = getString(R.string.unknown);
		// 如果是添加
		if (mode == 4)
		{
			// Id 0 asks for a new record; edit mode sends the existing customer's Id instead.
			reqContent.Id = 0L;
		}
		// 如果是编辑
		else if (mode == 6)
		{
			reqContent.Id = editedCustomer.getId();
		}
		// The reply is read as a StringResponse, which onRequestResult casts and parses.
		reqContent.setBeanClass(3, StringResponse.class);
		reqContent.setDialogTag(RequestOption.DIALOG_SHOW);
		reqContent.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
		sendRequest(reqContent, Husky.myElong_addCustomer);
	}

	RailwayCustomer editedCustomer;

	@Override
	public final void onRequestResult(NetCall<IResponse> call,
			boolean isCache, IResponse t)
	{
		super.onRequestResult(call, isCache, t);
		// A null reply is only printed, so no dialog opens and the form stays as it is.
		if (t == null)
		{
			System.out.println("t==null");
		}
		else
		{
			StringResponse rsp = (StringResponse) t;

			JSONObject data = JSONObject.parseObject(rsp.getRespContent());
			// The dialog opens only when the body parses to JSON and checkJSONResponse accepts it.
			if (data != null && checkJSONResponse(data))
			{

				customerId = data.getIntValue("CustomerId");
				showAddedDialog();
			}
		}
	}

	private void showAddedDialog()
	{
		AppUtils.showResDialog(this, R.string.submit_succeed,
				new AddCustomerConfirmListener(this));
	}

	private LinearLayout birthdayLayout;
	private CustomRelativeLayout nameLayout;

	/** 计算年龄 */
	static int computeAge(String birthdayStr)
	{
		int age;

		try
		{
			int birthdayYear = Integer.parseInt(birthdayStr
					.substring(0, 4));// 截取字符串 得到整型的出生日期 年 月 日
			int birthdayMonth = Integer.parseInt(birthdayStr.substring(5, 7));
			int birthdayDay = Integer.parseInt(birthdayStr.substring(8,
					birthdayStr.length()));

			Calendar new_calendar = CalendarUtils.getBeijingCalendar();
			int nowYear = new_calendar.get(Calendar.YEAR);
			int nowMonth = new_calendar.get(Calendar.MONTH) + 1;// 默认系统是从0开始计数月份的
			int nowDay = new_calendar.get(Calendar.DAY_OF_MONTH);

			// 年份差不大于0时年龄为0
			age = 0;
			// 我们用系统时间的 年减去生日的日期 大于0 优先计算年数
			if (nowYear - birthdayYear > 0)
			{
				if (nowMonth - birthdayMonth > 0)
				{
					// 如果 系统当前的月 大于 生日的月份 那么用现在的年减去出生的年
					age = nowYear - birthdayYear;
				}
				else if (nowMonth - birthdayMonth == 0)
				{
					if (nowDay - birthdayDay >= 0)
					{

						// 如果 系统当前的月==出生的月份 在系统的日大于等于出生的日的情况下用现在的年减去出生的年
						age = nowYear - birthdayYear;
					}
					else
					{
						age = nowYear - birthdayYear - 1;
					}
				}
				else
				{
					age = nowYear - birthdayYear - 1;
				}
			}
		}
		catch (Exception e)
		{
			age = 1;
		}

		return age;
	}

	// 计算给定日期字符串与当前日期之间的差值
	static int diffFromToday(String dateStr)
	{
		return CalendarUtils.daysBetween(AppUtils.parseCalendar(dateStr),
				CalendarUtils.getBeijingCalendar());
	}

	private View birthdayLine;

}
