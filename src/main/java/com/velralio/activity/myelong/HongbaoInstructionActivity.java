/*
 * Screen explaining how to use bonus amounts, with a hotel tab and a train tab that each show
 * their own content container. initData reads three amounts from the launching intent. initViews
 * then wires the tabs and buttons and decides which buttons are visible from those amounts and
 * from selectedTab. Clicks switch tabs through selectTab or open the railway search with the train
 * amount. initViews depends on the amounts and selectedTab already being set by initData.
 */
package com.velralio.activity.myelong;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.elong.train.R;
import com.dp.android.elong.BaseActivity;
import com.velralio.activity.railway.RailwaySearchActicvity;

public class HongbaoInstructionActivity extends BaseActivity {
	private int selectedTab;
	private View hotelTabContainer;
	private View trainTabContainer;
	private TextView hotelTabView;
	private TextView trainTabView;
	private View hotelContainer;
	private View trainContainer;
	private double commonBonusAmount;
	private double hotelBonusAmount;
	private double trainBonusAmount;
	private String hongbaoTitle = null;
	private String hongbaoSubtitle = null;

	@Override
	protected final void initData(Bundle savedInstanceState) {
		super.initData(savedInstanceState);
		// Always 3, so initViews takes the branch that shows the train tab and hides the tab
		// strip.
		selectedTab = 3;
		// Each amount falls back to 0 when the intent lacks the extra.
		commonBonusAmount = getIntent().getDoubleExtra("activatedCommonBonusAmt", 0);
		hotelBonusAmount = getIntent().getDoubleExtra("activatedHotelBonusAmt", 0);
		trainBonusAmount = getIntent().getDoubleExtra("activatedTrainBonusAmt", 0);
	}

	@Override
	protected final void initViews() {
		setContentView(R.layout.myelong_hongbao_instruction);
		setHeader(getString(R.string.use_hongbao_title));
		hotelTabView = (TextView) findViewById(R.id.hotel_details_recommand_good);
		hotelTabView.setText(this.getString(R.string.hotel_hongbao_use));
		trainTabView = (TextView) findViewById(R.id.hotel_details_recommand_bad);
		trainTabView.setText(this.getString(R.string.train_hongbao_use));
		trainTabContainer = findViewById(R.id.hotel_details_recommand_bad_container);
		trainTabContainer.setOnClickListener(this);
		hotelTabContainer = findViewById(R.id.hotel_details_recommand_good_container);
		hotelTabContainer.setOnClickListener(this);

		hotelContainer = findViewById(R.id.hotelCon);
		trainContainer = findViewById(R.id.trainCon);
		findViewById(R.id.hotelTopBtn).setOnClickListener(this);
		findViewById(R.id.hotelBottomBtn).setOnClickListener(this);
		findViewById(R.id.trainTopBtn).setOnClickListener(this);
		findViewById(R.id.trainBottomBtn).setOnClickListener(this);

		// A common amount, or both a hotel and a train amount, shows all four buttons. Only a
		// hotel amount shows just the hotel buttons, and only a train amount shows just the train
		// buttons. If every amount is 0, the visibility set by the layout is left unchanged.
		if (commonBonusAmount > 0 || (hotelBonusAmount > 0 && trainBonusAmount > 0)) {
			findViewById(R.id.trainTopBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.trainBottomBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.hotelTopBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.hotelBottomBtn).setVisibility(View.VISIBLE);
		} else if (hotelBonusAmount > 0 && trainBonusAmount == 0) {
			findViewById(R.id.trainTopBtn).setVisibility(View.GONE);
			findViewById(R.id.trainBottomBtn).setVisibility(View.GONE);
			findViewById(R.id.hotelTopBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.hotelBottomBtn).setVisibility(View.VISIBLE);
		} else if (hotelBonusAmount == 0 && trainBonusAmount > 0) {
			findViewById(R.id.trainTopBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.trainBottomBtn).setVisibility(View.VISIBLE);
			findViewById(R.id.hotelTopBtn).setVisibility(View.GONE);
			findViewById(R.id.hotelBottomBtn).setVisibility(View.GONE);
		}
		switch (selectedTab) {
		case 0:
		case 1:
			selectTab(true);
			break;
		case 2:
			findViewById(R.id.hotelTopBtn).setVisibility(View.GONE);
			findViewById(R.id.hotelBottomBtn).setVisibility(View.GONE);
			findViewById(R.id.hongbao_tab).setVisibility(View.GONE);
			selectTab(true);
			break;
		// This branch overrides the amount-based choice above. For example, with commonBonusAmount
		// 5 all buttons are first made visible, and then the train buttons are hidden here.
		case 3:
			selectTab(false);
			findViewById(R.id.trainTopBtn).setVisibility(View.GONE);
			findViewById(R.id.trainBottomBtn).setVisibility(View.GONE);
			findViewById(R.id.hongbao_tab).setVisibility(View.GONE);
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks are dropped while isWindowLocked() reports true.
		if (isWindowLocked()) {
			return;
		}
		Intent it;
		switch (v.getId()) {
		case R.id.hotel_details_recommand_bad_container:
		case R.id.hotel_details_recommand_good_container:
			// The "good" container is the hotel tab and the "bad" container is the train tab, as
			// set up in initViews.
			selectTab(v.getId() == R.id.hotel_details_recommand_good_container);
			break;
		case R.id.hotelTopBtn:
		case R.id.hotelBottomBtn:
			break;
		case R.id.trainTopBtn:
		case R.id.trainBottomBtn:
			it = new Intent(this, RailwaySearchActicvity.class);
			// The railway search receives the sum of the common and train amounts. For example, 5
			// and 10 pass 15.
			it.putExtra("activatedBonusAmt", commonBonusAmount + trainBonusAmount);
			startActivity(it);
			break;
		default:
			// Any other id is handled by BaseActivity.
			super.onClick(v);
			break;
		}

	}

	/**
	 * Marks one tab as selected and shows its container. The selected tab's text turns
	 * common_white and the other turns tab_blue.
	 */
	private void selectTab(boolean hotelSelected) {
		hotelTabContainer.setSelected(hotelSelected);
		trainTabContainer.setSelected(!hotelSelected);
		if (hotelSelected) {
			hotelContainer.setVisibility(View.VISIBLE);
			trainContainer.setVisibility(View.GONE);
			hotelTabView.setTextColor(this.getBaseContext().getResources()
					.getColor(R.color.common_white));
			trainTabView.setTextColor(this.getBaseContext().getResources()
					.getColor(R.color.tab_blue));
		} else {
			hotelTabView.setTextColor(this.getBaseContext().getResources()
					.getColor(R.color.tab_blue));
			trainTabView.setTextColor(this.getBaseContext().getResources()
					.getColor(R.color.common_white));
			hotelContainer.setVisibility(View.GONE);
			trainContainer.setVisibility(View.VISIBLE);
		}
	}
}
