/*
 * Lets the user pick railway passengers from a list passed in the launching intent, add new
 * passengers or edit existing ones through RailwayAddCustomerActivity, and return the selection.
 * Each customer's selected flag and the ListView's checked state are kept in step by onItemClick,
 * the adapter and onActivityResult. The count label is computed from the flags. The add screen
 * uses request code 0 and the edit screen request code 2. On return, the rebuilt customer is
 * either appended or put in place of the row saved in selectedPosition. Confirming returns the
 * whole list plus one selected flag per row.
 */
package com.velralio.activity.railway;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;
import com.dp.android.dialog.PromptDialog;
import com.dp.android.elong.BaseActivity;
import com.velralio.activity.others.NetworkSettingClickListener;
import com.velralio.entity.RailwayCustomerListEntity;
import com.velralio.entity.railway.train.RailwayCustomer;
import com.velralio.infrastructure.utils.NetUtils;
import com.velralio.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class RailwaySelectCustomerActivity extends BaseActivity implements
		ListView.OnItemClickListener {
	/**
	 * Room count from the intent. When it is positive on page type 3, the banner shows rooms minus
	 * checked passengers.
	 */
	private int roomCount;
	/**
	 * Taken from the intent's type extra. Type 2 enables confirming and the railway no-results
	 * text; type 3 shows the room banner.
	 */
	private int pageType;
	/**
	 * Initial checked states from the intent. They are applied only when their length matches the
	 * row count.
	 */
	private boolean[] checkedStates;
	/**
	 * Shared with the adapter and the edit listener. It is null when the intent's list holds no
	 * data.
	 */
	ArrayList<RailwayCustomer> customers;
	ListView customerListView;
	private BaseAdapter adapter;
	/**
	 * The row being edited, set by the edit listener before the editor opens. -1 means none, and
	 * an edit result is ignored while this is negative.
	 */
	int selectedPosition = -1;
	private String[] stringItems = new String[]{};
	private int[] intItems = new int[]{};
	private boolean flag = false;
	private int intValue = 0;



	/**
	 * Starts the add-customer screen with the whole current list attached. "add" uses type 4 and
	 * request code 0, and is refused with a toast once five rows are checked. "edit" uses type 6
	 * and request code 2 and also sends the customer and selectedPosition. Any other operation
	 * starts nothing.
	 */
	void openCustomerEditor(String operation, RailwayCustomer entity) {
		if (operation == null) {
			return;
		}
		Intent intent = new Intent(this, RailwayAddCustomerActivity.class);
		RailwayCustomerListEntity customerList = new RailwayCustomerListEntity();
		customerList.setCustomerData(customers);
		intent.putExtra("customerList", customerList);
		if ("add".equals(operation)) {
			if (getCheckedCount() >= 5) {
				showMaxSelectToast();
			} else {
				intent.putExtra("type", 4);
				startActivityForResult(intent, 0);
			}
		} else if ("edit".equals(operation)) {
			intent.putExtra("type", 6);
			intent.putExtra("type_railway_edit_data", entity);
			intent.putExtra("type_railway_edit_position", selectedPosition);
			startActivityForResult(intent, 2);
		}
	}

	/**
	 * Counts customers whose selected flag is true, treating null as false, and writes that number
	 * into the count label. The ListView's checked state is not consulted here.
	 */
	private void updateSelectedCount(ArrayList<RailwayCustomer> customerList) {
		int selectedCount = 0;
		RailwayCustomer customerEntity = new RailwayCustomer();
		int size = customerList.size();
		for (int i = 0; i < size; i++) {
			Boolean selected = com.dp.android.elong.AppUtils.toBooleanOr(customerList.get(i).isSelected(),
					Boolean.valueOf(false));
			if (selected) {
				selectedCount++;
			}
		}
		((TextView) findViewById(R.id.flight_select_customer_number))
				.setText(getString(R.string.train_cumtomer_number,
						selectedCount));
	}

	/**
	 * Shows the list, confirm area and selection box when there are customers, and the no-results
	 * text otherwise.
	 */
	private void updateViewState() {
		boolean showNoResult = customers == null || customers.isEmpty();
		setHeadOkButton(showNoResult ? -1 : R.string.confirm);
		findViewById(R.id.flight_select_customer_ok_container)
				.setVisibility(showNoResult ? View.GONE : View.VISIBLE);
		if (!showNoResult && pageType == 3) {
			findViewById(R.id.select_customer_hotel_bottombanner)
					.setVisibility(View.VISIBLE);
			if (roomCount > 0) {
				int checkedCount = getCheckedCount();
				// Example: 3 rooms with 2 checked shows 1. With 4 checked the difference would be
				// negative, so 0 is shown instead.
				if (checkedCount > roomCount) {
					((TextView) findViewById(R.id.select_customer_left))
							.setText("0个");
				} else {
					((TextView) findViewById(R.id.select_customer_left))
							.setText(roomCount - checkedCount + "个");
				}
			}
		}
		findViewById(R.id.select_customer_box).setVisibility(
				showNoResult ? View.GONE : View.VISIBLE);
		customerListView.setVisibility(showNoResult ? View.GONE
				: View.VISIBLE);
		if (showNoResult) {
			findViewById(R.id.customer_noresults).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.customer_noresults).setVisibility(View.GONE);
		}

		if (pageType == 2) {
			((TextView) findViewById(R.id.customer_noresults))
					.setText(R.string.myelong_railway_customer_noresults);
		}
	}

	/**
	 * Unchecked rows can remain in the checked-positions array as false entries, so each value is
	 * tested instead of using the array's size.
	 */
	private int getCheckedCount() {
		int count = 0;
		SparseBooleanArray checkedItmes = customerListView
				.getCheckedItemPositions();
		for (int i = 0; i < checkedItmes.size(); i++) {
			if (checkedItmes.valueAt(i)) {
				count++;
			}
		}
		return count;
	}



	private void showMaxSelectToast() {
		Toast toast = Toast.makeText(this, "最多只能选择5名乘客", Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	@Override
	public final void initContentView() {
		setContentView(R.layout.select_railway_customer);
	}

	/**
	 * Cached child views for one row, stored in the row's tag by the adapter.
	 */
	static final class CustomerViewHolder {
		TextView nameView;
		TextView idView;
		FrameLayout editButton;
	}

	private void initAdapter() {
		adapter = new CustomerListAdapter(RailwaySelectCustomerActivity.this);
		customerListView.setAdapter(adapter);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		pageType = intent.getIntExtra("type", 0);
		// This key must match the one the confirm handler writes into its result.
		checkedStates = intent.getBooleanArrayExtra("customer_selsecteds");
		customerListView = (ListView) findViewById(R.id.select_customer_list);
		roomCount = intent.getIntExtra("customer_roomcount", 0);
		// Multiple-choice mode is required for the checked-position calls used throughout this
		// class.
		customerListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		customerListView.setOnItemClickListener(this);
		setHeader(R.string.select_railway_customer);
		findViewById(R.id.add_customer_container).setVisibility(View.GONE);
        findViewById(R.id.add_customer_button_flight).setVisibility(View.GONE);
        findViewById(R.id.add_customer_button_railway).setVisibility(View.VISIBLE);
		RailwayCustomerListEntity customerList = (RailwayCustomerListEntity) getIntent().getSerializableExtra("customerList");
		customers = customerList.getCustomerData();
		// With no list, the adapter is never created and only the no-results text is shown.
		if (customers != null) {
			initAdapter();
			updateSelectedCount(customers);
			if (checkedStates != null && checkedStates.length > 0) {
				int count = customerListView.getAdapter().getCount();
				// Restored only when there is exactly one state per row, e.g. 4 states for 4
				// customers. Otherwise the checks come only from the adapter's selected flags.
				if (checkedStates.length == count) {
					for (int i = 0; i < count; ++i) {
						customerListView.setItemChecked(i, checkedStates[i]);
					}
				}
			}
			updateViewState();
		} else {
			setHeadOkButton(-1);
			findViewById(R.id.flight_select_customer_ok_container)
					.setVisibility(View.GONE);
			findViewById(R.id.select_customer_box).setVisibility(View.GONE);
			findViewById(R.id.select_customer_hotel_bottombanner)
					.setVisibility(View.GONE);
			customerListView.setVisibility(View.GONE);
			findViewById(R.id.customer_noresults).setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.customer_noresults))
					.setText(R.string.myelong_railway_customer_noresults);
		}
		// The header OK button is hidden in both branches, so confirming goes through
		// flight_select_customer_ok.
		findViewById(R.id.common_head_ok).setVisibility(View.GONE);
		findViewById(R.id.flight_select_customer_ok).setOnClickListener(this);
		findViewById(R.id.add_customer_button_hotel).setOnClickListener(this);
		findViewById(R.id.add_customer_button_flight).setOnClickListener(this);
		findViewById(R.id.add_customer_button_railway).setOnClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The ListView has already toggled the row before this runs, so more than five checked
		// means this click made the sixth. That row and its flag are cleared.
		if (getCheckedCount() > 5) {
			showMaxSelectToast();
			customerListView.setItemChecked(position, false);
			customers.get(position).setSelected(false);
			updateSelectedCount(customers);
		} else {

			int customerCardType = customers.get(position).getIdType();

			// ID type 0 is run through the ID-card check. A non-empty error unchecks the row and
			// shows the message, leaving the flag unchanged.
			if (customerCardType == 0) {
				String errorText = StringUtils.checkIdCard(customers
						.get(position).getId_no().toString());
				if (StringUtils.isNotEmpty(errorText)) {
					customerListView.setItemChecked(position, false);
					com.dp.android.elong.AppUtils.showMessage(this, null, errorText);
					return;
				}
			}

			// The new state is the inverse of the stored flag, not of the ListView's toggled
			// state, and both are set to it so they agree.
			boolean selected = !com.dp.android.elong.AppUtils.toBooleanOr(customers.get(position).isSelected(),
					Boolean.valueOf(false));

			customerListView.setItemChecked(position, selected);
			customers.get(position).setSelected(selected);

			updateSelectedCount(customers);
		}
	}

	public final void update(Object sender) {
		updateViewState();
	}

	@Override
	public final void back() {
		SparseBooleanArray checkedPositions = customerListView
				.getCheckedItemPositions();
		int size = checkedPositions == null ? 0 : checkedPositions.size();
		String[] checkedStates = new String[size];
		for (int i = 0; i < checkedStates.length; ++i) {
			checkedStates[i] = String.valueOf(checkedPositions.get(i));
		}
		super.back();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result with no data is ignored, whatever its request or result code.
		if (data != null) {
			RailwayCustomer customer = new RailwayCustomer();
			customer.setName(data.getStringExtra("customer_name"));
			customer.setIdType(data.getIntExtra("customer_idtype", 0));
			customer.setId_no(data.getStringExtra("CustomerId"));
			// The second row line comes from the masked form of the joined ID type name and
			// number.
			customer.setId_nameno(com.dp.android.elong.AppUtils.joinWithSlash(new Object[]{
					data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId")}));
			customer.setId_namenonew(StringUtils
					.maskIdNumber(com.dp.android.elong.AppUtils.joinWithSlash(new Object[]{
							data.getStringExtra("customer_idname"), data.getStringExtra("CustomerId")})));
			customer.setIdTypeName(data.getStringExtra("customer_idname"));
			customer.setId(data.getIntExtra("id", 0));
			customer.setBirthdayStr(data.getStringExtra("birthday"));
			// Covers the case where onCreate found no list and created no adapter, so the new
			// customer has a list and an adapter to join.
			if (customers == null || customers.isEmpty()) {
				customers = new ArrayList<RailwayCustomer>();
				initAdapter();
			}
			if (requestCode == 0) {
				// A newly added customer starts selected, and its row, now the last one, is
				// checked to match.
				customer.setSelected(true);
				customers.add(customer);
				updateViewState();
				customerListView.setItemChecked(customers.size() - 1, true);
				adapter.notifyDataSetChanged();
				updateSelectedCount(customers);
				SparseBooleanArray checkedPositions = customerListView
						.getCheckedItemPositions();
				int size = checkedPositions == null ? 0
						: checkedPositions.size();
				String[] checkedStates = new String[size];
				for (int i = 0; i < checkedStates.length; ++i) {
					checkedStates[i] = String.valueOf(checkedPositions.get(i));
				}
			} else if (requestCode == 2) {
				// Replaces the edited row in place, taking its selected state from the result's
				// isSelected extra.
				if (selectedPosition >= 0) {
					customer.setSelected(data.getBooleanExtra("isSelected",
							false));
					customers.set(selectedPosition, customer);
					updateViewState();
					customerListView.setItemChecked(selectedPosition,
                            customer.isSelected());
					adapter.notifyDataSetChanged();
					updateSelectedCount(customers);
					SparseBooleanArray checkedPositions = customerListView
							.getCheckedItemPositions();
					int size = checkedPositions == null ? 0
							: checkedPositions.size();
					String[] checkedStates = new String[size];
					for (int i = 0; i < checkedStates.length; ++i) {
						checkedStates[i] = String.valueOf(checkedPositions
								.get(i));
					}
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if(isWindowLocked()){
			return;
		}
		super.onClick(v);
		final Intent intent = new Intent();
		switch (v.getId()) {
			case R.id.hotel_select_ok:
			case R.id.common_head_ok:
			case R.id.flight_select_customer_ok: {
				// One entry per customer in list order, filled from the flags rather than from the
				// ListView.
				boolean[] selecteds = new boolean[customers.size()];
				// Only page type 2 acts on confirm; every other type falls through to the return.
				if (pageType == 2) {
					List<RailwayCustomer> selectedCustomers = new ArrayList<RailwayCustomer>();
					for (int i = 0; i < selecteds.length; ++i) {
						selecteds[i] = com.dp.android.elong.AppUtils.toBooleanOr(customers.get(i)
								.isSelected(), Boolean.valueOf(false));
						if (selecteds[i]) {
							selectedCustomers.add(customers.get(i));
						}
					}
					final int count = getCheckedCount();
					// The count comes from the ListView, while the returned array comes from the
					// flags. Zero checked shows a message and more than five shows the toast.
					if (count == 0) {
						com.dp.android.elong.AppUtils.showMessage(this, null, getString(R.string.railway_order_selectcustomer_is_notselected));
					} else if (count > 5) {
						showMaxSelectToast();
					} else {

						RailwayCustomerListEntity customerList = new RailwayCustomerListEntity();
						customerList.setCustomerData(customers);
						
						intent.putExtra("customerList", customerList);
						intent.putExtra("customer_selsecteds", selecteds);
						setResult(RESULT_OK, intent);
						// Calls super.back directly, which skips this class's back override.
						super.back();
					}
				}
				return;
			}
			case R.id.add_customer_button_railway: {
				// Without a network, a dialog offers the network settings and no editor is opened.
				if (!NetUtils.isNetworkReady(this)) {
					final PromptDialog dialog = new PromptDialog(this,com.dp.android.elong.AppUtils.dialogLayoutIds);
					dialog.setTitle(R.string.network_unavailable);
					dialog.setMessage(R.string.network_unavailable_prompt);
					dialog.setPositiveButton(R.string.network_setting,
							new NetworkSettingClickListener(this));
					dialog.setNegativeButton(R.string.cancel, null);
					dialog.show();
					break;
				}
				// Applies the same five-row limit as openCustomerEditor, checked here first.
				if (getCheckedCount() >= 5) {
					showMaxSelectToast();
				} else {
					openCustomerEditor("add", null);
				}
				break;
			}
		}

	}
}
