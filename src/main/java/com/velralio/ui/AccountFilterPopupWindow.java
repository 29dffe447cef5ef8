package com.velralio.ui;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.elong.train.R;

/**
 * The drop-down under a statement's title that picks the records shown: all, income or expenses
 * (tv_all_account, tv_income_account, tv_expenses_account; their clicks go to the screen).
 */
public class AccountFilterPopupWindow extends PopupWindow {

	public AccountFilterPopupWindow(Activity activity) {
		super(LayoutInflater.from(activity).inflate(R.layout.account_filter_popup, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOutsideTouchable(true);
	}

	public void showBelow(TextView title) {
		showAsDropDown(title);
	}

	public void hideFilter() {
		if (isShowing()) {
			dismiss();
		}
	}
}
