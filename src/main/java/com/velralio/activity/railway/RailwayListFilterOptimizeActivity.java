/*
 * Drives a two-pane filter screen: a left list of top-level groups, a right list showing the
 * children of whichever level is current, and a horizontal strip of chosen leaves. initViews
 * builds the group tree according to the intent's "from" extra, then replays any "selectInfo"
 * extra onto that tree. Clicks on the right list go through onRightItemSelected, which edits
 * selectedItems and the tree's select flags, keeps each group's "不限" entry consistent through
 * resetSiblingSelection, and pushes state to ancestors with setSelectionUpward. The three adapters
 * read leftGroups, currentChildren and selectedItems directly, so those fields must be updated
 * before refreshUi notifies them. Submit returns selectedItems wrapped in a SelectSerchChildInfo
 * as the activity result when "from" is 4, 5 or 6.
 */
package com.velralio.activity.railway;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.dp.android.widget.ElongTipView;
import com.dp.android.widget.HorizontalListView;
import com.velralio.countly.EventReportTools;
import com.velralio.entity.SearchBaseDataInfo;
import com.velralio.entity.SearchDataInterface;
import com.velralio.entity.SelectSerchChildInfo;
import com.velralio.entity.hotel.HotelSearchChildDataInfo;
import com.velralio.entity.hotel.HotelSearchDataInfo;
import com.velralio.infrastructure.entity.Group;
import com.velralio.utils.StringUtils;

public class RailwayListFilterOptimizeActivity extends BaseActivity
		implements AdapterView.OnItemClickListener {
	// when class initialized, false/true will be stored as static fields.
	private static final Boolean TRUE_BOXED = true;
	/**
	 * Passed as the Boolean newState argument of setSelectionUpward, which unboxes it in its if
	 * test; TRUE_BOXED above is the selecting counterpart.
	 */
	static final Boolean FALSE_BOXED = false;
	protected int pageIndex = 0;
	protected boolean loading = false;
	protected int totalCount = 0;
	protected int selectedIndex = -1;
	protected String cityName;
	protected int resultCount = 0;
	private int currentIndex = 0;
	protected int sortType = 0;
	/**
	 * initViews overwrites this from the "mutilple_filter" intent extra, falling back to the same
	 * value.
	 */
	protected int multipleFilter = 1332;

	protected double latitude = 0.0D;

	protected double longitude = 0.0D;
	protected String sortKey = null;

	protected String keyword = null;

	protected final String tag = "HotelListFilterOptimizeActivity";
	ListView leftList;
	private ListView rightList;
	private HorizontalListView filterList;
	/**
	 * Top-level groups. initViews replaces this instance, which works because the adapters read
	 * the field on each call instead of holding their own reference.
	 */
	Group<HotelSearchDataInfo> leftGroups = new Group<HotelSearchDataInfo>();

	/**
	 * Rows of the right pane: a group's children, or a non-leaf node's children after drilling
	 * down. refreshUi inspects the first element's parent to decide whether the back bar shows.
	 */
	Group<HotelSearchChildDataInfo> currentChildren = new Group<HotelSearchChildDataInfo>();

	/**
	 * Chosen leaf nodes in click order. They are shown in the strip and sent back on submit.
	 */
	Group<HotelSearchChildDataInfo> selectedItems = new Group<HotelSearchChildDataInfo>();
	private int fromType;
	private SelectedAdapter selectedAdapter;
	/**
	 * 左边内容适配器
	 */
	LeftGroupAdapter leftAdapter;
	/**
	 * 右边内容适配器
	 */
	private RightChildAdapter rightAdapter;
	private LinearLayout backLayout;
	private TextView backText;

	/**
	 * Entries containing "不限" start selected and act as the group's "any" choice; the others are
	 * ordinary options.
	 */
	private String[] trainTypeOptions = { "车次类型不限",
			"动车/高铁(G/D/C开头)", "普通(Z/K/T数字等开头)" };
	/**
	 * Shared by both time groups through addLeftGroup, which builds separate node objects for each
	 * group.
	 */
	private String[] timeOptions = { "时间不限", "凌晨(0-6点)", "上午(6-12点)",
			"下午(12-18点)", "晚间(18-24点)", };

	/*
	 * 从酒店列表进入时，上报所点分组的埋点事件
	 */
	static void reportGroupClick(RailwayListFilterOptimizeActivity activity,
			String groupName) {
		// Nothing is sent unless the intent carries from_hotellist=true, and group names not
		// listed below send nothing either.
		if (activity.getIntent().getBooleanExtra("from_hotellist", false)) {
			if ("区域位置".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"area");
			} else if ("酒店品牌".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"brand");
			} else if ("支付方式".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"paytype");
			} else if ("促销方式".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"promotion");
			} else if ("设施服务".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"service");
			} else if ("住宿类型".equals(groupName)) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"accommodation");
			}
		}
	}

	/*
	 * 选中具体项时取消同组的“不限”；同组全选或全不选时恢复为“不限”
	 */
	private void resetSiblingSelection(HotelSearchChildDataInfo child) {
		// 取出父亲
		HotelSearchDataInfo parent = null;

		// The group is found by comparing names with the child's parentName, and the first match
		// wins. If no group matches, the "不限" clearing step below is skipped.
		for (HotelSearchDataInfo p : leftGroups) {
			if (p.getName().equals(child.getParentName())) {
				parent = p;
				break;
			}
		}
		if (parent != null) { // 取消父级中的“不限”选项
			for (HotelSearchChildDataInfo targetChild : parent
					.getChildDataInfos()) {
				// Only the first "不限" sibling is cleared, and only when the clicked child is not
				// itself a "不限" entry.
				if (targetChild.getName().contains("不限")
						&& !child.getName().contains("不限")) {
					targetChild.setSelect(false);
					break;
				}
			}
		}
		// Uses the child's real parent node rather than the name lookup above, so this balancing
		// step also works for nested levels.
		Group<HotelSearchChildDataInfo> childOfTargetChild = child
				.getParentInfo().getChildDataInfos();
		boolean isAllChildSelectOfTargetChild = true;
		boolean isAllChildNotSelectOfTargetChild = true;
		boolean hasInitItem = false;
		for (HotelSearchChildDataInfo childTemp : childOfTargetChild) {
			// Non-"不限" entries update the two flags; "不限" entries only record that an "any" item
			// exists.
			if (!childTemp.getName().contains("不限"))
				if (!childTemp.isSelect())
					isAllChildSelectOfTargetChild = false;
				else
					isAllChildNotSelectOfTargetChild = false;
			else
				hasInitItem = true;
		}
		// Example with 不限, A and B (size 3): if only A is selected, neither flag holds and nothing
		// changes. If both A and B are selected, 不限 is reselected, and A and B are deselected and
		// dropped from selectedItems. A group of just 不限 plus one option never resets, because
		// size is not > 2.
		if ((isAllChildSelectOfTargetChild || isAllChildNotSelectOfTargetChild)
				&& hasInitItem && childOfTargetChild.size() > 2) {
			for (HotelSearchChildDataInfo childTemp : childOfTargetChild)
				if (childTemp.getName().contains("不限"))
					childTemp.setSelect(true);
				else {
					childTemp.setSelect(false);
					if (selectedItems.contains(childTemp))
						selectedItems.remove(childTemp);
				}
		}
	}

	/*
	 * 列表中选中名称相应的项目
	 */
	private void selectMatchingChild(
			Group<HotelSearchChildDataInfo> childDataInfos,
			HotelSearchChildDataInfo targetChild) {
		// Depth-first search that matches by name plus parent name rather than by identity.
		// targetChild must have a parent node, or reading parent.getName() fails.
		for (HotelSearchChildDataInfo child : childDataInfos) {
			SearchDataInterface parent = targetChild.getParentInfo();
			SearchDataInterface childParent = child.getParentInfo();
			boolean hasSameParent = false;
			// A candidate without a parent never matches.
			if (childParent != null)
				hasSameParent = childParent.getName().equals(parent.getName());
			if (child.getName().equals(targetChild.getName()) && hasSameParent) {
				child.setSelect(true);
				// When the item is not already recorded, it is recorded and its "不限" sibling is
				// rebalanced. Then its topmost child-level ancestor is marked selected.
				if (!selectedItems.contains(targetChild)) {
					selectedItems.add(child);
					resetSiblingSelection(child);
				}
				setSelectionUpward(child, child.getName(), TRUE_BOXED);
				// This only ends the scan of the current list; an enclosing recursive call
				// continues with its remaining siblings.
				return;
			}
			// Non-leaf nodes are searched through their own children.
			if (!child.isLeaf())
				selectMatchingChild(child.getChildDataInfos(), targetChild);
		}
	}

	/*
	 * 新增左侧项目
	 */
	private void addLeftGroup(String name, int drawableId) {
		// Each group built here is multi-select, with its 不限 entry preselected. Unlike the
		// train-type group, the group itself is not marked selected.
		HotelSearchDataInfo dataInfo = new HotelSearchDataInfo();
		leftGroups.add(dataInfo);
		dataInfo.setName(name);
		dataInfo.setIconResource(drawableId);
		dataInfo.setSupportElection(true);
		Group<HotelSearchChildDataInfo> childInfos = new Group<HotelSearchChildDataInfo>();
		dataInfo.setChildDataInfos(childInfos);
		for (String child : timeOptions) {
			HotelSearchChildDataInfo childDataInfo = new HotelSearchChildDataInfo();
			childDataInfo.setParentName(dataInfo.getName());
			childDataInfo.setLeaf(true);
			childDataInfo.setName(child);
			childDataInfo.setParentInfo(dataInfo);
			childInfos.add(childDataInfo);
			if (child.contains("不限"))
				childDataInfo.setSelect(true);
		}
	}

	/*
	 * 向上找到最顶层的子项，设置其选中状态及选中的子项名称
	 */
	static void setSelectionUpward(HotelSearchChildDataInfo target,
			String childName, Boolean newState) {
		// Climbs while the parent is another child node, then writes the state to the topmost
		// child node whose parent is not a child node. Example: group G > child A > leaf a1 with
		// true ends with A selected and selectChildName "a1". For a leaf directly under a group,
		// the leaf itself is written. A null newState would fail on unboxing.
		while(true) { 
			SearchDataInterface parentInfo = target.getParentInfo();
			if(newState){
				if(parentInfo instanceof HotelSearchChildDataInfo){
					target = (HotelSearchChildDataInfo) parentInfo;
				}else{
					target.setSelect(true);
					target.setSelectChildName(childName);
					break;
				}
			}else{
				if(parentInfo instanceof HotelSearchChildDataInfo){
					target = (HotelSearchChildDataInfo) parentInfo;
				}else{
					target.setSelect(false);
					target.setSelectChildName(null);
					break;
				}
			}
		}
	}

	private void updateFilterListVisibility() {
		// The strip is hidden whenever nothing is selected.
		if(selectedItems.size() > 0)
			filterList.setVisibility(View.VISIBLE);
		else
			filterList.setVisibility(View.GONE);
	}
	
	/*
	 * 点击右边子目录
	 */
	public final void onRightItemSelected(final int position) {
		Log.v("chenang", "onItemClick");
		// This is currentChildren[position], since the right adapter serves that list.
		HotelSearchChildDataInfo item = (HotelSearchChildDataInfo) rightList
				.getAdapter().getItem(position);
		if (item.isLeaf()) { // 最后一级节点可选，可能是多选或单选
			String parentName = item.getParentName();
			boolean maybeMultiSelect = false;
			// The multi-select flag comes from the group whose name equals the item's parentName.
			// If the parent is a nested node rather than a group, it stays false and the
			// single-select branch runs.
			for (HotelSearchDataInfo dataInfo : leftGroups) {
				if (dataInfo.getName().equals(parentName)) {
					maybeMultiSelect = dataInfo.isSupportElection();
					break;
				}
			}
			// 是否点击了不限,清空同类
			if (item.getName().contains("不限")) {
				// Iterates backwards so that removing entries does not skip the next one. Every
				// selected item with the same parent name is dropped before 不限 is selected. The
				// early return bypasses resetSiblingSelection.
				String parentName1 = item.getParentName();
				for (int i = selectedItems.size() - 1; i >= 0; i--) {
					HotelSearchChildDataInfo child = selectedItems.get(i);
					if (child.getParentName().equals(parentName1)) {
						child.setSelect(false);
						selectedItems.remove(child); // 删除过程中的选项
					}
				}
				item.setSelect(true);
				refreshUi();
				return;
			}
			// Toggles membership. For example, with [a, b], clicking b removes it, while clicking
			// c appends c and selects it.
			if (maybeMultiSelect) { // 多选
				boolean flag = false;
				int i = selectedItems.size() - 1;
				for (; i >= 0; i--) {
					HotelSearchChildDataInfo child = selectedItems.get(i);
					SearchDataInterface parent = child.getParentInfo();
					SearchDataInterface parent2 = item.getParentInfo();
					if (child.getName().equals(item.getName())
							&& parent.getName().equals(parent2.getName())) {
						child.setSelect(false);
						selectedItems.remove(child); // 删除过程中的选项
						flag = true;
					}
				}
				if (!flag) {
					selectedItems.add(item);
					item.setSelect(true);
				}
			} else
			/* 单选 */
			{
				// Drops only the last recorded item sharing the parent name and clears its
				// ancestor's state, then selects the clicked item. Clicking the item that is
				// already chosen removes it and adds it back, so it stays selected.
				int i = selectedItems.size() - 1;
				for (; i >= 0; i--) {
					HotelSearchChildDataInfo child = selectedItems.get(i);
					if (child.getParentName().equals(item.getParentName())) {
						child.setSelect(false);
						selectedItems.remove(child); // 删除过程中的选项
						setSelectionUpward(child, child.getName(), FALSE_BOXED);
						break; // 不能return，还有恢复父菜单的不限选项等内容
					}
				}
				item.setSelect(true);
				setSelectionUpward(item, item.getName(), TRUE_BOXED);
				selectedItems.add(item);
			}
			// Runs after either branch so 不限 turns off, or comes back on when all or none of the
			// options are picked.
			resetSiblingSelection(item);
			refreshUi();
		} else if (item.getChildDataInfos() == null
				|| item.getChildDataInfos().size() == 0)
		/*
		 * 无下级数据 没有子目录的分节点, 虽然是分节点,但是又没有子目录
		 */
		{
			// A non-leaf with no children only shows a toast; no state changes.
			Toast.makeText(this, "暂不支持" + item.getName() + "筛选!",
					Toast.LENGTH_SHORT).show();
		} else
		{ // 分节点 点击父节点进入下级列表
			// Drilling down. refreshUi will show the back bar, because these rows have a child
			// node as their parent.
			currentChildren = item.getChildDataInfos();
			refreshUi();
		}
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.act_hotel_filter_optimize);
		setHeader(R.string.filter);
		cityName = getIntent().getStringExtra("city_name");
		multipleFilter = getIntent().getIntExtra("mutilple_filter", 1332);
		fromType = getIntent().getIntExtra("from", 0);
		findViewById(R.id.hotel_list_filter_submit).setOnClickListener(this);
		findViewById(R.id.tv_hotel_list_filter_reset).setOnClickListener(this);
		backLayout = (LinearLayout) findViewById(R.id.ll_hotel_serch_back);
		backText = (TextView) findViewById(R.id.tv_hotel_serch_back);
		backLayout.setOnClickListener(this);
		// The tip shows once: the flag defaults to true and is written false before the tip is
		// displayed.
		SharedPreferences sp = getSharedPreferences("NeedHotelListFilterTip",
				Context.MODE_PRIVATE);
		boolean needFilterTip = sp.getBoolean("NeedHotelListFilterTip", true);
		if (needFilterTip) {
			SharedPreferences.Editor editor = getSharedPreferences("NeedHotelListFilterTip",
					Context.MODE_PRIVATE).edit();
			editor.putBoolean("NeedHotelListFilterTip", false);
			editor.commit();
			ElongTipView tipView = (ElongTipView) findViewById(R.id.hoteltipview);
			tipView.showTip(ElongTipView.TipType.TIP_HOTELLISTFILTER);
		}
		filterList = (HorizontalListView) findViewById(R.id.hlv_hotel_filter_optimize);
		leftList = (ListView) findViewById(R.id.lv_hotel_left);
		// The strip, left list and right list are wired to their adapters before any data exists;
		// the adapters read the fields lazily.
		rightList = (ListView) findViewById(R.id.lv_hotel_right);
		leftAdapter = new LeftGroupAdapter();
		leftList.setAdapter(leftAdapter);
		leftList.setOnItemClickListener(new FilterGroupItemClickListener(this));
		rightAdapter = new RightChildAdapter();
		rightList.setAdapter(rightAdapter);
		rightList.setOnItemClickListener(this);
		selectedAdapter = new SelectedAdapter();
		filterList.setAdapter(selectedAdapter);
		filterList.setOnItemClickListener(new FilterChildItemClickListener(
				this));
		// A fresh list is created, so groups from any earlier initViews call are discarded.
		leftGroups = new Group<HotelSearchDataInfo>();
		// Builds a fixed tree: a train-type group, marked selected and shown first on the right,
		// plus two time groups.
		if (fromType == 4) {
			HotelSearchDataInfo dataInfo = new HotelSearchDataInfo();
			leftGroups.add(dataInfo);
			dataInfo.setName("车次类型");
			dataInfo.setSelect(true);
			dataInfo.setIconResource(R.drawable.train_filter_traintype_bg);
			dataInfo.setSupportElection(true);
			Group<HotelSearchChildDataInfo> childInfos = new Group<HotelSearchChildDataInfo>();
			dataInfo.setChildDataInfos(childInfos);
			for (String child : trainTypeOptions) {
				HotelSearchChildDataInfo childDataInfo = new HotelSearchChildDataInfo();
				childDataInfo.setParentName(dataInfo.getName());
				childDataInfo.setName(child);
				childDataInfo.setLeaf(true);
				childDataInfo.setParentInfo(dataInfo);
				childInfos.add(childDataInfo);
				if (child.contains("不限")) {
					childDataInfo.setSelect(true);
				}
			}
			currentChildren = childInfos;
			addLeftGroup("发车时间", R.drawable.train_filter_leavetime_bg);
			addLeftGroup("到达时间", R.drawable.train_filter_arrivetime_bg);
		} else if (fromType == 100) {
			// Takes the whole tree from the "baseDataInfo" extra, which must contain at least one
			// group. If the extra is absent, both lists stay empty.
			SearchBaseDataInfo searchBaseDataInfo = (SearchBaseDataInfo) getIntent()
					.getSerializableExtra("baseDataInfo");
			if (searchBaseDataInfo != null) {
				leftGroups = searchBaseDataInfo.getHotelSearchDataInfos();
				currentChildren = leftGroups.get(0).getChildDataInfos();
			}
		} else {
			// Any other "from" value shows no groups and skips the selection replay and refreshUi.
			updateFilterListVisibility();
			return;
		}

		SelectSerchChildInfo selectSerchChildInfo = (SelectSerchChildInfo) getIntent()
				.getSerializableExtra("selectInfo");
		if (selectSerchChildInfo != null) {
			Group<HotelSearchChildDataInfo> targetChilds = selectSerchChildInfo
					.getChildDataInfos();
			// Every previously chosen item is searched for in every group.
			for (HotelSearchChildDataInfo target : targetChilds) {
				for (HotelSearchDataInfo dataInfo : leftGroups) {
					selectMatchingChild(dataInfo.getChildDataInfos(), target);
				}
			}
			refreshUi();
		}
		refreshUi();
		updateFilterListVisibility();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void onClick(View v) {
		// While the window is locked, the click is dropped without reaching super.onClick.
		if (isWindowLocked())
			return;

		int id = v.getId();
		switch (id) {
		case R.id.common_head_back:
			// The back click is reported only when "from" is 0, then continues to super.onClick.
			if (fromType == 0) {
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"cancel");
			}
			break;
		case R.id.hotel_list_filter_submit:
			Intent intent = new Intent();
			// For other "from" values no result is set, and control falls through to
			// super.onClick.
			if (fromType == 4 || fromType == 5 || fromType == 6) {
				// 火车筛选条件
				intent.putExtra("selectInfo", new SelectSerchChildInfo(
						selectedItems));
				setResult(RESULT_OK, intent);
				back();
				return;
			}
			break;
		case R.id.tv_hotel_list_filter_reset:
			// Walks backwards over selectedItems. For each item, all of its siblings are reset: 不限
			// is selected, the rest are cleared along with their ancestor's state, and then the
			// item is dropped. Resetting the same parent twice gives the same result.
			int i = selectedItems.size() - 1;
			for (; i >= 0; i--) {
				HotelSearchChildDataInfo child = selectedItems.get(i);
				SearchDataInterface parentInfo = child.getParentInfo();

				Group<HotelSearchChildDataInfo> childs = parentInfo
						.getChildDataInfos();
				if (childs != null) {
					for (HotelSearchChildDataInfo hotelSearchChildInfo : childs) {
						if (hotelSearchChildInfo.getName().contains("不限")) {
							hotelSearchChildInfo.setSelect(true);
						} else {
							hotelSearchChildInfo.setSelect(false);
							setSelectionUpward(hotelSearchChildInfo,
									hotelSearchChildInfo.getName(), FALSE_BOXED);
						}
					}
				}
				selectedItems.remove(child); // 删除过程中的选项
			}
			refreshUi();
			if (fromType == 0)
				EventReportTools.sendPageSpotEvent("hotelFilterChoicePage",
						"reset");
			break;
		default:
			break;
		}

		// Reached by every case that did not return above.
		super.onClick(v);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * 右侧点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		onRightItemSelected(position);
	}

	/**
	 * 数据发生变化，更新界面
	 */
	protected final void refreshUi() {
		// The back bar follows the parent type of the first row. An empty list leaves its
		// visibility unchanged.
		if (currentChildren.size() > 0) {
			SearchDataInterface parent = currentChildren.get(0).getParentInfo();
			if (parent instanceof HotelSearchDataInfo) { // 当前列表为一级目录，隐藏返回按钮
				backLayout.setVisibility(View.GONE);
			} else if (parent instanceof HotelSearchChildDataInfo) { // 当前列表为二级目录，显示返回按钮
				HotelSearchChildDataInfo child = (HotelSearchChildDataInfo) parent;
				backText.setText(child.getName());
				backLayout.setVisibility(View.VISIBLE);
			}
		}

		selectedAdapter.notifyDataSetChanged();
		rightAdapter.notifyDataSetChanged();
		// Scrolls the strip to its newest chip.
		filterList.setSelection(selectedItems.size() - 1);
		updateFilterListVisibility();
	}

	/**
	 * 已选适配器
	 */
	final class SelectedAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return selectedItems.size();
		}

		@Override
		public final Object getItem(int position) {
			return selectedItems.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			SelectedHolder holder = null;
			// Standard holder reuse: views are inflated once per recycled row and found again
			// through the tag.
			if (convertView == null) {
				holder = new SelectedHolder();
				convertView = View.inflate(RailwayListFilterOptimizeActivity.this,
						R.layout.item_hotel_filter_select, null);
				holder.title = (TextView) convertView
						.findViewById(R.id.tv_item_select_hotel_serch);
				// 分隔线
				holder.divider = convertView
						.findViewById(R.id.view_item_top_serch);

				convertView.setTag(holder);
			} else {
				holder = (SelectedHolder) convertView.getTag();
			}

			HotelSearchChildDataInfo dataInfo = selectedItems.get(position);
			holder.title.setText(dataInfo.getName());
			// The last chip hides its divider.
			if (selectedItems.size() - 1 == position) {
				holder.divider.setVisibility(View.GONE);
			} else {
				holder.divider.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public final class SelectedHolder {
			public TextView title;
			public View divider;// 分隔线
		}

	}

	/**
	 * 左侧列表适配器
	 */
	final class LeftGroupAdapter extends BaseAdapter {

		@Override
		public final int getCount() {
			return leftGroups.size();
		}

		@Override
		public final Object getItem(int position) {
			return leftGroups.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			// A new view is inflated on every call. The group's own select flag drives the enabled
			// state and the text colour.
			HotelSearchDataInfo dataInfo = leftGroups.get(position);
			convertView = View.inflate(RailwayListFilterOptimizeActivity.this,
					R.layout.item_hotel_filter_left_listview, null);
			ImageView imageview = (ImageView) convertView
					.findViewById(R.id.iv_item_hotel_left_listview);
			LinearLayout iconContainer = (LinearLayout) convertView
					.findViewById(R.id.ll_item_hotel_left_listview);
			boolean hasChildSelected = dataInfo.isSelect();
			imageview.setBackgroundResource(dataInfo.getIconResource());
			iconContainer.setEnabled(hasChildSelected);
			imageview.setEnabled(hasChildSelected);
			TextView tv = (TextView) convertView
					.findViewById(R.id.tv_item_hotel_left_listview);
			if (hasChildSelected) {
				tv.setTextColor(0xFFF94B21);
			} else {
				tv.setTextColor(0xFFDCDCDC);
			}
			tv.setText(dataInfo.getName());
			return convertView;
		}
	}

	/**
	 * 右侧列表适配器
	 */
	final class RightChildAdapter extends BaseAdapter {
		final RailwayListFilterOptimizeActivity activity = RailwayListFilterOptimizeActivity.this;

		@Override
		public final int getCount() {
			return currentChildren.size();
		}

		@Override
		public final Object getItem(int position) {
			return currentChildren.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView,
				ViewGroup parent) {
			ChildHolder holder = null;
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = View.inflate(RailwayListFilterOptimizeActivity.this,
						R.layout.item_hotel_filter_right_listview, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_item_hotel_left_listview);
				holder.childName = (TextView) convertView
						.findViewById(R.id.tv_item_hotel_right_child_name);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_item_hotel_right_listview);
				holder.container = convertView
						.findViewById(R.id.ivcontent_item_hotel_right_listview);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.iv_item_hotel_right_listview);
				// Keeping the checkbox unfocusable lets row taps still reach the ListView's item
				// click listener.
				holder.checkBox.setFocusable(false);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();
			}

			HotelSearchChildDataInfo dataInfo = currentChildren.get(position);
			holder.name.setText(dataInfo.getName());
			// A new listener is bound each time, because a recycled view may now represent a
			// different position.
			holder.checkBox
					.setOnClickListener(new FilterPositionClickListener(this,
							position));
			HotelSearchDataInfo hotelSearchDataInfo = null;
			// Finds the group by the row's parentName; the last match wins. For nested rows this
			// stays null, and the checkbox keeps whatever background the recycled view had.
			for (HotelSearchDataInfo searchInfo : leftGroups) {
				if (searchInfo.getName().equals(dataInfo.getParentName())) {
					hotelSearchDataInfo = searchInfo;
				}
			}
			// A selected non-leaf shows "(name)" of the leaf that setSelectionUpward recorded on
			// it.
			if (dataInfo.isSelect() && !dataInfo.isLeaf()
					&& StringUtils.isNotEmpty(dataInfo.getSelectChildName())) {
				holder.childName.setText("("
						+ dataInfo.getSelectChildName() + ")");
				holder.childName.setVisibility(View.VISIBLE);
			} else {
				holder.childName.setVisibility(View.GONE);
			}
			// The visibility set next is overridden below by leaf status; only the background and
			// checked state here persist.
			if (dataInfo.getIconResource() == 0) { // 无图标时，仅最后一级节点显示选择框
				holder.checkBox.setVisibility(View.VISIBLE);
				if (hotelSearchDataInfo != null) {
					if (hotelSearchDataInfo.isSupportElection()) {
						holder.checkBox
								.setBackgroundResource(R.drawable.mul_checkbox_bg);
					} else {
						holder.checkBox
								.setBackgroundResource(R.drawable.radio_bg);
					}
				}
				holder.checkBox.setChecked(dataInfo.isSelect());
				holder.container.setVisibility(View.GONE);
				if (dataInfo.isLeaf()) {
					holder.checkBox.setVisibility(View.VISIBLE);
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}
			} else { // 有图标时，仅一级节点显示选择框
				// Rows with an icon show a checkbox only at level 1 and always show the icon
				// container.
				if (dataInfo.getLevel() == 1) {
					holder.checkBox.setVisibility(View.VISIBLE);
					if (hotelSearchDataInfo != null) {
						if (hotelSearchDataInfo.isSupportElection()) {
							holder.checkBox
									.setBackgroundResource(R.drawable.mul_checkbox_bg);
						} else {
							holder.checkBox
									.setBackgroundResource(R.drawable.radio_bg);
						}
					}
					holder.checkBox.setChecked(dataInfo.isSelect());
				} else {
					holder.checkBox.setVisibility(View.GONE);
				}
				holder.container.setVisibility(View.VISIBLE);
				holder.icon.setBackgroundResource(dataInfo.getIconResource());
			}
			return convertView;
		}

		public final class ChildHolder {
			public TextView name;
			public CheckBox checkBox;
			public View container;
			public ImageView icon;
			public TextView childName;
		}

	}

}
