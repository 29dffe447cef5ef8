/*
 * Shows the signed-in user's saved guests as a list and lets the user add, edit and delete them.
 * onCreate sets up the customers request and the row layout, the list framework loads the data,
 * and handleData refreshes the empty state. Edit mode is shared state: it shows a delete control
 * on each row and disables row clicks. Deletion sends a request tagged with the row map, and the
 * reply removes that map from items. Returning from AddCustomerActivity with any result data
 * clears the adapter and reloads the whole list.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppConfig;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.JsonRequestHeaders;
import com.dp.android.elong.ListFrameworkActivity;
import com.velralio.activity.others.AddCustomerActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.DeleteCustomerReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * 常用旅客信息
 * 
 */
public class MyElongGuestInfoActivity extends ListFrameworkActivity {

	private final String TAG = "MyElongGuestInfoActivity";
	/**
	 * When true, rows show the customer_delete view and isListItemEnabled returns false;
	 * updateEmptyState resets it once the list is empty.
	 */
	private boolean editMode;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.common_head_ok:
			// notifyDataSetChanged rebinds every visible row, so onBindItem shows or hides each
			// delete control under the new mode.
			editMode = !editMode;
			setHeadOkButton(editMode ? R.string.finish : R.string.edit);
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			break;
		case R.id.ok_button:
			Intent intent = new Intent(this, AddCustomerActivity.class);
			// The type extra is 2 for adding here and 3 for editing in onItemClick; both requests
			// return to onActivityResult.
			intent.putExtra("type", 2);
			String[] stringCard = null;
			String[] stringType = null;
			if (items != null) {
				// These arrays run parallel to items. A row without IdNumber leaves null at its
				// index.
				stringCard = new String[items.size()];
				stringType = new String[items.size()];
				for (int i = 0, count = items.size(); i < count; i++) {
					if(items.get(i) != null && items.get(i).get("IdNumber") != null){
						stringCard[i] = items.get(i).get("IdNumber").toString();
					}
					stringType[i] = items.get(i).get("IdType").toString();
				}
				intent.putExtra("CertificateCard", stringCard);
				intent.putExtra("CertificateCardType", stringType);
				if (items != null) {
					intent.putExtra("guestInfoList", items);
				}

				// Only reached once items exists, so the button does nothing before the first
				// load.
				startActivityForResult(intent, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any returned Intent forces a reload, whatever the request or result code. Dropping items
		// and the adapter first makes ensureAdapter build a new adapter for the fresh data.
		if (data != null) {
			items = null;
			adapter = null;
			listView.setAdapter(adapter);
			ensureAdapter();
			loadData();
		}
	}

	@Override
	protected final void onBindItem(View convertView, int pos) {
		HashMap<String, Object> temp = (HashMap<String, Object>) items.get(pos);

		String idnumber = "";
		// A missing or empty IdNumber shows the unpresented text instead of a number.
		if (AppUtils.isEmpty(temp.get("IdNumber"))) {
			idnumber = getString(R.string.unpresented);
		} else {
			idnumber = AppUtils.aesDecryptSafe(temp.get("IdNumber").toString());
			idnumber = StringUtils.maskIdNumber(idnumber);
		}
		// A value that can't be converted falls back to 0 before AppUtils.toSortIndex picks the
		// entry in papers_type.
		int idType = AppUtils.toIntOr(temp.get("IdType"), 0);

		// IdType: 证件类型
		String[] types = getResources().getStringArray(R.array.papers_type);
		((TextView) convertView.findViewById(R.id.guest_paper)).setText(AppUtils.joinWithSlash(
				new Object[] { types[AppUtils.toSortIndex(idType)], idnumber }));

		View v = convertView.findViewById(R.id.customer_delete);
		v.setVisibility(editMode ? View.VISIBLE : View.GONE);
		// The listener is set only in edit mode and with the current pos, because recycled row
		// views are rebound to other positions.
		if (!editMode) {
			return;
		}
		v.setOnClickListener(new GuestDeleteClickListener(this, pos));
	}

	@Override
	public final void handleData(Object dataSource) {
		super.handleData(dataSource);
		updateEmptyState();
	}

	// Shows the empty hint and leaves edit mode when there are no guests
	private void updateEmptyState() {
		boolean emptyTip = items == null || items.isEmpty();
		// The -1 used while empty matches the value onCreate sets before any data arrives.
		setHeadOkButton(emptyTip ? -1 : editMode ? R.string.finish : R.string.edit);
		listView.setVisibility(emptyTip ? View.GONE : View.VISIBLE);
		findViewById(R.id.myelong_guest_noresults).setVisibility(emptyTip ? View.VISIBLE : View.GONE);
		if (emptyTip) {
			editMode = false;
		}
	}

	@Override
	public final void onRequestResult(NetCall call, boolean isSuc, IResponse res) {
		super.onRequestResult(call, isSuc, res);
		// Only delete-customer calls are handled here; every other call ends after the superclass
		// handling.
		if (call.getOption().getHusky() != Husky.myelong_deleteCustomer) {
			return;
		}
		if (!(res instanceof StringResponse)) {
			return;
		}
		JSONObject jb = JSON.parseObject(((StringResponse) res).getRespContent());
		// A true return from handleResponse stops here, so the row stays in items.
		if (handleResponse(call, jb)) {
			return;
		}
		Object tag = call.getOption().getTag();
		// The tag is the same map object that deleteCustomer took from items, so this removes that
		// row, then the empty state and list are refreshed.
		items.remove(tag);
		updateEmptyState();
		adapter.notifyDataSetChanged();
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object result) {
		final int type = task.getType();
		final int id = task.getId();
		// Type 0, id 0 is a task-based delete path: the task param is removed from items just as
		// the request tag is.
		if (type == 0 && checkJSONResponse(result)) {
			switch (id) {
			case 0:
				if (checkJSONResponse(((JSONObject) result))) {
					Object param = task.getParam();
					items.remove(param);
					updateEmptyState();
					adapter.notifyDataSetChanged();
				}
				break;
			default:
				break;
			}
		}
		super.onTaskResult(task, result);
	}

	public final void deleteCustomer(int pos) {
		HashMap<String, Object> map = items.get(pos);
		DeleteCustomerReq args = new DeleteCustomerReq();
		args.CustomerId = map.get("Id");
		args.CardNo = User.getInstance().getCardNo();
		args.Pwd = User.getInstance().getPassword();
		// The row map travels as the tag so that onRequestResult can remove it from items.
		args.setTag(map);
		// Asking for a StringResponse lets onRequestResult pass its instanceof check and parse the
		// content as JSON.
		args.setBeanClass(3, StringResponse.class);
		args.setDialogTag(RequestOption.DIALOG_SHOW);
		sendRequest(args, Husky.myelong_deleteCustomer);
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_guest_info);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		autoLoad = true;
		setHeader(R.string.guest_info);
		setHeadOkButton(-1);
		((TextView) findViewById(R.id.ok_button)).setOnClickListener(this);
		ArrayList<String> al = new ArrayList<String>();
		al.add("CustomerType");
		al.add("CardNo");
		al.add("PageSize");
		al.add("PageIndex");
		JSONObject jb = JsonRequestHeaders.getGetParams();
		try {
			jb.put("CustomerType", 0);
			jb.put("CardNo", User.getInstance().getCardNo());
			// A page size of 300 with page 0 fetches up to 300 guests in one request; no later
			// pages are requested.
			jb.put("PageSize", 300);
			jb.put("PageIndex", 0);
		} catch (JSONException e) {
		}
		setRequestParams("customers", AppConfig.myElongUrl, jb);
		listKey = "Customers";
		setColumns(R.layout.myelong_guestinfo_item, new String[] { "Name" }, new int[] { R.id.guest_name });
	}

	@Override
	protected final boolean isListItemEnabled() {
		return !editMode;
	}

	@Override
	protected final AdapterView createListView() {
		return (ListView) findViewById(R.id.guest_list);
	}

	@Override
	public void onItemClick(AdapterView<?> li, View view, int pos, long arg3) {
		// Row clicks are disabled in edit mode through isListItemEnabled, so this runs only in
		// normal mode.
		if (items == null) {
			return;
		}
		if (items.get(pos) == null) {
			return;
		}
		HashMap<String, Object> gi = items.get(pos);
		Intent intent = new Intent(this, AddCustomerActivity.class);
		intent.putExtra("type", 3);
		intent.putExtra("guestInfoList", items);
		intent.putExtra("guestInfo", gi);
		// Request code 1 differs from the add flow's 0, but onActivityResult handles both the same
		// way.
		startActivityForResult(intent, 1);
	}

	@Override
	public void onTaskCancelled(BaseAsyncTask task) {
		final int type = task.getType();
		final int id = task.getId();
		if (type != 0) {
			return;
		}
		switch (id) {
		// Cancelling the type 0, id 100 task leaves the screen through back().
		case 100:
			back();
			break;
		default:
			break;
		}
	}
}
