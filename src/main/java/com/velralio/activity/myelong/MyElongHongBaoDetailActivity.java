/*
 * Lists the logged-in user's red-packet account records, filtered as all, income or expenses
 * through a popup that opens under the header title. Picking a filter sets currentTab and calls
 * showCurrentTab. That method either shows records already cached in tabState or calls
 * requestRecords. The reply arrives in onRequestResult, or in onTaskResult for task id 3, and
 * parseRecords stores it in the requesting tab's slot. The tab is then marked loaded and, if it is
 * still current, the list or the empty text is shown. The stopped and missedResult flags hold back
 * view updates from onSaveInstanceState or onDestroy until onResume. If the user is logged out at
 * onCreate, login runs first with request code 5, and onActivityResult loads records once it
 * succeeds.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.dp.android.elong.BaseVolleyActivity;
import com.dp.android.widget.TabView;
import com.velralio.activity.others.LoginActivity;
import com.velralio.base.IResponse;
import com.velralio.base.StringResponse;
import com.velralio.bean.req.GetIncomeAndExpensesRecordReq;
import com.velralio.entity.User;
import com.velralio.framework.net.api.Husky;
import com.velralio.framework.net.call.NetCall;
import com.velralio.framework.net.call.RequestOption;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.ui.AccountFilterPopupWindow;

import java.util.ArrayList;

/**
 * 我的红包界面
 */
public class MyElongHongBaoDetailActivity extends BaseVolleyActivity<IResponse>
		implements TabView.OnTabSelectedListener {

	/**
	 * Holds each tab's record list, loaded flag and saved scroll state; a tab whose loaded flag is
	 * set is drawn from here without a new request.
	 */
	TabState tabState = new TabState();
	/**
	 * 0 is all, 1 income and 2 expenses; the same number is sent as incomeAndExpensesType and is
	 * the index in every switch below.
	 */
	int currentTab = 0;
	// Tab whose records request made the response being read.
	private int requestingTab;
	AccountFilterPopupWindow popup;
	/**
	 * Created empty in initContentView and reused only by showCurrentTab's cached path.
	 */
	AccountRecordAdapter adapter;
	ListView listView;
	private TextView emptyView;

	ColorStateList incomeColor;
	ColorStateList expensesColor;

	/**
	 * Set only by onTabSelected and read nowhere in this class; showCurrentTab uses a local of the
	 * same name.
	 */
	private boolean loaded;
	/**
	 * True from onSaveInstanceState or onDestroy until the next onResume; while set, network
	 * results are not applied to views.
	 */
	private boolean stopped;
	/**
	 * Set when a network result is dropped because stopped was true.
	 */
	private boolean missedResult;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		stopped = true;
	}

	/**
	 * The re-request is for the tab current now, which may differ from the tab whose result was
	 * dropped.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		stopped = false;
		if (missedResult) {
			missedResult = false;
			requestRecords(currentTab);
		}
	}

	/**
	 * Only index 1 changes anything, setting loaded the first time; every other index leaves state
	 * as it is.
	 */
	@Override
	public final void onTabSelected(int index) {
		if (index != 0) {
			if (index == 1 && !loaded) {
				loaded = true;
			}
		}
	}

	/**
	 * Sends the user's card number, account type 3 and the tab number, registers id 3 with
	 * StringResponse as bean class, and shows a dialog; a JSONException while building is
	 * swallowed, so nothing is sent.
	 */
	private void requestRecords(int incomeOrExpenses) {
		try {
			User user = User.getInstance();
			GetIncomeAndExpensesRecordReq req = new GetIncomeAndExpensesRecordReq();
			req.cardNumber = user.getCardNo();
			req.accountType = 3;
			req.incomeAndExpensesType = incomeOrExpenses;
			req.setBeanClass(3, StringResponse.class);
			req.setDialogTag(RequestOption.DIALOG_SHOW);
			sendRequest(req, Husky.myelong_getIncomeAndExpensesRecord);
		} catch (JSONException e) {
		}
	}

	/**
	 * Expects a JSONObject; null array elements are skipped, so the list can be shorter than the
	 * array, and fastjson's getIntValue and getDoubleValue give 0 for absent keys.
	 */
	private void parseRecords(Object obj) {
		JSONObject result = (JSONObject) obj;
		if (!result.getBooleanValue("IsError")) {
			JSONArray recordsObj = result.getJSONArray("allAccountRecords");
			if (recordsObj != null && recordsObj.size() > 0) {
				ArrayList<AccountRecord> records = null;
				JSONObject recordObj = null;
				AccountRecord record = null;
				int count = recordsObj.size();
				records = new ArrayList<MyElongHongBaoDetailActivity.AccountRecord>(
						count);
				for (int index = 0; index < count; index++) {
					recordObj = recordsObj.getJSONObject(index);
					if (recordObj != null) {
						record = new AccountRecord();
						record.amount = recordObj.getDoubleValue("amount");
						record.businessType = recordObj.getIntValue("businessType");
						record.category = recordObj.getIntValue("category");
						// The campaign name is read from the key "compaignName" and, below, the
						// remark from the key "record".
						record.campaignName = recordObj
								.getString("compaignName");
						record.incomeType = recordObj.getIntValue("incomeType");
						record.operateTime = recordObj
								.getString("operateTime");
						record.orderNo = recordObj.getString("orderNo");
						record.realOperateType = recordObj
								.getIntValue("realOperateType");
						record.remark = recordObj.getString("record");
						record.sourceType = recordObj.getIntValue("sourceType");
						record.type = recordObj.getIntValue("type");
						records.add(record);
					}
				}
				// Records are stored in the slot of the tab that made the request. An IsError
				// result, or a missing or empty array, leaves that slot as it was.
				switch (requestingTab) {
				case 0:
					tabState.allRecords = records;
					break;
				case 1:
					tabState.incomeRecords = records;
					break;
				case 2:
					tabState.expensesRecords = records;
					break;
				default:
					break;
				}
			}
		}
	}

	/**
	 * Sets the header title for the tab, then draws from cache if loaded or requests otherwise.
	 * Example: choosing income the first time finds loadedIncome false and calls
	 * requestRecords(1); choosing it again shows tabState.incomeRecords with no network call.
	 */
	private void showCurrentTab() {
		boolean loaded = false;
		ArrayList<AccountRecord> records = null;
		switch (currentTab) {
		case 0:
			loaded = tabState.loadedAll;
			records = tabState.allRecords;
			((TextView) findViewById(R.id.common_head_title))
					.setText(R.string.personal_center_my_cash_detail_all_mingxi);
			break;
		case 1:
			loaded = tabState.loadedIncome;
			records = tabState.incomeRecords;
			((TextView) findViewById(R.id.common_head_title))
					.setText(R.string.personal_center_my_cash_detail_income_mingxi);
			break;
		case 2:
			loaded = tabState.loadedExpenses;
			records = tabState.expensesRecords;
			((TextView) findViewById(R.id.common_head_title))
					.setText(R.string.personal_center_my_cash_detail_expenses_mingxi);
			break;
		default:
			break;
		}
		if (loaded) {
			// A loaded tab with a null or empty list shows the empty text instead of the list.
			if (records == null || records.size() <= 0) {
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
				adapter.setRecords(records);
				listView.setAdapter(adapter);
				restoreScrollPosition();
			}
		} else {
			requestRecords(currentTab);
		}
	}

	/**
	 * Applies the tab's saved ListView state if present; otherwise scrolls smoothly to the top.
	 */
	private void restoreScrollPosition() {
		switch (currentTab) {
		case 0:
			if (tabState.scrollStateAll != null) {
				listView.onRestoreInstanceState(tabState.scrollStateAll);
			} else {
				listView.smoothScrollToPosition(0, 0);
			}
			break;
		case 1:
			if (tabState.scrollStateIncome != null) {
				listView.onRestoreInstanceState(tabState.scrollStateIncome);
			} else {
				listView.smoothScrollToPosition(0, 0);
			}
			break;
		case 2:
			if (tabState.scrollStateExpenses != null) {
				listView.onRestoreInstanceState(tabState.scrollStateExpenses);
			} else {
				listView.smoothScrollToPosition(0, 0);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onRequestResult(NetCall<IResponse> call,
			boolean isCache, IResponse response) {
		super.onRequestResult(call, isCache, response);
		// Results that arrive after onSaveInstanceState or onDestroy are dropped, so views are not
		// updated once the activity's state is saved or it is gone; onResume clears the flag and
		// requests the current tab again if a result was dropped.
		if (!stopped) {
			// The body is parsed as a JSON object; a null parse or handleResponse returning true
			// ends processing here.
			StringResponse res = (StringResponse) response;
			JSONObject result = JSON.parseObject(res.getRespContent());
			Husky husky = call.getOption().getHusky();
			if (result != null && !handleResponse(call, result)) {
				switch (husky) {
				case myelong_getIncomeAndExpensesRecord:
					// The tab is read back from the request, not from currentTab. Example: request
					// 2 is sent, then the user switches to tab 0. The reply fills expensesRecords
					// and sets loadedExpenses, and the list is left untouched.
					requestingTab = ((GetIncomeAndExpensesRecordReq) call.getOption()).incomeAndExpensesType;
					parseRecords(result);
					ArrayList<AccountRecord> records = null;
					switch (requestingTab) {
					case 0:
						// The loaded flag is set even when parseRecords kept the old slot (IsError
						// or no records), so later selections show the empty text or older records
						// without requesting again.
						tabState.loadedAll = true;
						records = tabState.allRecords;
						break;
					case 1:
						tabState.loadedIncome = true;
						records = tabState.incomeRecords;
						break;
					case 2:
						tabState.loadedExpenses = true;
						records = tabState.expensesRecords;
						break;
					default:
						break;
					}
					if (requestingTab != currentTab) {
						// The selected tab sent its own request when it was chosen.
					} else if (records == null || records.size() <= 0) {
						listView.setVisibility(View.GONE);
						emptyView.setVisibility(View.VISIBLE);
					} else {
						listView.setVisibility(View.VISIBLE);
						emptyView.setVisibility(View.GONE);
						// Each result gets a fresh adapter. The shared field adapter is only
						// filled on the cached path in showCurrentTab.
						AccountRecordAdapter recordAdapter = new AccountRecordAdapter();
						recordAdapter.setRecords(records);
						listView.setAdapter(recordAdapter);
						restoreScrollPosition();
					}
					break;
				default:
					break;
				}
			}
		} else {
			missedResult = true;
		}
	}

	@Override
	public final void onTaskResult(BaseAsyncTask task, Object obj) {
		// checkJSONResponse must accept the object before it is parsed.
		if (!stopped && obj != null && checkJSONResponse(obj)) {
			switch (task.getId()) {
			case 3:
				requestingTab = currentTab;
				parseRecords(obj);
				ArrayList<AccountRecord> records = null;
				switch (currentTab) {
				case 0:
					tabState.loadedAll = true;
					records = tabState.allRecords;
					break;
				case 1:
					tabState.loadedIncome = true;
					records = tabState.incomeRecords;
					break;
				case 2:
					tabState.loadedExpenses = true;
					records = tabState.expensesRecords;
					break;
				default:
					break;
				}
				if (records == null || records.size() <= 0) {
					listView.setVisibility(View.GONE);
					emptyView.setVisibility(View.VISIBLE);
				} else {
					listView.setVisibility(View.VISIBLE);
					emptyView.setVisibility(View.GONE);
					AccountRecordAdapter recordAdapter = new AccountRecordAdapter();
					recordAdapter.setRecords(records);
					listView.setAdapter(recordAdapter);
					restoreScrollPosition();
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected final void initContentView() {
		setContentView(R.layout.myelong_account_detail);
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		this.setHeader(R.string.personal_center_my_cash_detail_all_mingxi);
		TextView ibSelectType = (TextView) this
				.findViewById(R.id.common_head_title);
		ibSelectType
				.setBackgroundResource(R.drawable.common_header_bg_sel);
		Drawable drawable = getResources().getDrawable(
				R.drawable.group_city_down_arrow);
		// setCompoundDrawables draws with the bounds the drawable already has, so the bounds are
		// set to its minimum size first or the arrow would have zero size.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(),
				drawable.getMinimumHeight());
		ibSelectType.setCompoundDrawables(null, null, drawable, null);
		ibSelectType
				.setOnClickListener(MyElongHongBaoDetailActivity.this);
		incomeColor = getResources().getColorStateList(
				R.color.myelong_list_item_income);
		expensesColor = getResources().getColorStateList(
				R.color.myelong_list_item_expenses);
		// 初始化更改预存款类型的popup
		popup = new AccountFilterPopupWindow(MyElongHongBaoDetailActivity.this);
		popup.getContentView().findViewById(R.id.tv_all_account)
				.setOnClickListener(MyElongHongBaoDetailActivity.this);
		popup.getContentView().findViewById(R.id.tv_income_account)
				.setOnClickListener(MyElongHongBaoDetailActivity.this);
		popup.getContentView().findViewById(R.id.tv_expenses_account)
				.setOnClickListener(MyElongHongBaoDetailActivity.this);
		listView = (ListView) findViewById(R.id.myelong_cash_detail_history_list);
		adapter = new AccountRecordAdapter();
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new HongBaoDetailScrollListener(
				MyElongHongBaoDetailActivity.this));
		emptyView = (TextView) findViewById(R.id.myelong_cash_detail_footer_alter);
		emptyView.setText("亲，你还没有用过红包~");
		emptyView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 5:
			if (User.getInstance().isLogin()) {
				requestRecords(currentTab);
			} 
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		if (isWindowLocked()) {
			return;
		}
		super.onClick(v);
		switch (v.getId()) {
		case R.id.tv_all_account:
			currentTab = 0;
			showCurrentTab();
			popup.hideFilter();
			break;
		case R.id.tv_income_account:
			currentTab = 1;
			showCurrentTab();
			popup.hideFilter();
			break;
		case R.id.tv_expenses_account:
			currentTab = 2;
			showCurrentTab();
			popup.hideFilter();
			break;
		case R.id.common_head_title:
			if (popup == null) {
				popup = new AccountFilterPopupWindow(MyElongHongBaoDetailActivity.this);
			}
			TextView ibSelectType = (TextView) this
					.findViewById(R.id.common_head_title);
			popup.showBelow(ibSelectType);
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (!User.getInstance().isLogin()) {
			startActivityForResult(new Intent(this, LoginActivity.class), 5);
		} else {
			requestRecords(currentTab);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopped = true;
	}

	@Override
	protected void onPause() {
		if (popup != null) {
			popup.dismiss();
		}
		super.onPause();
	}

	/**
	 * One list, flag and scroll state per tab index 0, 1 and 2; lists stay null until a non-empty
	 * reply is parsed for that tab.
	 */
	final class TabState {
		ArrayList<AccountRecord> allRecords;
		boolean loadedAll = false;
		ArrayList<AccountRecord> incomeRecords;
		boolean loadedIncome = false;
		ArrayList<AccountRecord> expensesRecords;
		boolean loadedExpenses = false;
		Parcelable scrollStateAll;
		Parcelable scrollStateIncome;
		Parcelable scrollStateExpenses;
	}

	/**
	 * Draws AccountRecord rows; getItem returns null and item ids are the positions.
	 */
	final class AccountRecordAdapter extends BaseAdapter {

		ArrayList<AccountRecord> records;

		/**
		 * A null or empty list is ignored and the previous records stay shown; otherwise the list
		 * is kept by reference and the view is told to redraw.
		 */
		final void setRecords(ArrayList<AccountRecord> records) {
			if (records != null && records.size() > 0) {
				this.records = records;
				notifyDataSetChanged();
			}
		}

		@Override
		public final int getCount() {
			return records == null ? 0 : records.size();
		}

		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				LayoutInflater inflater = LayoutInflater.from(parent
						.getContext());
				convertView = inflater.inflate(
						R.layout.myelong_account_detail_item, null);
				holder = new ViewHolder();
				holder.dateView = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_date);
				holder.moneyView = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_money);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_name);
				holder.orderNumberView = (TextView) convertView
						.findViewById(R.id.myelong_cash_detail_item_order_number);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			AccountRecord record = records.get(position);
			holder.dateView.setText(record.operateTime);
			String moneyText = "";
			// Example: type 1 with amount 5.0 gives "+5.0" in income colour, and type 2 gives
			// "-5.0" in expenses colour; any other type gives empty text and keeps the colour a
			// recycled row already had.
			switch (record.type) {
			case 1:// 收入
				moneyText = "+" + record.amount;
				holder.moneyView.setTextColor(incomeColor);
				break;
			case 2:// 支出
				moneyText = "-" + record.amount;
				holder.moneyView.setTextColor(expensesColor);
				break;
			default:
				break;
			}
			holder.moneyView.setText(moneyText);
			holder.nameView.setText(record.remark);
			// An order number that is empty or "0" falls back to the campaign name, or to blank
			// text when that is empty too.
			if (AppUtils.isEmpty(record.orderNo)
					|| record.orderNo.trim().equals("0")) {
				if (!AppUtils.isEmpty(record.campaignName)) {
					holder.orderNumberView.setText(record.campaignName);
				} else {
					holder.orderNumberView.setText("");
				}
			} else {
				holder.orderNumberView.setText("订单号："+record.orderNo);
			}
			return convertView;
		}

		final class ViewHolder {
			private TextView dateView;
			private TextView moneyView;
			private TextView nameView;
			private TextView orderNumberView;
		}
	}

	/**
	 * One parsed row; the adapter reads only operateTime, amount, type, remark, orderNo and
	 * campaignName.
	 */
	final class AccountRecord {
		public String orderNo;
		public double amount;
		public String campaignName;
		public int incomeType;
		public String operateTime;
		public int realOperateType;
		public int type;
		public int businessType;
		public String remark;
		public int sourceType;
		public int category;
	}
}
