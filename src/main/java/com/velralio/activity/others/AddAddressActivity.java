/*
 * Edits a delivery address: the user enters a recipient name and an address, the save action
 * validates them, and the page then closes with an OK result that carries the name and address
 * back to the caller. A guest gets the values back at once. For a logged-in user the page sends an
 * add-address request and closes only when onRequestResult gets a reply that passes
 * checkJSONResponse; that path also returns the new AddressId. onTaskResult closes the page the
 * same way for a finished task of type 0 with id 1. The static requestMode decides which request
 * the save action sends.
 */
package com.velralio.activity.others;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.ValidationUtils;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.entity.User;
import com.velralio.entity.railway.request.AddAddressReqest;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.KeyboardUtils;
import com.velralio.utils.LocationHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送地址编辑页
 */
public class AddAddressActivity extends BaseVolleyActivity<IResponse> {
	private final String tag = "AddAddressActivity";
	/**
	 * Static, so all instances share it; it starts at 0, and only 0 makes the save action send the
	 * add request, while any other value sends nothing.
	 */
	private static int requestMode;

	@Override
    public final void onRequestResult(NetCall<IResponse> netCall, boolean isCached,
	                                  IResponse t) {
		super.onRequestResult(netCall, isCached, t);
		// A null reply is printed and ignored, so the page stays open.
		if (t == null) {
			System.out.println("t==null");
			return;
		}

		// The result copies the trimmed field texts, while the request sent the untrimmed ones, so
		// " Li " goes out as " Li " but comes back as "Li".
		JSONObject response = JSONObject
				.parseObject(((StringResponse) t).getRespContent());
		if (response != null && checkJSONResponse(response)) {
			Intent intent = getIntent();
			intent.putExtra("Name",
					((EditText) findViewById(R.id.addressinfo_name)).getText()
							.toString().trim());
			intent.putExtra(
					"AddressContent",
					((EditText) findViewById(R.id.addressinfo_address))
							.getText().toString().trim());

			// An exception while reading AddressId is ignored; the OK result is still returned,
			// without an Id extra.
			try {
				intent.putExtra("Id", response.getString("AddressId"));
			} catch (JSONException e) {
			}
			// The result reuses the launching intent, so any extras the caller passed in also go
			// back with it.
			setResult(Activity.RESULT_OK, intent);
			back();
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object data) {
		int type = task.getType();
		int taskId = task.getId();
		// Only a type 0, id 1 task with non-null data closes the page, and this path returns no
		// Id; the superclass handler still runs for every task.
		if (type == 0) {
			JSONObject json = (JSONObject) data;
			switch (taskId) {
			case 1:
				if (json != null) {
					Intent intent = getIntent();
					intent.putExtra("Name",
							((EditText) findViewById(R.id.addressinfo_name))
									.getText().toString().trim());
					intent.putExtra(
							"AddressContent",
							((EditText) findViewById(R.id.addressinfo_address))
									.getText().toString().trim());
					setResult(Activity.RESULT_OK, intent);
					back();
				}
				break;

			default:
				break;
			}
		}
		super.onTaskResult(task, data);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.add_mailaddressr);
		setHeader(R.string.add_address);
		findViewById(R.id.common_head_cancel).setOnClickListener(this);
		findViewById(R.id.common_head_ok).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.common_head_ok)).setText(R.string.save);
		// The use-location button appears only when LocationHelper holds a valid location.
		if (LocationHelper.getInstance().hasValidLocation()) {
			findViewById(R.id.addressinfo_useloc).setVisibility(View.VISIBLE);
			findViewById(R.id.addressinfo_useloc).setOnClickListener(this);
		} else {
			findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
		}
		KeyboardUtils.showKeyboard(findViewById(R.id.addressinfo_name));
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while the window is locked, before the superclass sees them.
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_head_ok:
			String strname = ((EditText) findViewById(R.id.addressinfo_name))
					.getText().toString();
			String straddres = ((EditText) findViewById(R.id.addressinfo_address))
					.getText().toString();

			// The checks run in order, and the first one that fails shows its message and stops
			// the save. Order: empty name, empty address, a name with anything but slashes, Latin
			// letters or Chinese characters (e.g. "Li3"), special characters in the name and then
			// in the address, and finally the limit-word list.
			if (TextUtils.isEmpty(strname)) {
				AppUtils.showMessage(this, null, "请输入收件人");
				break;
			} else if (TextUtils.isEmpty(straddres)) {
				AppUtils.showMessage(this, null, "请输入地址");
				break;
			} else if (!ValidationUtils
					.matchesPattern(strname, "^[/a-zA-Z一-龥]+$")) {
				AppUtils.showMessage(this, null,
						getString(R.string.name_warning_addcreditcard));
				break;
			} else if (ValidationUtils.containsAnyChar(strname,
					ValidationUtils.specialCharacters)) {
				AppUtils.showMessage(this, null, "收件人包含非法字符");
				break;
			} else if (ValidationUtils.containsAnyChar(straddres,
					ValidationUtils.specialCharacters)) {
				AppUtils.showMessage(this, null, "地址包含非法字符");
				break;
			} else if (ValidationUtils.isInCommaList(strname,
					getString(R.string.limitwords))) {
				AppUtils.showMessage(this, null, "收件人包含非法字符");
				break;
			} else if (ValidationUtils.isInCommaList(straddres,
					getString(R.string.limitwords))) {
				AppUtils.showMessage(this, null, "地址包含非法字符");
				break;
			}

			// The fields are read again, untrimmed. A guest gets them straight back with Id 0 and
			// PhoneNo "0", and no request is sent.
			Intent i = getIntent();
			String name = ((EditText) findViewById(R.id.addressinfo_name))
					.getText().toString();
			String address = ((EditText) findViewById(R.id.addressinfo_address))
					.getText().toString();
			if (!User.getInstance().isLogin()) {
				i.putExtra("Id", 0);
				i.putExtra("PhoneNo", "0");
				i.putExtra("Name", name);
				i.putExtra("AddressContent", address);
				setResult(Activity.RESULT_OK, i);
				back();
			} else {
				// json参数
				List<String> orderKey = new ArrayList<String>();
				orderKey.add("CardNo");
				orderKey.add("Address");
				orderKey.add("Id");
				orderKey.add("PhoneNo");
				orderKey.add("Name");
				orderKey.add("Postcode");
				orderKey.add("OperatorName");
				orderKey.add("OperatorIP");
				JSONObject json = JsonRequestHeaders.getPostParams();

				// request
				AddAddressReqest reqse = new AddAddressReqest();
				// The request sends the logged-in user's card number with a fixed phone "0" and
				// postcode "100000". Its reply is read as a StringResponse, which matches the cast
				// in onRequestResult.
				try {
					reqse.CardNo = User.getInstance().getCardNo();
					reqse.Address = address;
					reqse.PhoneNo = "0";
					reqse.Name = name;
					reqse.PostCode = "100000";
					reqse.OperatorName = null;
					reqse.OperatorIP = null;

					json.put("CardNo", User.getInstance().getCardNo());
					json.put("Address", address);
					json.put("PhoneNo", 0);
					json.put("Name", name);
					json.put("Postcode", "100000");
					json.put("OperatorName", null);
					json.put("OperatorIP", null);
					switch (requestMode) {
					case 0:
						// 新增用户配送地址
						reqse.Id = 0;
						reqse.setBeanClass(3, StringResponse.class);
						reqse.setDialogTag(RequestOption.DIALOG_SHOW);
						reqse.setQueneLev(RequestOption.QUEUE_LEVEL_FORGROUND);
						sendRequest(reqse, Husky.myelong_addAddress);

						break;

					default:
						break;
					}

				} catch (Exception e) {
				}
			}
			break;
		case R.id.common_head_cancel:
			back();
			break;
		case R.id.addressinfo_useloc:
			// Fills the address with LocationHelper's address and hides the button, so it can be
			// used only once per page.
			findViewById(R.id.addressinfo_useloc).setVisibility(View.GONE);
			((EditText) findViewById(R.id.addressinfo_address))
					.setText(LocationHelper.getInstance().address);
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((TextView) findViewById(R.id.common_head_ok)).setOnClickListener(this);
	}
}
