/*
 * Shows a train's seat classes in a grid. Each cell shows the name and price, the tickets left and
 * an icon, and is styled by seat.chooseFlag as sold out, selected or normal. Each bind attaches a
 * SeatClickListener carrying the position, which calls the listener given to
 * setSeatSelectListener. Selection state comes only from the seat data: clicks are reported, not
 * applied here.
 */
package com.velralio.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.elong.train.R;
import com.velralio.entity.railway.TrainSeat;

import java.util.List;

public final class TrainSeatAdapter extends BaseAdapter {
	Activity activity;
	List<TrainSeat> seats;
	// 该座位可选
	private static int stateNormal = 0;
	// 该座位被选中
	private static int stateSelected = 1;
	// 该座位已无票
	private static int stateSoldOut = 2;
	/**
	 * Null until setSeatSelectListener is called.
	 */
	SeatSelectListener listener = null;

	public TrainSeatAdapter(final Activity activity,
			final List<TrainSeat> seats) {
		super();
		this.activity = activity;
		this.seats = seats;
	}

	public interface SeatSelectListener {
		/**
		 * 当座位被点到
		 */
		void onSeatClicked(int position);
	}

	public final void setSeatSelectListener(final SeatSelectListener lis) {
		this.listener = lis;
	}

	public final int getCount() {
		return seats.size();
	}

	public final Object getItem(final int position) {
		return seats.get(position);
	}

	public final long getItemId(final int position) {
		return position;
	}

	public final View getView(final int position, View convertView,
			final ViewGroup parent) {
		SeatViewHolder holder;
		if (convertView == null) {
			holder = new SeatViewHolder();
			convertView = View.inflate(activity,
					R.layout.item_railway_image_grid, null);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.railway_item_grid_text_1);
			holder.ticketsLeftView = (TextView) convertView
					.findViewById(R.id.railway_item_grid_text_2);
			holder.hongbaoIcon = (ImageView) convertView
					.findViewById(R.id.railway_item_grid_image_isselected);
			holder.container = (View) convertView
					.findViewById(R.id.railway_item_grid);
			convertView.setTag(holder);
		} else {
			holder = (SeatViewHolder) convertView.getTag();
		}

		TrainSeat seat = seats.get(position);
		String seatCountString = seat.ypMsg;

		// "无" is shown as it is; any other value is wrapped, so "5" becomes "余5张".
		if (!"无".equals(seatCountString)) {
			seatCountString = "余" + seatCountString + "张";
		}
		holder.nameView.setText(seat.name + "￥" + seat.price);
		holder.ticketsLeftView.setText(seatCountString);

		// Re-enabled on each bind because a recycled cell may have been disabled as sold out.
		holder.container.setEnabled(true);
		// Sold out: the cell is disabled and grayed, and the bt_hongbao_hui image shows only when
		// isHongbaoAvailable is 1.
		if (stateSoldOut == seat.chooseFlag) {
			holder.container.setEnabled(false);
			holder.container
					.setBackgroundResource(R.drawable.bgd_unable_line);
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.center_line));
			holder.ticketsLeftView.setTextColor(activity.getResources().getColor(
					R.color.center_line));
			if (1 == seat.isHongbaoAvailable) {
				holder.hongbaoIcon.setImageResource(R.drawable.bt_hongbao_hui);
				holder.hongbaoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hongbaoIcon.setVisibility(View.GONE);
			}
		} else if (stateSelected == seat.chooseFlag) {
			holder.container
					.setBackgroundResource(R.drawable.bgd_relatly_line);
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.railway_filter_red));
			holder.ticketsLeftView.setTextColor(activity.getResources().getColor(
					R.color.railway_filter_red));
			if (1 == seat.isHongbaoAvailable) {
				holder.hongbaoIcon.setImageResource(R.drawable.bt_hongbao);
			} else {
				holder.hongbaoIcon.setImageResource(R.drawable.bt_gouxian);
			}
			holder.hongbaoIcon.setVisibility(View.VISIBLE);
		} else {
			// Normal: gray text, with the bt_hongbao icon only when isHongbaoAvailable is 1.
			holder.container.setBackgroundResource(R.drawable.bgd_normal_line);
			holder.nameView.setTextColor(activity.getResources().getColor(
					R.color.railway_gray));
			holder.ticketsLeftView.setTextColor(activity.getResources().getColor(
					R.color.railway_gray));
			if (1 == seat.isHongbaoAvailable) {
				holder.hongbaoIcon.setImageResource(R.drawable.bt_hongbao);
				holder.hongbaoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.hongbaoIcon.setVisibility(View.GONE);
			}
		}

		// Attached to every cell, but a disabled view does not deliver clicks, so sold-out cells
		// never reach the listener.
		holder.container.setOnClickListener(new SeatClickListener(this,
				position));

		return convertView;
	}

	/**
	 * Cached child views of a grid cell, stored as the cell's tag.
	 */
	final class SeatViewHolder {
		private TextView nameView;
		/** 该座位的余票信息 */
		private TextView ticketsLeftView;
		/** 红包或选中标记图标 */
		private ImageView hongbaoIcon;
		/** 整个选择框 */
		private View container;
	}

}
