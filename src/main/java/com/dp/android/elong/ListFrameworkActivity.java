package com.dp.android.elong;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleAdapter.ViewBinder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.elong.train.R;
import com.dp.android.widget.ImageViewBinder;
import com.velralio.infrastructure.concurrent.BaseAsyncTask;
import com.velralio.utils.JsonHttpHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Base activity for lists filled from a server response. Rows are either added all at once, or,
 * when pageSize is positive, held in pendingItems and released one page at a time.
 */
public abstract class ListFrameworkActivity extends BaseVolleyActivity
		implements OnScrollListener, OnItemClickListener {

	/**
	 * The item's data of list;each hashmap object represents each item;every item
	 * is initialized from server data;
	 */
	protected ArrayList<HashMap<String, Object>> items;
	/**
	 * Items received but not yet shown; moved into {@link #items} one page at a
	 * time.
	 */
	protected ArrayList<HashMap<String, Object>> pendingItems;
	/**
	 * Field names of each item
	 */
	protected ArrayList<String> fieldNames;
	/**
	 * The ListView to display items
	 */
	protected AdapterView listView;
	/**
	 * Footer view of the list; clicking it shows the next page.
	 */
	protected View footerView;
	private ViewBinder viewBinder;
	/**
	 * Maps a data key to its packed format: the low 16 bits index into
	 * {@link #keys}, the high 16 bits give the format type.
	 */
	private HashMap<String, Integer> columnFormats;
	/**
	 * Names of entries in each item's map, bound to the views in
	 * {@link #viewIds}.
	 */
	protected String[] keys;
	/**
	 * IDs of view depicted by the {@link #layoutId}. Each element maps to the
	 * correspondingly indexed {@link #keys}.
	 */
	protected int[] viewIds;
	/** The resource indicating what views to create for each item */
	protected int layoutId;
	/**
	 * The adapter fill different list items
	 */
	protected SimpleAdapter adapter;
	/**
	 * Key of the item array in the server response.
	 */
	protected String listKey;
	/**
	 * Number of items shown per page; if it is 0 or less, all items are shown
	 * at once.
	 */
	protected int pageSize;
	private boolean loadingMore;
	/**
	 * 0 appends new data to the items; any other value replaces them.
	 */
	protected int replaceMode;
	/**
	 * Number of visible items, taken from the last scroll.
	 */
	protected int visibleCount;

	/**
	 * Controls where the list scrolls after a page has been added.
	 */
	protected int selectionMode = 0;

	/**
	 * Formats the given range of items according to {@link #columnFormats} and
	 * refreshes the adapter.
	 */
	private void bindRows(int startIndex, int count) {
		// ensureAdapter creates the adapter on first use, so it must run before
		// notifyDataSetChanged is called below.
		ensureAdapter();
		ArrayList<HashMap<String, Object>> tempItems = this.items;

		Object value;
		HashMap<String, Object> dataSet;
		String column;
		if (this.columnFormats != null) {
			Iterator binder = this.columnFormats.keySet().iterator();

			while (binder.hasNext()) {
				column = (String) binder.next();
				int columnFormat = this.columnFormats.get(column).intValue();
				// Unpacking example: the value 0x000C0003 gives stopIndex 3 (an index into keys)
				// and format 12.
				int stopIndex = columnFormat & '\uffff';
				int format = columnFormat >> 16 & '\uffff';

				// Only rows in [startIndex, startIndex + count) are formatted, so rows bound
				// earlier are left untouched. The range must lie inside items.
				for (int i = startIndex, len = startIndex + count; i < len; ++i) {
					dataSet = (HashMap<String, Object>) tempItems.get(i);
					// The result is stored under keys[stopIndex], which can differ from column, so
					// the raw value under column stays unless the two names are equal.
					String columnName = this.keys[stopIndex];
					switch (format) {
						case 9:
							Object item = (JSONObject) dataSet
									.get("CreditCardType");

							try {
								value = ((JSONObject) item).get("Name");
							} catch (JSONException e) {
								value = null;
							}
							break;
						case 10:
							value = dataSet.get("CreditCardNumber");
							String exp = AppUtils.aesDecryptSafe(value.toString());
							// Drops the last four characters of the decrypted text. Shorter text
							// makes substring throw.
							value = exp.substring(0, exp.length() - 4);
							break;
						case 11:
							value = (String) dataSet.get(column);
							value = ((String) value).equals(getString(R.string.train_emptyprice)) ? "" : String
									.format(getString(R.string.train_minprice),
											value);
							break;
						case 12:
							value = (String) dataSet.get(column);
							// Expects at least five characters, with hours at positions 0-1 and
							// minutes at 3-4. For example, "05:30" gives "05" and "30".
							String hour = ((String) value).substring(0, 2);
							String mins = ((String) value).substring(3, 5);
							value = String.format(
									getString(R.string.train_costtime), hour,
									mins);
							break;
						case 13:
							value = (String) dataSet.get(column);
							value = String.format(
									getString(R.string.train_distance), value);
							break;
						case 14:
							String arrLeaveTime = (String) dataSet.get(column);
							String arrLatestStation = (String) dataSet
									.get("SearchStation");
							value = String.format(
									getString(R.string.train_arrivetime),
									arrLeaveTime, arrLatestStation);
							break;
						case 15:
							String arrLeaveTime2 = (String) dataSet.get(column);
							String arrLatestStation2 = (String) dataSet
									.get("SearchStation");
							value = String.format(
									getString(R.string.train_leavetime),
									arrLeaveTime2, arrLatestStation2);
							break;
						case 16:
							int price = AppUtils.toIntOr(dataSet
									.get(column), 0);
							// A price of -1 is shown as empty text.
							if (price == -1)
								value = "";
							else
								value = String.format(
										getString(R.string.train_minprice),
										price);
							break;
						case 2:
							String value2 = AppUtils.formatDateString("kk:mm",
									(String) dataSet.get(column));

							// When keys holds these literals, the full date and time is also
							// stored under leave_datetime or arrive_datetime.
							if (this.keys[stopIndex] == "DepartTime")
								dataSet.put("leave_datetime", AppUtils
										.formatDateString("yyyy-MM-dd kk:mm",
												(String) dataSet
														.get(column)));
							if (this.keys[stopIndex] == "ArriveTime")
								dataSet.put("arrive_datetime", AppUtils
										.formatDateString("yyyy-MM-dd kk:mm",
												(String) dataSet
														.get(column)));
							value = value2;
							break;
						case 6:
							// Reads the first entry of Sites, so that list must exist and be
							// non-empty.
							value = AppUtils
									.toIntValue(((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) dataSet
											.get("Sites")).get(0)).get("Price"));
							break;
						case 7:
							value = String.format(this
									.getString(R.string.flight_list_discount),
									AppUtils.formatDiscount(
											this,
											((HashMap<String, Object>) ((ArrayList<HashMap<String, Object>>) dataSet
													.get("Sites"))
													.get(0)).get("Discount")));
							break;
						default:
							value = null;
					}

					// Every formatted column is written back, including null for an unknown
					// format, which overwrites any earlier value.
					dataSet.put(columnName, value);
				}
			}
		}

		if (this.viewBinder != null) {
			this.adapter.notifyDataSetChanged();
		} else {
			this.adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Sets the layout and the key-to-view bindings used for each item.
	 * 
	 * @param layoutId
	 *            [in] reference to a layout resource defining the views for each
	 *            list item
	 * @param keys
	 *            [in] names of entries in map of data values
	 * @param viewIds
	 *            [in] identifiers of views in the layout that correspond to
	 *            entries in keys
	 */
	protected final void setColumns(int layoutId, String[] keys, int[] viewIds) {
		this.layoutId = layoutId;
		this.keys = keys;
		this.viewIds = viewIds;
	}
	
	protected void onBindItem(View view, int position) {
		
	}

	/** Request that fills the list: id 100, sent by loadData. */
	private String requestAction;
	private String requestUrl;
	private JSONObject requestParams;
	/** When set, loadData runs once the screen is created. */
	protected boolean autoLoad;

	protected final void setRequestParams(String action, String url, JSONObject params) {
		requestAction = action;
		requestUrl = url;
		requestParams = params;
	}

	public void loadData() {
		addTask(JsonAsyncTask.startRequest(100, requestUrl, requestAction, requestParams, this, 0));
	}

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		if (autoLoad) {
			loadData();
		}
	}

	@Override
	public void onTaskResult(BaseAsyncTask task, Object result) {
		// Errors were already shown by the subclass's checkJSONResponse.
		if (task.getType() == 0 && task.getId() == 100 && result instanceof JSONObject
				&& !((JSONObject) result).getBooleanValue("IsError")) {
			// The list exists once loaded, even when it is empty.
			ensureAdapter();
			handleData(result);
		}
		super.onTaskResult(task, result);
	}

	protected void handleData(Object data) {
		if (data == null)
			return;
		if (listKey == null)
			return;
		try {
			JSONObject json = (JSONObject) data;
			int startIndex = 0;
			int addedCount = 0;
			JSONArray nArray = json
					.getJSONArray(listKey);

			if (!AppUtils.isEmpty(nArray)) {
				int count = nArray.size();
				if (count > 0) {
					listView.setVisibility(View.VISIBLE);
				}
				// Paged mode parses into pendingItems and shows only one page. Later pages appear
				// when the footer is clicked.
				if (pageSize > 0) {
					ArrayList<HashMap<String, Object>> tempItems = JsonHttpHelper
							.toMapList(nArray, fieldNames);

					if (pendingItems == null) {
						pendingItems = tempItems;
					} else {
						pendingItems.addAll(tempItems);
					}
					showNextPage();
				} else {
					// 0 appends after the current rows. Any other value replaces the list.
					if (replaceMode == 0) {
						ArrayList<HashMap<String, Object>> tempItems = JsonHttpHelper
								.toMapList(nArray, fieldNames);

						if (items == null) {
							items = tempItems;
							startIndex = 0;
							addedCount = tempItems.size();
						} else {
							startIndex = items.size();
							addedCount = tempItems.size();
							items.addAll(tempItems);
						}
					} else {
						items = JsonHttpHelper.toMapList(nArray,
									fieldNames);
						// The old adapter still holds the previous list, so it is dropped and
						// rebuilt over the new one in bindRows.
						adapter = null;
						startIndex = 0;
						addedCount = items.size();
					}
					if (items != null) {
						bindRows(startIndex, addedCount);
						if (footerView != null) {
							// removeFooterView is only available on ListView
							((ListView) listView)
									.removeFooterView(footerView);
						}
						if (startIndex > 0) {
							// Example: startIndex 20 and visibleCount 8 select position 14. Before
							// any scroll, delCount equals startIndex, so position 2 is selected.
							int delCount = visibleCount == 0 ? startIndex : visibleCount;
							listView.setSelection(startIndex - delCount + 2);
						}
					}
				}
			}
		} catch (Exception e) {
			// A failed cast or lookup is only logged. Rows added before the failure stay.
			Log.e("ListFrameworkActivity", "onRefresh error ::" + e);
		}
	}

	@Override
	public final void resetState() {
		super.resetState();
		// -1 marks that no layout is set.
		layoutId = -1;
		keys = null;
		viewIds = null;
		loadingMore = false;
		viewBinder = null;
		columnFormats = null;
		items = null;
		listView = null;
		adapter = null;
		footerView = null;
	}

	/**
	 * Listener.onClick()
	 */
	@Override
	public void onClick(View v) {
		super.onClick(v);
		// The footer is the only view whose click releases the next page.
		if (v == footerView) {
			showNextPage();
		}
	}

	/**
	 * Creates the list view and registers the item click and scroll listeners.
	 * 
	 * @param savedInstanceState
	 *            [in,optional]
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		footerView = null;
		listView = createListView();
		if (listView != null) {
			listView.setOnItemClickListener(this);
			// Only AbsListView reports scrolling. For other AdapterViews, visibleCount stays 0.
			if (listView instanceof AbsListView) {
				((AbsListView) listView).setOnScrollListener(this);
			}
			if (listView instanceof ListView) {
				if (footerView != null) {
					footerView.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		listView = null;
		pendingItems = null;
		items = null;
		adapter = null;
		super.onDestroy();
		System.gc();
	}

	/**
	 * Listener.onItemClick()
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
	}

	/**
	 * Listener.onScroll() Remembers the number of visible items.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		visibleCount = visibleItemCount;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	/**
	 * Moves the next page of pending items into the list and shows it.
	 */
	private void showNextPage() {
		// With nothing buffered, a footer click does nothing.
		if (pendingItems == null || pendingItems.size() == 0)
			return;
		if (items == null) {
			items = new ArrayList<HashMap<String, Object>>();
		}
		int startIndex = items.size();
		// Moves min(pageSize, pending). For example, pageSize 20 with 7 pending moves 7.
		int count = pageSize > pendingItems.size() ? pendingItems
				.size() : pageSize;
		for (int i = 0; i < count; i++) {
			// Taking from the front keeps the server order.
			items.add(pendingItems.get(0));
			pendingItems.remove(0);
		}

		this.bindRows(startIndex, count);
		if (this.footerView != null && pendingItems.isEmpty()) {
			// removeFooterView is only available on ListView
			((ListView) this.listView).removeFooterView(footerView);
		}

		if (startIndex > 0) {
			int delCount = visibleCount == 0 ? startIndex : visibleCount;
			this.listView.setSelection(startIndex - delCount + 2);
			// Mode 0 jumps to the first new row and overrides the selection made just above.
			if (this.selectionMode == 0) {
				this.listView.setSelection(startIndex);
			}
		}
		// The first page scrolls to the top only for modes 0 and 1.
		if (startIndex == 0 && (this.selectionMode == 0 || this.selectionMode == 1)) {
			this.listView.setSelection(startIndex);
		}
	}
	
	protected boolean isListItemEnabled() {
		return true;
	}

	/**
	 * Different list view for each different Activity with separated data
	 * 
	 * @return View list to show
	 */
	protected abstract AdapterView createListView();

	/**
	 * Creates {@link #adapter} and attaches it to the list if that has not
	 * been done yet.
	 */
	protected final void ensureAdapter() {
		if (items == null) {
			items = new ArrayList<HashMap<String, Object>>();
		}
		if (adapter == null) {
			// Built once over the current items list, so replacing items later requires setting
			// adapter to null.
			adapter = new ListFrameworkAdapter(this, this, items, this.layoutId,
					this.keys, this.viewIds);
			adapter.setViewBinder(new ImageViewBinder());
			this.listView.setAdapter(adapter);
			this.adapter.notifyDataSetChanged();
		}
	}

}
