/*
 * Lists bonus records for the cash recharge activity, rendering one row per record but collapsing
 * rows that fail the current filters. getView fills each row from the record's face value, name,
 * type and dates, then asks isRecordVisible whether to show it. That check depends on the public
 * validOnly and businessFilter fields, set from outside, and on today's date. visibleCount grows
 * with each visible row rendered, and the draw of the last position uses it to choose between the
 * footer and the activity's empty text. updateRecords replaces or extends the held list and
 * triggers a redraw.
 */
package com.velralio.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.AppUtils;
import com.velralio.activity.myelong.MyElongCashRechargeActivity;
import com.velralio.entity.BonusRecord;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public final class BonusRecordAdapter extends BaseAdapter {
	/**
	 * Holds the caller's list by reference, so updateRecords changes that same list instance.
	 */
	private ArrayList<BonusRecord> records;
	private MyElongCashRechargeActivity activity;

	/**
	 * 是否只显示可用的红包
	 */
	public boolean validOnly = true;

	/**
	 * 业务过滤(全部,酒店,火车票)
	 */
	public String businessFilter = "全部";

	/**
	 * 当前可见的红包项数,为0时显示空提示
	 */
	public int visibleCount = 0;

	public BonusRecordAdapter(final MyElongCashRechargeActivity activity,
			final ArrayList<BonusRecord> records) {
		super();
		this.records = records;
		this.activity = activity;
	}

	/**
	 * 是否满足显示条件
	 */
	private boolean isRecordVisible(final BonusRecord record) {
		// Returns true only when the record passes both the status/date filter and the business
		// filter. A date string that is empty or fails to parse keeps its default of the current
		// moment.
		boolean isVisible = true;
		Date dateCurrent = new Date(System.currentTimeMillis());
		// The pattern has no time part, so end times are compared by day. Formatting and reparsing
		// now on the later line truncates today to midnight, so a record ending today compares
		// equal instead of earlier.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date dateBonus = new Date();
		Date dateCurrent2 = new Date();
		Date dateUsedEnd = new Date();
		// Parse errors are swallowed. An unparsed end date stays at the current moment, which is
		// after today's midnight, so it counts as not yet expired.
		try {
			if (!TextUtils.isEmpty(record.getBonusEndTime())) {
				dateBonus = sdf.parse(record.getBonusEndTime());
			}
			if (!TextUtils.isEmpty(record.getUsedEndTime())) {
				dateUsedEnd = sdf.parse(record.getUsedEndTime());
			}
			dateCurrent2 = sdf.parse(sdf.format(dateCurrent));
		} catch (Exception e) {

		}

		// 根据是否可用进行过滤
		int status = record.getStatus();

		// In valid-only mode, status 0 needs a bonus end day of today or later and status 1 needs
		// a used end day of today or later. Status -1 is always dropped, and any other status goes
		// on to the business filter.
		if (validOnly) {
			if (status == 0
					&& !(dateBonus.compareTo(dateCurrent2) == 0 || dateBonus
							.after(dateCurrent2))) {
				return false;
			}

			if (status == 1
					&& !(dateUsedEnd.compareTo(dateCurrent2) == 0 || dateUsedEnd
							.after(dateCurrent2))) {
				return false;
			}

			if (status == -1) {
				return false;
			}
		} else {

			// Otherwise the date test is inverted: only status 0 and 1 records whose relevant day
			// is already past survive. Status -1 records are not dropped here.
			if (status == 0
					&& (dateBonus.compareTo(dateCurrent2) == 0 || dateBonus
							.after(dateCurrent2))) {
				return false;
			}

			if (status == 1
					&& (dateUsedEnd.compareTo(dateCurrent2) == 0 || dateUsedEnd
							.after(dateCurrent2))) {
				return false;
			}
		}
		// 根据业务类型进行过滤
		String[] businessTypes = record.getBusinessTypes();
		// "全部" turns business filtering off. Under any other filter, a record with null business
		// types is hidden.
		if (!businessFilter.equals("全部")) {
			if (businessTypes == null) {
				return false;
			}
			// Matching is by substring: a record shows if any of its type strings contains one of
			// the listed codes. A filter value other than the three named ones leaves isVisible
			// true.
			if (businessFilter.equals("酒店")) {
				isVisible = false;
				for (String businessType : businessTypes) {
					if (businessType.contains("1001")
							|| businessType.contains("1003")
							|| businessType.contains("1005")) {
						isVisible = true;
					}
				}
			} else if (businessFilter.equals("火车票")) {
				isVisible = false;
				for (String businessType : businessTypes) {
					if (businessType.contains("1022")) {
						isVisible = true;
					}
				}
			}
		}
		return isVisible;
	}

	/**
	 * With append false the list is cleared first, so it ends up holding exactly bonusRecords.
	 * With append true the new entries follow the existing ones.
	 */
	public final void updateRecords(final List<BonusRecord> bonusRecords,
			final boolean append) {
		if (!append) {
			records.clear();
		}
		records.addAll(bonusRecords);
		notifyDataSetChanged();
	}

	/**
	 * Counts every record, hidden ones included; a hidden record still takes a row, with its
	 * content set to GONE.
	 */
	public final int getCount() {
		return records == null ? 0 : records.size();
	}

	public final Object getItem(final int position) {
		return null;
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {

		BonusViewHolder viewHolder;

		// Inflates and looks up child views only for a new row. A recycled row brings its holder
		// back from the tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.myelong_hongbao_item, null);
			viewHolder = new BonusViewHolder();
			viewHolder.effectiveLabel = (TextView) convertView
					.findViewById(R.id.tv_iseffective);

			viewHolder.allLayout = (LinearLayout) convertView
					.findViewById(R.id.ln_hongbao_all);

			viewHolder.amount = (TextView) convertView
					.findViewById(R.id.amountView);
			viewHolder.source = (TextView) convertView
					.findViewById(R.id.comeFromView);
			viewHolder.date = (TextView) convertView
					.findViewById(R.id.dateView);

			viewHolder.type = (TextView) convertView
					.findViewById(R.id.tv_hongbaotype);
			viewHolder.bonusName = (TextView) convertView
					.findViewById(R.id.tv_bonusname);
			viewHolder.validTimeLayout = (LinearLayout) convertView
					.findViewById(R.id.ln_validtime);

			viewHolder.explain = (TextView) convertView
					.findViewById(R.id.tvexplain);
			viewHolder.bottomLayout = (LinearLayout) convertView
					.findViewById(R.id.ln_hongbao_bottom);
			viewHolder.moneyFlag = (TextView) convertView
					.findViewById(R.id.tvmoneyflag);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (BonusViewHolder) convertView.getTag();
		}

		// position indexes records directly, so it counts hidden records too.
		BonusRecord record = records.get(position);

		viewHolder.amount.setText(String.valueOf(record.getBonusFaceValue()));

		viewHolder.bonusName.setText(record.getBonusName());
		String rechargeTypeName = record.getRechargeTypeName();
		rechargeTypeName = AppUtils.isEmpty(rechargeTypeName) ? "" : rechargeTypeName;
		viewHolder.type.setText(rechargeTypeName);
		viewHolder.source.setText(record.getReceiveTime());

		// Statuses -1 and 1 show the used end time when present, otherwise the bonus end time.
		// Status 0 always shows the bonus end time, and other status values leave these two views
		// unchanged.
		switch (record.getStatus()) {
		case (-1):
			viewHolder.effectiveLabel.setText("已过期");
			if (!TextUtils.isEmpty(record.getUsedEndTime()))
				viewHolder.date.setText(record.getUsedEndTime());
			else
				viewHolder.date.setText(record.getBonusEndTime());
			break;
		case (1):
			viewHolder.effectiveLabel.setText("已激活");
			if (!TextUtils.isEmpty(record.getUsedEndTime())) {
				viewHolder.date.setText(record.getUsedEndTime());
			} else {
				viewHolder.date.setText(record.getBonusEndTime());
			}
			break;
		case (0):
			viewHolder.effectiveLabel.setText("未激活");
			viewHolder.date.setText(record.getBonusEndTime());
			break;
		}
		// Adds one to visibleCount on each call that renders a visible row. The footer and
		// empty-text checks below read that count.
		if (this.isRecordVisible(record)) {
			viewHolder.allLayout.setVisibility(View.VISIBLE);
			visibleCount++;
		} else {
			viewHolder.allLayout.setVisibility(View.GONE);
			viewHolder.bottomLayout.setVisibility(View.GONE);
		}

		// Only the last position can show the footer, and only once a visible row has been
		// counted. For example, with 3 records none of which is visible, drawing position 2 finds
		// visibleCount 0 and shows the empty text instead.
		if (position == records.size() - 1 && visibleCount > 0) {
			viewHolder.bottomLayout.setVisibility(View.VISIBLE);
		} else {
			viewHolder.bottomLayout.setVisibility(View.GONE);
		}

		// Any other draw hides emptyText, so it stays shown only while the last row is the most
		// recent one drawn.
		if (position == records.size() - 1 && visibleCount == 0) {
			activity.emptyText.setVisibility(View.VISIBLE);
		} else {
			activity.emptyText.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * Caches a row's child views so that binding a recycled row skips findViewById. It is stored
	 * as the row's tag.
	 */
	final class BonusViewHolder {
		private LinearLayout allLayout;
		private LinearLayout bottomLayout;
		private TextView bonusName;
		private TextView date;
		private TextView source;
		private TextView amount;
		private TextView type;
		private TextView explain;
		private TextView effectiveLabel;
		private LinearLayout validTimeLayout;
		private TextView moneyFlag;
	}

}
